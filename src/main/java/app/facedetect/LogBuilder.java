package app.facedetect;

public final class LogBuilder {
    private LogBuilder() {
    }

    /**
     * Starts a log line: prefix, value, suffix, in a builder the caller can keep appending to.
     */
    public static StringBuilder build(String prefix, long value, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }
}
