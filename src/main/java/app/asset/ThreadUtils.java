/*
 * Runs work on a shared background pool, or posts it to the main thread after a delay.
 */
package app.asset;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadUtils {

    public static Handler mainHandler;
    /**
     * With a SynchronousQueue nothing is queued: each task goes to an idle thread or a new one.
     * Threads above the five core ones end after two idle seconds.
     */
    public static final ExecutorService backgroundExecutor = new ThreadPoolExecutor(5, Integer.MAX_VALUE,
            2, TimeUnit.SECONDS, new SynchronousQueue<>());

    public static void runInBackground(Runnable runnable) {
        backgroundExecutor.execute(runnable);
    }

    public static void runOnMainDelayed(final Runnable runnable, final long delay) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }

        mainHandler.postDelayed(runnable, delay);
    }
}
