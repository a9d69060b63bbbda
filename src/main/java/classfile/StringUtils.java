/*
 * Drops characters from the end: slice("int[]", -2, 0) returns "int".
 */
package classfile;

public final class StringUtils {
    public static String slice(String text, int end, int start) {
        return text.substring(start, text.length() + end);
    }
}
