/*
 * Applies each undo item passed to onAdded or onRemoved: kind 1 writes a server parameter onto the
 * current project and reapplies the filters on the calling thread, and every other kind goes to
 * EnhanceResultRunner on the shared thread pool.
 */
package app.callback3;

import app.callback4.ValueListener;
import app.undo.UndoItem;
import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.util.HandlerUtil;

public class EnhanceUndoListener implements ValueListener {
    public final EnhanceEditActivity activity;

    public EnhanceUndoListener(EnhanceEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdded(Object value) {
        UndoItem item = (UndoItem) value;
        if (item.kind == 1) {
            Project project = activity.curProject;
            // curProject wins; activity.project gets the value only when curProject is null.
            if (project != null) {
                // onAdded writes paramBefore and onRemoved writes paramAfter, so the two methods
                // mirror each other.
                project.serverParam = item.paramBefore;
            } else {
                activity.project.serverParam = item.paramBefore;
            }

            activity.applyParamToFilters(activity.getParamForMode(activity.currentMode));
        } else {
            // Flag 1 marks an add; onRemoved submits the same runner with 0.
            HandlerUtil.threadPool.submit(new EnhanceResultRunner(this, item, 1));
        }
    }

    @Override
    public void onRemoved(Object value) {
        UndoItem item = (UndoItem) value;
        if (item.kind == 1) {
            Project project = activity.curProject;
            if (project != null) {
                project.serverParam = item.paramAfter;
            } else {
                activity.project.serverParam = item.paramAfter;
            }
            activity.applyParamToFilters(activity.getParamForMode(activity.currentMode));
        } else {
            HandlerUtil.threadPool.submit(new EnhanceResultRunner(this, item, 0));
        }
    }
}
