package app.callback3;

import com.velnoza.enhancefox.activity.PurchaseProActivity;
import com.velnoza.enhancefox.manager.ProCardManager;

import app.dispatch4.ErrorLogger;

/**
 * The activity argument is not kept. A refresh is ignored, and only an error does anything, by
 * passing this listener to ErrorLogger.
 */
public class PurchaseProListener implements ProCardManager.RefreshListener {
    public PurchaseProListener(PurchaseProActivity purchaseProActivity) {
    }

    @Override // com.velnoza.enhancefox.manager.ProCardManager.RefreshListener
    public void onRefreshed() {
    }

    @Override // com.velnoza.enhancefox.manager.ProCardManager.RefreshListener
    public void onError() {
        ErrorLogger.logError(this);
    }
}
