/*
 * Reacts to the video percent loading dialog: closing it shows the activity's confirm dialog,
 * while show and dismiss events do nothing.
 */
package app.callback3;

import app.dialog4.PercentLoadingDialog;
import com.velnoza.enhancefox.activity.EnhanceVideoActivity;

public class EnhanceVideoDialogListener implements PercentLoadingDialog.Listener {

    public final EnhanceVideoActivity activity;

    public EnhanceVideoDialogListener(EnhanceVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onClose() {
        // getConfirmDialog is static and takes the activity as its argument.
        EnhanceVideoActivity.getConfirmDialog(this.activity).show();
    }
}
