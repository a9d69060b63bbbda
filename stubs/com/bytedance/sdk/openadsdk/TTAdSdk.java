// Stands for the Pangle (CSJ) ad SDK's TTAdSdk: starts at once and hands out the stand-in TTAdManager, whose loaders load no ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdSdk {
    private static final TTAdManager manager = new TTAdManager();

    /** Starts the stand-in SDK: it is ready at once (on the main thread), and every ad it is asked for then fails to load. */
    public static void init(Context context, TTAdConfig config, Callback callback) {
        new Handler(Looper.getMainLooper()).post(callback::success);
    }

    public static TTAdManager getAdManager() {
        return manager;
    }

    public static void updateAdConfig(TTAdConfig config) {
    }

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }
}
