/*
 * Handles a failed retry started from the report failure dialog, in two steps chosen by action.
 * Action 0 may run on any thread and reposts a copy with action 1 to the main thread. Action 1
 * re-enables closing the dialog, hides the progress dialog and shows a short failure toast.
 */
package app.report;

import android.widget.Toast;

import app.dialog4.ProgressDialog;

import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.ToastUtil;
import com.velnoza.enhancefox.view.dialog.report.ReportFailDialog;

import java.util.Objects;

public final class ReportSubmitTask implements Runnable {
    /**
     * 0 means hop to the main thread; any other value does the UI work on it.
     */
    public final int action;
    public final ReportFailDialog dialog;
    public final ProgressDialog progressDialog;

    public ReportSubmitTask(ReportFailDialog reportFailDialog, ProgressDialog progressDialog, int action) {
        this.action = action;
        this.dialog = reportFailDialog;
        this.progressDialog = progressDialog;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                // Hand the failure handling over to the main thread
                ReportFailDialog reportFailDialog = this.dialog;
                ProgressDialog progressDialog = this.progressDialog;
                // Fails with a NullPointerException right away if the dialog is missing, before
                // anything is posted.
                Objects.requireNonNull(reportFailDialog);
                HandlerUtil.runOnMainDelayed(new ReportSubmitTask(reportFailDialog, progressDialog, 1), 0L);
                return;
            default:
                ReportFailDialog failDialog = this.dialog;
                ProgressDialog pendingDialog = this.progressDialog;
                // Clears the flag set when the retry started, so the close button works again.
                failDialog.dismissed = false;
                // The progress dialog may already be closed, so it is dismissed only while it is
                // showing.
                if (pendingDialog.isShowing()) {
                    pendingDialog.dismiss();
                }
                // The toast is shown only while the failure dialog is still on screen; otherwise
                // nothing is shown.
                if (failDialog.isShowing()) {
                    ToastUtil.showToastWithDuration("提交失败，请稍后再试。", Toast.LENGTH_SHORT);
                    return;
                }
                return;
        }
    }
}
