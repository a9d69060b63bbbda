/*
 * For action 0, cancels the project's enhance server task and resets the server button, the toast
 * and the save buttons. Any other action only shows the server task dialog.
 */
package app.callback3;

import android.widget.Toast;

import app.billing.Analytics;
import app.model.ServerTask;

import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.server.EnhanceTaskManager;
import com.velnoza.enhancefox.util.ToastUtil;

public final class EnhanceServerTaskCancelRunnable implements Runnable {
    public final EnhanceEditActivity.ServerTaskCallback host;
    public final int action;

    public EnhanceServerTaskCancelRunnable(final EnhanceEditActivity.ServerTaskCallback host, final int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void run() {
        switch (this.action) {
            default: {
                final EnhanceEditActivity activity = this.host.activity;
                activity.getServerTaskDialog().show();
                break;
            }
            case 0: {
                final EnhanceEditActivity.ServerTaskCallback b = this.host;
                final Project project = b.activity.project;
                final ServerTask enhanceServerTask = project.enhanceServerTask;
                // With no server task, only the cancel call is skipped: the button reset, the
                // toast, the save-button update and the analytics event still happen.
                if (enhanceServerTask != null) {
                    // The task's state is set to 10 before the manager is asked to cancel it.
                    enhanceServerTask.state = 10;
                    EnhanceTaskManager.Holder.INSTANCE.cancelTask(project);
                }
                // The server button is deselected and the save buttons are updated with false, so
                // the screen leaves the server state whether or not a task existed.
                b.activity.setServerButtonSelected(false);
                ToastUtil.showToastWithDuration(b.activity.getString(R.string.cancelled), Toast.LENGTH_SHORT);
                b.activity.updateSaveButtons(false);
                Analytics.logEvent("图片增强_超分_loading弹窗_成功中止", "2.1");
                break;
            }
        }
    }
}
