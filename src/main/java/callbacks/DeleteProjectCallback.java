package callbacks;

import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.model.Project;

import app.dialog4.ConfirmDialog;
import dialogs.DeleteConfirmDialog;

/**
 * Answer of the delete confirmation opened from an album's option panel: confirming deletes the
 * project the panel showed when the dialog opened; cancelling keeps it.
 */
public class DeleteProjectCallback implements ConfirmDialog.Callback {
    public final MainActivity activity;
    public final DeleteConfirmDialog dialog;
    public final Project project;

    public DeleteProjectCallback(MainActivity activity, DeleteConfirmDialog dialog, Project project) {
        this.activity = activity;
        this.dialog = dialog;
        this.project = project;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onPositive() {
        if (project != null && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.deleteDraft(project);
        }
    }

    @Override
    public void onNegative() {
    }
}
