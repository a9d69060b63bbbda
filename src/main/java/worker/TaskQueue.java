package worker;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A single background thread that runs camera work (open, close, saving a frame) one task at a
 * time, in the order queued. Callers wrap each Task in a QueuedTask and hand it to executor.
 */
public class TaskQueue {
    public ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<>(), r -> {
                Thread thread = new Thread(r, "CameraTaskQueue");
                // The queue must not keep the process alive once the screens are gone.
                thread.setDaemon(true);
                return thread;
            });

    /** One unit of work; its result is only handed back to whoever runs it. */
    public abstract static class Task {
        public abstract Object execute();
    }

    /** Stops taking tasks; tasks already queued still run. */
    public void shutdown() {
        ThreadPoolExecutor executor = this.executor;
        if (executor != null) {
            executor.shutdown();
            this.executor = null;
        }
    }
}
