/*
 * Draws a square selection box over an image, dims everything around it with a translucent mask,
 * adds thick corner brackets, and maps the box back into image content pixels. initViews builds
 * the paints and dp sizes and, once an activity is attached, centres a square on the activity's
 * content; onDraw keeps calling initViews until the view has a nonzero width. moveBy shifts the
 * box and clamps it to the view and to the displayed image, and getDetectRect inverts the
 * activity's transform to report the box in content coordinates. setActivity must be called before
 * the box can be sized from, or moved within, the image.
 */
package com.prilaren.prettyo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.velnoza.enhancefox.util.AppUtils;
import com.prilaren.prettyo.activity.BeautyEditActivity;

import app.videoexport.ModuleTaskRunnable;
import app.asset.ImageTransformer;
import app.asset.ZoomMath;
import com.velnoza.enhancefox.util.GeometryUtil;

public class FaceDetectView extends View {
    //视图初始化情况
    public boolean ready = false;
    //画笔
    public Paint cornerPaint, handlePaint, maskPaint;
    //手指触摸范围
    public float touchRadius;
    //handle宽度
    public float handleOffset, handleWidth;
    //边框四角线条长度
    public float cornerLength;
    //两个触摸点
    public PointF touchPoint1, touchPoint2;
    //activity数据
    public BeautyEditActivity activity;
    //标记 activity 数据是否获取过一次
    public boolean activityDataLoaded = false;
    //当前中心
    public float centerX, centerY;
    //边框
    public RectF detectRect;
    //框尺寸（边）与最大尺寸
    public float size, maxSize;

    //绘制区域
    public Rect viewBounds;

    public FaceDetectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call rebuilds every paint and size, so repeated calls from onDraw before layout are
     * harmless. ready only becomes true once getWidth() is nonzero; until then every frame reruns
     * this method. Example: content 1080x1440 and screen width 1080 give size = min(1080, 1440,
     * 810) = 810 and maxSize = min(810, 270) = 270.
     */
    public void initViews() {
        if (getWidth() != 0) {
            ready = true;
        }
        cornerPaint = new Paint();
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setStrokeWidth(AppUtils.dpToPx(3f));
        cornerPaint.setColor(Color.parseColor("#FFFFFF"));

        handlePaint = new Paint();
        handlePaint.setStyle(Paint.Style.STROKE);
        handlePaint.setStrokeWidth(AppUtils.dpToPx(5f));
        handlePaint.setColor(Color.parseColor("#FFFFFF"));

        maskPaint = new Paint();
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setColor(Color.parseColor("#80000000"));

        touchPoint1 = new PointF();
        touchPoint2 = new PointF();

        touchRadius = AppUtils.dpToPx(16f);
        handleWidth = AppUtils.dpToPx(3f);
        handleOffset = AppUtils.dpToPx(5f);
        cornerLength = AppUtils.dpToPx(20f);

        // Taken from the current size, so it is zero-sized if this runs before layout; later calls
        // before ready refresh it.
        viewBounds = new Rect(0, 0, getWidth(), getHeight());

        // The square is placed only once, so later calls do not undo a box the user has already
        // moved.
        if (!activityDataLoaded) {
            //初始化contentRect
            detectRect = new RectF(0, 0, getWidth(), getHeight());
            if (null != activity) {
                float w, h;
                w = activity.touchState.contentWidth;
                h = activity.touchState.contentHeight;
                size = Math.min(w, h);
                size = Math.min(size, AppUtils.getScreenWidth() / 4f * 3);
                centerX = activity.touchState.offsetX + activity.touchState.contentWidth / 2f;
                centerY = activity.touchState.offsetY + activity.touchState.contentHeight / 2f;

                //本次最大可选择范围
                maxSize = Math.min(size, AppUtils.getScreenWidth() / 4f);
                detectRect = new RectF(centerX - size / 2, centerY - size / 2,
                        centerX + size / 2, centerY + size / 2);
                invalidate();
                activityDataLoaded = true;
            }
        }
        invalidate();
    }

