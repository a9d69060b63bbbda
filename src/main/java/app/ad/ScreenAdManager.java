/*
 * Keeps one shared manager that loads a full-screen video ad, holds it once the SDK reports it
 * cached, and shows it on request. A shown ad is dropped and a new load starts at once, so at most
 * one ready ad is held. Any load error is only logged; the next showAd call starts another load.
 * The launch request passed to showAd is kept in shared state, where the ad's listener finds it
 * when the ad closes.
 */
package app.ad;

import android.app.Activity;
import android.graphics.Point;
import android.util.Log;
import android.view.WindowManager;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import app.display.DensityUtil;
import app.gfx.RenderUtils;

public class ScreenAdManager {
    /**
     * Created lazily on the first getInstance call and reused after that.
     */
    public static ScreenAdManager instance;

    public TTAdNative adNative;
    public TTFullScreenVideoAd fullScreenAd;
    public String codeId;
    public LaunchRequest launchRequest;

    public static ScreenAdManager getInstance() {
        if (instance == null) {
            instance = new ScreenAdManager();
        }
        return instance;
    }

    /**
     * adNative is dereferenced here and codeId goes into the slot, so both must be assigned before
     * the first call.
     */
    public void loadAd() {
        DensityUtil.init();
        float density = RenderUtils.appContext.getResources().getDisplayMetrics().density;
        Point point = new Point();
        ((WindowManager) RenderUtils.appContext.getSystemService("window")).getDefaultDisplay().getRealSize(point);
        float density2 = RenderUtils.appContext.getResources().getDisplayMetrics().density;
        // The slot asks for a 500 by 500 express view, allows deep links, and passes orientation 2
        // to the SDK.
        this.adNative.loadFullScreenVideoAd(new AdSlot.Builder().setCodeId(this.codeId).setExpressViewAcceptedSize(500.0f, 500.0f).setSupportDeepLink(true).setOrientation(2).build(), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("ScreenAdManager", "onError: " + code + " " + message);
            }

            @Override
            public void onFullScreenVideoCached() {
                Log.e("ScreenAdManager", "onFullScreenVideoCached: ");
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                // The ad becomes available to showAd only here, after caching. The separate load
                // callback does not store it.
                ScreenAdManager.this.fullScreenAd = ad;
                // Attaches the close listener so that closing this ad reaches whichever
                // launchRequest showAd stored.
                ad.setFullScreenVideoAdInteractionListener(new FullScreenAdListener(ScreenAdManager.this));
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                Log.e("ScreenAdManager", "onFullScreenVideoAdLoad: ");
            }
        });
    }

    /**
     * Returns true only if a cached ad was shown. In both cases a new load starts, so a later call
     * may find an ad ready.
     */
    public boolean showAd(Activity activity, LaunchRequest launchRequest) {
        this.launchRequest = launchRequest;
        if (this.fullScreenAd != null) {
            this.fullScreenAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
            // Cleared before reloading, so the same ad object is never shown twice.
            this.fullScreenAd = null;
            loadAd();
            return true;
        }
        loadAd();
        return false;
    }
}
