/*
 * Connects a rewarded ad to the selfie activity. A verified reward sets the activity's
 * adRewardPending flag, and closing the ad then runs grantedAction if that flag is set, otherwise
 * deniedAction.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.SelfieActivity;
import com.velnoza.enhancefox.util.ViewClickUtil;

import rewardad.RewardAdCallback;

public class SelfieGuideCallback implements RewardAdCallback {
    
    public final SelfieActivity activity;
    public final Runnable grantedAction;
    public final Runnable deniedAction;
    /**
     * Set from needHide; when true, a video error whose debounced post fails does not run
     * grantedAction directly.
     */
    public final boolean tutorialShown;
    
    public SelfieGuideCallback(SelfieActivity activity, Runnable grantedAction, Runnable deniedAction, boolean needHide) {
        this.activity = activity;
        this.grantedAction = grantedAction;
        this.deniedAction = deniedAction;
        this.tutorialShown = needHide;
    }
    
    @Override
    public void onVideoError() {
        // On a video error, grantedAction is posted through a debounced click on the main layout;
        // if that post is refused and tutorialShown is false, it runs immediately instead.
        boolean success = ViewClickUtil.postDebouncedClick(activity.rlMain, new DelegateRunnable(grantedAction, 6));
        if (!success && !tutorialShown) {
            grantedAction.run();
        }
    }
    
    @Override
    public void onAdShown() {
    }
    
    @Override
    public void onAdClosed() {
        if (activity.adRewardPending) {
            grantedAction.run();
        } else {
            deniedAction.run();
        }
    }
    
    @Override
    public void onRewardVerified() {
        activity.adRewardPending = true;
    }
}
