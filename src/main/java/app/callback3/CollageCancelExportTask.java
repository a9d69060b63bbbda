/*
 * Cancels a collage export in two main-thread steps. Type 0 asks the activity to cancel the
 * export, then posts a new task of type 1 with the same holder and dialog. That task dismisses the
 * progress dialog, reports the cancel as successful and finishes the activity. Any type other than
 * 0 runs this second step, so the dialog is always closed before the activity finishes.
 */
package app.callback3;

import app.dialog4.ProgressDialog;
import com.velnoza.enhancefox.activity.CollageFinishActivity;
import com.velnoza.enhancefox.util.HandlerUtil;

public final class CollageCancelExportTask implements Runnable {
    public final int type;
    public final CollageFinishActivity.CancelExportCallback holder;
    public final ProgressDialog dialog;

    public CollageCancelExportTask(CollageFinishActivity.CancelExportCallback holder, ProgressDialog dialog, int type) {
        this.type = type;
        this.holder = holder;
        this.dialog = dialog;
    }

    /**
     * The dialog is dismissed before the activity finishes.
     */
    private void cancelExportSucc() {
        dialog.dismiss();
        holder.this$0.onCancelExportSuccess();
        holder.this$0.finish();
    }

    /**
     * Type 0 cancels the export, then queues type 1 to dismiss, report success and finish.
     */
    private void mainCancelExport() {
        holder.this$0.cancelExport();
        HandlerUtil.runOnMainDelayed(new CollageCancelExportTask(holder, dialog, 1), 0);
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                mainCancelExport();
                break;
            default:
                cancelExportSucc();
        }
    }
}
