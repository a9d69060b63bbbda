package app.result;

import app.failure.FailureFactory;

/**
 * A result kept as one object: the value itself, or a FailureFactory.Failure holding the error.
 */
public final class ResultHelper {
    private ResultHelper() {
    }

    public static Object constructor_impl(Object value) {
        return value;
    }

    /**
     * The error of a failed result, or null for a value.
     */
    public static Throwable exceptionOrNull_impl(Object result) {
        return result instanceof FailureFactory.Failure ? ((FailureFactory.Failure) result).exception : null;
    }
}
