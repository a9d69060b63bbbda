// Stand-in for the log helper of the device-identity and event SDK that app/identity is built on; it writes to the Android log.
package app.identity;

import android.util.Log;

public final class Logger {
    public static boolean debug;

    private Logger() {
    }

    public static void log(String msg, Throwable t) {
        if (debug) {
            Log.d("AppLog", msg, t);
        }
    }

    public static void error(String msg, Throwable t) {
        Log.e("AppLog", msg, t);
    }
}
