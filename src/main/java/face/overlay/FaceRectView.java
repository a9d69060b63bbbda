/*
 * Shows face areas as rounded stroke rectangles, with the selected one in blue and the others in
 * white. setRects takes rectangles in 0–1 fractions of the view and scales them to pixels.
 * onSizeChanged reapplies the last set whenever the size changes, and getFormatRects gives
 * screen-space copies shrunk inward. A MultiTouchListener built on this view handles touches.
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

import com.velnoza.enhancefox.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import app.callback3.MultiTouchListener;

public class FaceRectView extends View {
    /**
     * Corner radius in pixels, computed once from 6 dp.
     */
    public static final int CORNER_RADIUS = AppUtils.dpToPx(6.f);
    public Paint unselectedPaint;
    public Paint selectedPaint;

    /**
     * -1 means no rectangle is drawn as selected.
     */
    public int selectedIndex = -1;
    public int viewWidth = 1;
    public int viewHeight = 1;
    public RectF[] rects;
    /**
     * Pixel rectangles in view coordinates, rebuilt by every setRects call.
     */
    public List<RectF> formatRects = new ArrayList<>(4);
    public RectSelectListener listener;
    public boolean detached;
    /**
     * Set by setFace; it chooses the larger inset in getFormatRects.
     */
    public boolean large;

    public void setRectSelectListener(FaceRectView.RectSelectListener listener) {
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

    public List<RectF> getFormatRects() {
        // An empty result is a new list, so callers can change it without touching this view.
        if (formatRects == null || formatRects.isEmpty()) {
            return new ArrayList<>(0);
        }

        int[] location = new int[2];
        getLocationOnScreen(location);

        List<RectF> rects = new ArrayList<>(formatRects.size());
        for (RectF rect : formatRects) {
            // Both insets come from the rectangle's width. For a 100 px wide rectangle, the normal
            // case insets 3.84 px on each side and 4.8 px on top and bottom; the large case insets
            // 7.04 px and 9.8 px.
            float hOffset = rect.width() * (large ? 0.088f : 0.048f);
            float vOffset = rect.width() * (large ? 0.098f : 0.048f);
            hOffset *= 0.8f;
            RectF newRect = new RectF(rect);
            float width = newRect.width();
            float height = newRect.height();
            // Shifting by the view's screen location turns view coordinates into screen
            // coordinates before the inset is applied.
            newRect.left += location[0];
            newRect.top += location[1];
            newRect.right = newRect.left + width;
            newRect.bottom = newRect.top + height;
            newRect.left += hOffset;
            newRect.top += vOffset;
            newRect.right -= hOffset;
            newRect.bottom -= vOffset;
            rects.add(newRect);
        }

        return rects;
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

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // Rescales the stored fractional rectangles to the new size; width and height stay at 1
        // until the first size change.
        setRects(rects);
    }

    public interface RectSelectListener {
    }

    @SuppressLint("ClickableViewAccessibility")
    public final OnTouchListener touchListener = new MultiTouchListener(this);

    public FaceRectView(Context context) {
        super(context);
        unselectedPaint = new Paint();
        unselectedPaint.setColor(Color.WHITE);
        unselectedPaint.setStrokeWidth(5f);
        unselectedPaint.setAlpha(200);
        unselectedPaint.setStyle(Paint.Style.STROKE);
        unselectedPaint.setAntiAlias(true);
        unselectedPaint.setShadowLayer(10f, 2f, 2f, Color.parseColor("#818897"));

        selectedPaint = new Paint();
        selectedPaint.setColor(Color.parseColor("#007CFF"));
        selectedPaint.setStrokeWidth(5f);
        selectedPaint.setAlpha(200);
        selectedPaint.setStyle(Paint.Style.STROKE);
        selectedPaint.setAntiAlias(true);
        selectedPaint.setShadowLayer(10f, 2f, 2f, Color.parseColor("#818897"));

        setOnTouchListener(touchListener);
    }

    public void setRects(RectF[] faceAreas) {
        this.rects = faceAreas;
        formatRects.clear();
        // While detached the list stays empty, but the rectangles are kept, so a later size change
        // can rebuild them.
        if (rects != null && !detached) {
            int viewW = viewWidth;
            int viewH = viewHeight;
            for (int i = 0; i < rects.length; i++) {
                // Fractions become pixels; for example, left 0.25 in a 400 px wide view becomes
                // 100.
                float left = rects[i].left * viewW;
                float right = rects[i].right * viewW;
                float top = rects[i].top * viewH;
                float bottom = rects[i].bottom * viewH;
                formatRects.add(new RectF(left, top, right, bottom));
            }
        }
        invalidate();
    }

    public void setSelectRect(int selectedIndex) {
        // Selecting the index that is already selected does not trigger a redraw.
        if (this.selectedIndex == selectedIndex) {
            return;
        }
        this.selectedIndex = selectedIndex;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (formatRects == null)
            return;

        for (int i = 0; i < formatRects.size(); i++) {
            RectF rect = formatRects.get(i);
            if (selectedIndex == i) {
                canvas.drawRoundRect(rect, CORNER_RADIUS, CORNER_RADIUS, selectedPaint);
            } else {
                canvas.drawRoundRect(rect, CORNER_RADIUS, CORNER_RADIUS, unselectedPaint);
            }
        }
    }

    public void setFace(boolean face) {
        large = face;
    }
}
