/*
 * Turns reward-ad events into the DeHaze feature's accept or decline action. Verification sets the
 * activity's accepted flag, and closing the ad runs onAccept or onDecline according to that flag.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.DeHazeActivity;
import com.velnoza.enhancefox.util.ViewClickUtil;
import rewardad.RewardAdCallback;

public class DeHazeRewardAdCallback implements RewardAdCallback {
    public final DeHazeActivity activity;
    public final Runnable onAccept;
    public final Runnable onDecline;

    /**
     * The boolean argument is not stored.
     */
    public DeHazeRewardAdCallback(DeHazeActivity activity, Runnable accept, Runnable decline, boolean flag) {
        this.activity = activity;
        this.onAccept = accept;
        this.onDecline = decline;
    }

    @Override
    public void onVideoError() {
        DeHazeActivity activity = this.activity;
        Runnable onAccept = this.onAccept;
        // Posts a SwitchRunnable wrapping onAccept to the anchor view with debouncing; onAccept
        // runs directly only when that post returns false.
        if (!ViewClickUtil.postDebouncedClick(activity.binding.anchorView, new SwitchRunnable(onAccept, 2))) {
            onAccept.run();
        }
    }

    @Override
    public void onRewardVerified() {
        activity.accepted = true;
    }

    @Override
    public void onAdClosed() {
        if (activity.accepted) { //激励验证通过
            onAccept.run();
        } else { //激励验证未通过，观看视频不完整
            onDecline.run();
        }
    }

    @Override
    public void onAdShown() {
    }
}
