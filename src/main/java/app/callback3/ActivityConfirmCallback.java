/*
 * Bridges a confirm/cancel prompt to download actions: start() cancels the pending share download
 * through ShareManager, while cancel() opens the download-photo dialog for the stored activity.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.BaseActivity;
import com.velnoza.enhancefox.manager.ShareManager;

import app.callback4.Cancelable;

public class ActivityConfirmCallback implements Cancelable {
    public final BaseActivity activity;

    public ActivityConfirmCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void start() {
        ShareManager.getInstance().cancelShareDownload();
    }

    @Override
    public void cancel() {
        BaseActivity.getDownloadPhotoDialog(activity).show();
    }
}
