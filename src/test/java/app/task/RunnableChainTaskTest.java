package app.task;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The screens' start-up chain: each link runs its own work, then the next link. */
public class RunnableChainTaskTest {

    @Test
    public void linksRunInOrderAndNullTaskIsSkipped() {
        List<String> log = new ArrayList<>();
        RunnableChainTask first = new RunnableChainTask(() -> log.add("first"));
        RunnableChainTask empty = new RunnableChainTask(null);
        RunnableChainTask last = new RunnableChainTask(() -> log.add("last"));
        first.next = empty;
        empty.next = last;

        first.execute();

        assertEquals(List.of("first", "last"), log);
    }
}
