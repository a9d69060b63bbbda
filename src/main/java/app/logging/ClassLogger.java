package app.logging;

import android.util.Log;

/**
 * Log tags named after classes.
 */
public class ClassLogger {

    public static String getTag(Class<?> type) {
        return type.getSimpleName();
    }

    /**
     * Notes in the log that the class has been set up.
     */
    public static void log(Class<?> type) {
        Log.d(getTag(type), "init");
    }
}
