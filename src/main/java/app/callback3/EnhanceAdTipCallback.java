package app.callback3;

import app.billing.Analytics;
import app.billing.WatchAdTipDialog;
import com.velnoza.enhancefox.activity.EnhanceEditActivity;

/**
 * Forwards the ad tip dialog choices: onWatchAd runs the given action and onRemoveAds opens the
 * purchase page.
 */
public class EnhanceAdTipCallback implements WatchAdTipDialog.Callback {
    public final EnhanceEditActivity activity;
    public final Runnable onSuccess;

    public EnhanceAdTipCallback(EnhanceEditActivity activity, Runnable onSuccess) {
        this.activity = activity;
        this.onSuccess = onSuccess;
    }

    @Override
    public void onWatchAd() {
        this.onSuccess.run();
    }

    @Override
    public void onRemoveAds() {
        Analytics.logEvent("图片增强_任务弹窗_移除广告", "3.6");
        activity.openPurchase("EnhanceWatchAdCountDownTipDialog", false);
    }
}
