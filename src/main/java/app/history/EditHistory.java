package app.history;

import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.util.HandlerUtil;

import java.util.Stack;

import app.callback4.BooleanPairListener;
import app.callback4.ValueListener;
import app.model.BeautyParam;
import app.model.BodyParam;
import app.videoexport.ModuleTaskRunnable;
import edit.HistoryState;

/**
 * Undo and redo history of the video beauty editor's face and body params. A new record discards
 * the redo history; the panel's undo and redo buttons move states between the two stacks.
 */
public class EditHistory {

    public static EditHistory instance = new EditHistory();

    public Stack<HistoryState> undoStack = new Stack<>();
    public Stack<HistoryState> redoStack = new Stack<>();
    public ValueListener<HistoryState> listener;
    public BooleanPairListener stateListener;
    public Project project;

    /**
     * Records a change of face owner's params from before to after.
     */
    public void recordFaceChange(int owner, BeautyParam before, BeautyParam after) {
        HistoryState state = new HistoryState(0, owner);
        state.previewBeautyParam = before;
        state.applyBeautyParam = after;
        record(state);
    }

    /**
     * Records a change of body owner's params from before to after.
     */
    public void recordBodyChange(int owner, BodyParam before, BodyParam after) {
        HistoryState state = new HistoryState(1, owner);
        state.previewBodyParam = before;
        state.applyBodyParam = after;
        record(state);
    }

    private void record(HistoryState state) {
        undoStack.push(state);
        redoStack = new Stack<>();
        if (stateListener != null) {
            stateListener.onStateChanged(!undoStack.empty(), !redoStack.empty());
        }
        notifyChanged();
    }

    /**
     * Hands the live stacks to the project and saves it in the background; nothing happens
     * without a project.
     */
    public void notifyChanged() {
        if (project != null) {
            project.projectVideoEnhance.undos = undoStack;
            project.projectVideoEnhance.redos = redoStack;
            HandlerUtil.threadPool.submit(new ModuleTaskRunnable(this));
        }
    }
}