    /**
     * Returns true if (x, y) lies within touchRadius of any of the four corners, or within a band
     * of touchRadius on either side of an edge, strictly between that edge's end points.
     */
    public boolean isTouchingHandle(float x, float y) {
        float left = detectRect.left;
        float top = detectRect.top;
        float right = detectRect.right;
        float bottom = detectRect.bottom;
        if (GeometryUtil.distance(x, y, left, top) < touchRadius) {
            return true;
        }
        if (GeometryUtil.distance(x, y, right, top) < touchRadius) {
            return true;
        }
        if (GeometryUtil.distance(x, y, left, bottom) < touchRadius) {
            return true;
        }
        if (GeometryUtil.distance(x, y, right, bottom) < touchRadius) {
            return true;
        }
        //四条线的热区细化
        //上
        if (isNearHorizontalEdge(x, y, left, right, top)) {
            return true;
        }
        //下
        if (isNearHorizontalEdge(x, y, left, right, bottom)) {
            return true;
        }
        //左
        if (isNearVerticalEdge(x, y, left, top, bottom)) {
            return true;
        }
        //右
        if (isNearVerticalEdge(x, y, right, top, bottom)) {
            return true;
        }
        return false;
    }

    // 判断点(x, y)是否在水平边线(y = edgeY)附近
    public final boolean isNearHorizontalEdge(float x, float y, float left, float right, float edgeY) {
        return x > left && x < right && Math.abs(y - edgeY) <= touchRadius;
    }

    // 判断点(x, y)是否在垂直边线(x = edgeX)附近
    public final boolean isNearVerticalEdge(float x, float y, float edgeX, float top, float bottom) {
        return Math.abs(x - edgeX) <= touchRadius && y > top && y < bottom;
    }

    /**
     * Checks each axis as a single else-if chain, so at most one correction is applied per axis,
     * and view limits win over image limits. Example: size 300, view width 1000 and centerX moved
     * to 100 gives 100 - 150 < 0, so centerX becomes 150. Does nothing without an activity.
     */
    public void moveBy(float dx, float dy) {
        if (null == activity) {
            return;
        }
        centerX = centerX + dx;
        centerY = centerY + dy;

        ImageTransformer touchState = activity.touchState;
        //图片x/y/width/height
        float imageX = touchState.viewWidth / 2f + touchState.getTranslateX()
                - (touchState.viewWidth - touchState.offsetX * 2f) / 2f * touchState.getBaseScale();
        float imageY = touchState.viewHeight / 2f + touchState.getTranslateY()
                - (touchState.viewHeight - touchState.offsetY * 2f) / 2f * touchState.getBaseScale();
        float imageWidth = touchState.viewWidth - touchState.offsetX * 2f;
        float imageHeight = touchState.viewHeight - touchState.offsetY * 2f;
        if (centerX - size / 2 < 0) {
            centerX = size / 2;
        } else if (centerX + size / 2 > touchState.viewWidth) {
            centerX = touchState.viewWidth - size / 2;
        } else if (centerX - size / 2 < imageX) {
            centerX = imageX + size / 2;
        } else if (centerX + size / 2 > ZoomMath.applyZoomOffset(touchState, imageWidth, imageX)) {
            centerX = ZoomMath.applyZoomOffset(touchState, imageWidth, imageX) - size / 2;
        }
        if (centerY - size / 2 < 0) {
            centerY = size / 2;
        } else if (centerY + size / 2 > touchState.viewHeight) {
            centerY = touchState.viewHeight - size / 2;
        } else if (centerY - size / 2 < imageY) {
            centerY = imageY + size / 2;
        } else if (centerY + size / 2 > ZoomMath.applyZoomOffset(touchState, imageHeight, imageY)) {
            centerY = ZoomMath.applyZoomOffset(touchState, imageHeight, imageY) - size / 2;
        }

        detectRect = new RectF(centerX - size / 2, centerY - size / 2,
                centerX + size / 2, centerY + size / 2);
        invalidate();
    }

    /**
     * Maps the four box corners through the inverse of the activity's transformMatrix, subtracts
     * the content offsets, and clamps each coordinate to [0, contentWidth] or [0, contentHeight].
     * Returns null without an activity.
     */
    public Rect getDetectRect() {
        if (null == activity) {
            return null;
        }
        ImageTransformer touchState = activity.touchState;
        float[] buffer = new float[8];
        buffer[0] = detectRect.left;
        buffer[1] = detectRect.top;

        buffer[2] = detectRect.right;
        buffer[3] = detectRect.top;

        buffer[4] = detectRect.left;
        buffer[5] = detectRect.bottom;

        buffer[6] = detectRect.right;
        buffer[7] = detectRect.bottom;

        // Inverts a copy so that the activity's own matrix stays unchanged.
        Matrix inverse = new Matrix(touchState.transformMatrix);
        inverse.invert(inverse);
        inverse.mapPoints(buffer);
        for (int i = 0; i < 4; i++) {
            buffer[i * 2] = buffer[i * 2] - touchState.offsetX;
            buffer[i * 2 + 1] = buffer[i * 2 + 1] - touchState.offsetY;

            buffer[i * 2] = (buffer[i * 2] < 0) ? 0 :
                    (buffer[i * 2] > touchState.contentWidth) ? touchState.contentWidth : buffer[i * 2];

            buffer[i * 2 + 1] = (buffer[i * 2 + 1] < 0) ? 0 :
                    (buffer[i * 2 + 1] > touchState.contentHeight) ? touchState.contentHeight : buffer[i * 2 + 1];
        }
        // Top comes from the top-left corner, right from the top-right x and bottom from the
        // bottom-left y. The int casts truncate toward zero.
        return new Rect((int) buffer[0], (int) buffer[1], (int) buffer[2], (int) buffer[5]);
    }

