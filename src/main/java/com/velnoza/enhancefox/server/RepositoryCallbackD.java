package com.velnoza.enhancefox.server;

import com.velnoza.enhancefox.model.Project;

/**
 * A CancelCallback that keeps the project it cancels for; app.dispatch4.IdReadTask reads its id.
 */
public abstract class RepositoryCallbackD implements InferenceClient.CancelCallback {

    public Project snapshot;
}
