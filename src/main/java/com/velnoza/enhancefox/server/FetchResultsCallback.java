package com.velnoza.enhancefox.server;

/**
 * Holds the manager that a deferred call for fetching tasks' results runs on (app.dispatch4.UiUpdateTask).
 */
public class FetchResultsCallback {
    public final VideoServerManager outer;

    public FetchResultsCallback(VideoServerManager outer) {
        this.outer = outer;
    }
}
