package app.callback3;

import com.velnoza.enhancefox.activity.SelfieActivity;
import com.velnoza.enhancefox.view.dialogview.QueryModelDialogView;

import app.dialog4.GuideDialog;
import app.util3.CommonUtils;

/**
 * Handles the buttons of the model query dialog opened from the selfie screen's question mark.
 */
public class SelfieListener implements QueryModelDialogView.ButtonCallback {
    public final SelfieActivity activity;

    public SelfieListener(SelfieActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVipClicked() {
        CommonUtils.startPurchaseActivity(activity, "Guide");
    }

    @Override
    public void onOkClicked(int position) {
        // OK hides the dialog, then shows the completion toast for model projects, opens the
        // custom panel for other projects, or starts enhancing when beauty is not visible yet.
        activity.queryModelDialog.hide();
        if (activity.faceInfo.isBeautyVisible) {
            if (activity.project.isModel) {
                activity.showAiCompletedToast();
            } else {
                activity.showCustomPanel();
            }
        } else {
            activity.startEnhanceFlow();
        }
    }

    @Override
    public void onCancel() {
        new GuideDialog(activity, 4).show();
    }

    @Override
    public void onDismiss() {
    }
}
