/*
 * Routes the outcome of a rewarded loading ad shown on EnhanceEditActivity. onRewardVerified
 * records the reward in the activity's rewardEarned flag, and onAdClosed reads that flag to run
 * onSuccess or onFailure, either of which may be null. A video error hands onSuccess to the
 * activity's interstitial fallback instead. Analytics events are sent only when silent is false.
 */
package app.callback3;

import app.billing.Analytics;
import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import rewardad.RewardAdCallback;

/**
 * 图片增强 loading 广告的回调：按是否已获得奖励执行 onSuccess 或 onFailure，silent 为 true 时不打点。
 */
public class EnhanceAdCallback implements RewardAdCallback {
    public final EnhanceEditActivity activity;
    public final boolean silent;
    public final Runnable onSuccess;
    public final Runnable onFailure;

    public EnhanceAdCallback(EnhanceEditActivity activity,
                             boolean silent,
                             Runnable onSuccess,
                             Runnable onFailure) {
        this.activity = activity;
        this.silent = silent;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    @Override
    public void onVideoError() {
        activity.showInterstitialOrFallback(onSuccess, silent);
    }

    @Override
    public void onAdClosed() {
        // Relies on onRewardVerified having run before the ad closes; if it did not, the close
        // takes the exit path and runs onFailure.
        if (activity.rewardEarned) {
            if (!silent) {
                Analytics.logEvent("图片增强_loading广告成功", "2.4");
            }
            if (null != onSuccess) {
                onSuccess.run();
            }
        } else {
            if (!silent) {
                Analytics.logEvent("图片增强_loading广告退出", "2.4");
            }
            if (null != onFailure) {
                onFailure.run();
            }
        }
    }

    @Override
    public void onRewardVerified() {
        activity.rewardEarned = true;
    }

    @Override
    public void onAdShown() {
        if (!silent) {
            Analytics.logEvent("图片增强_loading广告", "2.4");
        }
    }
}
