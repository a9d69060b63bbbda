/*
 * Reward-ad callback that runs a stored Runnable when the ad flow ends. That happens after a close
 * that followed a verified reward, or after a video error when the gate declines to show. resumed
 * records the reward and is never cleared here, so a later close runs the callback again.
 */
package app.permission;

import android.app.Activity;

import app.callback3.RunAfterAdRequest;
import app.gate.ActivityGate;
import rewardad.RewardAdCallback;

public class PermissionRequest implements RewardAdCallback {
    public final Activity activity;
    public final Runnable callback;
    public boolean resumed;

    public PermissionRequest(Runnable callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onAdShown() {
    }

    @Override
    public void onAdClosed() {
        // A close without a verified reward leaves the callback unrun.
        if (this.resumed) {
            Runnable runnable = this.callback;
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    @Override
    public void onRewardVerified() {
        // Only sets the flag; the callback waits for onAdClosed.
        this.resumed = true;
    }

    @Override
    public void onVideoError() {
        Activity activity = this.activity;
        Runnable runnable = this.callback;
        // The callback is run directly only when the gate declines to show. Otherwise it is handed
        // over inside the RunAfterAdRequest.
        if (!ActivityGate.instance.showFromActivity(activity, new RunAfterAdRequest(runnable, 7))) {
            if (runnable != null) {
                runnable.run();
            }
        }
    }
}
