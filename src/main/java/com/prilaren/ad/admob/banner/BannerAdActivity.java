/*
 * Hosts a banner ad in a FragmentActivity: onResume creates the BannerAdHandler on first resume,
 * loads it only while bannerVisible is set, and shows or hides its layout to match, and onDestroy
 * releases the handler. Before the handler exists, setBannerVisible only stores the flag, which
 * the next onResume applies.
 */
package com.prilaren.ad.admob.banner;

import ad.banner.BannerAdHandler;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

public class BannerAdActivity extends FragmentActivity {
    public boolean bannerVisible = true;
    public BannerAdHandler bannerAd;

    public void setBannerVisible(boolean visible) {
        bannerVisible = visible;
        if (null != bannerAd) {
            RelativeLayout bannerLayout = bannerAd.adLayout;
            if (bannerLayout != null) {
                // GONE rather than INVISIBLE, so a hidden banner takes no layout space.
                bannerLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null == bannerAd) {
            bannerAd = new BannerAdHandler(this);
        }
        if (bannerVisible && null != bannerAd) {
            bannerAd.load();
        }
        // bannerAd cannot be null here, because the block above creates it when missing.
        RelativeLayout bannerLayout = bannerAd.adLayout;
        if (bannerLayout != null) {
            bannerLayout.setVisibility(bannerVisible ? View.VISIBLE : View.GONE);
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
