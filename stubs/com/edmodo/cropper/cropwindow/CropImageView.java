// Stands for the cropper fork's crop view: an image view with a crop window that is dragged by its sides, panned and pinched.
package com.edmodo.cropper.cropwindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import crop.CropEdge2;

/**
 * The crop window is kept in view coordinates; getCroppedRect and setCroppedRect speak in bitmap
 * pixels. Every change of the window is reported through a_5.
 */
public class CropImageView extends ImageView {

    /** Callbacks: b pan or pinch ended, c window changed, d pan, e window sides, f side released, g pinch. */
    public interface a_2 {
        void b();

        void c();

        void d(float dx, float dy);

        void e(float left, float top, float right, float bottom);

        void f(CropEdge2 edge);

        void g(float scale, PointF pivot);
    }

    public static final int MODE_IDLE = 0;
    public static final int MODE_EDGE = 1;
    public static final int MODE_PAN = 2;
    public static final int MODE_PINCH = 3;

    public a_2 a_5;
    /** While true the window is laid anew over the whole bitmap (or its largest fixed-ratio part). */
    public boolean n = true;
    public final Controller cropController = new Controller();
    public final Controller renderer = cropController;

    public final RectF window = new RectF();
    public RectF pendingCrop;
    public int guidelines = 1;
    public boolean fixedAspectRatio;
    public int aspectX = 1;
    public int aspectY = 1;
    public int currentMode = MODE_IDLE;

    public boolean dragLeft, dragTop, dragRight, dragBottom;
    public float lastX, lastY;
    public float lastSpan;
    public final float touchRadius;
    public final float minSize;
    public final Paint dimPaint = new Paint();
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        touchRadius = 24 * density;
        minSize = 40 * density;
        dimPaint.setColor(0x99000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        guidePaint.setColor(0x99FFFFFF);
        guidePaint.setStrokeWidth(density);
    }

    /** Lays the window out again and redraws. */
    public class Controller {
        public void refresh() {
            layoutWindow();
            invalidate();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        post(cropController::refresh);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        layoutWindow();
    }

    public void setNeedRefreshCropWindow(boolean need) {
        this.n = need;
    }

    public void setGuidelines(int guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    public void setFixedAspectRatio(boolean fixed) {
        this.fixedAspectRatio = fixed;
        if (fixed) {
            applyRatio();
        }
    }

    public void setAspectRatio(int x, int y) {
        if (x <= 0 || y <= 0) {
            return;
        }
        aspectX = x;
        aspectY = y;
        if (fixedAspectRatio) {
            applyRatio();
        }
    }

    public void e(int x, int y) {
        setAspectRatio(x, y);
    }

    public int getCurrentMode() {
        return currentMode;
    }

    /** Where the bitmap is drawn, in view coordinates; empty without a drawable. */
    public RectF getBitmapRect() {
        RectF rect = new RectF();
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return rect;
        }
        rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getImageMatrix().mapRect(rect);
        rect.offset(getPaddingLeft(), getPaddingTop());
        return rect;
    }

