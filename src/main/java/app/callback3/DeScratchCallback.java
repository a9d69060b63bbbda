/*
 * Routes the de-scratch processing dialog's abort, wait and finish events back into
 * DeScratchActivity. Abort reuses a cancel confirmation dialog that is created once and cached,
 * binding DeScratchProcessDialogTask kinds 1 and 2 to its confirm and cancel actions. Waiting
 * hides the progress dialog and schedules kind 0 one second later on the main thread.
 */
package app.callback3;

import app.enhance.dialog.CancelConfirmDialog;
import app.enhance.dialog.ProcessDialogV3;
import com.velnoza.enhancefox.activity.DeScratchActivity;
import com.velnoza.enhancefox.util.ProjectBitmapHolder;
import com.velnoza.enhancefox.util.HandlerUtil;

public class DeScratchCallback implements ProcessDialogV3.Listener {

    public final DeScratchActivity activity;

    public DeScratchCallback(DeScratchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAbort() {
        DeScratchProcessDialogTask positiveAction = new DeScratchProcessDialogTask(this, 1);
        DeScratchProcessDialogTask negativeAction = new DeScratchProcessDialogTask(this, 2);
        // Created once and cached on the activity. Each abort rebinds both actions so they point
        // at this callback.
        if (activity.cancelDialog == null) {
            activity.cancelDialog = new CancelConfirmDialog(activity);
        }
        CancelConfirmDialog dialog = activity.cancelDialog;
        dialog.onConfirm = positiveAction;
        dialog.onCancel = negativeAction;
        dialog.show();
    }

    @Override
    public void onWaitHere() {
        activity.progressDialog.hide();
        // Waits 1000 milliseconds before kind 0 runs.
        HandlerUtil.runOnMainDelayed(new DeScratchProcessDialogTask(this, 0), 1000L);
    }

    @Override
    public void onFinish() {
        // 有待展示的结果时取出缓存图并展示
        if (activity.serverResultReady) {
            activity.resultBitmap = ProjectBitmapHolder.getInstance().thumbBitmap;
            activity.showResult();
        }
    }
}
