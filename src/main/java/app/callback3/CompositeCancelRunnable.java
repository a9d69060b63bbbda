/*
 * Handles two composite-editor events by action code. Code 0 cancels the project's server enhance
 * task, shows a cancelled toast and refreshes save state. Any other code reopens the process
 * dialog.
 */
package app.callback3;

import android.widget.Toast;

import app.model.ServerTask;

import com.velnoza.enhancefox.activity.CompositeEditActivity;
import com.velnoza.enhancefox.activity.CompositeEditActivity.ProcessListener;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.server.EnhanceTaskManager;
import com.velnoza.enhancefox.util.ToastUtil;

public final class CompositeCancelRunnable implements Runnable {
    public final int action;
    public final ProcessListener listener;

    public CompositeCancelRunnable(ProcessListener processListener, int i) {
        this.action = i;
        this.listener = processListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                CompositeEditActivity compositeEditActivity = this.listener.activity;
                ServerTask serverTask = compositeEditActivity.project.enhanceServerTask;
                if (serverTask != null) {
                    // State 10 is written before the project is resubmitted, so the task manager
                    // receives the task in that state. With no task, only the toast and the save
                    // update run.
                    serverTask.state = 10;
                    EnhanceTaskManager.Holder.INSTANCE.submitTask(compositeEditActivity.project);
                }
                ToastUtil.showToastWithDuration(this.listener.activity.getString(R.string.cancelled), Toast.LENGTH_SHORT);
                CompositeEditActivity compositeEditActivity2 = this.listener.activity;
                // Save stays enabled only when at least one item has been processed; a count of 0
                // disables it.
                compositeEditActivity2.updateSaveState(compositeEditActivity2.getProcessedCount() != 0);
                return;
            default:
                this.listener.activity.getProcessDialog().show();
                return;
        }
    }
}
