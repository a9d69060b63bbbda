/*
 * Toon photo screen callback with two roles. As a landmark overlay finish callback it re-enables
 * the edit view. As a reward ad callback, enabled picks whether primaryRewarded or
 * secondaryRewarded is set on reward and read on close to choose onAccept or onReject.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.ToonPhotoActivity;

import app.garranor.LandmarkOverlayView;
import rewardad.RewardAdCallback;

public class ToonPhotoCallback implements RewardAdCallback, LandmarkOverlayView.FinishCallback {
    public final ToonPhotoActivity activity;
    public final boolean enabled;
    public final Runnable onAccept;
    public final Runnable onReject;


    /**
     * Kind 1: the face landmark overlay's end (ActionRunnable kind 9); there is no reward slot.
     */
    public ToonPhotoCallback(ToonPhotoActivity activity, int kind) {
        this(activity, false, null, null);
    }

    /**
     * The landmark animation has ended: as on the other edit screens, the edit view takes touches
     * again.
     */
    @Override
    public void onFinished() {
        activity.binding.contrastView.setEnabled(true);
    }

    public ToonPhotoCallback(ToonPhotoActivity activity, boolean enabled, Runnable onAccept1, Runnable onReject1) {
        this.activity = activity;
        this.enabled = enabled;
        this.onAccept = onAccept1;
        this.onReject = onReject1;
    }

    @Override
    public void onVideoError() {
        activity.handleAdFailure(onAccept, enabled);
    }

    @Override
    public void onAdClosed() {
        // This reads as (enabled && primaryRewarded) ? primaryRewarded : (!enabled &&
        // secondaryRewarded). With enabled false and secondaryRewarded true it accepts; with
        // enabled true and primaryRewarded false it rejects.
        if (enabled && activity.primaryRewarded ? activity.primaryRewarded : !enabled && activity.secondaryRewarded) {
            onAccept.run();
        } else {
            onReject.run();
        }
    }

    @Override
    public void onRewardVerified() {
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
