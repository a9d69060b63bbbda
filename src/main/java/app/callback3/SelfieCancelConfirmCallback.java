/*
 * Handles the cancel-processing confirmation dialog on SelfieActivity. One choice dismisses the
 * dialog and shows the save loading dialog. The other unblocks input, cancels enhancement for
 * non-model projects and dismisses that loading dialog.
 */
package app.callback3;

import android.view.View;

import app.dialog4.CancelProcessingDialog;
import app.enhance.EnhanceManager;
import com.velnoza.enhancefox.activity.SelfieActivity;

public class SelfieCancelConfirmCallback implements CancelProcessingDialog.ConfirmCallback {
    public final SelfieActivity activity;
    public SelfieCancelConfirmCallback(SelfieActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        SelfieActivity activity = this.activity;
        // The dialog is created if none exists yet, so the dismiss below has a dialog to act on.
        if (activity.confirmDialog == null) activity.confirmDialog = new CancelProcessingDialog(activity, new SelfieCancelConfirmCallback(activity));
        activity.confirmDialog.dismiss();
        activity.getSaveLoadingDialog().show();
    }

    @Override
    public void onConfirm() {
        activity.inputBlocked = false;
        // Model projects keep their task running; only other projects cancel the EnhanceManager
        // task and show the top loading view.
        if (!activity.project.isModel) {
            EnhanceManager.getInstance().cancelTask();
            activity.topLoading.setVisibility(View.VISIBLE);
        }
        activity.getSaveLoadingDialog().dismiss();
    }
}
