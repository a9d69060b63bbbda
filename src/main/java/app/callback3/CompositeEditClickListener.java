/*
 * Handles clicks in CompositeEditActivity, with one behaviour per kind. Most kinds forward to
 * onViewClick. Others show a loading view and start background work, open a hint, or show a
 * reminder that carries a CompositeEditTask. Kinds 2, 3 and 4 change the activity's History: undo
 * and redo move one Op between its two stacks, and reset clears both. Each of the three updates
 * typeState.appliedTypes, the selection and the preview, then tells the SelectionCallback listener
 * whether undo and redo are still possible.
 */
package app.callback3;

import android.view.View;

import com.velnoza.enhancefox.activity.CompositeEditActivity;
import com.velnoza.enhancefox.util.HandlerUtil;
import edit.history.History;
import edit.history.IntOp;
import edit.history.Op;
import app.dialog4.HintPopup;
import app.reminder.ReminderManager;
import util.Handlers;

import java.util.Iterator;
import java.util.Objects;
import java.util.Stack;

public final class CompositeEditClickListener implements View.OnClickListener {
    public final int kind;
    public final CompositeEditActivity activity;

    /**
     * The switch has only a default branch, so every kind stores the activity the same way.
     */
    public CompositeEditClickListener(final CompositeEditActivity activity, final int kind) {
        this.kind = kind;
        switch (kind) {
            default:
                this.activity = activity;
        }
    }

