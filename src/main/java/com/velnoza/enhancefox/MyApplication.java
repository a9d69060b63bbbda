/*
 * Extends the base startup with storage and analytics setup. It initialises MMKV and LitePal and
 * pre-initialises UMeng. Only once the user has agreed, as recorded in a stored flag, does it read
 * the personal-ads type and run the post-agreement initialiser.
 */
package com.velnoza.enhancefox;

import android.content.Context;

import app.ads2.AdConfig;
import app.init.AppInitializer;

import com.velnoza.enhancefox.util.SpUtil;
import com.tencent.mmkv.MMKV;
import org.litepal.LitePal;
import com.umeng.commonsdk.UMConfigure;

public class MyApplication extends BaseApplication {

    @Override
    public void onCreate() {
        // super.onCreate() must run first because it sets appContext, which every step below uses.
        // These steps still run if the base returned early.
        super.onCreate();

        MMKV.initialize(appContext);
        LitePal.initialize(appContext);
        Context context = appContext;
        try {
            // Any exception from the pre-init is printed and ignored, so analytics setup cannot
            // stop startup.
            UMConfigure.preInit(context, "YOUR_UMENG_APP_KEY", "Android_cn");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The flag defaults to false, so on a fresh install this whole block is skipped. A stored
        // ads type defaults to "1" when none has been saved.
        if (SpUtil.getBoolean2("SP_CN_IS_AGREE_USE_APP", false)) {
            AdConfig.personalAdsType = SpUtil.getString("PERSONAL_ADS_TYPE", "1");
            AppInitializer.initAfterAgreement(appContext);
        }
    }

}
