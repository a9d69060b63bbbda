/*
 * Tests History.addOp with stacks and a listener set straight into its fields. Each add clears the
 * redo stack and pushes onto the undo stack without merging equal ops. It then reports whether
 * undo and redo are possible. Under Robolectric the test thread is the main thread. An add from
 * another thread throws IllegalStateException and leaves the undo stack as it was.
 */
package edit.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    @Test
    public void addingAnOpDropsRedoAndReportsUndoState() throws Exception {
        History history = new History();
        history.undoStack = new Stack<>();
        history.redoStack = new Stack<>();
        // A pending redo op is pushed so the first add can be seen clearing it.
        history.redoStack.push(new IntOp(7));
        List<String> states = new ArrayList<>();
        history.listener = (undo, redo) -> states.add(undo + "/" + redo);

        history.addOp(new IntOp(1));
        history.addOp(new IntOp(2));
        history.addOp(new IntOp(1));

        // an op equal to one already in the stack is a step of its own
        assertEquals(3, history.undoStack.size());
        assertTrue(history.redoStack.isEmpty());
        // There is one report per add, and each says undo is possible and redo is not.
        assertEquals(List.of("true/false", "true/false", "true/false"), states);

        // the history is only touched from the main thread
        AtomicReference<Throwable> offMain = new AtomicReference<>();
        Thread worker = new Thread(() -> {
            try {
                history.addOp(new IntOp(3));
            } catch (Throwable t) {
                offMain.set(t);
            }
        });
        worker.start();
        worker.join();
        assertTrue(offMain.get() instanceof IllegalStateException);
        assertEquals(3, history.undoStack.size());
    }
}
