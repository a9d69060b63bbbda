/*
 * Loads at most one banner express ad at a time for an activity's ad layout, and the listeners in
 * this package read its activity and adLayout. load passes a chain of guards before asking the
 * shared BannerAdLoader for an ad, and destroy drops the held ad so that a later load can proceed.
 */
package ad.banner;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.weltetec.moledetect.R;

import ads.banner.BannerAdListener;
import ads.banner.BannerAdLoader;

import app.gate.ActivityGate;

public class BannerAdHandler {
    /**
     * Set by load just before a request and reset in this class only when no code id is
     * configured.
     */
    public boolean loading;
    public TTNativeExpressAd expressAd = null;
    public Activity activity;
    public RelativeLayout adLayout;
    
    // 构造函数
    public BannerAdHandler(Activity activity) {
        this.activity = activity;
        Log.e("BannerAdHandler", "BannerAdHandler: " + activity.getClass());
        // findViewById gives null when the current layout lacks this id; load then logs and
        // returns without requesting anything.
        adLayout = activity.findViewById(R.id.ad_layout);
    }
    
    public void destroy() {
        if (expressAd != null) {
            // 销毁广告
            expressAd.destroy();
            // Clearing the reference matters because load refuses to run while expressAd is
            // non-null.
            expressAd = null;
        }
    }
    
    public void load() {
        if (!ActivityGate.instance.initialized) {
            Log.e("BannerAdHandler", "AdManager没有完成初始化");
            return;
        }
        
        if (adLayout == null) {
            Log.e("BannerAdHandler", "R.id.ad_layout为空!");
            return;
        }
        
        if (loading || expressAd != null && expressAd != null) {
            return;
        }
        
        loading = true;
        
        if (BannerAdLoader.instance == null) {
            BannerAdLoader.instance = new BannerAdLoader();
        }
        BannerAdLoader loader = BannerAdLoader.instance;
        BannerHandlerRef callback = new BannerHandlerRef(this);
        if (!TextUtils.isEmpty(loader.codeId)) {
            AdSlot slot = new AdSlot.Builder().setCodeId(loader.codeId).setAdCount(1)
                    .setExpressViewAcceptedSize(310.0F, 50.0F).build();
            Log.e("AdmobManager", "loadExpressAd: step 2");
            loader.adNative.loadBannerExpressAd(slot, new BannerAdListener(loader, callback));
        } else {
            loading = false;
        }
    }
}
