/*
 * Wraps a ResultCallback so its completion can run later as a Runnable: run() casts the listener
 * to RepositoryCallbackA and calls complete(), and both kind branches do the same thing.
 */
package app.dispatch4;

import com.velnoza.enhancefox.server.RepositoryCallbackA;
import com.velnoza.enhancefox.server.VideoServerManager.ResultCallback;

public final class AltListenerNotifyTask implements Runnable {
    public final int kind;
    public final ResultCallback listener;
    @Override
    public final void run() {

        switch (kind) {
            case 0:
                // A listener of any other ResultCallback type makes this cast throw
                // ClassCastException.
                final RepositoryCallbackA callback = (RepositoryCallbackA) listener;
                callback.complete();
                break;
            default:
                final RepositoryCallbackA callback_alt = (RepositoryCallbackA) listener;
                callback_alt.complete();
                break;
        }

    }

    public AltListenerNotifyTask(final ResultCallback listener, final int kind) {
        this.kind = kind;
        this.listener = listener;

    }
}
