/*
 * Draws a square detection box over a BaseTextureView: a translucent mask outside it, a border,
 * and thicker corner marks. The box is stored as centerX, centerY and rectSize and rebuilt into
 * detectRect whenever those change. resetDetectRect sizes and centres it from the texture view,
 * clampDetectRect moves it back inside the view and image, and fitDetectRect also shrinks or grows
 * it before doing the same moves. Setup is lazy: initialize runs from onDraw until the view has a
 * width, and a window-focus change posts an ActionRunnable after 1000 ms.
 */
package com.welnolix.perfectme.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import app.export.ActionRunnable;
import app.gesture.BaseTextureTouchView;

import com.welnolix.perfectme.view.texture.BaseTextureView;
import com.velnoza.enhancefox.util.AppUtils;

import com.velnoza.enhancefox.util.GeometryUtil;

/**
 * 人像检测区域和检测框绘制
 */
public class FaceDetectView extends View {
    /**
     * Derived from centerX, centerY and rectSize; every method that changes those rebuilds this
     * square.
     */
    public RectF detectRect;

    /**
     * Area inside which the mask is cut around detectRect; set to the full view bounds in
     * initialize.
     */
    public Rect viewRect;
    public Paint maskPaint;
    public Paint cornerPaint;
    public Paint borderPaint;

    public float borderThickness;  //边框粗细
    public float cornerThickness;  //角线粗细
    public float cornerLength;

    /**
     * Side length in view pixels; the box is always square.
     */
    public float rectSize;
    public float centerX;
    public float centerY;

    /**
     * Touch tolerance of 16dp used by hitTest for both corners and edges.
     */
    public float touchSlop;

    /**
     * Filled by recordPointers only for two-finger events.
     */
    public PointF firstPointer;
    public PointF secondPointer;
    public BaseTextureView textureView;

    /**
     * Lower bound applied by fitDetectRect, set by resetDetectRect.
     */
    public float minRectSize;
    /**
     * Becomes true only once initialize runs with a non-zero width, so onDraw keeps retrying until
     * layout has happened.
     */
    public boolean initialized = false;
    /**
     * Set once resetDetectRect succeeds, so later initialize calls keep a box the user has already
     * moved or resized.
     */
    public boolean detectRectSet;

    public FaceDetectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextureView(BaseTextureView textureView) {
        this.textureView = textureView;
    }

    public void setTouchView(BaseTextureTouchView touchView) {
    }

    /**
     * Paints and dimensions are rebuilt on every call. The full-view placeholder rect is replaced
     * by resetDetectRect only if a texture view is attached.
     */
    public void initialize() {
        if (getWidth() != 0) {
            initialized = true;
        }
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(AppUtils.dpToPx(3));
        borderPaint.setColor(Color.parseColor("#FFFFFF"));
        cornerPaint = new Paint();
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setStrokeWidth(AppUtils.dpToPx(5));
        cornerPaint.setColor(Color.parseColor("#FFFFFF"));
        maskPaint = new Paint();
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setColor(Color.parseColor("#80000000"));
        firstPointer = new PointF();
        secondPointer = new PointF();
        touchSlop = AppUtils.dpToPx(16);
        borderThickness = AppUtils.dpToPx(3);
        cornerThickness = AppUtils.dpToPx(5);
        cornerLength = AppUtils.dpToPx(20);
        viewRect = new Rect(0, 0, getWidth(), getHeight());
        if (!detectRectSet) {
            detectRect = new RectF(0, 0, getWidth(), getHeight());
            resetDetectRect();
        }
        invalidate();
    }

    /**
     * Checks corners first by straight-line distance, then the four edges. Edge checks exclude the
     * endpoints, which the corner checks already cover.
     */
    public boolean hitTest(float touchX, float touchY) {
        final float l = detectRect.left;    //矩形左边
        final float t = detectRect.top;
        final float r = detectRect.right;
        final float b = detectRect.bottom;
        if (GeometryUtil.distance(touchX, touchY, l, t) < touchSlop) {    // 左上角点
            return true;
        }
        if (GeometryUtil.distance(touchX, touchY, r, t) < touchSlop) {    // 右上角
            return true;
        }
        if (GeometryUtil.distance(touchX, touchY, l, b) < touchSlop) {    // 左下角
            return true;
        }
        if (GeometryUtil.distance(touchX, touchY, r, b) < touchSlop) {    // 右下角
            return true;
        }
        if (isNearHorizontalEdge(touchX, touchY, l, r, t)) {  //上边框
            return true;
        }
        if (isNearHorizontalEdge(touchX, touchY, l, r, b)) {  //下边框
            return true;
        }
        if (isNearVerticalEdge(touchX, touchY, l, t, b)) {  //左边框
            return true;
        }
        if (isNearVerticalEdge(touchX, touchY, r, t, b)) {  //右边框
            return true;
        }
        return false;
    }

