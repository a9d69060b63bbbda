package app.thumb;

import androidx.core.util.Supplier;

/**
 * Precondition checks.
 */
public class Preconditions {
    /**
     * Throws a RuntimeException with the supplied message if the condition is not satisfied.
     */
    public static void checkOrThrow(Supplier<String> message, Supplier<Boolean> condition) {
        // The condition is evaluated first. The message supplier is called only on failure, and a
        // null supplier yields an empty message.
        if (!condition.get()) {
            throw new RuntimeException(message == null ? "" : message.get());
        }
    }
}
