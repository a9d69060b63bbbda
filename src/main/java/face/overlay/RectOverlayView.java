/*
 * Draws face areas as plain white stroke rectangles that can be shrunk around their centers by
 * scale. setRects turns 0–1 fractional rectangles into pixels using the stored view size, and
 * onDraw draws them at the current scale. A MultiTouchListener built on this view handles touches.
 */
package face.overlay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Size;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.callback3.MultiTouchListener;

public class RectOverlayView extends View {
    public static final int DEFAULT_VALUE;

    public Paint paint;
    public RectF[] rects;
    public List<RectF> rectList = new ArrayList<>(4);
    public OverlaySelectListener listener;

    /**
     * Size factor for each drawn rectangle around its center. It starts at 0, so the rectangles
     * stay invisible until it rises, and at 1 or more they are drawn at full size.
     */
    public float scale = 0.f;
    public int selectedIndex = -1;
    public int viewWidth = 1;
    public int viewHeight = 1;
    public boolean detached;

    @SuppressLint("ClickableViewAccessibility")
    public final OnTouchListener touchListener = new MultiTouchListener(this);

    static {
        DEFAULT_VALUE = 0;
    }

    public RectOverlayView(Context context) {
        super(context);

        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(5f);
        paint.setAlpha(200);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setShadowLayer(10f, 2f, 2f, Color.parseColor("#818897"));

        setOnTouchListener(touchListener);
    }

    public void setRectSelectListener(OverlaySelectListener listener) {
        this.listener = listener;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public Size getViewSize() {
        return new Size(viewWidth, viewHeight);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        detached = false;
    }

    @Override
    public void onDetachedFromWindow() {
        detached = true;
        super.onDetachedFromWindow();
    }

    public interface OverlaySelectListener {
    }

    /**
     * Scales with viewWidth and viewHeight as they stand when called; this class never updates
     * them, so they stay 1 unless changed elsewhere. While detached the list is left empty.
     */
    public void setRects(RectF[] faceAreas) {
        this.rects = faceAreas;
        rectList.clear();
        if (rects != null && !detached) {
            int viewW = viewWidth;
            int viewH = viewHeight;
            for (int i = 0; i < rects.length; i++) {
                float left = rects[i].left * viewW;
                float right = rects[i].right * viewW;
                float top = rects[i].top * viewH;
                float bottom = rects[i].bottom * viewH;
                rectList.add(new RectF(left, top, right, bottom));
            }
        }
        invalidate();
    }

    /**
     * Only stores the index and redraws; onDraw draws every rectangle with the same paint.
     */
    public void setSelectRect(int selectedIndex) {
        if (this.selectedIndex == selectedIndex) {
            return;
        }
        this.selectedIndex = selectedIndex;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (rectList == null)
            return;

        for (int i = 0; i < rectList.size(); i++) {
            RectF rect = rectList.get(i);
            if (scale >= 1f)
                canvas.drawRect(rect, paint);
            else {
                float rectWeight = rect.width();
                float rectHeight = rect.height();
                // A 200 by 100 rectangle centered at (150, 80) with scale 0.5 is drawn as 100 by
                // 50, from (100, 55) to (200, 105).
                float left = rect.centerX() - rectWeight * scale / 2f;
                float top = rect.centerY() - rectHeight * scale / 2f;
                float right = rect.centerX() + rectWeight * scale / 2f;
                float bottom = rect.centerY() + rectHeight * scale / 2f;
                canvas.drawRect(new RectF(left, top, right, bottom), paint);
            }
        }
    }

    public void setFace(boolean face) {
    }
}
