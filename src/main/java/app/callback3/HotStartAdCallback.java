/*
 * Updates the stored open-ad counters when the hot-start ad is dismissed. HotStartActivity is
 * finished whether the ad was dismissed or unavailable.
 */
package app.callback3;

import app.ads.AppOpenAdManager;
import app.billing.Analytics;

import com.velnoza.enhancefox.activity.HotStartActivity;
import com.velnoza.enhancefox.util.SpUtil;

public class HotStartAdCallback implements AppOpenAdManager.SplashCallback {
    public final HotStartActivity activity;
    public final boolean hasCount;
    public final int count;

    public HotStartAdCallback(HotStartActivity activity, boolean hasCount, int count) {
        this.activity = activity;
        this.hasCount = hasCount;
        this.count = count;
    }

    @Override
    public void onAdDismissed() {
        // Without a count, the show time is stored and the same-day count restarts at 1. With
        // hasCount true and count 2, the count becomes 3.
        int newCount = hasCount ? count : 0;
        if (!hasCount) {
            SpUtil.putLong("LAST_SHOW_OPEN_AD", System.currentTimeMillis());
        }
        SpUtil.putInt2("SAME_DAY_SHOW_OPEN_AD_COUNT", newCount + 1);
        Analytics.sendEvent("开屏广告加载成功_展示", "5.4");
        activity.finish();
    }

    @Override
    public void onAdUnavailable() {
        activity.finish();
    }
}
