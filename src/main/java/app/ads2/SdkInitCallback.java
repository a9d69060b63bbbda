/*
 * Receives the result of ad SDK initialisation. On success it gives four ad managers (splash,
 * banner, screen and reward) a code id and their own ad native created from the stored context. It
 * starts loading for every manager except the banner one, then runs the optional onReady. On
 * failure it only logs, so onReady does not run. Each block first checks that
 * ActivityGate.instance.config is non-null.
 */
package app.ads2;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import java.util.Objects;

import app.ad.ScreenAdManager;
import app.ads.AppOpenAdManager;
import app.gate.ActivityGate;
import ads.banner.BannerAdLoader;
import rewardad.RewardAdManager;

public class SdkInitCallback implements TTAdSdk.Callback {

    public final Runnable onReady;
    public final Context context;

    public SdkInitCallback(Context context, Runnable onReady) {
        this.context = context;
        this.onReady = onReady;
    }

    @Override
    public void fail(int code, String msg) {
        Log.i("TTAdManagerHolder", "fail:  code = " + code + " msg = " + msg);
    }

    @Override
    public void success() {
        Log.i("TTAdManagerHolder", "success: ");

        final ActivityGate activityGate = ActivityGate.instance;
        final Context context = this.context;

        {
            //Splash ad: set up and start loading
            {
                AppOpenAdManager adManager = AppOpenAdManager.getInstance();
                // If config is null this throws NullPointerException, so none of the later blocks
                // and not onReady run.
                Objects.requireNonNull(activityGate.config);
                adManager.codeId = "SPLASH_CODE_ID";
                // codeId and adNative are both assigned before loadSplashAd is called.
                adManager.adNative = TTAdSdk.getAdManager().createAdNative(context);
                adManager.loadSplashAd();
            }

            //Banner ads
            {
                // The loader is created lazily and reused if present; unlike the other three, no
                // load is started here.
                if (BannerAdLoader.instance == null) {
                    BannerAdLoader.instance = new BannerAdLoader();
                }
                BannerAdLoader adLoader = BannerAdLoader.instance;
                Objects.requireNonNull(activityGate.config);
                adLoader.codeId = "BANNER_CODE_ID";
                adLoader.adNative = TTAdSdk.getAdManager().createAdNative(context);
            }

            //Screen advertising
            {
                ScreenAdManager adManager = ScreenAdManager.getInstance();
                Objects.requireNonNull(activityGate.config);
                adManager.codeId = "SCREEN_CODE_ID";
                adManager.adNative = TTAdSdk.getAdManager().createAdNative(context);
                adManager.loadAd();
            }

            //Rewarded video advertising
            {
                RewardAdManager adManager = RewardAdManager.getInstance();
                Objects.requireNonNull(activityGate.config);
                // ready is set to true before loadAd is called.
                adManager.ready = true;
                adManager.codeId = "REWARD_CODE_ID";
                adManager.adNative = TTAdSdk.getAdManager().createAdNative(context);
                adManager.loadAd();
            }

        }

        // Reached only when all four blocks finished without throwing; a null onReady is skipped.
        if (this.onReady != null) {
            this.onReady.run();
        }
    }
}
