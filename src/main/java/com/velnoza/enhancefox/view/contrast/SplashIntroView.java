package com.velnoza.enhancefox.view.contrast;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velnoza.enhancefox.cn.R;

import app.render2.ViewRunnable;

/**
 * One page of the splash intro: a before/after contrast under its title, the page's dot and a next
 * button (iv_next, whose click the adapter sets).
 */
public class SplashIntroView extends FrameLayout {
    public TextView tvDetail;
    public LinearLayout llPageIndicator;
    public ImageView ivNext;
    public SplashContrastView csView;
    public IntroCallback callback;
    public boolean playing;

    public SplashIntroView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.splash_intro, this);
        tvDetail = findViewById(R.id.tv_detail);
        llPageIndicator = findViewById(R.id.ll_page_indicator);
        ivNext = findViewById(R.id.iv_next);
        csView = findViewById(R.id.cs_view);
    }

    public void setCallback(IntroCallback callback) {
        this.callback = callback;
    }

    public void setTvDetail(int resId) {
        tvDetail.setText(resId);
    }

    // Marks the dot of this page's index; the others are left unselected.
    public void setLlPageIndicator(int position) {
        for (int i = 0; i < llPageIndicator.getChildCount(); i++) {
            llPageIndicator.getChildAt(i).setSelected(i == position);
        }
    }

    // The bitmaps are decoded off the main thread once the view has a size.
    public void loadImages(int beforeRes, int afterRes) {
        post(new ViewRunnable(csView, beforeRes, afterRes));
    }

    // Shows the after side, revealing it over the before image.
    public void play() {
        playing = true;
        csView.btnAfter.setSelected(true);
        csView.btnBefore.setSelected(false);
        csView.animView.playSlow();
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        if (!playing) {
            csView.animView.animator.cancel();
        }
    }

    public interface IntroCallback {
    }
}
