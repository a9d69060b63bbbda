package com.velnoza.enhancefox.view.contrast;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

/**
 * Splash intro page whose contrast is a video: the still before image with the player beside it
 * takes the place of the before/after toggle.
 */
public class SplashIntroVideoView extends SplashIntroView {
    public SplashContrastVideoView csVideoView;

    public SplashIntroVideoView(@NonNull Context context) {
        super(context);
        csVideoView = new SplashContrastVideoView(context, null);
        ViewGroup parent = (ViewGroup) csView.getParent();
        parent.addView(csVideoView, parent.indexOfChild(csView), csView.getLayoutParams());
        csView.setVisibility(GONE);
    }

    public void setBeforeView(int res) {
        csVideoView.setIvLeft(res);
    }

    // name is an asset file played by the page's player.
    public void setVideoResource(String name) {
        csVideoView.setVideoResource(name);
    }
}
