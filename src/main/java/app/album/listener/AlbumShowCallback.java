/*
 * Connects reward-ad events to the album show activity. The activity's serverTaskStarted flag is
 * set when the reward is verified and read when the ad closes, which then runs successTask or
 * failTask. A video error retries by showing the ad again with the same success task and finish
 * flag.
 */
package app.album.listener;

import rewardad.RewardAdCallback;
import com.velnoza.enhancefox.activity.album.AlbumShowActivity;

public class AlbumShowCallback implements RewardAdCallback {
    public final AlbumShowActivity activity;
    public final Runnable successTask;
    public final Runnable failTask;
    public final boolean finishAfter;

    public AlbumShowCallback(AlbumShowActivity activity, Runnable successTask, Runnable failTask, boolean finishAfter) {
        this.activity = activity;
        this.successTask = successTask;
        this.failTask = failTask;
        this.finishAfter = finishAfter;
    }

    @Override
    public void onVideoError() {
        // failTask is not passed on, so the retry uses whatever failure handling showRewardAd sets
        // up.
        activity.showRewardAd(successTask, finishAfter);
    }

    @Override
    public void onRewardVerified() {
        activity.serverTaskStarted = true;
    }

    @Override
    public void onAdClosed() {
        // The flag lives on the activity rather than on this callback, so a value set earlier
        // stays set unless the activity resets it.
        if (activity.serverTaskStarted) {
            successTask.run();
        } else {
            failTask.run();
        }
    }

    @Override
    public void onAdShown() {}
}
