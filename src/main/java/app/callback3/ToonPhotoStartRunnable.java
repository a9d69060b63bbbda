/*
 * Deferred start step for the toon photo screen, skipped once the activity is finishing or
 * destroyed. After a rewarded ad it adds one ad use through CreditManager; otherwise it marks the
 * project for server trial and tries server processing.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.ToonPhotoActivity;
import app.billing.CreditManager;
import com.velnoza.enhancefox.util.HandlerUtil;

public class ToonPhotoStartRunnable implements Runnable {

    public final ToonPhotoActivity activity;

    public ToonPhotoStartRunnable(ToonPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final ToonPhotoActivity activity1 = activity;

        if (activity1.isFinishing() || activity1.isDestroyed()) {
            return;
        }

        if (activity1.adRewarded) {
            CreditManager.getInstance().addAdTimes();
        } else {
            activity1.project.useServerTrial = true;

            // ToonServerResultTask kinds 0 and 1 are passed as the two callbacks. On true, kind 2
            // is posted to the main thread after 2000 ms; on false, onServerUnavailable is called.
            if (activity1.tryServerProcess(new ToonServerResultTask(ToonPhotoStartRunnable.this, 0), new ToonServerResultTask(ToonPhotoStartRunnable.this, 1), false)) {
                HandlerUtil.runOnMainDelayed(new ToonServerResultTask(ToonPhotoStartRunnable.this, 2), 2000L);
            } else {
                activity1.onServerUnavailable();
            }
        }
    }
}
