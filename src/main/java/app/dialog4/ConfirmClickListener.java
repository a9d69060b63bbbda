/*
 * Handles both buttons of a CancelProcessingDialog. Mode 0 reports a confirm and any other mode
 * reports a cancel, each through the dialog's optional callback.
 */
package app.dialog4;

import android.view.View;

public final class ConfirmClickListener implements View.OnClickListener {
    public final int mode;
    public final CancelProcessingDialog dialog;

    public ConfirmClickListener(CancelProcessingDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                CancelProcessingDialog dialog = this.dialog;
                CancelProcessingDialog.ConfirmCallback cb = dialog.callback;
                // The callback runs before dismiss, and the dialog closes even when no callback is
                // set.
                if (cb != null) {
                    cb.onConfirm();
                }
                dialog.dismiss();
            }
            break;
            // Every mode except 0 lands here, so an unexpected mode counts as a cancel.
            default: {
                CancelProcessingDialog dialog = this.dialog;
                CancelProcessingDialog.ConfirmCallback cb = dialog.callback;
                if (cb != null) {
                    cb.onCancel();
                }
                dialog.dismiss();
            }
        }
    }
}
