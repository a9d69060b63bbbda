/*
 * Interactive four-corner crop overlay: onDraw darkens the whole view, erases the quadrilateral
 * spanned by the four corner points so the content beneath shows through, outlines it and draws a
 * handle at each corner. ACTION_DOWN selects the nearest corner within 36dp, ACTION_MOVE drags
 * that corner inside the minX..maxX and minY..maxY bounds and notifies the callback, and ACTION_UP
 * hides the magnifier through the callback. getResultPos maps the corners back to fractions of the
 * displayed image using scaleX, scaleY and the size recorded in onMeasure. The corner points,
 * bounds and scales are public fields that this class itself only moves through touch.
 */
package com.velnoza.enhancefox.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import app.album.listener.CropEdgeTouchListener;

import com.velnoza.enhancefox.util.GeometryUtil;

/**
 * The callback stored by setOnTouchCallBack must be a CropEdgeTouchListener, because every use
 * casts it to that type.
 */
public class CropEdge extends View {
    public Paint strokePaint;

    public Paint cornerPaint;
    public Paint cornerStrokePaint;
    public Paint clearPaint;

    public PointF topLeft = new PointF();
    public PointF bottomLeft = new PointF();
    public PointF topRight = new PointF();
    public PointF bottomRight = new PointF();

    public CropHandle touchedCorner;

    public int viewWidth;
    public int viewHeight;

    public TouchCallback touchCallback;

    public float[] pos = new float[8];//8个坐标点
    public float scaleX;//基于x轴的缩放比例
    public float scaleY;//基于y轴的缩放比例

    public int minX;
    public int minY;
    public int maxX;
    public int maxY;

    public CropEdge(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint = new Paint();
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeWidth(dpToPx(2));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);

        cornerPaint = new Paint();
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setAntiAlias(true);

        cornerStrokePaint = new Paint();
        cornerStrokePaint.setAntiAlias(true);
        cornerStrokePaint.setStyle(Paint.Style.STROKE);
        cornerStrokePaint.setStrokeWidth(1);
        cornerStrokePaint.setColor(Color.parseColor("#edf0f6"));

        clearPaint = new Paint();

