/*
 * Runs a three-step splash sequence chosen by mode, with each step creating the next one. Mode 0
 * polls every 10 ms, for just over a second at most, for the splash ad to load, then posts mode 1
 * to the main thread. Mode 1 either skips the ad and runs mode 2 directly, or shows the ad with a
 * SplashAdListener that holds mode 2 as its next task. Mode 2 tells the activity the splash has
 * finished.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.SplashActivity;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.SpUtil;
import com.velnoza.enhancefox.util.TimeUtil;
import app.ads.AppOpenAdManager;
import app.billing.VipManager;

public final class SplashTask implements Runnable {
    public final int mode;
    public final SplashActivity activity;

    public SplashTask(SplashActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                SplashActivity activity = this.activity;
                long curTime = System.currentTimeMillis();
                // The loop ends once splashAd is set or after more than 1000 ms. An interrupt is
                // only printed, and polling continues.
                while (AppOpenAdManager.getInstance().splashAd == null) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (System.currentTimeMillis() - curTime > 1000) {
                        break;
                    }
                }
                HandlerUtil.runOnMainDelayed(new SplashTask(activity, 1), 0);
                return;
            case 1:
                SplashActivity activity1 = this.activity;
                SplashTask nextTask = new SplashTask(activity1, 2);
                boolean sameDay = TimeUtil.isSameDay(SpUtil.getLong("LAST_SHOW_OPEN_AD", 0), System.currentTimeMillis());
                int showCount = SpUtil.getInt2("SAME_DAY_SHOW_OPEN_AD_COUNT", 0);
                // The ad is skipped for VIP users, or when it has already been shown 5 times on
                // the same day. A count stored on an earlier day does not block it, because
                // sameDay is false.
                if (VipManager.hasVip() || (sameDay && showCount >= 5)) {
                    nextTask.run();
                    return;
                }
                AppOpenAdManager.getInstance().showSplash(activity1, new SplashAdListener(activity1, sameDay, showCount, nextTask));
                return;
            default:
                SplashActivity activity2 = this.activity;
                activity2.onSplashFinished();
                return;
        }
    }
}
