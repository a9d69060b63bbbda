package app.callback3;

import com.velnoza.enhancefox.activity.IvCodeImportActivity;

import app.dialog4.SimpleConfirmDialog;

/**
 * Both buttons show the same tip dialog, so the choice has no other effect here.
 */
public class IvCodeImportListener2 implements SimpleConfirmDialog.ConfirmListener {
    public final IvCodeImportActivity activity;

    public IvCodeImportListener2(IvCodeImportActivity activity) {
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
