/*
 * Drives the failure path of the "other" report dialog in two steps chosen by action. Action 0 may
 * run on any thread and reposts a copy of itself with action 1 to the main thread. Action 1 closes
 * the progress and report dialogs and opens a failure dialog for the same session, whose confirm
 * callback is an OtherReportListener.
 */
package app.report;

import android.app.Activity;

import app.dialog4.ProgressDialog;

import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.view.dialog.report.ReportFailDialog;
import com.velnoza.enhancefox.view.dialog.report.ReportOtherDialog;

import java.util.Objects;

public final class OtherReportDialogTask implements Runnable {
    /**
     * 0 means hop to the main thread; any other value does the UI work, which must run on the main
     * thread.
     */
    public final int action;
    public final ReportOtherDialog dialog;
    public final ProgressDialog progressDialog;
    public final ReportSession session;

    public OtherReportDialogTask(ReportOtherDialog reportOtherDialog, ProgressDialog progressDialog, ReportSession reportSession, int action) {
        this.action = action;
        this.dialog = reportOtherDialog;
        this.progressDialog = progressDialog;
        this.session = reportSession;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                // Continue on the main thread
                ReportOtherDialog reportOtherDialog = this.dialog;
                ProgressDialog progressDialog = this.progressDialog;
                ReportSession session = this.session;
                Objects.requireNonNull(reportOtherDialog);
                // A zero delay still queues the task on the main handler instead of running it
                // inline, so the dialog work happens there.
                HandlerUtil.runOnMainDelayed(new OtherReportDialogTask(reportOtherDialog, progressDialog, session, 1), 0L);
                return;
            default:
                // Replace this dialog with the failure dialog
                ReportOtherDialog otherDialog = this.dialog;
                ProgressDialog pendingDialog = this.progressDialog;
                ReportSession failedSession = this.session;
                // Fails fast with a NullPointerException if no dialog was given, before any dialog
                // is touched.
                Objects.requireNonNull(otherDialog);
                // The progress dialog may already be closed, so it is dismissed only while it is
                // showing.
                if (pendingDialog.isShowing()) {
                    pendingDialog.dismiss();
                }
                otherDialog.dismiss();
                Activity activity = otherDialog.activity;
                // The failure dialog gets the same session so it can submit that report again, and
                // it takes the activity from the closed dialog as its window owner.
                OtherReportListener otherReportListener = new OtherReportListener(otherDialog, 1);
                new ReportFailDialog(activity, failedSession, otherReportListener).show();
                return;
        }
    }
}
