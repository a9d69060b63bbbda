package app.settings;

import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * Runs delayed and repeating work on a fixed number of threads.
 */
public class Scheduler extends ScheduledThreadPoolExecutor {
    public Scheduler(int threads) {
        super(threads);
    }
}
