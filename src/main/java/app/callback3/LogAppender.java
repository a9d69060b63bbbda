/*
 * Appends a number to a builder and logs the builder's whole text as an error under the given tag.
 */
package app.callback3;

import android.util.Log;

public final class LogAppender {
    public static void appendLog(StringBuilder builder, long value, String tag) {
        builder.append(value);
        Log.e(tag, builder.toString());
    }
}
