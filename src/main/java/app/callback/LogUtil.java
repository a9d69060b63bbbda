/*
 * Appends an integer to the caller's builder, then logs the builder's whole accumulated text at
 * info level.
 */
package app.callback;

import android.util.Log;

public final class LogUtil {

    public static void appendAndLog(StringBuilder sb, int value, String tag) {
        sb.append(value);
        Log.i(tag, sb.toString());
    }
}
