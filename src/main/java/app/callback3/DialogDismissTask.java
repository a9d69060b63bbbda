/*
 * Confirming dismisses the given TwoButtonDialog; the switch has only a default branch, so type
 * never changes what happens.
 */
package app.callback3;

import app.dialog4.BaseDialog;
import app.dialog4.TwoButtonDialog;

public final class DialogDismissTask implements BaseDialog.DialogListener {
    public final int type;
    public final TwoButtonDialog dialog;

    public DialogDismissTask(TwoButtonDialog dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    private void dismissDialog() {
        dialog.dismiss();
    }

    @Override
    public final void onConfirm() {
        switch (type) {
            default:
                this.dismissDialog();
        }
    }
}
