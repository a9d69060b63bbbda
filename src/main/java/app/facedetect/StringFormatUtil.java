package app.facedetect;

public final class StringFormatUtil {
    private StringFormatUtil() {
    }

    /**
     * Joins the parts into one log line, in order, with nothing between them.
     */
    public static String format(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
