/*
 * Handles the confirm button of a two-button dialog raised by FaceAnimExportPanel; the index fixed
 * at construction chooses the action.
 */
package app.panel;

import java.util.Objects;

import app.billing.Analytics;
import app.dialog4.BaseDialog;
import app.dialog4.TwoButtonDialog;

public final class ProcessExitListener implements BaseDialog.DialogListener {
    public final int index;
    public final TwoButtonDialog dialog;
    public final FaceAnimExportPanel owner;

    public ProcessExitListener(FaceAnimExportPanel owner, TwoButtonDialog dialog, int i) {
        this.index = i;
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onConfirm() {
        // Index 0 dismisses the dialog, cancels the export, leaves through the activity's back
        // handling and logs an analytics event. Any other index only dismisses the dialog and
        // hides the panel.
        switch (index) {
            case 0: {
                FaceAnimExportPanel owner = this.owner;
                BaseDialog dialog = this.dialog;
                Objects.requireNonNull(owner);
                dialog.dismiss();
                owner.cancelExport();
                owner.activity.onBackPressed();
                Analytics.logEvent("FA编辑页_图像处理中_返回", "2.7");
                return;
            }
            default: {
                FaceAnimExportPanel owner2 = this.owner;
                BaseDialog dialog2 = this.dialog;
                Objects.requireNonNull(owner2);
                dialog2.dismiss();
                owner2.hidePanel();
                return;
            }
        }
    }
}
