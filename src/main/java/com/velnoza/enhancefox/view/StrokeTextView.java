/*
 * Draws outlined text by pairing this TextView with a twin built from the same attributes, whose
 * paint strokes glyph edges in white at width 3. Layout and measure passes copy this view's
 * bounds, text and layout params onto the twin, and onDraw paints the twin underneath the normal
 * text.
 */
package com.velnoza.enhancefox.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

// 描边自定义view
public class StrokeTextView extends TextView
{
    public TextView mTextView = null; // 用于实现描边的textview

    public StrokeTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // 获取描边TextView

        mTextView = new TextView(context, attrs);

        // 获取TextView中的TextPaint，并且设置描边的属性

        TextPaint textPaint = mTextView.getPaint();
        textPaint.setStrokeWidth(3F); // 描边宽度

        // 描边类型 STROKE：描边；FILL：填充；FILL_AND_STROKE：先描边后填充

        textPaint.setStyle(Paint.Style.STROKE);

        // 画笔颜色

        mTextView.setTextColor(Color.parseColor("#FFFFFF"));
        // Gravity is copied only here, so later setGravity calls on this view do not reach the
        // outline.
        mTextView.setGravity(this.getGravity());
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        // The outline goes down first so the regular fill lands on top of it, leaving only the
        // outer part of the stroke visible.
        mTextView.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right,
                            int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        mTextView.layout(left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        CharSequence cacheText = mTextView.getText();
        // Text is synced only while measuring, so a text change reaches the outline once a measure
        // runs. postInvalidate then schedules a redraw with the copied text.
        if (cacheText == null || !cacheText.equals(this.getText()))
        {
            mTextView.setText(this.getText());
            postInvalidate();
        }
        mTextView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params)
    {
        super.setLayoutParams(params);
        mTextView.setLayoutParams(params);
    }
}
