/*
 * Runs tasks on a ThreadPoolExecutor whose work queue keeps them sorted by PriorityComparator, so
 * higher priorities leave the queue first. Callables passed to submit reach newTaskFor, which
 * wraps them in a FairPriorityFutureTask stamped with the current time, and the comparator breaks
 * priority ties by that time.
 */
package concurrent.priority;

import java.util.Collection;
import java.util.Comparator;
import java.util.concurrent.Callable;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import scheduling.Prioritized;

public class PriorityExecutor extends ThreadPoolExecutor {
    public PriorityExecutor(int n, int n1, long l, TimeUnit timeUnit, ThreadFactory threadFactory) {
        //以任务优先级排序并保证同优先级公平的队列
        super(n, n1, l, timeUnit, new PriorityTaskQueue<>(Thread.MAX_PRIORITY + 1, new PriorityComparator()), threadFactory);
    }

    /**
     * Sorts higher priority first, the reverse of the tasks' own compareTo, e.g. priorities 3 and
     * 1 give -compare(3, 1) = -1, so 3 runs first. Non-Prioritized Runnables count as priority 0,
     * and only FairPriorityFutureTask supplies a timestamp; any other Runnable counts as time 0
     * and so precedes equal-priority tasks with a positive timestamp.
     */
    public static final class PriorityComparator implements Comparator<Runnable> {
        @Override
        public int compare(Runnable x, Runnable y) {
            int xp = x instanceof Prioritized ? ((Prioritized) x).priority() : 0;
            int yp = y instanceof Prioritized ? ((Prioritized) y).priority() : 0;

            int ret;
            if ((ret = -Integer.compare(xp, yp)) == 0) {
                long xt = x instanceof FairPriorityFutureTask ? ((FairPriorityFutureTask<?>) x).commitTimeMs : 0;
                long yt = y instanceof FairPriorityFutureTask ? ((FairPriorityFutureTask<?>) y).commitTimeMs : 0;
                return Long.compare(xt, yt);
            }
            return ret;
        }
    }

    @Override
    public <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
        // Priority comes from the callable when it implements Prioritized, else 0.
        return callable instanceof Prioritized ?
            new FairPriorityFutureTask<>(callable, System.currentTimeMillis(), ((Prioritized) callable).priority()) :
            new FairPriorityFutureTask<>(callable, System.currentTimeMillis(), 0);
    }

    /**
     * Each override delegates unchanged, so ordering comes only from the comparator, or from
     * natural Comparable order with the constructors that take none.
     */
    public static final class PriorityTaskQueue<E> extends PriorityBlockingQueue<E> {
        public PriorityTaskQueue() {}
        public PriorityTaskQueue(int initialCapacity) { super(initialCapacity); }
        public PriorityTaskQueue(Collection<? extends E> c) {
            super(c);
        }

        public PriorityTaskQueue(int capacity, Comparator<? super E> comp) {
            super(capacity, comp);
        }

        @Override
        public boolean offer(E e) {
            return super.offer(e);
        }

        @Override
        public E poll() {
            return super.poll();
        }

        @Override
        public E take() throws InterruptedException {
            return super.take();
        }

        @Override
        public E poll(long timeout, TimeUnit unit) throws InterruptedException {
            return super.poll(timeout, unit);
        }
    }

}
