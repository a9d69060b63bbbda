/*
 * Click handler for the policy activity whose action is fixed by a mode chosen at construction.
 * Mode 0 closes the activity, mode 1 opens a full-screen ReportOtherDialog wired to an
 * AIGCPolicyReportListener, and any other mode starts ReportResultActivity. Each instance keeps
 * the activity it acts on, so one class can serve several buttons.
 */
package app.callback3;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.velnoza.enhancefox.activity.AIGCPolicyActivity;
import com.velnoza.enhancefox.activity.ReportResultActivity;
import com.velnoza.enhancefox.view.dialog.report.ReportOtherDialog;
import com.weltetec.moledetect.R;

public final class AigcPolicyClickListener implements View.OnClickListener{
    /**
     * Chooses the onClick branch; every value other than 0 and 1 falls to the default branch that
     * opens the result screen.
     */
    public final int mode;
    public final AIGCPolicyActivity activity;
    @Override
    public final void onClick(View view){
        switch (mode) {
            case 0:
                AIGCPolicyActivity policyActivity = activity;
                policyActivity.finish();
                break;

            case 1:  {
                AIGCPolicyActivity reportActivity = this.activity;
                String tag = "ReportOtherDialog";
                AIGCPolicyReportListener callback = new AIGCPolicyReportListener(reportActivity);
                ReportOtherDialog dialog2 = new ReportOtherDialog(reportActivity, callback);
                // Back presses and outside touches do not dismiss this dialog.
                dialog2.setCancelable(false);
                // The style has to be set before show() to apply.
                dialog2.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullScreenDialog);
                // The dialog is stored on the activity before it is shown, so code there can refer
                // to this instance.
                reportActivity.reportOtherDialog = dialog2;
                // Shown in the activity's fragment manager under the tag "ReportOtherDialog", so
                // the fragment can later be found by that tag.
                dialog2.show(reportActivity.getSupportFragmentManager(), tag);
                break;
            }
            default:  {
                AIGCPolicyActivity resultActivity = this.activity;
                Intent intent = new Intent(resultActivity, ReportResultActivity.class);
                resultActivity.startActivity(intent);
                break;
            }
        }
    }

   public AigcPolicyClickListener(AIGCPolicyActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
