/*
 * Draws the same translucent dark mask as the blur guide, but the hole follows the empty_item view
 * itself. onDraw reads that view's current position and size on every draw, so moving or resizing
 * it and then redrawing is enough to move the hole. Taps on the content go to a ClickHandler built
 * with this view.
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
import android.widget.RelativeLayout;

import com.velnoza.enhancefox.cn.R;

import app.dialog4.ClickHandler;

public class EditWholeContrastGuideView extends FrameLayout {
    public View contentView;
    public Paint dimPaint;
    public Paint strokePaint;
    public View holeView;
    public static final int DEFAULT_FLAG = 0;

    public float holeX, holeY;
    public float strokeWidth = 7f;

    public EditWholeContrastGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentView = LayoutInflater.from(context).inflate(R.layout.edit_whole_contrast_guide_view, this);
        holeView = contentView.findViewById(R.id.empty_item);

        dimPaint = new Paint();
        dimPaint.setColor(Color.parseColor("#99000000"));
        dimPaint.setStyle(Paint.Style.FILL);
        dimPaint.setAntiAlias(true);

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(Color.parseColor("#000000"));

        contentView.setOnClickListener(new ClickHandler(this));
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Read at draw time rather than cached, so the hole matches the hole view's latest
        // position.
        holeX = holeView.getX();
        holeY = holeView.getY();
        // dim everything around the hole view
        canvas.drawRect(0, 0, getWidth(), holeY, dimPaint);
        canvas.drawRect(0, holeY, holeX, holeY + holeView.getHeight(), dimPaint);
        canvas.drawRect(holeX + holeView.getWidth(), holeY, getWidth(), holeY + holeView.getHeight(), dimPaint);
        canvas.drawRect(0, holeY + holeView.getHeight(), getWidth(), getHeight(), dimPaint);
    }

    /**
     * This method takes RelativeLayout.LayoutParams, so it overloads View.setLayoutParams rather
     * than overriding it. Calls made with that static type resize the hole view, not this overlay,
     * and invalidate then redraws the mask.
     */
    public void setLayoutParams(RelativeLayout.LayoutParams layoutParams) {
        holeView.setLayoutParams(layoutParams);
        invalidate();
    }
}
