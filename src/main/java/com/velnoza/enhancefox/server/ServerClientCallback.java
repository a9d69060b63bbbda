package com.velnoza.enhancefox.server;

/**
 * Holds the client that a deferred submit runs on (app.dispatch4.ServerRequestTask).
 */
public class ServerClientCallback {
    public final InferenceClient outer;

    public ServerClientCallback(InferenceClient outer) {
        this.outer = outer;
    }
}
