/*
 * Handles the two buttons of the report failure dialog, chosen by action. Action 0 closes the
 * dialog, and any other value submits the same report again with a progress dialog. The dismissed
 * flag is shared with ReportSubmitTask: the retry sets it true, and a failed retry sets it back to
 * false.
 */
package app.report;

import android.view.View;

import app.callback3.CallbackRouter;
import app.dialog4.ProgressDialog;

import com.velnoza.enhancefox.view.dialog.report.ReportFailDialog;

public final class ReportDialogClickListener implements View.OnClickListener {
    public final int action;
    public final ReportFailDialog dialog;

    public ReportDialogClickListener(ReportFailDialog reportFailDialog, int action) {
        this.action = action;
        this.dialog = reportFailDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // Close the dialog unless a submission is in progress
                ReportFailDialog reportFailDialog = this.dialog;
                // While a retry is in flight, dismissed is true, so the close button does nothing
                // until the submission fails and resets it.
                if (!reportFailDialog.dismissed) {
                    reportFailDialog.dismiss();
                    break;
                }
                break;
            default:
                // Submit the report again while showing a progress dialog
                ReportFailDialog failDialog = this.dialog;
                // Set before submitting so the close button is ignored while the request runs.
                failDialog.dismissed = true;
                ProgressDialog progressDialog = new ProgressDialog(failDialog.activity);
                progressDialog.show();
                // Both callbacks are stored on the session before submit so the background task
                // can find them. A success goes to CallbackRouter with this dialog and the
                // progress dialog, and a failure runs ReportSubmitTask with action 0, which moves
                // to the main thread.
                CallbackRouter callbackRouter = new CallbackRouter(failDialog, progressDialog);
                ReportSubmitTask reportSubmitTask = new ReportSubmitTask(failDialog, progressDialog, 0);
                ReportSession reportSession = failDialog.listener;
                reportSession.onSuccess = callbackRouter;
                reportSession.onFailure = reportSubmitTask;
                reportSession.submit();
                break;
        }
    }
}
