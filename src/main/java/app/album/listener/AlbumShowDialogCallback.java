/*
 * Answers the process-failed dialog for a server task. Retry resets the task state to 0 and
 * restarts it through startServerTask. Cancel sets the state to 10, calls addEhTime on the
 * CreditManager and dismisses the photo ad.
 */
package app.album.listener;

import com.velnoza.enhancefox.activity.album.AlbumShowActivity;

import app.enhance.dialog.ProcessFailedDialog;
import app.billing.CreditManager;
import app.model.ServerTask;

public class AlbumShowDialogCallback implements ProcessFailedDialog.Listener {

    public final AlbumShowActivity activity;
    public final ServerTask state;

    public AlbumShowDialogCallback(AlbumShowActivity albumShowActivity, ServerTask serverState) {
        activity = albumShowActivity;
        state = serverState;
    }

    @Override
    public void onRetry() {
        // The state is reset before the restart, so the new run begins from state 0.
        state.state = 0;
        activity.startServerTask();
    }

    @Override
    public void onCancel() {
        // State 10 is also what AlbumShowProjectRunnable sets when a server task did not succeed.
        state.state = 10;
        CreditManager.getInstance().addEhTime();
        AlbumShowActivity.dismissPhotoAd(activity);
    }
}