    /**
     * Parameter b is the edge's y, used for both the top and the bottom edge.
     */
    public final boolean isNearHorizontalEdge(float x, float y, float l, float r, float b) {
        return x > l && x < r && Math.abs(y - b) <= touchSlop;
    }

    public final boolean isNearVerticalEdge(float x, float y, float l, float t, float b) {
        return Math.abs(x - l) <= touchSlop && y > t && y < b;
    }

    public void recordPointers(MotionEvent event) {
        if (event.getPointerCount() == 2) {
            firstPointer.set(event.getX(0), event.getY(0));
            secondPointer.set(event.getX(1), event.getY(1));
        }
    }

    public RectF getDetectRect() {
        return detectRect;
    }

    /**
     * Size is the smallest of image width, image height and 3/4 of screen width. Example: screen
     * 1080, image 900x1200 gives min(900, 810)=810, so minRectSize = min(810, 270) = 270. Does
     * nothing without a texture view, leaving detectRectSet false.
     */
    public void resetDetectRect() {
        if (textureView != null) {
            //检测框尺寸
            float size = Math.min(Math.min(textureView.imageWidth, textureView.imageHeight), AppUtils.getScreenWidth() / 4.0f * 3.0f);
            //检测框中心
            centerX = textureView.centerX;
            centerY = textureView.centerY;
            rectSize = size;
            minRectSize = Math.min(size, AppUtils.getScreenWidth() / 4.0f);
            detectRect = new RectF(centerX - size / 2.0f, centerY - size / 2.0f,
                    centerX + size / 2.0f, centerY + size / 2.0f);
            invalidate();
            detectRectSet = true;
        }
    }

    /**
     * Moves the box without resizing it. canvasLeft/canvasTop are the image's edges after the
     * texture view's scale and translation. On each axis only the first matching else-if applies,
     * so view bounds win over image bounds. The image limits use min/max with offsetX/offsetY,
     * letting the box reach whichever edge is farther out.
     */
    public void clampDetectRect() {
        float rectSize1 = rectSize;
        float canvasWidth = textureView.getWidth() - textureView.offsetX * 2;
        float canvasHeight = textureView.getHeight() - textureView.offsetY * 2;
        // Example: width 1000, offsetX 100, scale 1.5, no translation gives canvasWidth 800 and
        // canvasLeft 500 - 400*1.5 = -100. The left image limit is min(-100, 100) = -100.
        float canvasLeft = textureView.getWidth() / 2.0f + textureView.getTranslationX() - canvasWidth / 2.0f * textureView.currentScale;
        float canvasTop = textureView.getHeight() / 2.0f + textureView.getTranslationY() - canvasHeight / 2.0f * textureView.currentScale;
        float rectCenterX = centerX;
        float rectCenterY = centerY;
        boolean shouldAdjust = false;
        //水平方向限制检测框位置
        if (rectCenterX - rectSize1 / 2f < 0) {
            rectCenterX = rectSize1 / 2f;
            shouldAdjust = true;
        } else if (rectCenterX + rectSize1 / 2f > textureView.getWidth()) {
            rectCenterX = textureView.getWidth() - rectSize1 / 2f;
            shouldAdjust = true;
        } else if (Math.min(canvasLeft, textureView.offsetX) > centerX - rectSize1 / 2f) {
            rectCenterX = Math.min(canvasLeft, textureView.offsetX) + rectSize1 / 2f;
            shouldAdjust = true;
        } else if (rectCenterX + rectSize1 / 2f > Math.max(canvasLeft + canvasWidth * textureView.currentScale,
                textureView.getWidth() - textureView.offsetX)) {
            rectCenterX = Math.max(canvasLeft + canvasWidth * textureView.currentScale,
                    textureView.getWidth() - textureView.offsetX) - rectSize1 / 2f;
            shouldAdjust = true;
        }
        //垂直方向限制检测框位置
        if (rectCenterY - rectSize1 / 2f < 0) {
            rectCenterY = rectSize1 / 2f;
            shouldAdjust = true;
        } else if (rectCenterY + rectSize1 / 2f > textureView.getHeight()) {
            rectCenterY = textureView.getHeight() - rectSize1 / 2f;
            shouldAdjust = true;
        } else if (Math.min(canvasTop, textureView.offsetY) > centerY - rectSize1 / 2f) {
            rectCenterY = Math.min(canvasTop, textureView.offsetY) + rectSize1 / 2f;
            shouldAdjust = true;
        } else if (rectCenterY + rectSize1 / 2f > Math.max(canvasTop + canvasHeight * textureView.currentScale,
                textureView.getHeight() - textureView.offsetY)) {
            rectCenterY = Math.max(canvasTop + canvasHeight * textureView.currentScale,
                    textureView.getHeight() - textureView.offsetY) - rectSize1 / 2f;
            shouldAdjust = true;
        }
        if (shouldAdjust) {
            rectSize = rectSize1;
            centerX = rectCenterX;
            centerY = rectCenterY;
            detectRect = new RectF(centerX - rectSize / 2f, centerY - rectSize / 2f,
                    centerX + rectSize / 2f, centerY + rectSize / 2f);
            invalidate();
        }
    }

