/*
 * Holds the AIGC policy activity as the target of a report-other dialog listener, and defines no
 * methods of its own.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.AIGCPolicyActivity;
import com.velnoza.enhancefox.view.dialog.report.ReportOtherDialog;

public class AIGCPolicyReportListener implements ReportOtherDialog.ReportOtherListener {

    public final AIGCPolicyActivity activity;

    public AIGCPolicyReportListener(AIGCPolicyActivity activity) {
        this.activity = activity;
    }
}
