/*
 * Captures the arguments of a commitVideoTask call so the call can run later as a Runnable. One
 * constructor stores a VideoServerManager directly. The other stores a ServerCallback whose owner
 * field supplies the manager when run executes.
 */
package app.dispatch4;

import com.velnoza.enhancefox.server.VideoServerManager;

/**
 * Runnable that replays a captured VideoServerManager.commitVideoTask call later.
 */
public final class DeferredServerCall implements Runnable {
    /**
     * 0 means target holds a VideoServerManager and 1 means it holds a ServerCallback; run casts
     * target according to this value.
     */
    public final int kind;
    public final Object target;
    public final String endpoint;
    public final int timeoutMs;
    public final boolean secure;
    public final String token;
    public final VideoServerManager.CommitCallback handler;

    public DeferredServerCall(VideoServerManager manager, String endpoint, int timeoutMs,
                              boolean secure, String token, VideoServerManager.CommitCallback handler) {
        this.kind = 0;
        this.target = manager;
        this.endpoint = endpoint;
        this.timeoutMs = timeoutMs;
        this.secure = secure;
        this.token = token;
        this.handler = handler;
    }

    public DeferredServerCall(VideoServerManager.ServerCallback owner, String endpoint, int timeoutMs,
                              boolean secure, String token, VideoServerManager.CommitCallback handler) {
        this.kind = 1;
        this.target = owner;
        this.endpoint = endpoint;
        this.timeoutMs = timeoutMs;
        this.secure = secure;
        this.token = token;
        this.handler = handler;
    }

    @Override
    public void run() {
        if (kind == 0) {
            VideoServerManager manager = (VideoServerManager) target;
            manager.commitVideoTask(endpoint, timeoutMs, secure, token, handler);
        } else {
            VideoServerManager.ServerCallback owner = (VideoServerManager.ServerCallback) target;
            // The manager is read from owner when run executes, not at construction, so a change
            // to that field in between takes effect.
            owner.owner.commitVideoTask(endpoint, timeoutMs, secure, token, handler);
        }
    }
}
