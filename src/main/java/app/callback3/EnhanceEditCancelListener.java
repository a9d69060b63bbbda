/*
 * Handles the two buttons of the enhance screen's cancel-processing dialog. Waiting longer only
 * closes the dialog and logs the choice. Confirming stops processing. When there is no pending
 * action and project.isModel is not set, confirming also cancels the running enhance task, showing
 * the top loading view if that task is not ready yet.
 */
package app.callback3;

import android.view.View;

import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import app.billing.Analytics;
import app.dialog4.CancelProcessingDialog;
import app.enhance.EnhanceManager;

public class EnhanceEditCancelListener implements CancelProcessingDialog.ConfirmCallback {
    public final EnhanceEditActivity activity;

    public EnhanceEditCancelListener(EnhanceEditActivity activity) {
        this.activity = activity;
    }

    //再等一会儿
    @Override
    public void onCancel() {
        activity.exitDialog.dismiss();
        Analytics.logEvent("图片增强_取消处理_再等一会", "2.4");
    }
    //确认取消
    @Override
    public void onConfirm() {
        activity.dismissProcessing();
        activity.pendingActionReady = false;
        // A pending action is only dropped. On this path the enhance task is not cancelled and the
        // confirm event is not logged.
        if (activity.pendingAction != null) {
            activity.pendingAction = null;
            return;
        } else {
            if (!activity.project.isModel) {
                if (!EnhanceManager.getInstance().isTaskReady()) {
                    activity.topLoading.setVisibility(View.VISIBLE);
                }
                EnhanceManager.getInstance().cancelTask();
            }

        }
        Analytics.logEvent("图片增强_取消处理_确认取消", "2.4");
    }
}
