/*
 * Reacts to the process-failed dialog for the composite editor. Retry re-reads the project's
 * current enhance server task, not the held one, and passes its state to updateTaskState. Cancel
 * sets the held task's state to 10.
 */
package app.callback3;

import app.enhance.dialog.ProcessFailedDialog;
import app.model.ServerTask;
import com.velnoza.enhancefox.activity.CompositeEditActivity;

public class CompositeTaskCallback implements ProcessFailedDialog.Listener {
    @Override
    public void onRetry() {
        ServerTask enhanceServerTask = activity.project.enhanceServerTask;
        if (enhanceServerTask != null) {
            int i = enhanceServerTask.state;
            // The first argument is false only when the state is 4. For example, state 2 calls
            // updateTaskState(true, 2). A null task makes retry do nothing.
            activity.updateTaskState(i != 4, i);
        }
    }

    @Override
    public void onCancel() {
        task.state = 10;
    }

    public final CompositeEditActivity activity;
    public final ServerTask task;

    public CompositeTaskCallback(CompositeEditActivity activity, ServerTask serverTask) {
        this.activity = activity;
        task = serverTask;
    }
}
