/*
 * Confirm-dialog listener that shows the activity's tip dialog again, whether the user confirms or
 * cancels.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.IvCodeImportActivity;

import app.dialog4.SimpleConfirmDialog;

public class IvCodeImportTipListener implements SimpleConfirmDialog.ConfirmListener {
    public final IvCodeImportActivity activity;

    public IvCodeImportTipListener(IvCodeImportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        IvCodeImportActivity.getTipDialog(activity).show();
    }

    @Override
    public void onConfirm() {
        IvCodeImportActivity.getTipDialog(activity).show();
    }
}
