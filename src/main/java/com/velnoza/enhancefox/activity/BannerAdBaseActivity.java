/*
 * Hides the banner for VIP users or on first run and shows it otherwise, on every resume, before
 * the superclass's own onResume runs.
 */
package com.velnoza.enhancefox.activity;

import android.os.Bundle;

import app.billing.VipManager;

import app.task3.GlobalFlags;

public class BannerAdBaseActivity extends com.prilaren.ad.admob.banner.BannerAdActivity {

    public void updateAdVisibility() {
        if (VipManager.hasVip() || GlobalFlags.isFirstRun) {
            setBannerVisible(false);
        } else {
            setBannerVisible(true);
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void onResume() {
        updateAdVisibility();
        super.onResume();
    }
}
