/*
 * Checks the order in which PriorityExecutor runs queued work when it has a single thread. A first
 * task blocks that thread on a latch, so everything after it waits in the queue. Counting the
 * latch down lets the queue drain, and each task appends its name to a shared log. The expected
 * log puts higher priorities first and the two priority-5 jobs in submit order. The plain
 * runnable, which carries no priority, comes last.
 */
package concurrent.priority;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import scheduling.Prioritized;

public class PriorityExecutorTest {

    /**
     * Joins Callable and Prioritized so that submit receives a task with both a result and a
     * priority.
     */
    interface PrioritizedCallable extends java.util.concurrent.Callable<String>, Prioritized {
    }

    /**
     * Each job logs its name when it runs and returns that name as its future's result.
     */
    private static PrioritizedCallable job(List<String> log, String name, int priority) {
        return new PrioritizedCallable() {
            @Override
            public String call() {
                log.add(name);
                return name;
            }

            @Override
            public int priority() {
                return priority;
            }
        };
    }

    @Test
    public void waitingTasksRunByPriorityThenBySubmitOrder() throws Exception {
        // Core and maximum size are both one, so with a single worker only the queue's order
        // decides the run order.
        PriorityExecutor executor = new PriorityExecutor(1, 1, 0, TimeUnit.SECONDS, Executors.defaultThreadFactory());
        // Synchronized because the jobs append from the worker thread while the test thread reads
        // the log at the end.
        List<String> log = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch gate = new CountDownLatch(1);
        executor.execute(() -> {
            try {
                gate.await();
            } catch (InterruptedException ignored) {
            }
        });
        executor.execute(new FairPriorityRunnableWrapper(() -> log.add("wrapped-2"), 2, 0, "w"));
        Future<String> low = executor.submit(job(log, "low-1", 1));
        Thread.sleep(5);
        executor.submit(job(log, "high-9", 9));
        executor.submit(job(log, "first-5", 5));
        Thread.sleep(5);
        Future<String> last = executor.submit(job(log, "second-5", 5));
        executor.execute(() -> log.add("plain-0"));
        gate.countDown();
        assertEquals("second-5", last.get(5, TimeUnit.SECONDS));
        assertEquals("low-1", low.get(5, TimeUnit.SECONDS));
        // Waiting on second-5 and low-1 proves only that those two ran; shutdown and
        // awaitTermination let plain-0, queued after them, finish before the log is compared.
        executor.shutdown();
        executor.awaitTermination(5, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("high-9", "first-5", "second-5", "wrapped-2", "low-1", "plain-0"), log);
    }
}
