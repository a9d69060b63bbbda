/*
 * Runs one of two follow-ups for the colorize edit loading callback, picked by mode. Mode 0
 * cancels the server job: if the project has a server task, it sets the task's state to 10 and
 * resubmits the project to the shared task manager. It then resets the server button and top
 * buttons, shows a cancelled toast, marks isAdCanceled and logs an analytics event. Any other mode
 * just shows the server progress dialog again.
 */
package app.callback3;

import android.widget.Toast;

import app.billing.Analytics;
import app.model.ServerTask;
import com.velnoza.enhancefox.activity.ColorizeEditActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.server.EnhanceTaskManager;
import com.velnoza.enhancefox.util.ToastUtil;

public final class ColorizeCancelRunner implements Runnable {

    public final ColorizeEditActivity.LoadingCallback owner;
    /**
     * 0 runs the cancel path; any other value reopens the progress dialog.
     */
    public final int mode;

    public ColorizeCancelRunner(final ColorizeEditActivity.LoadingCallback owner, final int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        ServerTask task;
        switch (mode) {
            case 0: {
                task = this.owner.activity.project.enhanceServerTask;
                // With no server task there is nothing to resubmit, but the UI reset below still
                // runs.
                if (task != null) {
                    task.state = 10;
                    EnhanceTaskManager.InstanceHolder.INSTANCE.submitTask(this.owner.activity.project);
                }

                this.owner.activity.setServerButtonState(false);
                ToastUtil.showToastWithDuration(this.owner.activity.getString(R.string.cancelled), Toast.LENGTH_SHORT);
                this.owner.activity.updateTopButtons(false);
                this.owner.activity.isAdCanceled = true;


                Analytics.sendEvent("黑白上色_超分_loading弹窗_成功中止", "2.6");
                return;
            }
            default: {
                this.owner.activity.getServerProgressDialog().show();
            }
        }

    }
}
