/*
 * Round swatch that paints a filled circle with a thin outline, sized from its own width and
 * height fields rather than its measured bounds. setSize and setRadius change those fields and
 * rebuild the layout params to suit the parent type. Inside a RelativeLayout the centre stays in
 * place.
 */
package com.velnoza.enhancefox.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class CircleColorView extends View implements View.OnClickListener {
    public int width, height;
    public int fillColor;
    public int strokeColor;
    public int strokeWidth;
    /**
     * Computed once when the class loads and used when setSize receives 0.
     */
    public static int DEFAULT_SIZE = com.velnoza.enhancefox.util.AppUtils.dpToPx(34.0F);
    public Paint fillPaint;

    public CircleColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        height = width = com.velnoza.enhancefox.util.AppUtils.dpToPx(34.0F);
        fillColor = 0xffffffff;
        strokeColor = 0xff999999;
        strokeWidth = 1;
        fillPaint = new Paint();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (fillPaint == null) {
            fillPaint = new Paint();
        }
        fillPaint.setColor(fillColor);
        fillPaint.setAntiAlias(true);// 设置画笔的抗锯齿效果
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(8);
        // Both circles are placed from the stored width, so a view laid out at another size still
        // draws at the stored size. The outline radius is one pixel less, so its 1-pixel stroke
        // stays inside.
        canvas.drawCircle(width / 2, height / 2, width / 2, fillPaint);
        fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setColor(strokeColor);
        fillPaint.setStrokeWidth(strokeWidth);
        canvas.drawCircle(width / 2, height / 2, width / 2 - 1, fillPaint);
    }

    @Override
    public void onClick(View v) {

    }

    public void setRadius(int radius) {
        setSize(radius * 2);
    }

    public void setSize(int size) {
        if (size == 0) {
            size = DEFAULT_SIZE;
        }
        width = size;
        height = size;
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null || lp instanceof RelativeLayout.LayoutParams) {
            if (lp != null) {
                RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) lp;
                // Centre from the old margins and size. Example: leftMargin 100 and width 40 give
                // centre x 120, so a new size of 60 sets leftMargin 90.
                float x = rl.leftMargin + rl.width / 2f;
                float y = rl.topMargin + rl.height / 2f;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(rl);
                params.width = width;
                params.height = height;
                // Negative widths are MATCH_PARENT or WRAP_CONTENT, which give no centre, so the
                // copied margin is kept.
                if (rl.width >= 0) {
                    params.leftMargin = (int) (x - width / 2f);
                }
                if (rl.height >= 0) {
                    params.topMargin = (int) (y - height / 2f);
                }
                setLayoutParams(params);
            } else {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                setLayoutParams(params);
            }
        } else if (lp instanceof FrameLayout.LayoutParams) {
            // Frame and linear parents get fresh params, which drop earlier margins, gravity and
            // weight.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            setLayoutParams(params);
        } else if (lp instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            setLayoutParams(params);
        }
        // Any other params type is left as it is; only the drawn circle changes size.
        invalidate();
    }
}
