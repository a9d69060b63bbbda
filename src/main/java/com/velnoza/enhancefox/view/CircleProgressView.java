/*
 * Draws an icon revealed as a clockwise pie sector that starts at twelve o'clock and grows with a
 * progress fraction. onDraw builds the frame in an offscreen bitmap through drawProgressMask and
 * copies it to the view. setProgress and setPro change the sweep and the tint, then request a
 * redraw.
 */
package com.velnoza.enhancefox.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.velnoza.enhancefox.cn.R;

public class CircleProgressView extends View {
    public Paint paint;
    public float progress;

    public Bitmap progressBitmap;
    public Canvas progressCanvas;
    public Rect srcRect;
    public RectF arcRect;
    public Bitmap icon;
    public Xfermode maskMode;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#007CFF"));
        icon = BitmapFactory.decodeResource(getResources(), R.drawable.edit_icon_selected);
        progress = 0f;
    }

    public final Bitmap drawProgressMask(int w, int h, Bitmap iconBitmap, float progress) {
        // The bitmap, canvas and both rects are made on the first call and reused, so later calls
        // keep the first width and height.
        if (progressBitmap == null) {
            progressBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        if (progressCanvas == null) {
            progressCanvas = new Canvas(progressBitmap);
        } else {
            // Clears the reused bitmap so the previous frame's sector does not remain.
            progressCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        if (srcRect == null) {
            // 原始矩形
            srcRect = new Rect(0, 0, iconBitmap.getWidth(), iconBitmap.getHeight());
        }
        if (arcRect == null) {
            // 位图缩放到的矩形
            arcRect = new RectF(0f, 0f, w, h);
        }
        // 先画一个圆弧
        progressCanvas.drawArc(arcRect, -90f, progress * 360, true, paint);
        if (maskMode == null) {
            // DST_IN keeps the sector only where the icon is opaque. It keeps the sector's colour
            // and takes the icon's alpha, so the paint colour tints the icon.
            maskMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        }
        paint.setXfermode(maskMode);
        // 再画原始位图，圆弧将遮罩其中的部分区域
        progressCanvas.drawBitmap(iconBitmap, srcRect, arcRect, paint);
        // Reset because the same paint draws the finished bitmap in onDraw.
        paint.setXfermode(null);
        return progressBitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w > 0 && h > 0 && null != icon) {
            try {
                canvas.drawBitmap(drawProgressMask(w, h, icon, progress), 0, 0, paint);
            } catch (Throwable throwable) {
                Log.e("CircleProgressView", "onDraw: " ,throwable);
            }
        }
    }

    public void setProgress(float progress) {
        // 进度比例值
        this.progress = progress;
        // Only values above 1 are clamped; values below 0 pass through.
        if (this.progress > 1f) {
            this.progress = 1f;
        }
        // postInvalidate, unlike invalidate, may be called from a thread other than the UI thread.
        postInvalidate();
    }

    public void setPro(boolean isCanvas) {
        if (isCanvas) {
            paint.setColor(Color.parseColor("#FF872E"));
        } else {
            paint.setColor(Color.parseColor("#007CFF"));
        }
        postInvalidate();
    }
}
