/*
 * Runs when the report success dialog is confirmed for the project report flow. It sends the user
 * back to history through the callback stored on the project report dialog.
 */
package app.report;

import app.callback3.ShareCallbacks;

import com.velnoza.enhancefox.view.dialog.report.ReportProjectDialog;
import com.velnoza.enhancefox.view.dialog.report.ReportSuccessDialog;

public final class ProjectReportListener implements ReportSuccessDialog.ReportSuccessCallback {
    /**
     * Both branches below do the same thing, so the action value does not change the result.
     */
    public final int action;
    public final ReportProjectDialog dialog;

    public ProjectReportListener(ReportProjectDialog reportProjectDialog, int action) {
        this.action = action;
        this.dialog = reportProjectDialog;
    }

    @Override
    public final void onConfirm() {
        switch (this.action) {
            case 0:
                // A dialog with no callback makes confirm a no-op.
                ReportProjectDialog.ReportProjectCallback reportProjectCallback = this.dialog.callback;
                if (reportProjectCallback != null) {
                    ((ShareCallbacks) reportProjectCallback).returnToHistory();
                    break;
                }
                break;
            default:
                ReportProjectDialog.ReportProjectCallback projectCallback = this.dialog.callback;
                if (projectCallback != null) {
                    ((ShareCallbacks) projectCallback).returnToHistory();
                    break;
                }
                break;
        }
    }
}
