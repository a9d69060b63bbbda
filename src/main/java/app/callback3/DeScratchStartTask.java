/*
 * Starts a de-scratch job while the activity is alive. If an ad was watched, it only adds ad
 * times. Otherwise it sets the server-trial flag, tries a server job and falls back to a local job
 * when the server start returns false.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.DeScratchActivity;
import com.velnoza.enhancefox.util.HandlerUtil;
import app.billing.CreditManager;

public class DeScratchStartTask implements Runnable {
    public final DeScratchActivity activity;

    public DeScratchStartTask(DeScratchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (activity.adWatched) {
            CreditManager.getInstance().addAdTimes();
            return;
        }
        activity.project.useServerTrial = true;
        if (activity.startServerTask(new DeScratchRunnable(this, 0), new DeScratchRunnable(this, 1), false)) {
            // When the server start is accepted, a third callback runs 2000 ms later.
            HandlerUtil.runOnMainDelayed(new DeScratchRunnable(this, 2), 2000L);
        } else {
            activity.startLocalTask();
        }
    }
}
