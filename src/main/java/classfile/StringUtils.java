package classfile;

public final class StringUtils {
    /**
     * Argument order is (end, start). end is an offset from the length: slice("int[]", -2, 0)
     * gives "int".
     */
    public static String slice(String str, int end, int start) {
        return str.substring(start, str.length() + end);
    }
}