    /**
     * Raises the size to minRectSize first; shouldAdjust starts true if that changed it. Example:
     * rectSize 200 with minRectSize 270 becomes 270.
     */
    public void fitDetectRect() {
        float rectSize1 = Math.max(rectSize, minRectSize);
        float canvasWidth = textureView.getWidth() - textureView.offsetX * 2;
        float canvasHeight = textureView.getHeight() - textureView.offsetY * 2;
        float canvasLeft = textureView.getWidth() / 2.0f + textureView.getTranslationX()
                - canvasWidth / 2.0f * textureView.currentScale;
        float canvasTop = textureView.getHeight() / 2.0f + textureView.getTranslationY()
                - canvasHeight / 2.0f * textureView.currentScale;
        float rectCenterX = centerX;
        float rectCenterY = centerY;
        boolean shouldAdjust = rectSize1 != rectSize;
        //裁剪框不能超出整个图像
        if (rectSize1 > canvasWidth * textureView.currentScale) {
            rectSize1 = canvasWidth * textureView.currentScale;
            shouldAdjust = true;
        }
        if (rectSize1 > canvasHeight * textureView.currentScale) {
            rectSize1 = canvasHeight * textureView.currentScale;
            shouldAdjust = true;
        }
        if (rectSize1 > canvasLeft + canvasWidth * textureView.currentScale) {
            rectSize1 = canvasLeft + canvasWidth * textureView.currentScale;
            shouldAdjust = true;
        }
        if (rectSize1 > canvasTop + canvasHeight * textureView.currentScale) {
            rectSize1 = canvasTop + canvasHeight * textureView.currentScale;
            shouldAdjust = true;
        }
        if (rectSize1 > textureView.getWidth() - canvasLeft) {
            rectSize1 = textureView.getWidth() - canvasLeft;
            shouldAdjust = true;
        }
        if (rectSize1 > textureView.getHeight() - canvasTop) {
            rectSize1 = textureView.getHeight() - canvasTop;
            shouldAdjust = true;
        }
        //水平方向限制检测框位置
        if (rectCenterX - rectSize1 / 2f < 0) {
            rectCenterX = rectSize1 / 2f;
            shouldAdjust = true;
        } else if (rectCenterX + rectSize1 / 2f > textureView.getWidth()) {
            rectCenterX = textureView.getWidth() - rectSize1 / 2f;
            shouldAdjust = true;
        } else if (Math.min(canvasLeft, textureView.offsetX) > centerX - rectSize1 / 2f) {
            rectCenterX = Math.min(canvasLeft, textureView.offsetX) + rectSize1 / 2f;
            shouldAdjust = true;
        } else if (rectCenterX + rectSize1 / 2f > Math.max(canvasLeft + canvasWidth * textureView.currentScale, textureView.getWidth() - textureView.offsetX)) {
            rectCenterX = Math.max(canvasLeft + canvasWidth * textureView.currentScale, textureView.getWidth() - textureView.offsetX) - rectSize1 / 2f;
            shouldAdjust = true;
        }
        //垂直方向限制检测框位置
        if (rectCenterY - rectSize1 / 2f < 0) {
            rectCenterY = rectSize1 / 2f;
            shouldAdjust = true;
        } else if (rectCenterY + rectSize1 / 2f > textureView.getHeight()) {
            rectCenterY = textureView.getHeight() - rectSize1 / 2f;
            shouldAdjust = true;
        } else if (Math.min(canvasTop, textureView.offsetY) > centerY - rectSize1 / 2f) {
            rectCenterY = Math.min(canvasTop, textureView.offsetY) + rectSize1 / 2f;
            shouldAdjust = true;
        } else if (rectCenterY + rectSize1 / 2f > Math.max(canvasTop + canvasHeight * textureView.currentScale, textureView.getHeight() - textureView.offsetY)) {
            rectCenterY = Math.max(canvasTop + canvasHeight * textureView.currentScale, textureView.getHeight() - textureView.offsetY) - rectSize1 / 2f;
            shouldAdjust = true;
        }
        if (shouldAdjust) {
            rectSize = rectSize1;
            centerX = rectCenterX;
            centerY = rectCenterY;
            detectRect = new RectF(centerX - rectSize / 2f, centerY - rectSize / 2f,
                    centerX + rectSize / 2f, centerY + rectSize / 2f);
            invalidate();
        }
    }

