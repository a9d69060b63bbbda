/*
 * Handles the process-failed dialog for an enhance server task. Retry resets the task to state 0
 * and restarts processing on EnhanceEditActivity. Cancel marks the task as state 10 and points the
 * current project back at the last one.
 */
package app.callback3;

import app.billing.Analytics;
import app.enhance.dialog.ProcessFailedDialog;
import app.model.ServerTask;
import app.model.ToonRequest;
import com.velnoza.enhancefox.activity.EnhanceEditActivity;

public class EnhanceCallback implements ProcessFailedDialog.Listener {

        public final EnhanceEditActivity activity;
        public final ServerTask task;
        public EnhanceCallback(EnhanceEditActivity activity, ServerTask task) {
            this.activity = activity;
            this.task = task;
        }
        @Override
        public void onRetry() {
            int previousState = task.state;
            task.state = 0;
            if (activity.serverDownloadStarted) {
                // The restart code is 11 for a ToonRequest, 9 for any other task whose type is 3,
                // and 1 otherwise; for example, a plain ServerTask of type 2 restarts with 1.
                activity.startCustomServerTask(task instanceof ToonRequest ? 11 : (task.type == 3 ? 9 : 1));
            } else {
                activity.beginServerProcess();
            }
            // Uses the status from before the reset, so an event is logged only if the task had
            // failed with status 4, 5 or 6.
            switch (previousState) {
                case 4:
                    Analytics.logEvent("图片增强_超分_上传失败弹窗_重试", "2.1");
                    break;
                case 5:
                case 6:
                    Analytics.logEvent("图片增强_超分_处理失败弹窗_重试", "2.1");
                    break;
            }
        }

        @Override
        public void onCancel() {
            task.state = 10;
            // After this, curProject refers to the same object as lastProject.
            activity.curProject = activity.lastProject;
        }
    }
