/*
 * Receives ProCardManager refresh results for the promotion purchase screen without keeping the
 * activity it is constructed with.
 */
package app.callback3;

import app.dispatch4.ErrorLogger;
import com.velnoza.enhancefox.activity.PromotionPurchaseActivity;
import com.velnoza.enhancefox.manager.ProCardManager;

public class PromotionCallback implements ProCardManager.RefreshListener {
    public PromotionCallback(PromotionPurchaseActivity parent) {
    }

    @Override
    public void onRefreshed() {

    }

    /**
     * An error only logs this callback; onRefreshed does nothing.
     */
    @Override
    public void onError() {
        ErrorLogger.logError(this);
    }
}
