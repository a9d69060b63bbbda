/*
 * Relays reward-video events from one showAd call to the caller's RewardAdCallback. Show, close
 * and video error are passed on every time, and reward verification is passed on only when it
 * succeeds. On show, the listener also asks the manager to load the next ad. All other events are
 * only logged under tag "b".
 */
package rewardad;

import android.os.Bundle;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class RewardInteractionListener implements TTRewardVideoAd.RewardAdInteractionListener {
    public final RewardAdManager manager;
    public final RewardAdCallback callback;

    public RewardInteractionListener(RewardAdManager manager, RewardAdCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onAdShow() {
        Log.d("b", "Callback --> rewardVideoAd show");
        callback.onAdShown();
        // showAd has already cleared the manager's ad, so loading here prepares a replacement
        // while this ad plays.
        manager.loadAd();
    }

    @Override
    public void onAdVideoBarClick() {
        Log.d("b", "Callback --> rewardVideoAd bar click");
    }

    @Override
    public void onAdClose() {
        callback.onAdClosed();
        Log.d("b", "Callback --> rewardVideoAd close");
    }

    @Override
    public void onVideoComplete() {
        Log.d("b", "Callback --> rewardVideoAd complete");
    }

    @Override
    public void onVideoError() {
        callback.onVideoError();
        Log.e("b", "Callback --> rewardVideoAd error");
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
        String s = "verify:" + rewardVerify + " amount:" + rewardAmount + " name:" + rewardName + " errorCode:" + errorCode + " errorMsg:" + errorMsg;
        Log.e("b", "Callback --> " + s);
        // A failed verification is only logged, so onRewardVerified never fires for it.
        if (rewardVerify) {
            callback.onRewardVerified();
        }
    }

    @Override
    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
    }

    @Override
    public void onSkippedVideo() {
        Log.e("b", "Callback --> rewardVideoAd has onSkippedVideo");
    }
}
