/*
 * Loads and shows one reward video ad at a time through the ad SDK, using a lazily created shared
 * instance. loadAd requests an ad for codeId from adNative and stores the ad when it arrives.
 * showAd attaches the interaction, replay and download listeners, shows the ad and then drops its
 * reference. Each loaded ad is therefore shown at most once. adNative must be set before loadAd
 * runs, because loadAd dereferences it.
 */
package rewardad;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class RewardAdManager {
    public TTAdNative adNative;
    public TTRewardVideoAd rewardVideoAd;
    public String codeId;
    public boolean ready;
    public static RewardAdManager instance;

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static RewardAdManager getInstance() {
        if (instance == null) {
            instance = new RewardAdManager();
        }
        return instance;
    }

    public boolean downloading = false;

    public void loadAd() {
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId).build();

        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("b", "Callback --> onError: " + code + ", " + message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd rewardVideoAd) {
                Log.e("b", "Callback --> onRewardVideoAdLoad");
                // Only this callback stores the ad; the cached callbacks just log.
                RewardAdManager.this.rewardVideoAd = rewardVideoAd;
            }

            @Override
            public void onRewardVideoCached() {
                Log.e("b", "Callback --> onRewardVideoCached");
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd rewardVideoAd) {
                Log.e("b", "Callback --> onRewardVideoCached");
            }
        });
    }

    public boolean isReady() {
        // Returns true only when the ready flag is set and a loaded ad is waiting.
        return ready && rewardVideoAd != null;
    }

    public boolean showAd(Activity context, @NonNull RewardAdCallback callback) {
        // When ready is false, showAd returns false without requesting an ad.
        if (ready) {
            if (rewardVideoAd != null) {
                rewardVideoAd.setRewardAdInteractionListener(new RewardInteractionListener(this, callback));

                rewardVideoAd.setRewardPlayAgainInteractionListener(new PlayAgainListener(this));

                rewardVideoAd.setDownloadListener(new AppDownloadListener(this));

                rewardVideoAd.showRewardVideoAd(context, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                // Clearing the field keeps a later showAd from reusing this ad;
                // RewardInteractionListener triggers the next load once this ad is shown.
                rewardVideoAd = null;
                return true;
            }
            // Nothing loaded yet: request an ad for the next attempt
            loadAd();
        }
        return false;
    }
}
