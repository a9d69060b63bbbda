/*
 * Dims the whole view with translucent black and, when maskRect is set, erases a clear window
 * there, with rounded corners when roundRadius is above 0.
 */
package com.velnoza.enhancefox.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class MaskView extends View {

    public RectF maskRect;
    public Paint maskPaint;
    public float roundRadius = 0;
    public PorterDuffXfermode clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

    public MaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // A software layer lets the CLEAR transfer mode erase this view's own pixels, which shows
        // the window.
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        maskPaint = new Paint();
        maskPaint.setColor(Color.WHITE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 填充半透明背景
        canvas.drawColor(0x88000000);

        if (maskRect == null) return;
        // The clear mode is set only for the window draw and reset afterwards, so the paint stays
        // reusable.
        maskPaint.setXfermode(clearXfermode);

        if (roundRadius > 0) {
            canvas.drawRoundRect(maskRect, roundRadius, roundRadius, maskPaint);
        } else {
            canvas.drawRect(maskRect, maskPaint);
        }

        // 重置模式
        maskPaint.setXfermode(null);
    }

    /**
     * Neither setter calls invalidate, so callers must trigger a redraw to see the change.
     */
    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }


    public void setRectF(RectF maskRect) {
        this.maskRect = maskRect;
    }
}
