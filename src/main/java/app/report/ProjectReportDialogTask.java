/*
 * Drives the failure path of the project report dialog in two steps chosen by action. Action 0 may
 * run on any thread and reposts a copy of itself with action 1 to the main thread. Action 1
 * dismisses the progress and project report dialogs and shows a failure dialog for the same
 * session, whose confirm callback is a ProjectReportListener.
 */
package app.report;

import android.app.Activity;

import app.dialog4.ProgressDialog;

import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.view.dialog.report.ReportFailDialog;
import com.velnoza.enhancefox.view.dialog.report.ReportProjectDialog;

import java.util.Objects;

public final class ProjectReportDialogTask implements Runnable {
    /**
     * 0 means hop to the main thread; any other value performs the dialog changes, which must
     * happen on the main thread.
     */
    public final int action;
    public final ReportProjectDialog dialog;
    public final ProgressDialog progressDialog;
    public final ReportSession session;

    public ProjectReportDialogTask(ReportProjectDialog reportProjectDialog, ProgressDialog progressDialog, ReportSession reportSession, int action) {
        this.action = action;
        this.dialog = reportProjectDialog;
        this.progressDialog = progressDialog;
        this.session = reportSession;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                // Continue on the main thread
                ReportProjectDialog reportProjectDialog = this.dialog;
                ProgressDialog progressDialog = this.progressDialog;
                ReportSession session = this.session;
                Objects.requireNonNull(reportProjectDialog);
                // A zero delay still queues the task on the main handler, so the dialog changes
                // run there and not inline on the calling thread.
                HandlerUtil.runOnMainDelayed(new ProjectReportDialogTask(reportProjectDialog, progressDialog, session, 1), 0L);
                return;
            default:
                // Replace this dialog with the failure dialog
                ReportProjectDialog projectDialog = this.dialog;
                ProgressDialog pendingDialog = this.progressDialog;
                ReportSession failedSession = this.session;
                // Throws a NullPointerException up front if the dialog is missing, before any
                // dialog is dismissed.
                Objects.requireNonNull(projectDialog);
                // The progress dialog may already be closed, so it is dismissed only while it is
                // showing.
                if (pendingDialog.isShowing()) {
                    pendingDialog.dismiss();
                }
                projectDialog.dismiss();
                Activity activity = projectDialog.activity;
                // The failure dialog reuses the session so a retry submits the same report, with
                // the closed dialog's activity as its window owner.
                ProjectReportListener projectReportListener = new ProjectReportListener(projectDialog, 0);
                new ReportFailDialog(activity, failedSession, projectReportListener).show();
                return;
        }
    }
}
