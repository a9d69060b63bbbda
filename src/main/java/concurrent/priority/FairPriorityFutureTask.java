/*
 * Wraps a Callable, or a Runnable with a fixed result, as a FutureTask that also carries a
 * priority and a commit timestamp in milliseconds; it reports the priority through Prioritized and
 * orders instances by both values in compareTo.
 */
package concurrent.priority;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import scheduling.Prioritized;

public class FairPriorityFutureTask<V> extends FutureTask<V> implements Runnable, Prioritized, Comparable {
    public final long commitTimeMs;
    public final int priority;

    public FairPriorityFutureTask(Callable<V> callable, long commitTimeMs, int priority) {
        super(callable);
        this.commitTimeMs = commitTimeMs;
        this.priority = priority;
    }

    public FairPriorityFutureTask(Runnable runnable, V result, long commitTimeMs, int priority) {
        super(runnable, result);
        this.commitTimeMs = commitTimeMs;
        this.priority = priority;
    }

    /**
     * @param o : {@link FairPriorityFutureTask}.
     *
     * @return order by priority then commitTimeMs.
     */
    @Override
    public int compareTo(@NonNull Object o) {
        int ret;
        // Lower priority sorts first; on equal priority the later commitTimeMs sorts first, e.g.
        // times 100 and 200 give -compare(100, 200) = 1, so the older task comes after. Any
        // argument that is not a FairPriorityFutureTask throws ClassCastException.
        if ((ret = Integer.compare(priority, ((FairPriorityFutureTask<?>) o).priority)) == 0) {
            return -Long.compare(commitTimeMs, ((FairPriorityFutureTask<?>) o).commitTimeMs);
        }
        return ret;
    }

    @Override
    public int priority() {
        return priority;
    }

    @Override
    public String toString() {
        return "FairPriorityFutureTask{" +
            "commitTimeMs=" + commitTimeMs +
            ", priority=" + priority +
            '}';
    }
}
