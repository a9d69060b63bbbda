/*
 * Answers the cancel-processing confirmation on the enhance edit screen. Choosing to wait
 * dismisses the exit dialog and reopens the processing dialog with the current showOriginal value.
 * Confirming cancels the local task unless the project is a model project, and shows the top
 * loading view if the task is not ready. It then dismisses processing. Both paths log an event.
 */
package app.callback3;

import android.view.View;

import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import app.billing.Analytics;
import app.dialog4.CancelProcessingDialog;
import app.enhance.EnhanceManager;

public class EditCancelListener implements CancelProcessingDialog.ConfirmCallback {
    public final EnhanceEditActivity activity;

    public EditCancelListener(EnhanceEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.exitDialog.dismiss();
        activity.showProcessingDialog(activity.showOriginal);
        Analytics.sendEvent("图片增强_取消处理_再等一会", "2.4");
    }

    @Override
    public void onConfirm() {
        //发起取消请求
        if (!activity.project.isModel) {
            EnhanceManager.getInstance().cancelTask();
            if (!EnhanceManager.getInstance().isTaskReady()) {
                activity.topLoading.setVisibility(View.VISIBLE);
            }
        }
        activity.dismissProcessing();
        Analytics.sendEvent("图片增强_取消处理_确认取消", "2.4");
    }
}