    /**
     * Records the positions only while exactly two pointers are down; with any other count the
     * previous points are kept.
     */
    public void updateTouchPoints(MotionEvent event) {
        if (event.getPointerCount() == 2) {
            touchPoint1.set(event.getX(0), event.getY(0));
            touchPoint2.set(event.getX(1), event.getY(1));
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Lazily initialises the view because the size is only known after layout.
        if (!ready) {
            initViews();
        }
        try {
            // Order matters: the mask first, then the outline, then the corner brackets on top.
            drawMask(canvas);
            canvas.drawRect(detectRect.left, detectRect.top, detectRect.right, detectRect.bottom, cornerPaint);
            drawCorners(canvas);
        } catch (Exception e) {
        }
    }

    /**
     * The first four rectangles shade the part of viewBounds above, below, left and right of the
     * box, and the last four shade whatever lies outside viewBounds.
     */
    public final void drawMask(@NonNull Canvas canvas) {
        float l = detectRect.left;
        float t = detectRect.top;
        float r = detectRect.right;
        float b = detectRect.bottom;

        //上
        canvas.drawRect(viewBounds.left, viewBounds.top, viewBounds.right, t, maskPaint);
        //下
        canvas.drawRect(viewBounds.left, b, viewBounds.right, viewBounds.bottom, maskPaint);
        //左
        canvas.drawRect(viewBounds.left, t, l, b, maskPaint);
        //右
        canvas.drawRect(r, t, viewBounds.right, b, maskPaint);

        //上
        canvas.drawRect(0, 0, getWidth(), viewBounds.top, maskPaint);
        //左
        canvas.drawRect(0, 0, viewBounds.left, getHeight(), maskPaint);
        //右
        canvas.drawRect(viewBounds.right, 0, getWidth(), getHeight(), maskPaint);
        //下
        canvas.drawRect(0, viewBounds.bottom, getWidth(), getHeight(), maskPaint);
    }

    public final void drawCorners(@NonNull Canvas canvas) {
        float l = detectRect.left;
        float t = detectRect.top;
        float r = detectRect.right;
        float b = detectRect.bottom;

        // With the default 5dp offset and 3dp width, handleStart is 1dp and handleEnd is 3.5dp.
        // Each bracket therefore sits just outside the box edge and overshoots the corner, so the
        // two 5dp strokes overlap into a closed corner.
        float handleStart = (handleOffset - handleWidth) / 2f;
        float handleEnd = (handleOffset - handleWidth / 2f);
        //左上
        canvas.drawLine(l - handleStart, t - handleEnd, l - handleStart, t + cornerLength, handlePaint);
        canvas.drawLine(l - handleEnd, t - handleStart, l + cornerLength, t - handleStart, handlePaint);
        //右上
        canvas.drawLine(r + handleStart, t - handleEnd, r + handleStart, t + cornerLength, handlePaint);
        canvas.drawLine(r + handleEnd, t - handleStart, r - cornerLength, t - handleStart, handlePaint);
        //左下
        canvas.drawLine(l - handleStart, b + handleEnd, l - handleStart, b - cornerLength, handlePaint);
        canvas.drawLine(l - handleEnd, b + handleStart, l + cornerLength, b + handleStart, handlePaint);
        //右下
        canvas.drawLine(r + handleStart, b + handleEnd, r + handleStart, b - cornerLength, handlePaint);
        canvas.drawLine(r + handleEnd, b + handleStart, r - cornerLength, b + handleStart, handlePaint);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // If focus arrives before layout has made the view ready, a ModuleTaskRunnable for this
        // view is posted one second later.
        if (hasWindowFocus && !ready) {
            this.postDelayed(new ModuleTaskRunnable(this), 1000L);
        }
    }

    public void setActivity(BeautyEditActivity activity) {
        this.activity = activity;
    }
}
