/*
 * Writes an error log under the given tag, message followed by the exception's text.
 */
package app.beauty3;

import android.util.Log;

public final class LogHelper {
    public static void logError(String message, Exception exception, String tag) {
        Log.e(tag, message + exception);
    }
}
