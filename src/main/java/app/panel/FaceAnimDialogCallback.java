/*
 * Handles the confirm button of a TwoButtonDialog opened by FaceAnimExportController, and the kind
 * fixed at construction picks the action. Kind 0 closes the dialog, cancels the export, goes back
 * through the activity and logs an analytics event. Every other kind closes the dialog and hides
 * the controller's panel.
 */
package app.panel;

import app.dialog4.BaseDialog;
import app.dialog4.TwoButtonDialog;
import app.billing.Analytics;

public final class FaceAnimDialogCallback implements BaseDialog.DialogListener {
    public final FaceAnimExportController owner;
    public final TwoButtonDialog dialog;
    public final int kind;

    public FaceAnimDialogCallback(final FaceAnimExportController owner, final TwoButtonDialog dialog, final int kind) {
        this.kind = kind;
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        switch (kind) {
            case 0: {
                final FaceAnimExportController controller = owner;
                final BaseDialog dialog = this.dialog;
                // Both branches close the dialog first, before the controller changes its state or
                // the activity handles back.
                dialog.dismiss();
                controller.cancelExport();
                controller.activity.onBackPressed();
                Analytics.logEvent("FA\u7f16\u8f91\u9875_\u56fe\u50cf\u5904\u7406\u4e2d_\u8fd4\u56de", "2.7");
                return;
            }
            // Every kind other than 0 takes this branch, not only kind 1.
            default: {
                final FaceAnimExportController controller = owner;
                final BaseDialog dialog = this.dialog;
                dialog.dismiss();
                controller.hidePanel();
                return;
            }
        }
    }
}
