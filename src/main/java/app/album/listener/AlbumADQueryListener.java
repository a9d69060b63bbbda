/*
 * Handles the buttons of the model-query dialog on the AD edit screen. VIP opens the purchase
 * screen with the "Guide" source, OK hides the dialog and applies the chosen mode, and cancel
 * opens a guide dialog.
 */
package app.album.listener;

import app.dialog4.GuideDialog;
import app.util3.CommonUtils;
import com.velnoza.enhancefox.activity.album.AlbumADEditActivity;
import com.velnoza.enhancefox.view.dialogview.QueryModelDialogView;

public class AlbumADQueryListener implements QueryModelDialogView.ButtonCallback {
    public final AlbumADEditActivity activity;

    public AlbumADQueryListener(AlbumADEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVipClicked() {
        CommonUtils.startPurchaseActivity(activity, "Guide");
    }

    @Override
    public void onOkClicked(int mode) {
        activity.queryModelDialog.hide();
        // The mode is switched before it is applied, so applyCurrentMode works with the newly
        // chosen mode.
        activity.switchMode(mode);
        activity.applyCurrentMode();
    }

    @Override
    public void onCancel() {
        new GuideDialog(activity, 6).show();
    }

    @Override
    public void onDismiss() {}
}
