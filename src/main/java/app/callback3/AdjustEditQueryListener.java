/*
 * Routes the buttons of the model query dialog back into the adjust edit activity. The paid button
 * opens the purchase screen with the "Guide" source. Confirming hides the dialog, then switches to
 * and runs the chosen model. Cancel opens guide dialog 6, and dismissal only logs an event.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.AdjustEditActivity;
import com.velnoza.enhancefox.view.dialogview.QueryModelDialogView;
import app.billing.Analytics;
import app.dialog4.GuideDialog;
import app.util3.CommonUtils;

public class AdjustEditQueryListener implements QueryModelDialogView.ButtonCallback {
    public final AdjustEditActivity activity;

    public AdjustEditQueryListener(AdjustEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVipClicked() {
        AdjustEditActivity activity = this.activity;
        CommonUtils.startPurchaseActivity(activity, "Guide");
    }

    @Override
    public void onOkClicked(int selectedModel) {
        Analytics.sendEvent("照片调整_编辑页_问号_useit", "2.9");
        //确定使用选中的算法
        activity.queryModelDialog.hide();
        // The mode is switched before runSelectedMode is called, so the run starts after the new
        // selection is set.
        activity.switchMode(selectedModel);
        activity.runSelectedMode();
    }

    @Override
    public void onCancel() {
        GuideDialog guideDialog = new GuideDialog(activity, 6);
        guideDialog.show();
    }

    @Override
    public void onDismiss() {
        Analytics.sendEvent("照片调整_编辑页_问号_关闭", "2.9");
    }
}
