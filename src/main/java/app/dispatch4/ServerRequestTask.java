/*
 * Carries one submitTask request (path, token, width, height, two flags and a SubmitCallback) so
 * it can be run later. The constructor chosen fixes kind: an InferenceClient owner gives 0, and
 * submitTask is called on it directly. A ServerClientCallback owner gives 1, and the call goes to
 * that callback's outer field. owner is kept as Object so one field can hold either type.
 */
package app.dispatch4;

import com.velnoza.enhancefox.server.InferenceClient;
import com.velnoza.enhancefox.server.ServerClientCallback;
import com.velnoza.enhancefox.server.InferenceClient.SubmitCallback;

public final class ServerRequestTask implements Runnable {
    public final int kind;
    /**
     * Typed Object; run() casts it back according to kind, which only the constructors set, so the
     * cast matches the type that was passed in.
     */
    public final Object owner;
    public final String path;
    public final String token;
    public final int width;
    public final int height;
    public final boolean enabled;
    public final boolean flag;
    public final SubmitCallback callback;
    @Override
    public final void run() {

        switch (kind) {
            case 0:
                ((InferenceClient) owner).submitTask(
                        path,
                        token,
                        width,
                        height,
                        enabled,
                        flag,
                        callback
                );
                break;
            default:
                // Kind 1: the request is forwarded through the callback's outer reference rather
                // than to the callback itself.
                ServerClientCallback clientCallback = (ServerClientCallback) owner;
                clientCallback.outer.submitTask(
                        path,
                        token,
                        width,
                        height,
                        enabled,
                        flag,
                        callback
                );
                break;
        }

    }

    public ServerRequestTask(
            final ServerClientCallback owner,
            final String path,
            final String token,
            final int width,
            final int height,
            final boolean enabled,
            final boolean flag,
            final SubmitCallback callback
    ) {
        this.kind = 1;
        this.owner = owner;this.path = path;
        this.token = token;this.width = width;this.height = height;
        this.enabled = enabled;this.flag = flag;
        this.callback = callback;
    }

    public ServerRequestTask(
            final InferenceClient owner,
            final String path,
            final String token,
            final int width,
            final int height,
            final boolean enabled,
            final boolean flag,
            final SubmitCallback callback
    ) {
        this.kind = 0;
        this.owner = owner;this.path = path;
        this.token = token;this.width = width;this.height = height;
        this.enabled = enabled;this.flag = flag;
        this.callback = callback;
    }
}
