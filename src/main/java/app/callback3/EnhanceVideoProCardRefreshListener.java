/*
 * Relays ProCardManager refresh results for the video screen: success posts an ActionRunnable
 * wrapping this listener onto the activity's UI thread, and failure only passes this listener to
 * the error logger.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.EnhanceVideoActivity;
import com.velnoza.enhancefox.manager.ProCardManager;
import app.dispatch4.ErrorLogger;
import app.export.ActionRunnable;

public class EnhanceVideoProCardRefreshListener implements ProCardManager.RefreshListener {
    public final EnhanceVideoActivity activity;

    public EnhanceVideoProCardRefreshListener(EnhanceVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefreshed() {

        // Refresh handling is posted to the UI thread.
        activity.runOnUiThread(new ActionRunnable(this));
    }

    @Override
    public void onError() {
        // Errors are only logged.
        ErrorLogger.logError(this);
    }
}
