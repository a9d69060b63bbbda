package hook;

import com.velnoza.enhancefox.util.HandlerUtil;

/**
 * Debug start-up task: starts the shared worker pool's threads before the first real task.
 */
public class WarmupTask implements Runnable {
    @Override
    public void run() {
        HandlerUtil.threadPool.submit(() -> {
        });
    }
}
