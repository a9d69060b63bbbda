/*
 * Provides two shared executors: one posts each command to the handler from
 * HashCodeHelper.getMainHandler, and the other runs it at once on the calling thread.
 */
package app.common;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

public final class ThreadExecutors {

    public static final Executor mainThreadExecutor = new Executor() {
        @Override
        public void execute(@NonNull Runnable command) {
            HashCodeHelper.getMainHandler().post(command);
        }
    };

    public static final Executor directExecutor = new Executor() {
        @Override
        public void execute(@NonNull Runnable command) {
            command.run();
        }
    };
}
