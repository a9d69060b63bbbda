/*
 * Appends the float to the builder, then logs its text at error level.
 */
package app.dispatch3;

import android.util.Log;

public final class LogHelper {

    public static void logFloat(StringBuilder logBuilder, float num, String tag){
        logBuilder.append(num);
        Log.e(tag, logBuilder.toString());
    }
}
