/*
 * Compares an expected and an actual value and throws on mismatch. assertEquals treats two nulls
 * as equal. Two unequal strings raise a StringComparisonFailure that keeps both strings. Any other
 * mismatch goes through buildMessage and then fail, which throws a plain AssertionError.
 */
package assertions;

public class Assertions {

    public static void assertEquals(String message, Object expected, Object actual) {
        // A null expected value matches only a null actual value, so equals is never called on
        // null.
        boolean equals = expected == null ? actual == null : expected.equals(actual);
        if (equals) return;

        if (expected instanceof String && actual instanceof String) {
            // A null message becomes empty here, so the failure never carries a null message.
            String cleanMessage = message == null ? "" : message;
            throw new StringComparisonFailure(cleanMessage, (String) expected, (String) actual);
        } else
            fail(buildMessage(message, expected, actual));
    }

    /**
     * Fails a test with the given message.
     */
    static public void fail(String message) {
        if(message == null)
            throw new AssertionError();
        throw new AssertionError(message);
    }

    /*
     * Builds a message showing the difference between the expected and actual values.
     */
    public static String buildMessage(String message, Object expected, Object actual) {
        String formatted = "";
        if (message != null && !message.equals("")) {
            formatted = message + " ";
        }
        String expectedString = String.valueOf(expected);
        String actualString = String.valueOf(actual);
        // When both values print the same, class names are added to tell them apart; for example,
        // Integer 1 against Long 1 gives "expected: java.lang.Integer<1> but was:
        // java.lang.Long<1>".
        if (expectedString.equals(actualString)){
            return formatted + "expected: "
                    + describe(expected, expectedString) + " but was: "
                    + describe(actual, actualString);
        }
        return formatted + "expected:<" + expectedString + "> but was:<"
                + actualString + ">";
    }

    public static String describe(Object value, String valueString) {
        String className = value == null ? "null" : value.getClass().getName();
        return className + "<" + valueString + ">";
    }
}
