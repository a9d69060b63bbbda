/*
 * Wraps a Runnable with a priority, a commit timestamp and a debug label, exposing the priority
 * through Prioritized and ordering wrappers by the same rule as FairPriorityFutureTask: ascending
 * priority, then descending commitTimeMs.
 */
package concurrent.priority;

import androidx.annotation.NonNull;

import scheduling.Prioritized;

public final class FairPriorityRunnableWrapper implements Runnable, Prioritized, Comparable {
    public final Runnable realRunnable;
    public final int priority;
    public final long commitTimeMs;

    /**
     * Read only by toString.
     */
    public final String debugName;

    public FairPriorityRunnableWrapper(Runnable realRunnable, int priority, long commitTimeMs, String debugName) {
        this.realRunnable = realRunnable;
        this.priority = priority;
        this.commitTimeMs = commitTimeMs;
        this.debugName = debugName;
    }

    /**
     * @param o : {@link FairPriorityRunnableWrapper}.
     *
     * @return order by priority then commitTimeMs.
     */
    @Override
    public int compareTo(@NonNull Object o) {
        int ret;
        // The cast throws ClassCastException for any other type, FairPriorityFutureTask included,
        // so the two classes cannot be compared with each other this way.
        if ((ret = Integer.compare(priority, ((FairPriorityRunnableWrapper) o).priority)) == 0) {
            return -Long.compare(commitTimeMs, ((FairPriorityRunnableWrapper) o).commitTimeMs);
        }
        return ret;
    }

    @Override
    public int priority() {
        return priority;
    }

    @Override
    public void run() {
        // A null wrapped Runnable makes run a no-op instead of throwing.
        if (realRunnable != null) realRunnable.run();
    }

    @Override
    public String toString() {
        return "FairPriorityRunnableWrapper{" +
            "real=" + realRunnable +
            ", priority=" + priority +
            ", commitTimeMs=" + commitTimeMs +
            ", debugName='" + debugName + '\'' +
            '}';
    }
}
