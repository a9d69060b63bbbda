package com.velnoza.enhancefox.view.contrast;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.view.GradientAnimView;

import app.contrast.SplashContrastClickListener;

/**
 * Before/after toggle of the splash page over a gradient animation; the side shown is kept in the
 * buttons' selected flag, the after side first.
 */
public class SplashContrastView extends FrameLayout {
    public View btnBefore;
    public View btnAfter;
    public GradientAnimView animView;

    public SplashContrastView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.button_contrast_view, this);
        btnBefore = findViewById(R.id.btn_before);
        btnAfter = findViewById(R.id.btn_after);
        animView = findViewById(R.id.anim_view);
        btnAfter.setSelected(true);
        btnAfter.setOnClickListener(new SplashContrastClickListener(this, 0));
        btnBefore.setOnClickListener(new SplashContrastClickListener(this, 1));
    }
}
