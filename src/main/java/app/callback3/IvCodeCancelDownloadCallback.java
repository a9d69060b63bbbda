/*
 * Adapts the invite-code import screen to Cancelable: start cancels the shared download through
 * the ShareManager singleton, and cancel shows the activity's dialog.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.IvCodeImportActivity;
import com.velnoza.enhancefox.manager.ShareManager;

import app.callback4.Cancelable;

/**
 * 导入邀请码界面的回调
 */
public class IvCodeCancelDownloadCallback implements Cancelable {
    public final IvCodeImportActivity activity;

    public IvCodeCancelDownloadCallback(IvCodeImportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void start() {
        ShareManager.getInstance().cancelShareDownload();
    }

    @Override
    public void cancel() {
        IvCodeImportActivity.getDialog(activity).show();
    }
}
