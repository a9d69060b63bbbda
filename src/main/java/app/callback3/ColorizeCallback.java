/*
 * Handles reward-ad events for ColorizeEditActivity. isSecondary picks which activity flag a
 * verified reward sets, and the same flag decides, when the ad closes, whether onConfirm or
 * onCancel runs.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.ColorizeEditActivity;

import rewardad.RewardAdCallback;

public class ColorizeCallback implements RewardAdCallback {
    public final ColorizeEditActivity activity;
    public final boolean isSecondary;
    public final Runnable onConfirm;
    public final Runnable onCancel;

    public ColorizeCallback(ColorizeEditActivity activity, boolean isSecondary, Runnable onConfirm, Runnable onCancel) {
        this.activity = activity;
        this.isSecondary = isSecondary;
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
    }

    @Override
    public void onRewardVerified() {
        if (isSecondary) {
            activity.isBackgroundAdShown = true;
        } else {
            activity.isColorizeFinished = true;
        }
    }

    @Override
    public void onAdClosed() {
        // Only the flag that matches this callback's kind is checked. Nothing here clears it, so a
        // reward verified earlier also counts.
        if ((isSecondary && activity.isBackgroundAdShown) || (!isSecondary && activity.isColorizeFinished)) {
            onConfirm.run();
        } else {
            onCancel.run();
        }
    }

    @Override
    public void onVideoError() {
        // A video error passes onConfirm to runWithAd along with the same kind flag.
        activity.runWithAd(onConfirm, isSecondary);
    }

    @Override
    public void onAdShown() {
    }
}
