/*
 * Handles the pre-processing dialogs of ColorizeEditActivity, logging an analytics event for each
 * choice. Proceeding starts the server enhance, then either starts the server trial or, when
 * canUseServerEnhance() is false, clears isServerTrialStarted and checks the countdown ad.
 * Cancelling shows the activity's confirm dialog, whose two actions are the ColorizeTask runnables
 * 24 and 25.
 */
package app.callback3;

import app.billing.Analytics;
import app.enhance.dialog.CancelConfirmDialog;
import app.enhance.dialog.PreProcessDialog;
import app.enhance.dialog.PreProcessTipsDialog;

import com.velnoza.enhancefox.activity.ColorizeEditActivity;

public final class ColorizeDialogCallback implements PreProcessTipsDialog.ProceedCallback, PreProcessDialog.ProgressDialogCallback {

    public final ColorizeEditActivity activity;

    public ColorizeDialogCallback(ColorizeEditActivity activity, int unusedId) {
        this.activity = activity;
    }

    @Override
    public void onProceed() {
        ColorizeEditActivity act = activity;
        Analytics.sendEvent("黑白上色_超分_压缩弹窗_OK", "2.6");
        act.startServerEnhance();
        if (act.canUseServerEnhance()) {
            act.startServerTrial();
        } else {
            act.isServerTrialStarted = false;
            act.checkCountdownAd();
        }
    }

    @Override
    public void onCancel() {
        ColorizeEditActivity act = activity;
        Analytics.sendEvent("黑白上色_超分_预处理弹窗_取消", "2.6");
        CancelConfirmDialog dialog = act.getProgressDialog(
                new ColorizeTask(act, 24),
                new ColorizeTask(act, 25));
        dialog.show();
    }
}
