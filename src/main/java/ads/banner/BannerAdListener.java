/*
 * Receives the result of a native express banner ad request and hands the first returned ad to the
 * banner handler reached through the load callback. On an error or an empty result it only clears
 * the handler's loading flag. On success it stores the ad, clears the flag, attaches interaction,
 * dislike and, for interaction type 4, download listeners, then renders the ad. Every path reaches
 * the handler by casting the callback to BannerHandlerRef, so the callback must be of that type.
 */
package ads.banner;

import ad.banner.BannerHandlerRef;
import ad.banner.BannerAdHandler;
import ad.banner.DislikeListener;
import ad.banner.DownloadListener;
import ad.banner.ExpressAdListener;
import ad.banner.AdListener;
import ads.banner.BannerAdLoader.AdLoadCallback;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class BannerAdListener implements TTAdNative.NativeExpressAdListener {
    /**
     * Null is allowed: each callback method then returns without touching any handler.
     */
    public final AdLoadCallback callback;

    /**
     * The loader argument is not stored; only the callback is kept.
     */
    public BannerAdListener(BannerAdLoader loader,
                            AdLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(int code, String message) {
        StringBuilder sb = new StringBuilder();
        sb.append("onError: ");
        sb.append(code);
        sb.append(" ");
        sb.append(message);
        Log.e("AdmobManager", sb.toString());
        AdLoadCallback callback = this.callback;

        if (callback == null) {
            return;
        }

        ((BannerHandlerRef) callback).handler.loading = false;
        Log.e("BannerAdHandler", "onAdLoadFailed: ");
    }

    /**
     * Shared by both empty-result paths in onNativeExpressAdLoad, so a request that yields no ad
     * does not leave the handler marked as loading.
     */
    private void clearLoading() {
        if (callback != null) {
            ((BannerHandlerRef) callback).handler.loading = false;
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        Log.e("AdmobManager", "onNativeExpressAdLoad: step1");
        // A null or empty list returns before the callback, clearing the handler's loading flag.
        if (list == null) {
            clearLoading();
            return;
        }

        if (list.size() == 0) {
            clearLoading();
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("onNativeExpressAdLoad: step2 ads.size(): ");
        sb.append(list.size());
        Log.e("AdmobManager", sb.toString());

        // Only the first ad is used; any further ads in the list are ignored.
        TTNativeExpressAd ttNativeExpressAd = list.get(0);
        // The slide interval is in milliseconds, so 30000 rotates the banner every 30 seconds.
        ttNativeExpressAd.setSlideIntervalTime(30000);

        AdLoadCallback callback = this.callback;
        if (callback == null) {
            return;
        }
        BannerHandlerRef bannerHandlerRef = (BannerHandlerRef) callback;
        BannerAdHandler handler = bannerHandlerRef.handler;

        // The ad is stored on the handler first because the block below reads it back from there.
        handler.expressAd = ttNativeExpressAd;
        handler.loading = false;

        Log.e("BannerAdHandler", "onAdLoad: ");

        BannerAdHandler handler2 = bannerHandlerRef.handler;
        TTNativeExpressAd expressAd = handler2.expressAd;
        if (expressAd != null) {
            Activity activity = handler2.activity;

            expressAd.setExpressInteractionListener(new ExpressAdListener(handler2, activity));
            expressAd.setExpressInteractionListener(new AdListener(handler2, activity));
            expressAd.setDislikeCallback(activity, new DislikeListener(handler2));

            // Only interaction type 4 gets a download listener; other types skip it.
            if (expressAd.getInteractionType() == 4) {
                expressAd.setDownloadListener(new DownloadListener(handler2));
            }

            // Render is called only after every listener is set, so none of them misses a render
            // callback.
            bannerHandlerRef.handler.expressAd.render();
        }
    }
}
