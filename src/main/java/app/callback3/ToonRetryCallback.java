package app.callback3;

import com.velnoza.enhancefox.activity.ToonPhotoActivity;

import app.billing.Analytics;
import app.enhance.dialog.ProcessFailedDialog;
import app.model.ServerTask;

public class ToonRetryCallback implements ProcessFailedDialog.Listener {

    public final ToonPhotoActivity activity;
    public final ServerTask task;

    public ToonRetryCallback(ToonPhotoActivity activity, ServerTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void onRetry() {
        // Status is reset to 0 before updateStatus. The events below use the failed status from
        // before the reset: 4 logs an upload retry, 5 or 6 a processing retry, others nothing.
        int status = task.state;
        task.state = 0;
        activity.updateStatus();
        if (status != 4) {
            if (status == 5 || status == 6) {
                Analytics.logEvent("图片增强_超分_处理失败弹窗_重试", "2.1");
            }
        } else {
            Analytics.logEvent("图片增强_超分_上传失败弹窗_重试", "2.1");
        }
    }

    @Override
    public void onCancel() {
        task.state = 10;
    }
}
