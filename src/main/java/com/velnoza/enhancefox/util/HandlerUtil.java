/*
 * Keeps one shared pool of sixteen worker threads and one handler on the main looper, each under
 * two names, and posts delayed work to the main thread. All four posting methods go through
 * runOnMainDelayed, so each runs its runnable on the main thread after delay milliseconds.
 */
package com.velnoza.enhancefox.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HandlerUtil {
    public static ExecutorService threadPool = Executors.newFixedThreadPool(16);
    public static ExecutorService executor = threadPool;
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static Handler handler = mainHandler;

    public static void runOnMainDelayed(Runnable runnable, long delay) {
        // mainHandler is public and may be set to null elsewhere; it is rebuilt here, but handler
        // still holds the old object.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.postDelayed(runnable, delay);
    }

    public static void post(Runnable runnable, long delay) {
        runOnMainDelayed(runnable, delay);
    }

    public static void postDelayed(Runnable runnable, long delay) {
        runOnMainDelayed(runnable, delay);
    }

    public static void runDelayed(Runnable runnable, long delay) {
        runOnMainDelayed(runnable, delay);
    }

    public static void runOnUiThread(Runnable runnable, long delay) {
        runOnMainDelayed(runnable, delay);
    }
}
