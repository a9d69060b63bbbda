/*
 * Click listener for ShareTipsDialogView whose two modes both call hide(), so the stored mode does
 * not change what a click does.
 */
package app.dialog;

import android.view.View;

import com.velnoza.enhancefox.view.dialogview.ShareTipsDialogView;

public final class ShareTipsClickListener implements View.OnClickListener {
    /**
     * Stored from the constructor; mode 0 and every other value reach the same hide() call.
     */
    public final int mode;
    public final ShareTipsDialogView dialogView;

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                ShareTipsDialogView dialogView = this.dialogView;
                dialogView.hide();
                return;
            }
            default: {
                ShareTipsDialogView dialogView = this.dialogView;
                dialogView.hide();
                return;
            }
        }
    }

    public ShareTipsClickListener(ShareTipsDialogView shareTipsDialogView, int i2) {
        this.mode = i2;
        this.dialogView = shareTipsDialogView;
    }
}
