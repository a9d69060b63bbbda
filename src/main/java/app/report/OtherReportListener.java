/*
 * Runs when the report success dialog is confirmed for the "other" report flow. It tells the
 * owning policy activity that reporting has finished, by way of the listener stored on the report
 * dialog.
 */
package app.report;

import app.callback3.AIGCPolicyReportListener;

import com.velnoza.enhancefox.activity.AIGCPolicyActivity;
import com.velnoza.enhancefox.view.dialog.report.ReportOtherDialog;
import com.velnoza.enhancefox.view.dialog.report.ReportSuccessDialog;

public final class OtherReportListener implements ReportSuccessDialog.ReportSuccessCallback {
    /**
     * Both branches below behave the same, so the action value does not change the outcome.
     */
    public final int action;
    public final ReportOtherDialog dialog;

    public OtherReportListener(ReportOtherDialog reportOtherDialog, int action) {
        this.action = action;
        this.dialog = reportOtherDialog;
    }

    @Override
    public final void onConfirm() {
        switch (this.action) {
            case 0:
                // A dialog with no listener makes confirm a no-op.
                ReportOtherDialog.ReportOtherListener listener = this.dialog.listener;
                if (listener != null) {
                    // The listener must be an AIGCPolicyReportListener; any other implementation
                    // makes this cast throw a ClassCastException.
                    AIGCPolicyActivity activity = ((AIGCPolicyReportListener) listener).activity;
                    activity.onReportFinished();
                    break;
                }
                break;
            default:
                ReportOtherDialog.ReportOtherListener otherListener = this.dialog.listener;
                if (otherListener != null) {
                    AIGCPolicyActivity policyActivity = ((AIGCPolicyReportListener) otherListener).activity;
                    policyActivity.onReportFinished();
                    break;
                }
                break;
        }
    }
}
