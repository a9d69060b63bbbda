/*
 * Routes callbacks from AlbumActivity's dialogs and face list into that activity. Cancelling a
 * task hides the loading view, unblocks touches and sets needsDownload. Confirming opens the app
 * settings screen, and a load-more pull submits an AlbumRunnable to the shared thread pool. The
 * constructor's int argument is not stored.
 */
package app.callback3;

import android.view.View;

import app.callback.DialogCallback;
import app.dialog4.ProgressListener;
import app.dialog4.TaskProgressListener;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.velnoza.enhancefox.activity.AlbumActivity;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.PermissionHelper;

public final class AlbumCallback3 implements TaskProgressListener.TaskCallback, ProgressListener.ProgressCallback, DialogCallback, OnLoadMoreListener {

    public final AlbumActivity activity;

    public AlbumCallback3(AlbumActivity activity, int ignored) {
        this.activity = activity;
    }

    @Override
    public void cancel() {
        AlbumActivity act = activity;
        // This step is skipped once the activity is finishing or destroyed, so its views and flags
        // are not changed after teardown.
        if (!act.isFinishing() && !act.isDestroyed()) {
            act.loadingView.setVisibility(View.INVISIBLE);
            act.isTouchBlocked = false;
            act.needsDownload = true;
        }
    }

    @Override
    public void onConfirm() {
        PermissionHelper.openAppSettings(activity);
    }

    @Override
    public void onLoadMore() {
        // Pulling up the face list resumes the face scan off the UI thread; AlbumRunnable 2 then
        // refreshes the list and ends the load-more state.
        HandlerUtil.threadPool.submit(new AlbumRunnable(activity, 1));
    }
}
