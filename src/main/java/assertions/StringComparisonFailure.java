package assertions;

/**
 * Thrown when assertEquals fails for two strings.
 */
public class StringComparisonFailure extends AssertionError {
    private static final long serialVersionUID = 1L;

    private String fExpected;
    private String fActual;

    /**
     * Constructs a comparison failure.
     * @param message the identifying message or null
     * @param expected the expected string value
     * @param actual the actual string value
     */
    public StringComparisonFailure (String message, String expected, String actual) {
        super(message);
        fExpected = expected;
        fActual = actual;
    }

    /**
     * Shows the differing part of expected and actual in brackets, with the
     * common prefix and suffix cut to 20 characters.
     *
     * @see Throwable#getMessage()
     */
    @Override
    public String getMessage() {
        String expected = fExpected;
        String actual = fActual;

        String message = super.getMessage();
        // With a null side or equal strings, there is no difference to mark.
        if (expected == null || actual == null || expected.equals(actual))
            return Assertions.buildMessage(message, expected, actual);

        int i;
        int end = Math.min(expected.length(), actual.length());
        for (i = 0; i < end; i++) {
            if (expected.charAt(i) != actual.charAt(i))
                break;
        }
        String prefix = expected.substring(0, i);

        int actualEndLimit = actual.length() - prefix.length();
        int expectedEndLimit = expected.length() - prefix.length();
        // The suffix scan stops before it reaches the shared prefix. For "ab" against "abb", end
        // is -1, so the suffix is empty and the message shows "ab[]" against "ab[b]".
        end = Math.min(expectedEndLimit, actualEndLimit) - 1;

        // For "abcXdef" against "abcYYdef", the prefix is "abc" and this scan stops at i = 3. That
        // gives the suffix "def" and the message "expected:<abc[X]def> but was:<abc[YY]def>".
        for (i = 0; i <= end; i++) {
            if (expected.charAt(expected.length() - 1 - i) != actual.charAt(actual.length() - 1 - i))
                break;
        }
        String suffix = expected.substring(expected.length() - i);

        // A long prefix keeps only its last 20 characters and a long suffix only its first 20,
        // with "..." marking the cut.
        String shownPrefix =
                (prefix.length() <= 20 ? prefix : ("..." + prefix.substring(prefix.length() - 20)));
        String shownSuffix =
                (suffix.length() <= 20 ? suffix : (suffix.substring(0, 20) + "..."));
        return Assertions.buildMessage(
                message,
                shownPrefix + "[" + expected.substring(prefix.length(), expected.length() - suffix.length()) + "]" + shownSuffix,
                shownPrefix + "[" + actual.substring(prefix.length(), actual.length() - suffix.length()) + "]" + shownSuffix
        );
    }

    public String getActual() {
        return fActual;
    }

    public String getExpected() {
        return fExpected;
    }

}
