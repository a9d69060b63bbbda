package enhance;

import app.billing.Analytics;
import app.dialog4.EnhanceDialogs;

import com.velnoza.enhancefox.activity.EnhanceEditActivity;

/**
 * The second rating prompt. Rating opens the store and arms pendingFreeTrial, so onResume can
 * grant the trial runs by the time spent away.
 */
public final class RateSecondCallback implements EnhanceDialogs.Callback {
    public final EnhanceEditActivity activity;

    public RateSecondCallback(EnhanceEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRate() {
        Analytics.logEvent("激励性评星_五星好评", "1.4");
        activity.pendingFreeTrial = true;
        activity.ratingStartTime = System.currentTimeMillis();
        try {
            activity.openMarketPage(activity.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDismiss() {
    }
}
