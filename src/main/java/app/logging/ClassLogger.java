package app.logging;

import android.util.Log;

/**
 * Log tags named after classes.
 */
public class ClassLogger {

    /** Default of a stored format number that is missing: "256", ImageFormat.JPEG. */
    public static final String defaultLogger = "256";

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
