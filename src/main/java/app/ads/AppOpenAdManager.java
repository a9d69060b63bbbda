/*
 * Keeps at most one splash ad loaded from the ad SDK and lays it over an activity's window.
 * loadSplashAd needs codeId and adNative set beforehand; it sizes the request to the screen minus
 * the status bar and stores the returned ad in splashAd. showSplash wraps that ad's view in a new
 * container, adds it to the activity's decor view and registers the interaction listener. On skip
 * or time-over, clearSplash removes the views, drops the ad and requests the next one, and only
 * then is the caller told the ad was dismissed.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import app.gfx.RenderUtils;

public class AppOpenAdManager {

    public static AppOpenAdManager instance;
    public String codeId;
    public Activity activity;
    public TTAdNative adNative;
    public FrameLayout splashContainer;
    public TTSplashAd splashAd;
    /**
     * Written by each load request that passes the guard in loadSplashAd; static, so shared by
     * every instance.
     */
    public static int screenWidth;
    public static int screenHeight;

    // 确保单例模式
    public static AppOpenAdManager getInstance() {
        if (instance == null) {
            instance = new AppOpenAdManager();
        }
        return instance;
    }

    public final void loadSplashAd() {
        // Returns without a request while an ad is still held or before adNative is set;
        // clearSplash nulls splashAd first so that its reload passes this check.
        if (null != splashAd || adNative == null) {
            return;
        }
        WindowManager windowManager = (WindowManager) RenderUtils.appContext.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        int heightPera = windowManager.getDefaultDisplay().getHeight();

        int statusBarHeight = 0;
        int resourceId = RenderUtils.appContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = RenderUtils.appContext.getResources().getDimensionPixelSize(resourceId);
        }
        // The image size excludes the status bar, e.g. a 1920 px high display with a 63 px status
        // bar asks for 1857 px; if the dimen resource is not found the full height is used.
        screenHeight = heightPera - statusBarHeight;

        // 创建开屏广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setImageAcceptedSize(screenWidth, screenHeight)
                .build();
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int code, String message) {
                // String.valueOf turns a null message into the text "null" rather than throwing.
                Log.d(AppOpenAdManager.class.getSimpleName(), String.valueOf(message));
            }

            // Nothing is stored on timeout, so splashAd stays null and showSplash reports
            // onAdUnavailable.
            @MainThread
            @Override
            public void onTimeout() {
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d(AppOpenAdManager.class.getSimpleName(), "开屏广告请求成功");
                // A null ad is ignored, leaving splashAd null so the next loadSplashAd call
                // requests again.
                if (ad == null) {
                    return;
                }
                splashAd = ad;
            }
        }, 20000); // 请求超时时间（毫秒）
    }

    /**
     * Removes the shown splash view and loads the next ad.
     */
    public void clearSplash() {
        // Views are detached only when an ad was shown into an activity; the reset below runs in
        // every case, so calling this with nothing shown just starts a load.
        if (activity != null && splashAd != null && splashContainer != null) {
            View splashView = splashAd.getSplashView();
            View window = activity.getWindow().getDecorView();
            if (window instanceof ViewGroup) {
                ((ViewGroup) window).removeView(splashContainer);
                splashContainer.removeView(splashView);
            }
        }
        splashContainer = null;
        splashAd = null;
        loadSplashAd();
    }

    /**
     * Shows the loaded splash ad over the activity, or reports that none is available.
     */
    public void showSplash(Activity activity, @NonNull SplashCallback callback) {
        // Without a loaded ad the caller is told at once and no listener is registered.
        if (splashAd == null) {
            callback.onAdUnavailable();
            return;
        }
        View splashView = splashAd.getSplashView();
        // A finishing activity gets no view, but the listener below is still attached to the ad.
        if (!activity.isFinishing()) {
            this.activity = activity;
            View window = activity.getWindow().getDecorView();
            if (window instanceof ViewGroup) {
                splashContainer = new FrameLayout(activity);
                // The listener does nothing, but giving the container one makes it clickable, so
                // taps on the ad area do not reach the views beneath it.
                splashContainer.setOnClickListener(new NoopClickListener(this));
                splashContainer.addView(splashView);
                ((ViewGroup) window).addView(splashContainer);
            }
        }
        splashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.d(AppOpenAdManager.class.getSimpleName(), "onAdClicked");
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onAdSkip() {
                Log.d(AppOpenAdManager.class.getSimpleName(), "onAdSkip");
                // The views are removed and the next ad is requested before the caller continues;
                // onAdTimeOver follows the same order.
                clearSplash();
                if (callback != null) {
                    callback.onAdDismissed();
                }
            }

            @Override
            public void onAdTimeOver() {
                Log.d(AppOpenAdManager.class.getSimpleName(), "onAdTimeOver");
                clearSplash();
                if (callback != null) {
                    callback.onAdDismissed();
                }
            }
        });
    }

    /**
     * Interface definition for a callback to be invoked when an app open ad is complete.
     */
    public interface SplashCallback {
        /**
         * Called when the splash ad is skipped or its time is over.
         */
        void onAdDismissed();

        /**
         * Called by showSplash when no ad is loaded, in place of onAdDismissed.
         */
        void onAdUnavailable();
    }
}
