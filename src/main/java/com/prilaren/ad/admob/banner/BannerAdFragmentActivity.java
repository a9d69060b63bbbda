/*
 * Banner ad host in which adEnabled only decides whether a handler is created on resume; once one
 * exists it is loaded on every resume, even if adEnabled is later cleared, and destroyed in
 * onDestroy.
 */
package com.prilaren.ad.admob.banner;

import ad.banner.BannerAdHandler;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

public class BannerAdFragmentActivity extends FragmentActivity {
    public boolean adEnabled = true;
    public BannerAdHandler bannerAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adEnabled && null == bannerAd) {
            bannerAd = new BannerAdHandler(this);
        }
        if (null != bannerAd) {
            bannerAd.load();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (null != bannerAd) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }
}
