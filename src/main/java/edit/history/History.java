package edit.history;

import java.util.Stack;

import util.Handlers;

public class History {
    public Stack<Op> undoStack;
    public Stack<Op> redoStack;
    public Listener listener;

    public void addOp(Op op) {
        Handlers.checkMainThread();
        // The same op instance already present is ignored, so an op is added only once.
        if (containsInstance(op)) {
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

    private boolean containsInstance(Op op) {
        for (Op o : undoStack) {
            if (o == op) {
                return true;
            }
        }
        return false;
    }

    public interface Listener {
        void setSelectedStates(boolean undoEnable, boolean redoEnable);
    }
}
