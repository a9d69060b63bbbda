/*
 * Deletes the projects selected in the main activity and then resets its history list. Mode 0
 * deletes each selected project together with the projectAfter of every undo and redo entry. It
 * then shows a toast, posts a "delete projects" event and hands a mode-1 instance to the main
 * handler. Any nonzero mode clears the selection and the list, leaves select mode, dismisses the
 * dialog and reloads, but only while the activity is alive.
 */
package app.callback3;

import android.widget.Toast;

import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import app.billing.ProjectDataManager;
import app.dialog4.DeletePromptDialog;
import app.model2.StringCarrier;
import app.undo.UndoItem;

import java.util.List;
import java.util.Stack;

public final class ProjectDeleteRunnable
        implements Runnable {
    public final int mode;
    public final MainActivity activity;
    public final DeletePromptDialog dialog;

    public ProjectDeleteRunnable(MainActivity activity, DeletePromptDialog deletePromptDialog, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.dialog = deletePromptDialog;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                MainActivity activity = this.activity;
                DeletePromptDialog dialog = this.dialog;
                // activity.projects holds the selection; a null list skips the toast, the event
                // and the follow-up entirely.
                List<Project> selectedProjects = activity.projects;
                if (selectedProjects != null) {
                    for (Project project : selectedProjects) {
                        Stack<UndoItem> undos = project.undos;
                        if (undos != null) {
                            for (UndoItem undoItem : undos) {
                                ProjectDataManager.getInstance().deleteProject(undoItem.projectAfter);
                                // removeProject(project) is called once per undo and redo entry as
                                // well as after them, so the same project can be removed several
                                // times.
                                activity.removeProject(project);
                            }
                        }
                        Stack<UndoItem> redos = project.redos;
                        if (redos != null) {
                            for (UndoItem undoItem : redos) {
                                ProjectDataManager.getInstance().deleteProject(undoItem.projectAfter);
                                activity.removeProject(project);
                            }
                        }
                        ProjectDataManager.getInstance().deleteProject(project);
                        activity.removeProject(project);
                    }
                    ToastUtil.showToast(activity.getString(R.string.delete_draft_tip), Toast.LENGTH_SHORT);
                    EventBus.getDefault().post(new StringCarrier("delete projects"));
                    // The UI reset is handed to HandlerUtil.runOnMainDelayed with zero delay
                    // instead of running inline.
                    HandlerUtil.runOnMainDelayed(new ProjectDeleteRunnable(activity, dialog, 1), 0L);
                }
                return;
            }
            default: {
                MainActivity activity = this.activity;
                DeletePromptDialog dialog = this.dialog;
                if (!activity.isDestroyed() && !activity.isFinishing()) {
                    activity.historyController.setSelectAll(false);
                    // Clearing the list after deletion keeps a later mode-0 run from deleting the
                    // same entries again.
                    activity.projects.clear();
                    activity.historyController.exitSelectMode();
                    dialog.dismiss();
                    activity.historyController.reloadProjects();
                }
                return;
            }
        }
    }
}
