/*
 * Listens for pro-card refresh results: a refresh posts an empty runnable to the main handler, and
 * an error passes this listener to ErrorLogger.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.PromotionPurchaseActivity;
import com.velnoza.enhancefox.manager.ProCardManager;
import com.velnoza.enhancefox.util.HandlerUtil;

import app.dispatch4.ErrorLogger;

public class PromotionPurchaseCallback implements ProCardManager.RefreshListener {

    /**
     * The activity argument is accepted but not stored.
     */
    public PromotionPurchaseCallback(PromotionPurchaseActivity activity) {
    }

    @Override
    public void onRefreshed() {
        HandlerUtil.runOnMainDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 0L);
    }

    @Override
    public void onError() {
        ErrorLogger.logError(this);
    }
}
