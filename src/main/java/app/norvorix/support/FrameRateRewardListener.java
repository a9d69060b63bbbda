/*
 * Relays rewarded-ad events for the frame rate screen. A verified reward runs the stored task. A
 * failure to show passes the same task to the activity's interstitial ad. The other events only
 * log.
 */
package app.norvorix.support;

import android.util.Log;

import com.velnoza.enhancefox.activity.norvorix.FrameRateActivity;
import rewardad.RewardAdCallback;

/**
 * 插帧补帧激励广告事件监听器。
 * 在广告错误、关闭及奖励发放阶段分别触发对应回调，
 * 用于在广告成功观看后执行预设任务。
 */
public class FrameRateRewardListener implements RewardAdCallback {

    /**
     * 所属的 {@link FrameRateActivity} 引用，便于在回调中操作界面。
     */
    public final FrameRateActivity activity;

    /**
     * 广告观看完成并成功发放奖励后执行的回调任务。
     */
    public final Runnable onRewarded;

    public FrameRateRewardListener(FrameRateActivity activity, Runnable onRewarded) {
        this.activity = activity;
        this.onRewarded = onRewarded;
    }

    @Override
    public void onVideoError() {
        // The task is not run here; it is handed to showInterstitialAd instead.
        Log.e("FrameRateActivity", "onFailedToShow: ");
        // 激励广告展示失败时，改走插页广告流程
        this.activity.showInterstitialAd(this.onRewarded);
    }

    @Override 
    public void onAdShown() {
        // 当前无操作
    }

    @Override 
    public void onAdClosed() {
        // 广告关闭时的回调，仅打印日志
        Log.e("FrameRateActivity", "onClosed: ");
    }

    @Override 
    public void onRewardVerified() {
        // 广告观看完成并验证通过，执行奖励任务
        Runnable runnable = this.onRewarded;
        // The task is optional; if onRewarded is null, only the log line runs.
        if (runnable != null) {
            runnable.run();
        }
        Log.e("FrameRateActivity", "onRewarded: ");
    }
}
