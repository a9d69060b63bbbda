/*
 * Overlays a translucent dark mask that leaves a rectangular hole clear, positioned by the caller
 * through setHoleBounds. That method moves the empty_item view to the hole's corner, stores the
 * hole size, redraws and makes the overlay visible. onDraw then fills the four bands around the
 * hole. A tap anywhere on the content goes to a ClickHandler built with this view.
 */
package com.velnoza.enhancefox.view.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.velnoza.enhancefox.cn.R;

import app.dialog4.ClickHandler;

public class EditBlurGuideView extends FrameLayout {
    public View contentView;
    public Paint dimPaint;
    public Paint strokePaint;
    public View holeView;
    public static final int DEFAULT_FLAG = 0;

    public float holeX, holeY, holeWidth, holeHeight;
    public float strokeWidth = 7f;

    public EditBlurGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentView = LayoutInflater.from(context).inflate(R.layout.edit_blur_guide_view, this);
        holeView = contentView.findViewById(R.id.empty_item);

        dimPaint = new Paint();
        // #99000000 is black with alpha 0x99, about 60% opaque.
        dimPaint.setColor(Color.parseColor("#99000000"));
        dimPaint.setStyle(Paint.Style.FILL);
        dimPaint.setAntiAlias(true);

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(Color.parseColor("#000000"));

        contentView.setOnClickListener(new ClickHandler(this));
    }

    public void setHoleBounds(float[] values, int holeWidth, int holeHeight) {
        // Only the first two entries are read, as x then y in this view's coordinates, so the
        // array needs at least two.
        holeX = values[0];
        holeY = values[1];
        holeView.setX(holeX);
        holeView.setY(holeY);
        this.holeWidth = holeWidth;
        this.holeHeight = holeHeight;

        invalidate();
        setVisibility(VISIBLE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // dim everything around the hole
        canvas.drawRect(0, 0, getWidth(), holeY, dimPaint);
        // Example: with width 1080 and a 300x400 hole at (100, 200), the top band spans y 0 to
        // 200, the side strips cover x 0 to 100 and x 400 to 1080 over y 200 to 600, and the
        // bottom band runs from y 600 down.
        canvas.drawRect(0, holeY, holeX, holeY + holeHeight, dimPaint);
        canvas.drawRect(holeX + holeWidth, holeY, getWidth(), holeY + holeHeight, dimPaint);
        canvas.drawRect(0, holeY + holeHeight, getWidth(), getHeight(), dimPaint);
    }


}