    /**
     * The first four bands surround detectRect inside viewRect without overlapping, so the mask
     * alpha is applied once. The last four cover anything outside viewRect and have zero area
     * while viewRect equals the view bounds.
     */
    public final void drawMask(@NonNull Canvas canvas) {
        final float l = detectRect.left;    //矩形左边
        final float t = detectRect.top;
        final float r = detectRect.right;
        final float b = detectRect.bottom;
        canvas.drawRect(viewRect.left, viewRect.top, viewRect.right, t, maskPaint);
        canvas.drawRect(viewRect.left, b, viewRect.right, viewRect.bottom, maskPaint);
        canvas.drawRect(viewRect.left, t, l, b, maskPaint);
        canvas.drawRect(r, t, viewRect.right, b, maskPaint);
        canvas.drawRect(0, 0, getWidth(), viewRect.top, maskPaint);
        canvas.drawRect(0, 0, viewRect.left, getHeight(), maskPaint);
        canvas.drawRect(viewRect.right, 0, getWidth(), getHeight(), maskPaint);
        canvas.drawRect(0, viewRect.bottom, getWidth(), getHeight(), maskPaint);
    }

    public final void drawCorners(@NonNull Canvas canvas) {
        final float l = detectRect.left;    //矩形左边
        final float t = detectRect.top;
        final float r = detectRect.right;
        final float b = detectRect.bottom;
        // With 5dp corners and a 3dp border, offset1 = 1dp and offset2 = 3.5dp. Each corner stroke
        // sits 1dp outside the rect edge, and each leg starts 3.5dp out so it reaches the outer
        // side of the other leg's stroke, closing the corner square.
        final float offset1 = (cornerThickness - borderThickness) / 2f;
        final float offset2 = cornerThickness - borderThickness / 2f;
        canvas.drawLine(l - offset1, t - offset2, l - offset1, t + cornerLength, cornerPaint);
        canvas.drawLine(l - offset2, t - offset1, l + cornerLength, t - offset1, cornerPaint);
        canvas.drawLine(r + offset1, t - offset2, r + offset1, t + cornerLength, cornerPaint);
        canvas.drawLine(r + offset2, t - offset1, r - cornerLength, t - offset1, cornerPaint);
        canvas.drawLine(l - offset1, b + offset2, l - offset1, b - cornerLength, cornerPaint);
        canvas.drawLine(l - offset2, b + offset1, l + cornerLength, b + offset1, cornerPaint);
        canvas.drawLine(r + offset1, b + offset2, r + offset1, b - cornerLength, cornerPaint);
        canvas.drawLine(r + offset2, b + offset1, r - cornerLength, b + offset1, cornerPaint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Lazy setup, because the view may be drawn before it has a size.
        if (!initialized) {
            initialize();
        }
        // Any exception while drawing is swallowed, so that frame simply omits the overlay.
        try {
            drawMask(canvas);
            canvas.drawRect(detectRect.left, detectRect.top, detectRect.right, detectRect.bottom, borderPaint);
            drawCorners(canvas);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Retries setup after 1000 ms when focus arrives before the view was initialized.
        if (hasWindowFocus && !initialized) {
            postDelayed(new ActionRunnable(this), 1000);
        }
    }
}
