/*
 * Throws IllegalArgumentException with the given message when the condition is false, and does
 * nothing otherwise.
 */
package app.common;

import androidx.annotation.NonNull;

public final class Preconditions {

    public static void checkArgument(boolean expression, @NonNull String errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(errorMessage);
        }
    }
}
