/*
 * Answers the cancel-processing dialog during video export. Backing out closes it and shows the
 * export dialog again; confirming closes it and cancels the activity's exporter.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.EnhanceVideoActivity;
import app.dialog4.CancelProcessingDialog;
import app.export2.DebugFlags;

public class EnhanceVideoExportCancelCallback implements CancelProcessingDialog.ConfirmCallback {

    public final EnhanceVideoActivity activity;

    public EnhanceVideoExportCancelCallback(EnhanceVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        EnhanceVideoActivity.getConfirmDialog(activity).dismiss();
        EnhanceVideoActivity.getExportDialog(activity).show();
    }

    @Override
    public void onConfirm() {
        EnhanceVideoActivity.getConfirmDialog(activity).dismiss();
        DebugFlags debugFlags = activity.exporter;
        // With no exporter there is nothing to cancel, so the dialog is only closed.
        if (debugFlags != null) {
            debugFlags.cancel();
        }
    }
}
