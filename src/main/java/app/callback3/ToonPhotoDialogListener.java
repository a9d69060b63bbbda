/*
 * Reacts to the toon photo processing dialog's three events. Abort asks for confirmation through a
 * reusable cancel dialog, wait-here hides the dialog and schedules ToonPhotoTask mode 2, and
 * finish shows the result only when processing succeeded.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.ToonPhotoActivity;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.ProjectBitmapHolder;
import app.enhance.dialog.CancelConfirmDialog;
import app.enhance.dialog.ProcessDialogV3;

public class ToonPhotoDialogListener implements ProcessDialogV3.Listener {

    public final ToonPhotoActivity activity;

    public ToonPhotoDialogListener(ToonPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAbort() {
        ToonPhotoActivity activity = this.activity;
        Runnable task = new ToonPhotoTask(this, 0);
        Runnable task2 = new ToonPhotoTask(this, 1);
        // The confirm dialog is created on first use and then reused, and its confirm and cancel
        // actions are reassigned on every abort to ToonPhotoTask modes 0 and 1.
        if (activity.cancelConfirmDialog == null) {
            activity.cancelConfirmDialog = new CancelConfirmDialog(activity);
        }
        activity.cancelConfirmDialog.onConfirm = task;
        activity.cancelConfirmDialog.onCancel = task2;
        activity.cancelConfirmDialog.show();
    }

    @Override
    public void onWaitHere() {
        activity.processDialog.hide();
        // The follow-up runs on the main thread one second after the dialog is hidden.
        HandlerUtil.runOnMainDelayed(new ToonPhotoTask(this, 2), 1000);
    }

    @Override
    public void onFinish() {
        // On failure nothing happens here; on success the holder's thumbBitmap becomes the result
        // before it is shown.
        if (activity.processSuccess) {
            activity.resultBitmap = ProjectBitmapHolder.getInstance().thumbBitmap;
            activity.showResult();
        }
    }
}