    @Override
    public final void onClick(final View v) {
        // Kinds 1, 10 to 13 and any unknown kind go to onViewClick. Kind 0 starts work, 5 shows a
        // hint, and 6 to 9 show a reminder with a follow-up task. Kind 2 is undo, 3 is redo and 4
        // is reset.
        switch (kind) {
            default:
            case 1:
                final CompositeEditActivity activity1 = this.activity;
                activity1.onViewClick(v);
                return;
            case 0:
                final CompositeEditActivity activity2 = this.activity;
                // The loading view is made visible before CompositeEditTask kind 5 is submitted,
                // so it shows while that task runs on the pool.
                activity2.binding.loadingView.setVisibility(View.VISIBLE);
                HandlerUtil.threadPool.submit(new CompositeEditTask(activity2, 5));
                return;
            case 13:
                final CompositeEditActivity activity3 = this.activity;
                activity3.onViewClick(v);
                return;
            case 12:
                final CompositeEditActivity activity4 = this.activity;
                activity4.onViewClick(v);
                return;
            case 10:
                final CompositeEditActivity activity5 = this.activity;
                activity5.onViewClick(v);
                return;
            case 11:
                final CompositeEditActivity activity6 = this.activity;
                activity6.onViewClick(v);
                return;
            case 6:
                final CompositeEditActivity activity7 = this.activity;
                // Throws NullPointerException here, before any reminder, if no activity was
                // stored.
                Objects.requireNonNull(activity7);
                // Reminder type 0 is given CompositeEditTask kind 9. Kinds 9, 8 and 7 below pair
                // types 3, 4 and 2 with tasks 6, 4 and 3.
                ReminderManager.getInstance().showFriendlyReminder(activity7, 0, new CompositeEditTask(activity7, 9));
                return;
            case 5:
                final CompositeEditActivity activity8 = this.activity;
                Objects.requireNonNull(activity8);
                new HintPopup(activity8, 0, 10).show();
                return;
            case 2:
                // Undo does nothing when there is no history or the undo stack is empty.
                final History history1 = this.activity.history;
                if (history1 != null) {
                    // The stacks and views below are touched together, so this asserts the main
                    // thread first.
                    Handlers.checkMainThread();
                    Handlers.checkMainThread();
                    if (!history1.undoStack.isEmpty()) {
                        Op op = history1.undoStack.pop();
                        // Pushing the popped op onto the redo stack lets redo replay exactly this
                        // op.
                        history1.redoStack.push(op);
                        if (history1.listener != null) {
                            // The listener is cast to SelectionCallback, and any other listener
                            // type throws ClassCastException.
                            SelectionCallback callback = (SelectionCallback) history1.listener;
                            // An IntOp undo drops the last selected index, but never the only one
                            // left, so undo cannot empty the selection. It is removed by position,
                            // as a type applied twice is in the list twice.
                            if (op instanceof IntOp && callback.activity.typeState.appliedTypes.size() > 1) {
                                callback.activity.typeState.appliedTypes.remove(callback.activity.typeState.appliedTypes.size() - 1);
                                callback.activity.refreshSelection();
                                callback.activity.updatePreview();
                            }
                            History.Listener listener = history1.listener;
                            // The flags are read after the move. Example: undoing the only op
                            // gives canUndo false and canRedo true.
                            boolean canUndo = !history1.undoStack.empty();
                            boolean canRedo = !history1.redoStack.empty();
                            SelectionCallback callback2 = (SelectionCallback) listener;
                            callback2.setSelectedStates(canUndo, canRedo);
                        }
                    }
                }
                return;
            case 4:
                final CompositeEditActivity activity9 = this.activity;
                final History history3 = activity9.history;
                Objects.requireNonNull(history3);
                Handlers.checkMainThread();
                // Reset empties both stacks before notifying, so the listener always receives
                // false for both flags.
                history3.redoStack.clear();
                history3.undoStack.clear();
                if (history3.listener != null) {
                    Stack<Op> undoStack = history3.undoStack;
                    final boolean canUndo3 = !undoStack.empty();
                    final Stack<Op> stack = history3.redoStack;
                    final boolean canRedo3 = !stack.empty();
                    ((SelectionCallback) history3.listener).setSelectedStates(canUndo3, canRedo3);
                }
                // 只保留值为 0 的项
                final Iterator<Integer> iterator = activity9.typeState.appliedTypes.iterator();
                // Removes through the iterator so the list can change during the loop. Example:
                // [0, 3, 5, 3] becomes [0].
                while (iterator.hasNext()) {
                    if (iterator.next().intValue() != 0) {
                        iterator.remove();
                    }
                }
                // The selection is refreshed from the trimmed list before the preview is rebuilt.
                activity9.refreshSelection();
                activity9.updatePreview();
                return;
            case 9:
                final CompositeEditActivity activity10 = this.activity;
                Objects.requireNonNull(activity10);
                ReminderManager.getInstance().showFriendlyReminder(activity10, 3, new CompositeEditTask(activity10, 6));
                return;
            case 8:
                final CompositeEditActivity activity11 = this.activity;
                Objects.requireNonNull(activity11);
                ReminderManager.getInstance().showFriendlyReminder(activity11, 4, new CompositeEditTask(activity11, 4));
                return;
            case 7:
                final CompositeEditActivity activity12 = this.activity;
                Objects.requireNonNull(activity12);
                ReminderManager.getInstance().showFriendlyReminder(activity12, 2, new CompositeEditTask(activity12, 3));
                return;
            case 3:
                final History history2 = this.activity.history;
                // Redo moves the op back to the undo stack and re-adds an IntOp's value.
                if (history2 != null && !history2.redoStack.empty()) {
                    // Mirrors undo: the op leaves the redo stack and returns to the undo stack.
                    Op op2 = history2.redoStack.pop();
                    history2.undoStack.push(op2);
                    if (history2.listener != null) {
                        SelectionCallback callback3 = (SelectionCallback) history2.listener;
                        if (op2 instanceof IntOp) {
                            // The value goes on the end of the list, the same position undo
                            // removes from.
                            callback3.activity.typeState.appliedTypes.add(Integer.valueOf(((IntOp) op2).value));
                            callback3.activity.refreshSelection();
                            callback3.activity.updatePreview();
                        }
                        History.Listener listener2 = history2.listener;
                        boolean canUndo2 = !history2.undoStack.empty();
                        boolean canRedo2 = !history2.redoStack.empty();
                        SelectionCallback callback4 = (SelectionCallback) listener2;
                        // Example: redoing the last pending op gives canUndo true and canRedo
                        // false.
                        callback4.setSelectedStates(canUndo2, canRedo2);
                    }
                }
        }
    }
}
