/*
 * Checks, when run, that the stored QueueCallback is not null; Objects.requireNonNull throws
 * NullPointerException otherwise, and both kind branches behave the same.
 */
package app.dispatch4;

import com.velnoza.enhancefox.server.VideoServerManager.QueueCallback;

import java.util.Objects;

public final class NullCheckTask implements Runnable {
    public final int kind;
    public final QueueCallback holder;
    @Override
    public final void run() {

        switch (kind) {
            case 0:
                final Object ref_copy = holder;
                // The check happens at run time, not in the constructor, so a null only shows up
                // on the thread that runs the task.
                Objects.requireNonNull(ref_copy);
                break;
            default:
                final Object ref = holder;
                Objects.requireNonNull(ref);
                break;
        }

    }

    public NullCheckTask(final QueueCallback holder, final int kind) {
        this.kind = kind;
        this.holder = holder;
    }
}
