/*
 * Listens to the replay part of a reward video and writes each event to the log under tag "b". The
 * constructor keeps no reference to the manager it receives. As a result, replay events never
 * reach a RewardAdCallback or change manager state.
 */
package rewardad;

import android.os.Bundle;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class PlayAgainListener implements TTRewardVideoAd.RewardAdInteractionListener {
    public PlayAgainListener(RewardAdManager manager) {

    }

    @Override
    public void onAdShow() {
        Log.d("b", "Callback --> rewardPlayAgain show");
    }

    @Override
    public void onAdVideoBarClick() {
        Log.d("b", "Callback --> rewardPlayAgain bar click");
    }

    @Override
    public void onAdClose() {
        Log.d("b", "Callback --> rewardPlayAgain close");
    }

    @Override
    public void onVideoComplete() {
        Log.d("b", "Callback --> rewardPlayAgain complete");
    }

    @Override
    public void onVideoError() {
        Log.e("b", "Callback --> rewardPlayAgain error");
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
        // The amount, name and error details are joined into one message and logged at error
        // level, whether or not verification passed.
        String msg = "rewardPlayAgain verify:" + rewardVerify + " amount:" + rewardAmount + " name:" + rewardName + " errorCode:" + errorCode + " errorMsg:" + errorMsg;
        Log.e("b", "Callback --> " + msg);
    }

    @Override
    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
    }

    @Override
    public void onSkippedVideo() {
        Log.e("b", "Callback --> rewardPlayAgain has onSkippedVideo");
    }
}
