/*
 * Inflates an overlay layout into this frame and binds its skip, back, camera, tips and start
 * views. On every draw it paints a translucent dark fill over the whole area.
 */
package com.velnoza.enhancefox.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.weltetec.moledetect.R;

public class ScanNoticeView extends FrameLayout {
    @BindView(com.velnoza.enhancefox.cn.R.id.btn_skip)
    public TextView btnSkip;
    @BindView(R.id.btn_back)
    public ImageView btnBack;
    @BindView(com.velnoza.enhancefox.cn.R.id.iv_camera)
    public ImageView ivCamera;
    @BindView(com.velnoza.enhancefox.cn.R.id.tv_tips)
    public TextView tvTips;
    @BindView(com.velnoza.enhancefox.cn.R.id.btn_start)
    public TextView btnStart;
    public Paint maskPaint;

    public ScanNoticeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(com.velnoza.enhancefox.cn.R.layout.scan_notice_view, this);
        ButterKnife.bind(this);
        maskPaint = new Paint();
        // #99000000 is black with alpha 0x99, which is 153 of 255, or about 60 percent opacity.
        maskPaint.setColor(Color.parseColor("#99000000"));
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setAntiAlias(true);
        // A FrameLayout skips onDraw by default. Clearing willNotDraw makes onDraw run, so the
        // mask gets painted.
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A ViewGroup draws its children after onDraw, so the inflated buttons and texts appear on
        // top of this mask rather than under it.
        canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
    }
}
