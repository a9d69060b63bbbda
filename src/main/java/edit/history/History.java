package edit.history;

import java.util.Stack;

import app.callback3.SelectionCallback;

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
            ((SelectionCallback) listener).stateChanged(canUndo, canRedo);
        }
    }

    public interface Listener {
    }
}
