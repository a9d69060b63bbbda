/*
 * Defers a read of snapshot.id from a CancelCallback that must be a RepositoryCallbackD; run()
 * does the cast and reads the id into a local, the same way for every kind value.
 */
package app.dispatch4;

import com.velnoza.enhancefox.server.InferenceClient.CancelCallback;
import com.velnoza.enhancefox.server.RepositoryCallbackD;

public final class IdReadTask implements Runnable {

    public final int kind;
    public final CancelCallback holder;

    public IdReadTask(final CancelCallback holder, final int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void run() {

        switch (kind) {
            case 0:
                final RepositoryCallbackD callbackD = (RepositoryCallbackD) holder;
                // Throws NullPointerException if snapshot is null, after the cast above has
                // already thrown ClassCastException for any other holder type.
                long id = callbackD.snapshot.id;
                break;
            default:
                final RepositoryCallbackD callbackD_copy = (RepositoryCallbackD) holder;
                long id_copy = callbackD_copy.snapshot.id;
                break;
        }

    }

}
