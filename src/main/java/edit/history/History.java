package edit.history;

import java.util.Stack;

import util.Handlers;

public class History {
    public Stack<Op> undoStack;
    public Stack<Op> redoStack;
    public Listener listener;

    public void addOp(Op op) {
        Handlers.checkMainThread();
        // Ops already present by equals are ignored, so equal IntOps are added only once.
        if (undoStack.contains(op)) {
            return;
        }
        undoStack.push(op);
        // A new op drops the redo branch, so the listener then always sees canRedo false.
        redoStack.clear();
        if (null != listener) {
            boolean canUndo = !undoStack.empty();
            boolean canRedo = !redoStack.empty();
            // The listener is expected to be a SelectionCallback
            listener.setSelectedStates(canUndo, canRedo);
        }
    }

    public interface Listener {
        void setSelectedStates(boolean undoEnable, boolean redoEnable);
    }
}
