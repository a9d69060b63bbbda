/*
 * Performs one step of the de-scratch processing flow, chosen by actionId, on the activity held by
 * the given ProcessCallback. Id 0 defers cancellation by posting a new runnable with id 2. Id 1
 * shows the process dialog, and the default branch carries out the cancel itself.
 */
package app.callback3;

import android.widget.Toast;

import com.velnoza.enhancefox.activity.DeScratchActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.server.EnhanceTaskManager;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.ToastUtil;

import java.util.Objects;

public final class DeScratchCancelRunnable implements Runnable {
    public final int actionId;
    public final DeScratchActivity.ProcessCallback callback;

    public DeScratchCancelRunnable(DeScratchActivity.ProcessCallback callback, int i) {
        this.actionId = i;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.actionId) {
            case 0:
                DeScratchActivity.ProcessCallback callback = this.callback;
                Objects.requireNonNull(callback);
                // A zero delay still queues the cancel on the handler instead of running it
                // inline.
                HandlerUtil.postDelayed(new DeScratchCancelRunnable(callback, 2), 0L);
                return;
            case 1:
                DeScratchActivity activity = this.callback.activity;
                activity.getProcessDialog().show();
                return;
            default:
                DeScratchActivity.ProcessCallback processCallback = this.callback;
                // Skipped entirely when the activity is finishing or destroyed, so no flags,
                // dialog or toast are touched.
                if (!processCallback.activity.isFinishing() && !processCallback.activity.isDestroyed()) {
                    DeScratchActivity deScratchActivity = processCallback.activity;
                    deScratchActivity.isCancelled = true;
                    deScratchActivity.isStopped = true;
                    deScratchActivity.getProcessDialog().dismiss();
                    // Only an unfinished server task gets state 10 and is submitted again to the
                    // task manager; a finished one is left alone.
                    if (!processCallback.activity.project.enhanceServerTask.isFinished()) {
                        Project project = processCallback.activity.project;
                        project.enhanceServerTask.state = 10;
                        EnhanceTaskManager.INSTANCE.submitTask(project);
                    }
                    processCallback.activity.updateServerState(false);
                    ToastUtil.showToastWithDuration(processCallback.activity.getString(R.string.cancelled), Toast.LENGTH_SHORT);
                }
                return;
        }
    }
}
