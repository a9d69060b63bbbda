// Stands for the Pangle (CSJ) ad SDK's TTAdManager: a plain stand-in whose loaders load no ad and tell each listener so through onError, on the main thread.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdManager {
    /** The error code and message every request gets. */
    public static final int NO_AD = 20001;
    public static final String NO_AD_MESSAGE = "no ad: the ad SDK is not available in this build";

    public TTAdNative createAdNative(Context context) {
        Handler main = new Handler(Looper.getMainLooper());
        return new TTAdNative() {
            @Override
            public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
                main.post(() -> listener.onError(NO_AD, NO_AD_MESSAGE));
            }

            @Override
            public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
                main.post(() -> listener.onError(NO_AD, NO_AD_MESSAGE));
            }

            @Override
            public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout) {
                main.post(() -> listener.onError(NO_AD, NO_AD_MESSAGE));
            }

            @Override
            public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
                main.post(() -> listener.onError(NO_AD, NO_AD_MESSAGE));
            }
        };
    }
}
