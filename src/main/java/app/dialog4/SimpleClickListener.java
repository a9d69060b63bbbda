package app.dialog4;

import android.view.View;

/**
 * Buttons of RetouchTipDialog: index 0 (cancel) only closes it, index 1 (ok) closes it and
 * confirms to the listener.
 */
public final class SimpleClickListener implements View.OnClickListener {
    public final RetouchTipDialog dialog;
    public final int index;

    public SimpleClickListener(RetouchTipDialog dialog, int index) {
        this.dialog = dialog;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (index == 1 && dialog.listener != null) {
            dialog.listener.onConfirm();
        }
    }
}
