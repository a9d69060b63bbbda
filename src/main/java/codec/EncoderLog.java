/*
 * Logs at error level the two strings and ints concatenated, tagged with value5.
 */
package codec;

import android.util.Log;

public final class EncoderLog
{
    public static void logValues(String value1, int value2, String value3, int value4, String value5)
    {
        Log.e(value5, value1 + value2 + value3 + value4);
    }
}
