/*
 * Reward-ad listener for the de-scratch screen. The flag picks one of two reward slots on the
 * activity. onRewardVerified marks that slot, and onAdClosed later reads the same slot to run
 * either onSuccess or onFailure. A video error is handed to the activity together with onSuccess
 * and the flag.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.DeScratchActivity;

import rewardad.RewardAdCallback;

public class DeScratchRewardAdCallback implements RewardAdCallback {

    public final DeScratchActivity activity;
    public final boolean flag;
    public final Runnable onSuccess;

    public DeScratchRewardAdCallback(DeScratchActivity activity, boolean flag, Runnable onSuccess, Runnable onFailure) {
        this.activity = activity;
        this.flag = flag;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    /**
     * Runs only from onAdClosed, when the selected slot was never marked rewarded.
     */
    public final Runnable onFailure;

    @Override
    public void onVideoError() {
        activity.handleAdError(onSuccess, flag);
    }

    @Override
    public void onRewardVerified() {
        // true marks the primary slot and false marks the secondary one. The mark must be set
        // before the ad closes for the close to count as a success.
        if (flag) {
            activity.primaryRewarded = true;
        } else {
            activity.secondaryRewarded = true;
        }
    }

    @Override
    public void onAdShown() {

    }

    @Override
    public void onAdClosed() {
        // Closing without a verified reward for this flag's slot runs onFailure.
        if (flag) {
            if (activity.primaryRewarded) {
                onSuccess.run();
            } else {
                onFailure.run();
            }
        } else if (activity.secondaryRewarded) {
            onSuccess.run();
        } else {
            onFailure.run();
        }
    }
}