    /** The window in bitmap pixels. */
    public RectF getCroppedRect() {
        RectF bitmapRect = getBitmapRect();
        Drawable drawable = getDrawable();
        if (window.isEmpty() || bitmapRect.isEmpty() || drawable == null) {
            if (pendingCrop != null) {
                return new RectF(pendingCrop);
            }
            return drawable == null ? new RectF() : new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        float sx = drawable.getIntrinsicWidth() / bitmapRect.width();
        float sy = drawable.getIntrinsicHeight() / bitmapRect.height();
        return new RectF((window.left - bitmapRect.left) * sx, (window.top - bitmapRect.top) * sy,
                (window.right - bitmapRect.left) * sx, (window.bottom - bitmapRect.top) * sy);
    }

    /** Places the window over the given bitmap pixels; kept until the view is laid out. */
    public void setCroppedRect(RectF rect) {
        if (rect == null) {
            return;
        }
        pendingCrop = new RectF(rect);
        RectF bitmapRect = getBitmapRect();
        if (!bitmapRect.isEmpty()) {
            window.set(toView(rect, bitmapRect));
            pendingCrop = null;
            notifyWindow();
            invalidate();
        }
    }

    /** Moves the window from start to end (bitmap pixels) by progress 0..1. */
    public void setTransitionProgress(float progress, RectF start, RectF end) {
        RectF rect = new RectF(start.left + (end.left - start.left) * progress,
                start.top + (end.top - start.top) * progress,
                start.right + (end.right - start.right) * progress,
                start.bottom + (end.bottom - start.bottom) * progress);
        RectF bitmapRect = getBitmapRect();
        if (!bitmapRect.isEmpty()) {
            window.set(toView(rect, bitmapRect));
            notifyWindow();
            invalidate();
        }
    }

    public RectF toView(RectF rect, RectF bitmapRect) {
        Drawable drawable = getDrawable();
        float sx = bitmapRect.width() / drawable.getIntrinsicWidth();
        float sy = bitmapRect.height() / drawable.getIntrinsicHeight();
        return new RectF(bitmapRect.left + rect.left * sx, bitmapRect.top + rect.top * sy,
                bitmapRect.left + rect.right * sx, bitmapRect.top + rect.bottom * sy);
    }

    public void layoutWindow() {
        RectF bitmapRect = getBitmapRect();
        if (bitmapRect.isEmpty()) {
            return;
        }
        if (pendingCrop != null) {
            window.set(toView(pendingCrop, bitmapRect));
            pendingCrop = null;
        } else if (n || window.isEmpty()) {
            window.set(bitmapRect);
            if (fixedAspectRatio) {
                fitRatio(bitmapRect);
            }
        }
        notifyWindow();
    }

    public void applyRatio() {
        RectF bitmapRect = getBitmapRect();
        if (bitmapRect.isEmpty()) {
            return;
        }
        fitRatio(bitmapRect);
        notifyWindow();
        if (a_5 != null) {
            a_5.c();
        }
        invalidate();
    }

    /** The largest rect of the fixed ratio inside bounds, centred. */
    public void fitRatio(RectF bounds) {
        float ratio = aspectX / (float) aspectY;
        float w = bounds.width();
        float h = w / ratio;
        if (h > bounds.height()) {
            h = bounds.height();
            w = h * ratio;
        }
        float cx = bounds.centerX();
        float cy = bounds.centerY();
        window.set(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
    }

    public void notifyWindow() {
        if (a_5 != null && !window.isEmpty()) {
            a_5.e(window.left, window.top, window.right, window.bottom);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (window.isEmpty()) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        canvas.drawRect(0, 0, w, window.top, dimPaint);
        canvas.drawRect(0, window.bottom, w, h, dimPaint);
        canvas.drawRect(0, window.top, window.left, window.bottom, dimPaint);
        canvas.drawRect(window.right, window.top, w, window.bottom, dimPaint);
        canvas.drawRect(window, borderPaint);
        // 0 never, 1 while a side is dragged, 2 always.
        if (guidelines == 2 || (guidelines == 1 && currentMode == MODE_EDGE)) {
            float thirdW = window.width() / 3;
            float thirdH = window.height() / 3;
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(window.left + thirdW * i, window.top, window.left + thirdW * i, window.bottom, guidePaint);
                canvas.drawLine(window.left, window.top + thirdH * i, window.right, window.top + thirdH * i, guidePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || window.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                float x = event.getX();
                float y = event.getY();
                lastX = x;
                lastY = y;
                boolean inY = y > window.top - touchRadius && y < window.bottom + touchRadius;
                boolean inX = x > window.left - touchRadius && x < window.right + touchRadius;
                dragLeft = inY && Math.abs(x - window.left) < touchRadius;
                dragRight = inY && !dragLeft && Math.abs(x - window.right) < touchRadius;
                dragTop = inX && Math.abs(y - window.top) < touchRadius;
                dragBottom = inX && !dragTop && Math.abs(y - window.bottom) < touchRadius;
                if (dragLeft || dragRight || dragTop || dragBottom) {
                    currentMode = MODE_EDGE;
                } else {
                    currentMode = MODE_PAN;
                }
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2 && currentMode != MODE_EDGE) {
                    currentMode = MODE_PINCH;
                    lastSpan = span(event);
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                float x = event.getX();
                float y = event.getY();
                if (currentMode == MODE_EDGE) {
                    moveEdges(x - lastX, y - lastY);
                    notifyWindow();
                    invalidate();
                } else if (currentMode == MODE_PAN) {
                    if (a_5 != null) {
                        a_5.d(x - lastX, y - lastY);
                    }
                } else if (currentMode == MODE_PINCH && event.getPointerCount() >= 2) {
                    float span = span(event);
                    if (lastSpan > 0 && span > 0 && a_5 != null) {
                        a_5.g(span / lastSpan, new PointF((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2));
                    }
                    lastSpan = span;
                }
                lastX = x;
                lastY = y;
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                int mode = currentMode;
                currentMode = MODE_IDLE;
                if (a_5 != null) {
                    if (mode == MODE_EDGE) {
                        a_5.c();
                        a_5.f(dragLeft ? CropEdge2.LEFT : dragTop ? CropEdge2.TOP : dragRight ? CropEdge2.RIGHT : CropEdge2.BOTTOM);
                    } else {
                        a_5.b();
                    }
                }
                invalidate();
                return true;
            }
            default:
                return true;
        }
    }

    public float span(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /** Moves the dragged sides, keeping inside the bitmap, at least minSize, and the fixed ratio. */
    public void moveEdges(float dx, float dy) {
        RectF bounds = getBitmapRect();
        RectF next = new RectF(window);
        if (dragLeft) next.left = clamp(next.left + dx, bounds.left, next.right - minSize);
        if (dragRight) next.right = clamp(next.right + dx, next.left + minSize, bounds.right);
        if (dragTop) next.top = clamp(next.top + dy, bounds.top, next.bottom - minSize);
        if (dragBottom) next.bottom = clamp(next.bottom + dy, next.top + minSize, bounds.bottom);
        if (fixedAspectRatio) {
            float ratio = aspectX / (float) aspectY;
            boolean byWidth = dragLeft || dragRight;
            if (byWidth) {
                float h = next.width() / ratio;
                if (dragTop) next.top = next.bottom - h; else next.bottom = next.top + h;
            } else {
                float w = next.height() * ratio;
                if (dragLeft) next.left = next.right - w; else next.right = next.left + w;
            }
            if (next.left < bounds.left || next.top < bounds.top || next.right > bounds.right || next.bottom > bounds.bottom) {
                return;
            }
        }
        window.set(next);
    }

    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
