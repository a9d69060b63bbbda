/*
 * Static helpers: hash folds values into a running hash, and the main-thread Handler is made once
 * and shared.
 */
package app.common;

import android.os.Handler;
import android.os.Looper;

/**
 * Hash and thread helpers for cache keys and executors.
 */
public final class HashCodeHelper {
    private static final int MULTIPLIER = 31;

    private static volatile Handler mainHandler;

    private HashCodeHelper() {
    }

    /**
     * Folds value's hash into accumulator: 31 * accumulator + hash, 0 for null.
     */
    public static int hash(Object value, int accumulator) {
        // For example, hash("a", 1) gives 31 * 1 + 97 = 128.
        return MULTIPLIER * accumulator + (value == null ? 0 : value.hashCode());
    }

    public static boolean bothNullOrEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static Handler getMainHandler() {
        if (mainHandler == null) {
            synchronized (HashCodeHelper.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // making a Handler.
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }

    public static boolean isOnBackgroundThread() {
        // True on any thread but the main one, including one with no Looper.
        return Looper.myLooper() != Looper.getMainLooper();
    }
}
