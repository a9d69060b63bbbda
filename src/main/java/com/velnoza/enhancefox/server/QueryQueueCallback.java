package com.velnoza.enhancefox.server;

/**
 * Holds the manager that a deferred call for asking whether a task left the queue runs on (app.dispatch4.UiUpdateTask).
 */
public class QueryQueueCallback {
    public final VideoServerManager outer;

    public QueryQueueCallback(VideoServerManager outer) {
        this.outer = outer;
    }
}
