package app.init;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import com.velnoza.enhancefox.http.HttpUtil;

import app.ads2.AdConfig;
import app.billing.BackgroundInitializer;
import app.ads2.SdkInitCallback;
import app.config.CommonParams;
import app.crash.CrashHandler;
import app.gate.ActivityGate;
import app.gfx.RenderUtils;
import app.identity.AppLogInit;

/**
 * The setup that waits for the user's agreement to the privacy terms.
 */
public class AppInitializer {
    public static Context appContext;

    public static void initAfterAgreement(Context context) {
        appContext = context;
        CrashHandler.install(CrashCallback.DEFAULT_HANDLER);
        AppLogInit.init(context);
        // The store reports to VipManager, and the stored VIP state is rebuilt from its purchases.
        BackgroundInitializer.getInstance().initialize();

        // Ads are ready for banners once the ad SDK has started.
        ActivityGate gate = ActivityGate.instance;
        gate.context = context;
        gate.config = new CommonParams(context.getPackageName(), "Android_cn", null, null, null, false);
        TTAdSdk.init(context, AdConfig.buildConfig(), new SdkInitCallback(context, () -> {
            ActivityGate.instance.initialized = true;
            // reward ads are offered before tasks once the ad network is set up
            AdConfig.rewardEnabled = true;
        }));

        // The server's settings: the promotion window, the face-anim templates' version, and
        // whether the video enhance module opens.
        HttpUtil.get(RenderUtils.getVersionedUrl("config/promotion_time.json"), new JsonObjectTypeH(), new PromotionTimeCallback());
        HttpUtil.get(RenderUtils.getVersionedUrl("config/face_anim_version.json"), new JsonObjectTypeJ(), new FaceAnimVersionCallback());
        HttpUtil.get(RenderUtils.getVersionedUrl("config/enhance_video.json"), new JsonObjectTypeL(), new VideoEnhanceCallback());
    }
}
