/*
 * Answers a confirm dialog by opening the activity's cancel-download dialog.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.BaseActivity;

import app.dialog4.SimpleConfirmDialog;

public class BaseDialogCallback implements SimpleConfirmDialog.ConfirmListener {

    public final BaseActivity activity;

    public BaseDialogCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        BaseActivity.getCancelDownloadDialog(activity).show();
    }

    @Override
    public void onCancel() {
        // Cancelling takes the same path as confirming, so either button leads to the
        // cancel-download dialog.
        BaseActivity.getCancelDownloadDialog(activity).show();
    }
}
