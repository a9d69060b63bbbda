// Stands for Google Play's RuntimeExecutionException (play-core tasks): what getResult throws for a failed Task (no task fails here).
package com.google.android.play.core.tasks;

public class RuntimeExecutionException extends RuntimeException {
    public RuntimeExecutionException(Throwable cause) {
        super(cause);
    }
}
