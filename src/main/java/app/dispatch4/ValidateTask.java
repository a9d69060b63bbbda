/*
 * Defers a non-null check on a StageCallback: run() passes it to Objects.requireNonNull, which
 * throws NullPointerException when it is null. kind has no effect because both branches match.
 */
package app.dispatch4;

import com.velnoza.enhancefox.server.VideoServerManager.StageCallback;

import java.util.Objects;

public final class ValidateTask implements Runnable {

    public final int kind;
    public final StageCallback holder;
    @Override
    public final void run() {
        switch (kind) {
            case 0:
                final Object copy = holder;
                Objects.requireNonNull(copy);
                break;
            default:
                final Object ref = holder;
                Objects.requireNonNull(ref);
                break;
        }

    }

    /**
     * No check here; a null holder is accepted and only fails when run() executes.
     */
    public ValidateTask(final StageCallback holder, final int kind) {
        this.kind = kind;
        this.holder = holder;
    }
}
