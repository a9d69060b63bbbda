/*
 * Appends a number and then two strings, in that order, to the given builder.
 */
package app.callback3;

public final class StringBuilderUtils {

    public static void appendAll(StringBuilder sb, long value, String suffix1, String suffix2) {
        sb.append(value);
        sb.append(suffix1);
        sb.append(suffix2);
    }
}
