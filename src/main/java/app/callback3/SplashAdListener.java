/*
 * Records each dismissed splash app-open ad in shared preferences and then resumes the splash
 * flow. The given callback runs whether the ad was dismissed or unavailable. The activity argument
 * is not stored.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.SplashActivity;
import com.velnoza.enhancefox.util.SpUtil;

import app.ads.AppOpenAdManager;
import app.billing.Analytics;

public class SplashAdListener implements AppOpenAdManager.SplashCallback {
    private final boolean firstLaunch;
    private final int count;
    private final Runnable callback;

    public SplashAdListener(SplashActivity activity, boolean firstLaunch, int count, Runnable callback) {
        this.firstLaunch = firstLaunch;
        this.count = count;
        this.callback = callback;
    }

    @Override
    public void onAdDismissed() {
        int newShowCount;
        // On first launch the stored same-day count continues from count. For example, a count of
        // 2 stores 3. Otherwise the show time is saved and the count restarts, storing 1.
        if (firstLaunch) {
            newShowCount = count;
        } else {
            SpUtil.putLong("LAST_SHOW_OPEN_AD", System.currentTimeMillis());
            newShowCount = 0;
        }
        ++newShowCount;
        SpUtil.putInt2("SAME_DAY_SHOW_OPEN_AD_COUNT", newShowCount);

        Analytics.sendEvent("开屏广告加载成功_展示", "5.4");
        // The callback may be null, in which case the splash flow is not resumed from here.
        if (callback != null) callback.run();
    }

    @Override
    public void onAdUnavailable() {
        if (callback != null) callback.run();
    }
}
