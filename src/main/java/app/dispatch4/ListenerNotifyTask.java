/*
 * Defers completion of a CommitCallback: run() casts it to RepositoryCallbackB and calls
 * complete(), whatever kind holds, so the task can be posted elsewhere and fire there.
 */
package app.dispatch4;

import com.velnoza.enhancefox.server.InferenceClient.CommitCallback;
import com.velnoza.enhancefox.server.RepositoryCallbackB;

public final class ListenerNotifyTask implements Runnable {
    public final int kind;
    public final CommitCallback listener;

    public ListenerNotifyTask(final CommitCallback listener, final int kind) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public final void run() {

        switch (kind) {
            case 0:
                // Any CommitCallback that is not a RepositoryCallbackB fails this cast with
                // ClassCastException.
                final RepositoryCallbackB callbackB = (RepositoryCallbackB) listener;
                callbackB.complete();
                break;
            default:
                final RepositoryCallbackB callbackB_copy = (RepositoryCallbackB) listener;
                callbackB_copy.complete();
                break;
        }

    }
}
