/*
 * Shows or hides a banner inside the ad_layout view: onResume hides it for VIP users or on first
 * run and shows it otherwise. The first show creates adNative and requests one 320x50 express
 * banner with BannerAdListener. adNative stays set afterwards, so later shows only toggle
 * visibility and send no new request.
 */
package com.velnoza.enhancefox.activity;

import android.view.View;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.weltetec.moledetect.R;

import app.billing.VipManager;

import app.callback3.BannerAdListener;

import app.task3.GlobalFlags;

public class BannerAdActivity extends BaseActivity {
    public RelativeLayout adLayout;
    public TTAdNative adNative;
    public TTNativeExpressAd expressAd;
    public boolean adLoading = false;
    public long lastLoadTime = 0;

    @Override
    public void onResume() {
        super.onResume();

        if (VipManager.hasVip() || GlobalFlags.isFirstRun) {
            setBannerVisibility(View.GONE);
        } else {
            setBannerVisibility(View.VISIBLE);
        }
    }

    public void setBannerVisibility(int visibility){
        // The view is looked up on every call, so a layout without ad_layout makes this method do
        // nothing.
        adLayout = findViewById(R.id.ad_layout);
        if(visibility == View.VISIBLE){
            if(adLayout!=null && adNative == null){
                adNative = TTAdSdk.getAdManager().createAdNative(this);
                adLayout.removeAllViews();
                AdSlot adSlot = new AdSlot.Builder().setCodeId("YOUR_BANNER_CODE_ID").setAdCount(1).setExpressViewAcceptedSize(320, 50).build();
                adNative.loadBannerExpressAd(adSlot, new BannerAdListener(this));
            }
        }
        if(adLayout!=null){
            adLayout.setVisibility(visibility);
        }
    }
}
