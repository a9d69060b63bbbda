package rewardad;

/**
 * These are the events RewardInteractionListener forwards to whoever called
 * RewardAdManager.showAd.
 */
public interface RewardAdCallback {
    void onAdShown();
    void onAdClosed();
    void onVideoError();
    void onRewardVerified();
}
