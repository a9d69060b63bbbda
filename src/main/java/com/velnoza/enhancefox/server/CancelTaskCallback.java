package com.velnoza.enhancefox.server;

/**
 * Holds the manager that a deferred call for cancelling a task runs on (app.dispatch4.UiUpdateTask).
 */
public class CancelTaskCallback {
    public final VideoServerManager outer;

    public CancelTaskCallback(VideoServerManager outer) {
        this.outer = outer;
    }
}
