/*
 * Handles the two buttons of a failed-process dialog for a ServerTask. Retry resets the task state
 * to 0 and restarts server enhancement, while cancel sets the state to 10.
 */
package app.callback3;

import app.billing.Analytics;
import app.enhance.dialog.ProcessFailedDialog;
import app.model.ServerTask;
import com.velnoza.enhancefox.activity.ColorizeEditActivity;

public class ColorizeRetryCallback implements ProcessFailedDialog.Listener {
    public final ColorizeEditActivity activity;
    public final ServerTask task;

    public ColorizeRetryCallback(ColorizeEditActivity activity, ServerTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void onRetry() {
        // The status checked below is the failed one from before the reset to 0.
        int status = task.state;
        task.state = 0;
        activity.startServerEnhance();
        // Status 4 logs one retry event and 5 or 6 another; any other status logs nothing.
        if (status == 4) {
            Analytics.logEvent("黑白上色_超分_上传失败弹窗_重试", "2.6");
        } else if (status == 5 || status == 6) {
            Analytics.logEvent("黑白上色_超分_处理失败弹窗_重试", "2.6");
        }
    }

    @Override
    public void onCancel() {
        task.state = 10;
    }
}
