/*
 * Runs in the background on a redo stack that UndoManager has just detached. For each item with a
 * projectAfter, it deletes that project through ProjectDataManager and then calls
 * uploadProjectParams on the manager's current project. type only selects the switch branch: 0
 * comes from pushProjectChange and any other value from pushParamChange. Both branches perform the
 * same steps.
 */
package app.undo;

import app.billing.ProjectDataManager;

import java.util.Stack;

public final class UndoTask implements Runnable {

    public final int type;
    public final UndoManager manager;
    /**
     * Raw Stack. run casts it to Stack<UndoItem>, so any element of another type fails with
     * ClassCastException during iteration.
     */
    public final Stack stack;

    public UndoTask(UndoManager undoManager, Stack redos, int type) {
        this.type = type;
        this.manager = undoManager;
        this.stack = redos;
    }

    /**
     * Deletes the projects of the discarded redo items and clears the server temp files
     * of the current project.
     */
    @Override
    public final void run() {
        switch (type) {
            case 0: { /* pushProjectChange */
                final UndoManager manager = this.manager;
                final Stack redos = this.stack;
                // Iterates from the bottom of the stack to the top. manager.project is read when
                // the task runs, and it may differ from the project that was current at the push.
                // Each deleted item triggers its own uploadProjectParams call, so three deletions
                // send up to three clear requests for the same project.
                for (UndoItem item : (Stack<UndoItem>) redos) {
                    if (item.projectAfter != null) {
                        ProjectDataManager.getInstance().deleteProject(item.projectAfter);
                        manager.uploadProjectParams(manager.project);
                    }
                }
                return;
            }
            default: { /* pushParamChange */
                final UndoManager manager = this.manager;
                final Stack redos = this.stack;
                for (UndoItem item : (Stack<UndoItem>) redos) {
                    // Param items leave projectAfter null, so only project items in the discarded
                    // stack lead to deletion.
                    if (item.projectAfter != null) {
                        ProjectDataManager.getInstance().deleteProject(item.projectAfter);
                        manager.uploadProjectParams(manager.project);
                    }
                }
                return;
            }
        }
    }
}
