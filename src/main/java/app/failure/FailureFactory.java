package app.failure;

/**
 * Makes the failed form of a result (see ResultHelper).
 */
public final class FailureFactory {
    private FailureFactory() {
    }

    public static final class Failure {
        public final Throwable exception;

        Failure(Throwable exception) {
            this.exception = exception;
        }
    }

    public static Object createFailure(Throwable exception) {
        return new Failure(exception);
    }
}
