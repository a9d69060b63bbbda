/*
 * Reacts to the processing-interrupted dialog in CompositeEditActivity. Close and show do nothing,
 * watching the ad re-applies the state of the project's enhance server task, and purchasing opens
 * the purchase screen with an import-photo source string.
 */
package app.callback3;

import app.dialog4.ProcessingInterruptedDialog;
import app.model.ServerTask;
import app.util3.CommonUtils;

import com.velnoza.enhancefox.activity.CompositeEditActivity;

public class CompositeInterruptedListener implements ProcessingInterruptedDialog.ExitAdCallback {
    public final CompositeEditActivity activity;

    public CompositeInterruptedListener(CompositeEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onWatchAd() {
        CompositeEditActivity cea2 = activity;
        ServerTask task = cea2.project.enhanceServerTask;
        // With no server task there is nothing to update. The first argument is false only for
        // state 4, so state 7 passes (true, 7).
        if (task != null) {
            int info = task.state;
            this.activity.updateTaskState(info != 4, info);
        }
    }

    @Override
    public void onPurchase() {
        CompositeEditActivity cea2 = activity;
        CommonUtils.startPurchaseActivity(cea2, "导入照片");
    }
}
