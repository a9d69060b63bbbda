/*
 * Splash screen that inflates splash_view into itself and exposes its images, detail text, three
 * buttons and video container for callers to fill. Skip clicks go to a ViewClickListener built on
 * this view, and a SplashCallback arrives through setCallBack.
 */
package com.velnoza.enhancefox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.AppUtil;

import callback.SplashCallback;
import app.callback3.ViewClickListener;
import app.video4.PlayerSurfaceView;

public class SplashView extends FrameLayout {
    @BindView(R.id.iv_image)
    public  ImageView       imageView;
    @BindView(R.id.iv_blur)
    public ImageView   ivBlur;
    @BindView(R.id.tv_detail)
    public TextView tvDetail;
    @BindView(R.id.btn_before)
    public TextView    btnBefore;
    @BindView(R.id.btn_after)
    public TextView    btnAfter;
    @BindView(R.id.btn_skip)
    public TextView    btnSkip;
    @BindView(R.id.video_container)
    public RelativeLayout videoContainer;

    public  PlayerSurfaceView splashLoader;
    public SplashCallback    clickCallback;

    public Context context;

    public View rootView;

    public SplashView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflating with this as the root attaches the layout and returns this view.
        // ButterKnife.bind must come after it because the ids only exist once the layout is in
        // place.
        rootView = LayoutInflater.from(context).inflate(R.layout.splash_view, this);
        ButterKnife.bind(this);
        btnSkip.setOnClickListener(new ViewClickListener(this));
        splashLoader = new PlayerSurfaceView(context);
    }

    public void setCallBack(SplashCallback callback) {
        this.clickCallback = callback;
    }

    public void setTvDetail(int resId) {
        tvDetail.setText(resId);
        // Only the face_animator text, and only when AppUtil.languageType is 1, is enlarged to 40
        // sp. In every other case the size the text already had is kept.
        if (resId == R.string.face_animator && AppUtil.languageType == 1) {
            tvDetail.setTextSize(40f);
        }
    }

    public void setTvSkip(String skip) {
        // btnSkip is null once the bindings are cleared, so a late call does nothing.
        if (btnSkip != null) {
            btnSkip.setText(skip);
        }
    }
}
