package app.callback3;

import com.velnoza.enhancefox.activity.PurchaseBActivity;
import com.velnoza.enhancefox.manager.ProCardManager;
import com.velnoza.enhancefox.util.HandlerUtil;
import app.dispatch4.ErrorLogger;

public class PurchasePageCallback implements ProCardManager.RefreshListener {

    /**
     * The activity argument is not kept by this callback.
     */
    public PurchasePageCallback(PurchaseBActivity activity) {}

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
        // The error is reported to the error logger with this callback as the subject.
        ErrorLogger.logError(this);
    }
}
