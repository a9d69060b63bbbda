/*
 * Finishes an export on the main thread, choosing the step by action. Actions 0 and 1 both clear
 * render callbacks, rerun prepareExport, hide the progress dialog, restart scene detection,
 * release the exporter and clear retryPending. Action 1 also shows a save-failed dialog whose
 * confirm retries the export. Any other action hides the dialog, opens the share screen with the
 * project id and shareUri, and finishes the editing activity. Every action does nothing once the
 * controller is invalid.
 */
package app.videoexport;

import android.content.Intent;

import com.velnoza.enhancefox.activity.EhVideoShareActivity;
import com.velnoza.enhancefox.cn.R;
import com.prilaren.prettyo.activity.video.VideoEditActivity;

import app.dialog4.TutorialActions;

public final class ExportResultRunnable implements Runnable {
    public final int action;
    public final EnhanceExportController.ErrorListener state;

    public ExportResultRunnable(EnhanceExportController.ErrorListener state, int i) {
        this.action = i;
        this.state = state;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                EnhanceExportController.ErrorListener listener = this.state;
                if (!listener.owner.isInvalid()) {
                    // A missing drawer only skips clearing callbacks; prepareExport then returns
                    // early on its own check.
                    if (listener.owner.controller != null) {
                        listener.owner.controller.clearRenderCallbacks();
                    }
                    EnhanceExportController.prepareExport(listener.owner);
                    EnhanceExportController.dismissProgressDialog(listener.owner);
                    listener.owner.activity.detectModule.startSceneDetect();
                    listener.releaseExporter();
                    listener.owner.retryPending = false;
                    return;
                }
                return;
            case 1:
                EnhanceExportController.ErrorListener listener2 = this.state;
                if (!listener2.owner.isInvalid()) {
                    if (listener2.owner.controller != null) {
                        listener2.owner.controller.clearRenderCallbacks();
                    }
                    EnhanceExportController.prepareExport(listener2.owner);
                    EnhanceExportController.dismissProgressDialog(listener2.owner);
                    EnhanceExportController controller = listener2.owner;
                    VideoEditActivity baseActivity = controller.activity;
                    // With no activity the message falls back to an empty string.
                    String string = baseActivity != null ? baseActivity.getResources().getString(R.string.save_failed) : "";
                    new TutorialActions(baseActivity, string, new RetryExportListener(controller)).show();
                    listener2.owner.activity.detectModule.startSceneDetect();
                    listener2.releaseExporter();
                    listener2.owner.retryPending = false;
                    return;
                }
                return;
            default:
                EnhanceExportController.ErrorListener listener3 = this.state;
                if (!listener3.owner.isInvalid()) {
                    listener3.owner.getProgressDialog().dismiss();
                    EnhanceExportController controller2 = listener3.owner;
                    Intent intent = new Intent(controller2.activity, EhVideoShareActivity.class);
                    intent.putExtra("curProjectId", controller2.activity.project.id);
                    intent.putExtra("videoShareUri", controller2.shareUri);
                    controller2.activity.startActivity(intent);
                    // Finishing the editor right after starting the share screen leaves the share
                    // screen in its place.
                    controller2.activity.finish();
                    return;
                }
                return;
        }
    }
}
