/*
 * Decides what follows a rewarded ad on the face animation edit screen. onRewardVerified sets
 * done, and when the ad closes, trueAction runs if the reward came through and falseAction runs
 * otherwise.
 */
package app.album.listener;

import com.velnoza.enhancefox.activity.album.AlbumFaEditActivity;
import rewardad.RewardAdCallback;

public class FaEditDialogCallback implements RewardAdCallback{

    public final AlbumFaEditActivity activity;
    public final Runnable trueAction;
    public final Runnable falseAction;
    /**
     * Starts false and is only ever set to true, so one verification during this callback's life
     * is enough.
     */
    public boolean done;

    public FaEditDialogCallback(AlbumFaEditActivity activity, Runnable trueAction, Runnable falseAction) {
        this.activity = activity;
        this.trueAction = trueAction;
        this.falseAction = falseAction;
        this.done = false;
    }

    @Override
    public void onVideoError() {
        // A failed video still leads to trueAction, routed through the activity's runAfterReward.
        activity.runAfterReward(trueAction);
    }

    @Override
    public void onAdClosed() {
        if (done) {
            trueAction.run();
        } else {
            falseAction.run();
        }
    }

    @Override
    public void onAdShown() {
    }

    @Override
    public void onRewardVerified() {
        done = true;
    }
}
