/*
 * Turns rewarded-ad events for the face animation screen into one of two actions. onRewardVerified
 * sets a flag, and onAdClosed reads it to run onReady if the reward was verified, or onFallback if
 * not. A video error is handed to the activity together with onReady.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.FaceAnimActivity;
import rewardad.RewardAdCallback;

public class FaceAnimRewardAdCallback implements RewardAdCallback {

    public final FaceAnimActivity activity;
    public final Runnable onReady;
    public final Runnable onFallback;
    /**
     * Set only by reward verification and never reset, so one instance serves a single ad showing.
     */
    public boolean completed;

    public FaceAnimRewardAdCallback(FaceAnimActivity activity, Runnable onReady, Runnable onFallback) {
        this.activity = activity;
        this.onReady = onReady;
        this.onFallback = onFallback;
        completed = false;
    }

    @Override
    public void onVideoError() {
        // onReady is passed along, so the activity's error handling can still continue the flow.
        activity.handleAdError(onReady);
    }


    @Override
    public void onAdShown() {

    }

    @Override
    public void onRewardVerified() {
        completed = true;
    }

    @Override
    public void onAdClosed() {
        if (completed) {
            onReady.run();
        } else {
            onFallback.run();
        }
    }
}
