package com.velnoza.enhancefox.server;

/**
 * A video server ResultCallback that is also told when the whole request is done
 * (app.dispatch4.AltListenerNotifyTask calls complete).
 */
public abstract class RepositoryCallbackA implements VideoServerManager.ResultCallback {

    public abstract void complete();
}
