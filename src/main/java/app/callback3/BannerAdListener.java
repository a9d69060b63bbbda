/*
 * Handles the result of a native express ad load for BannerAdActivity. An error clears adLayout. A
 * successful load keeps the first ad, renders it, attaches interaction, dislike and, for
 * interaction type 4, download listeners, and records the load time.
 */
package app.callback3;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.velnoza.enhancefox.activity.BannerAdActivity;

import java.util.List;

public class BannerAdListener implements TTAdNative.NativeExpressAdListener {
    public final BannerAdActivity activity;

    public BannerAdListener(BannerAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String message) {
        activity.adLayout.removeAllViews();
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // A null or empty list leaves expressAd and lastLoadTime unchanged.
        if (ads == null || ads.size() == 0) {
            return;
        }
        activity.expressAd = ads.get(0);
        // 30 * 1000 gives 30000 milliseconds.
        activity.expressAd.setSlideIntervalTime(30 * 1000);

        if (activity.expressAd != null) {
            activity.expressAd.render();
        }
        bindAdListener(activity.expressAd);
        // Set only on a successful load, after the listeners are bound, in epoch milliseconds.
        activity.lastLoadTime = System.currentTimeMillis();
    }

    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new BannerAdRenderListener(activity));
        ad.setDislikeCallback(activity, new BannerAdDislikeListener(activity));

        // Only ads whose interaction type is 4 get a download listener.
        if (ad.getInteractionType() == 4) {
            ad.setDownloadListener(new BannerAdDownloadListener(activity));
        }
    }
}