        // A software layer gives the view its own offscreen bitmap, so the CLEAR draw in onDraw
        // leaves the polygon transparent instead of painting it black.
        setLayerType(LAYER_TYPE_SOFTWARE,null);
    }





    /**
     * Rounds to the nearest pixel: 2dp at density 2.75 gives 5.5 + 0.5 = 6.
     */
    public final int dpToPx(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public interface TouchCallback {
    }

    /**
     * The maximum is applied after the minimum, so if minX exceeds maxX the point ends at maxX;
     * with bounds 0..500, a point at (-20, 650) becomes (0, 500).
     */
    public final void clampPoint(PointF p) {
        p.x = (p.x < minX) ? minX : p.x;
        p.x = (p.x > maxX) ? maxX : p.x;
        p.y = (p.y < minY) ? minY : p.y;
        p.y = (p.y > maxY) ? maxY : p.y;
    }

    /**
     * Returns x,y pairs in the order top-left, top-right, bottom-left, bottom-right, as fractions
     * of an image drawn centred at scaleX by scaleY of the view. With viewWidth 1000 and scaleX
     * 0.8 the image starts at (1 - 0.8) * 1000 / 2 = 100 and is 800 wide, so topLeft.x 500 maps to
     * (500 - 100) / 800 = 0.5. A zero scale gives infinite or NaN results, not an exception.
     */
    public float[] getResultPos() {
        float[] points = new float[8];
        points[0] = (topLeft.x - (1 - scaleX) * viewWidth / 2) / (scaleX * viewWidth);
        points[1] = (topLeft.y - (1 - scaleY) * viewHeight / 2) / (scaleY * viewHeight);
        points[2] = (topRight.x - (1 - scaleX) * viewWidth / 2) / (scaleX * viewWidth);
        points[3] = (topRight.y - (1 - scaleY) * viewHeight / 2) / (scaleY * viewHeight);
        points[4] = (bottomLeft.x - (1 - scaleX) * viewWidth / 2) / (scaleX * viewWidth);
        points[5] = (bottomLeft.y - (1 - scaleY) * viewHeight / 2) / (scaleY * viewHeight);
        points[6] = (bottomRight.x - (1 - scaleX) * viewWidth / 2) / (scaleX * viewWidth);
        points[7] = (bottomRight.y - (1 - scaleY) * viewHeight / 2) / (scaleY * viewHeight);
        return points;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.parseColor("#B3000000"));

        // The path visits the corners in the order TL, TR, BR, BL so that it traces the outline
        // rather than crossing itself when the corners keep their relative positions.
        Path path = new Path();
        path.moveTo(topLeft.x, topLeft.y);
        path.lineTo(topRight.x, topRight.y);
        path.lineTo(bottomRight.x, bottomRight.y);
        path.lineTo(bottomLeft.x, bottomLeft.y);
        path.close();
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPath(path, clearPaint);
        canvas.drawPath(path, strokePaint);

        // Each handle is a filled white circle with a thin light outline; the radius 20 is in
        // pixels, not dp.
        canvas.drawCircle(topLeft.x, topLeft.y, 20, cornerPaint);
        canvas.drawCircle(topLeft.x, topLeft.y, 20, cornerStrokePaint);

        canvas.drawCircle(topRight.x, topRight.y, 20, cornerPaint);
        canvas.drawCircle(topRight.x, topRight.y, 20, cornerStrokePaint);

        canvas.drawCircle(bottomLeft.x, bottomLeft.y, 20, cornerPaint);
        canvas.drawCircle(bottomLeft.x, bottomLeft.y, 20, cornerStrokePaint);

        canvas.drawCircle(bottomRight.x, bottomRight.y, 20, cornerPaint);
        canvas.drawCircle(bottomRight.x, bottomRight.y, 20, cornerStrokePaint);
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Stores the spec sizes, which for an AT_MOST spec are an upper bound rather than the
        // final measured size; getResultPos depends on these values.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        viewWidth = width;
        viewHeight = height;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every action below keeps the following MOVE and UP events of the
        // gesture coming to this view.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                checkTouchedCorner(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // If DOWN selected no corner, touchedCorner is null, nothing moves and the view
                // only redraws.
                if (touchedCorner == CropHandle.TOP_LEFT) {
                    topLeft.x = event.getX();
                    topLeft.y = event.getY();
                    clampPoint(topLeft);//触摸边界计算
                    if(touchCallback!=null){
                        ((CropEdgeTouchListener)touchCallback).onCropEdgeDragged(event);
                    }
                } else if (touchedCorner == CropHandle.TOP_RIGHT) {
                    topRight.x = event.getX();
                    topRight.y = event.getY();
                    clampPoint(topRight);
                    if(touchCallback!=null){
                        ((CropEdgeTouchListener)touchCallback).onCropEdgeDragged(event);
                    }
                } else if (touchedCorner == CropHandle.BOTTOM_LEFT) {
                    bottomLeft.x = event.getX();
                    bottomLeft.y = event.getY();
                    clampPoint(bottomLeft);
                    if(touchCallback!=null){
                        ((CropEdgeTouchListener)touchCallback).onCropEdgeDragged(event);
                    }
                } else if (touchedCorner == CropHandle.BOTTOM_RIGHT) {
                    bottomRight.x = event.getX();
                    bottomRight.y = event.getY();
                    clampPoint(bottomRight);
                    if(touchCallback!=null){
                        ((CropEdgeTouchListener)touchCallback).onCropEdgeDragged(event);
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // On release the magnifier in the listener's activity is hidden, whether or not a
                // corner was dragged.
                if(touchCallback!=null){
                    ((CropEdgeTouchListener)touchCallback).activity.binding.magnifierLayout.setVisibility(View.INVISIBLE);
                }
                break;
        }
        return true;
    }

    /**
     * Checks the corners in the order TL, TR, BL, BR with a strict comparison, so when two corners
     * are equally close the earlier one wins. The winner is kept only if it lies within 36dp
     * (108px at density 3); otherwise touchedCorner is cleared.
     */
    private void checkTouchedCorner(float x, float y) {
        PointF a = topLeft;
        PointF b = bottomLeft;
        PointF c = topRight;
        PointF d = bottomRight;

        float minDis = Float.POSITIVE_INFINITY;
        CropHandle touchedCorner = null;
        int minDiff = dpToPx(18 * 2);
        float tempDis = GeometryUtil.distance(x, y, a.x, a.y);
        if (tempDis < minDis) {
            touchedCorner = CropHandle.TOP_LEFT;
            minDis = tempDis;
        }
        tempDis = GeometryUtil.distance(x, y, c.x, c.y);
        if (tempDis < minDis) {
            touchedCorner = CropHandle.TOP_RIGHT;
            minDis = tempDis;
        }
        tempDis = GeometryUtil.distance(x, y, b.x, b.y);
        if (tempDis < minDis) {
            touchedCorner = CropHandle.BOTTOM_LEFT;
            minDis = tempDis;
        }
        tempDis = GeometryUtil.distance(x, y, d.x, d.y);
        if (tempDis < minDis) {
            touchedCorner = CropHandle.BOTTOM_RIGHT;
            minDis = tempDis;
        }
        if (minDis <= minDiff) {
            this.touchedCorner = touchedCorner;
        } else {
            this.touchedCorner = null;
        }

        Log.d("msg1", "onTouchEvent: " + this.touchedCorner);
    }

    public void setOnTouchCallBack(TouchCallback callBack) {
        this.touchCallback = callBack;
    }
}
