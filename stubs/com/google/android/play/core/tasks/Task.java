// Stands for Google Play's Task (play-core tasks): here every task is made complete with its result, and listeners get it on their executors.
package com.google.android.play.core.tasks;

import java.util.concurrent.Executor;

public class Task<T> {
    private final T result;

    private Task(T result) {
        this.result = result;
    }

    /** A task already completed with the result. */
    public static <T> Task<T> forResult(T result) {
        return new Task<>(result);
    }

    public T getResult() {
        return result;
    }

    public Task<T> addOnCompleteListener(Executor executor, OnCompleteListener<T> listener) {
        executor.execute(() -> listener.onComplete(this));
        return this;
    }
}
