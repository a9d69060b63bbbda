/*
 * Appends begin, the current time in milliseconds, then end to the given builder, and returns the
 * builder's whole text, including anything it already held.
 */
package app.album.listener;

public final class TimestampUtil {
    public static String buildTimestampedText(StringBuilder sb, String begin, String end) {
        sb.append(begin);
        sb.append(System.currentTimeMillis());
        sb.append(end);
        return sb.toString();
    }
}
