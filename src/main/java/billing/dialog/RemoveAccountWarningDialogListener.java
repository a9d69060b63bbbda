/*
 * Click handler for RemoveAccountWarningDialog's buttons. Type 0 dismisses the dialog. Any other
 * type dismisses it and then passes the clicked view to the dialog's removeListener, if one is
 * set.
 */
package billing.dialog;

import android.view.View;

public final class RemoveAccountWarningDialogListener implements View.OnClickListener {
    public final RemoveAccountWarningDialog dialog;

    public RemoveAccountWarningDialogListener(RemoveAccountWarningDialog dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (this.type) {
            case 0:
                this.dialog.dismiss();
                return;
            default:
                RemoveAccountWarningDialog removeAccountWarningDialog = this.dialog;
                removeAccountWarningDialog.dismiss();
                // Read from the dialog when the click happens, so the callback may be assigned
                // after the dialog is created or shown.
                View.OnClickListener onClickListener = removeAccountWarningDialog.removeListener;
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                    return;
                }
                return;
        }
    }

    public final int type;
}
