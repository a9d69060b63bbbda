package com.velnoza.enhancefox.server;

/**
 * A CommitCallback that is also told when the whole commit is done
 * (app.dispatch4.ListenerNotifyTask calls complete).
 */
public abstract class RepositoryCallbackB implements InferenceClient.CommitCallback {

    public abstract void complete();
}
