/*
 * Handles the help dialog's buttons: purchase, confirm, cancel and dismiss. Confirm hides the
 * dialog and then enables beauty, shows a custom tip, or, for model projects, shows a completion
 * toast.
 */
package app.portrait.detect;

import android.widget.Toast;

import app.billing.Analytics;
import app.dialog4.GuideDialog;
import app.util3.CommonUtils;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.view.dialogview.QueryModelDialogView;
import com.prilaren.prettyo.activity.BeautyEditActivity;

public class ModelDialogListener implements QueryModelDialogView.ButtonCallback {
    public final BeautyEditActivity activity;

    public ModelDialogListener(BeautyEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVipClicked() {
        CommonUtils.startPurchaseActivity(activity, "Guide");
    }

    @Override
    public void onOkClicked(int position) {
        Analytics.sendEvent("人像美颜_编辑页_问号_useit", "2.8");
        activity.queryModelDialog.hide();
        // If beauty is not yet visible, confirming turns it on; otherwise the project type chooses
        // between the toast and the tip.
        if (activity.currentFaceInfo.isBeautyVisible) {
            if (activity.project.isModel) {
                Toast toast = Toast.makeText(activity, activity.getString(R.string.ai_completed), Toast.LENGTH_SHORT);
                // Throttles the toast: it shows only if more than 2500 ms have passed since
                // startTime, which then resets, so two taps 1 s apart show one toast.
                if (System.currentTimeMillis() - activity.startTime > 2500L) {
                    toast.show();
                    activity.startTime = System.currentTimeMillis();
                }
            } else {
                activity.showCustomTipIfNeeded();
            }
        } else {
            activity.enableBeauty();
        }
    }

    @Override
    public void onCancel() {
        new GuideDialog(activity, 4).show();
    }

    @Override
    public void onDismiss() {
        Analytics.sendEvent("人像美颜_编辑页_问号_关闭", "2.8");
    }
}
