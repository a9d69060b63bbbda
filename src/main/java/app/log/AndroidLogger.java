/*
 * Sends EventBus log messages to Android's Log under the fixed tag EventBus, skips Level.OFF, and
 * maps java.util.logging levels to Android priorities.
 */
package app.log;

import org.greenrobot.eventbus.Logger;

import android.util.Log;

import java.util.logging.Level;

public class AndroidLogger implements Logger {
    /**
     * True when android.util.Log can be loaded; neither log method checks it.
     */
    public static final boolean ANDROID_AVAILABLE = isAndroidLoggerAvailable();

    private static boolean isAndroidLoggerAvailable() {
        try {
            Class.forName("android.util.Log");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    private static final String TAG = "EventBus";

    public AndroidLogger(String subscriberName) {
    }

    @Override
    public void log(Level level, String msg) {
        if (level != Level.OFF) {
            Log.println(toAndroidPriority(level), TAG, msg);
        }
    }

    @Override
    public void log(Level level, String msg, Throwable th) {
        if (level != Level.OFF) {
            Log.println(toAndroidPriority(level), TAG, msg + '\n' + Log.getStackTraceString(th));
        }
    }

    /**
     * The thresholds follow the standard Level values: FINER (400) gives VERBOSE, FINE (500) and
     * CONFIG (700) give DEBUG, INFO (800) gives INFO, WARNING (900) gives WARN, and SEVERE (1000)
     * or above gives ERROR.
     */
    public final int toAndroidPriority(Level level) {
        int value = level.intValue();
        if (value < 800) {  // below INFO
            if (value < 500) {
                return Log.VERBOSE;
            } else {
                return Log.DEBUG;
            }
        } else if (value < 900) {  // below WARNING
            return Log.INFO;
        } else if (value < 1000) { // below SEVERE
            return Log.WARN;
        } else {
            return Log.ERROR;
        }
    }
}
