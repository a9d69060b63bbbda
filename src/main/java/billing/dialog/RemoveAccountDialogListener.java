/*
 * Click handler for RemoveAccountDialog's buttons. Type 0 dismisses the dialog. Any other type
 * dismisses it and then forwards the same view to the dialog's removeListener, if one is set.
 */
package billing.dialog;

import android.view.View;

public final class RemoveAccountDialogListener implements View.OnClickListener {
    public final RemoveAccountDialog dialog;

    public RemoveAccountDialogListener(RemoveAccountDialog dialog, int type) {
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
                RemoveAccountDialog removeAccountDialog = this.dialog;
                removeAccountDialog.dismiss();
                // Read from the dialog at click time, so a listener assigned after the buttons
                // were wired is still used.
                View.OnClickListener onClickListener = removeAccountDialog.removeListener;
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                    return;
                }
                return;
        }
    }

    public final int type;
}
