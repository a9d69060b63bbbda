package com.velnoza.enhancefox.view.ruler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.callback2.MessageListener;

/**
 * A horizontal ruler of ticks from min to max. Dragging it moves the ticks under the centre line;
 * the value under the line is sent as text to the selected listener whenever it changes.
 */
public class RulerView extends View {

    /** Told when a finger goes down on the ruler and when it leaves. */
    public interface TouchListener {
        void onTouchStart();

        void onTouchEnd();
    }

    public int min = 0;
    public int max = 100;
    public int step = 1;
    public int value;
    /** Pixels between two ticks. */
    public float gap;
    /** Distance dragged from min, in pixels. */
    public float offset;
    public float lastX;
    public TouchListener touchListener;
    public MessageListener selectedListener;
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        gap = 8 * density;
        tickPaint.setColor(Color.GRAY);
        tickPaint.setStrokeWidth(density);
        centerPaint.setColor(Color.WHITE);
        centerPaint.setStrokeWidth(2 * density);
    }

    public void setRange(int min, int max, int step) {
        this.min = min;
        this.max = Math.max(min, max);
        this.step = Math.max(1, step);
        setValue(value);
    }

    /** Moves the ruler to the value in text without telling the selected listener. */
    public void setCurrentItem(String text) {
        try {
            setValue(Integer.parseInt(text.trim()));
        } catch (NumberFormatException | NullPointerException e) {
            setValue(min);
        }
    }

    private void setValue(int newValue) {
        value = clamp(newValue);
        offset = (value - min) / (float) step * gap;
        invalidate();
    }

    private int clamp(int v) {
        return Math.max(min, Math.min(max, v));
    }

    /** The value under the centre line for a drag offset, on the step grid and within range. */
    public int valueAt(float dragOffset) {
        return clamp(min + Math.round(dragOffset / gap) * step);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                getParent().requestDisallowInterceptTouchEvent(true);
                if (touchListener != null) {
                    touchListener.onTouchStart();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float maxOffset = (max - min) / (float) step * gap;
                offset = Math.max(0, Math.min(maxOffset, offset - (event.getX() - lastX)));
                lastX = event.getX();
                int newValue = valueAt(offset);
                if (newValue != value) {
                    value = newValue;
                    if (selectedListener != null) {
                        selectedListener.onMessage2(String.valueOf(value));
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setValue(value);
                if (touchListener != null) {
                    touchListener.onTouchEnd();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float height = getHeight();
        int count = (max - min) / step;
        for (int i = 0; i <= count; i++) {
            float x = centerX + i * gap - offset;
            if (x < 0 || x > getWidth()) {
                continue;
            }
            float tick = i % 10 == 0 ? height / 2f : height / 4f;
            canvas.drawLine(x, height - tick, x, height, tickPaint);
        }
        canvas.drawLine(centerX, 0, centerX, height, centerPaint);
    }
}
