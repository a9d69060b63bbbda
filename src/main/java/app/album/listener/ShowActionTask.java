/*
 * Runs the album show screen's save flow in two steps. Kind 0 saves the activity's bitmap as PNG,
 * marks the activity as processing, and posts kind 1 to the main thread. Kind 1 dismisses the
 * progress dialog and shows loading, but only if the activity is still alive.
 */
package app.album.listener;

import com.velnoza.enhancefox.activity.album.AlbumShowActivity;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.MediaUtil;

import app.dialog4.ProgressDialog;

public final class ShowActionTask implements Runnable {
    public final AlbumShowActivity activity;
    public final ProgressDialog dialog;
    public final int kind;

    public ShowActionTask(AlbumShowActivity albumShowActivity, ProgressDialog progressDialog, int kind) {
        this.kind = kind;
        this.activity = albumShowActivity;
        this.dialog = progressDialog;
    }

    @Override
    public final void run() {
        AlbumShowActivity albumShowActivity = this.activity;
        ProgressDialog progressDialog = this.dialog;
        int kind = this.kind;

        // Any nonzero kind acts as the follow-up step.
        if (kind != 0) {
            if (!albumShowActivity.isFinishing() && !albumShowActivity.isDestroyed()) {
                progressDialog.dismiss();
                albumShowActivity.showLoading();
            }
        } else {
            MediaUtil.savePhoto(albumShowActivity, albumShowActivity.bitmap, "png");
            albumShowActivity.processing = true;
            // The follow-up touches the dialog and views, so it is posted to the main thread after
            // the save finishes.
            HandlerUtil.runOnMainDelayed(new ShowActionTask(albumShowActivity, progressDialog, 1), 0L);
        }
    }
}
