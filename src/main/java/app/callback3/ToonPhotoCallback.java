package app.callback3;

import com.velnoza.enhancefox.activity.ToonPhotoActivity;

import rewardad.RewardAdCallback;

/**
 * enabled picks the reward slot: primaryRewarded when true, secondaryRewarded when false.
 */
public class ToonPhotoCallback implements RewardAdCallback{
    public final ToonPhotoActivity activity;
    public final boolean enabled;
    public final Runnable onAccept;
    public final Runnable onReject;


    public ToonPhotoCallback(ToonPhotoActivity activity, boolean enabled, Runnable onAccept1, Runnable onReject1) {
        this.activity = activity;
        this.enabled = enabled;
        this.onAccept = onAccept1;
        this.onReject = onReject1;
    }

    @Override
    public void onVideoError() {
        // onReject is not passed; the activity decides what happens on failure.
        activity.handleAdFailure(onAccept, enabled);
    }

    @Override
    public void onAdClosed() {
        // Equivalent to enabled ? primaryRewarded : secondaryRewarded. The flags are not reset
        // here.
        if (enabled && activity.primaryRewarded ? activity.primaryRewarded : !enabled && activity.secondaryRewarded) {
            onAccept.run();
        } else {
            onReject.run();
        }
    }

    @Override
    public void onRewardVerified() {
        // Sets the flag that onAdClosed reads.
        if (enabled) {
            activity.primaryRewarded = true;
        } else {
            activity.secondaryRewarded = true;
        }
    }

    @Override
    public void onAdShown() {

    }

}
