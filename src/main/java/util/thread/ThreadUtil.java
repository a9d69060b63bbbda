/*
 * Posts work to the main thread through one shared Handler, or schedules it on a seven-thread
 * pool. runOnUiThread and executeOnMain simply forward to runOnMain, and executor refers to the
 * same pool as scheduler.
 */
package util.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ThreadUtil {

    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(7);

    public static ScheduledExecutorService executor = scheduler;

    public static void runOnMain(Runnable runnable) {
        // A zero delay still queues the runnable, so it runs after the current message even when
        // called from the main thread.
        mainHandler.postDelayed(runnable, 0L);
    }

    public static void runOnUiThread(Runnable runnable) {
        runOnMain(runnable);
    }

    public static void executeOnMain(Runnable runnable) {
        runOnMain(runnable);
    }

    public static void executeOnMainDelay(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public static void runDelayed(Runnable runnable, long delayMillis) {
        scheduler.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
    }

}
