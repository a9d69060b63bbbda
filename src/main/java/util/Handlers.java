package util;

import android.os.Handler;
import android.os.Looper;

/**
 * The main thread's handler, and the check that a call runs on the main thread.
 */
public class Handlers {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * Throws when called off the main thread: the edit history is only touched from the UI.
     */
    public static void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Not on the main thread");
        }
    }
}
