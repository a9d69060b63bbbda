/*
 * Applies server outcomes to the de-scratch screen through the activity held by the start task,
 * chosen by action code. Code 0 records a ready result, code 1 handles a failure, and any other
 * code refreshes state. Only the default branch checks whether the activity is finishing or
 * destroyed.
 */
package app.callback3;

import android.view.View;

import com.velnoza.enhancefox.activity.DeScratchActivity;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.server.EnhanceTaskManager;
import com.velnoza.enhancefox.util.BitmapUtil;

import app.dialog4.ProcessingInterruptedDialog;

public final class DeScratchRunnable implements Runnable {
    public final int action;
    public final DeScratchStartTask task;

    public DeScratchRunnable(DeScratchStartTask deScratchStartTask, int i) {
        this.action = i;
        this.task = deScratchStartTask;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                DeScratchStartTask deScratchStartTask = this.task;
                // The ready flag is set whether or not resultBitmap is valid; showResult runs only
                // when it is.
                deScratchStartTask.activity.serverResultReady = true;
                if (BitmapUtil.isBitmapValid(deScratchStartTask.activity.resultBitmap)) {
                    this.task.activity.showResult();
                    return;
                }
                return;
            case 1:
                DeScratchStartTask deScratchStartTask2 = this.task;
                // On failure, all three flags are reset, then the server loader and process dialog
                // are hidden before the retry dialog is offered.
                deScratchStartTask2.activity.serverResultReady = false;
                deScratchStartTask2.activity.serverFailed = true;
                deScratchStartTask2.activity.project.useServerTrial = false;
                deScratchStartTask2.activity.binding.serverLoading.setVisibility(View.GONE);
                deScratchStartTask2.activity.getProcessDialog().dismiss();
                DeScratchActivity deScratchActivity = deScratchStartTask2.activity;
                // The retry dialog is built once and kept on the activity, so repeated failures
                // reuse the same dialog.
                if (deScratchActivity.retryDialog == null) {
                    deScratchActivity.retryDialog = new ProcessingInterruptedDialog(deScratchActivity, new DeScratchInterruptedListener(deScratchActivity));
                }
                deScratchActivity.retryDialog.show();
                // This needs enhanceServerTask to be non-null. An unfinished task gets state 10
                // and is resubmitted; a succeeded one is left untouched.
                if (!deScratchStartTask2.activity.project.enhanceServerTask.isSucceeded()) {
                    Project project = deScratchStartTask2.activity.project;
                    project.enhanceServerTask.state = 10;
                    EnhanceTaskManager.Holder.INSTANCE.submitTask(project);
                }
                deScratchStartTask2.activity.updateServerState(false);
                return;
            default:
                DeScratchStartTask deScratchStartTask3 = this.task;
                if (!deScratchStartTask3.activity.isFinishing() && !deScratchStartTask3.activity.isDestroyed()) {
                    deScratchStartTask3.activity.refreshState();
                    return;
                }
                return;
        }
    }
}
