package com.velnoza.enhancefox.server;

/**
 * Holds the manager that a deferred call for asking a task's stage runs on (app.dispatch4.UiUpdateTask).
 */
public class QueryStageCallback {
    public final VideoServerManager outer;

    public QueryStageCallback(VideoServerManager outer) {
        this.outer = outer;
    }
}
