/*
 * Appends a long and two strings to the given builder and returns its whole content, including any
 * text the builder already held.
 */
package app.callback3;

public final class StringAppender {
    public static String appendValues(StringBuilder stringBuilder, long currentTime, String split, String replace) {
        stringBuilder.append(currentTime);
        stringBuilder.append(split);
        stringBuilder.append(replace);
        String content = stringBuilder.toString();
        return content;
    }
}
