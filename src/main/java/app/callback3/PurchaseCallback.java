package app.callback3;

import app.dispatch4.ErrorLogger;
import com.velnoza.enhancefox.activity.PurchaseBActivity;
import com.velnoza.enhancefox.manager.ProCardManager;

/**
 * The activity passed to the constructor is not kept. Only onError does anything.
 */
public class PurchaseCallback implements ProCardManager.RefreshListener {
    public PurchaseCallback(PurchaseBActivity activity) {
    }

    @Override
    public void onError() {
        // Logs this callback object itself.
        ErrorLogger.logError(this);
    }

    @Override
    public void onRefreshed() {
    }
}
