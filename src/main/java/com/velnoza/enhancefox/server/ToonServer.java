package com.velnoza.enhancefox.server;

/**
 * The toon task's server side. Its ToonTaskCallback is the ToonCallback whose onComplete
 * app.dispatch4.ServerTaskC posts.
 */
public class ToonServer {

    public abstract static class ToonTaskCallback implements InferenceClient.ToonCallback {
    }
}
