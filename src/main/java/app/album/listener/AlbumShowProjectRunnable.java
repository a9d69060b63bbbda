/*
 * Runs follow-up steps for the show screen's enhance-task callback, reaching the activity through
 * task.outer. Kind 0 shows the server result. Any other kind marks the server task as running,
 * then saves the edit when the task succeeded. When it did not, it sets the state to 10, submits
 * the project to EnhanceTaskManager, dismisses the progress dialog and calls addEhTime.
 */
package app.album.listener;

import com.velnoza.enhancefox.activity.album.AlbumShowActivity;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.server.EnhanceTaskManager;

import app.billing.CreditManager;

public final class AlbumShowProjectRunnable implements Runnable {
    public final int kind;
    public final AlbumShowActivity.EnhanceTaskCallback task;

    public AlbumShowProjectRunnable(AlbumShowActivity.EnhanceTaskCallback callback, int kind) {
        this.kind = kind;
        this.task = callback;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                task.outer.showServerResult();
                return;
            default:
                // serverTaskRunning is set before the branch, so it is true after either outcome.
                task.outer.serverTaskRunning = true;
                if (!task.outer.serverProject.enhanceServerTask.isSucceeded()) {
                    Project project = task.outer.serverProject;
                    project.enhanceServerTask.state = 10;
                    EnhanceTaskManager.Holder.instance.submitTask(project);
                    // The progress dialog is dismissed only on the failure path; the success path
                    // goes straight to saveEdit.
                    task.outer.getServerProgressDialog().dismiss();
                    CreditManager.getInstance().addEhTime();
                    return;
                }

                task.outer.saveEdit();
                return;
        }
    }
}
