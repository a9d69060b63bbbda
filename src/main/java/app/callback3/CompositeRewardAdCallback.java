/*
 * Routes reward-ad events to a CompositeEditActivity: onRewardVerified sets the activity's
 * rewardVerified flag, and onAdClosed reads it to run either the onRewarded or the onNotRewarded
 * action. The flag is stored on the activity, not here.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.CompositeEditActivity;

import rewardad.RewardAdCallback;

public class CompositeRewardAdCallback implements RewardAdCallback {
    public final CompositeEditActivity activity;
    public final Runnable onRewarded;
    public final Runnable onNotRewarded;
    public final boolean retry;

    public CompositeRewardAdCallback(CompositeEditActivity compositeEditActivity, Runnable onRewarded, Runnable onNotRewarded, boolean retry) {
        this.activity = compositeEditActivity;
        this.onRewarded = onRewarded;
        this.onNotRewarded = onNotRewarded;
        this.retry = retry;
    }

    @Override
    public void onVideoError() {
        // A video error passes onRewarded and the retry flag to the activity; onNotRewarded is not
        // used on this path.
        this.activity.handleAdFailure(this.onRewarded, this.retry);
    }

    @Override
    public void onAdClosed() {
        if (this.activity.rewardVerified) {
            Runnable runnable = this.onRewarded;
            // Either action may be null, in which case closing the ad runs nothing.
            if (runnable != null) {
                runnable.run();
                return;
            }
            return;
        }
        Runnable runnable2 = this.onNotRewarded;
        if (runnable2 != null) {
            runnable2.run();
        }
    }

    @Override
    public void onRewardVerified() {
        this.activity.rewardVerified = true;
    }

    @Override
    public void onAdShown() {
    }
}
