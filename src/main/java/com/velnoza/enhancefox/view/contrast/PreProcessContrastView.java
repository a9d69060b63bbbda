/*
 * Shows two stacked images for a before/after comparison and lets the user pan and pinch-zoom them
 * as one. Touch events enter through onTouchEvent: one finger drags, two fingers go to
 * handleTwoTouch, which scales from the distance between them, and more than two are refused. Both
 * paths give ivLeft and ivRight the same scale and translation, and both clamp the translation so
 * the scaled image still covers the view. scaleBase, currentScale and startDistance carry zoom
 * state across a pinch, while touchMode, downPoint, lastPoint and downTime carry state across one
 * gesture.
 */
package com.velnoza.enhancefox.view.contrast;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.velnoza.enhancefox.cn.R;

import app.util2.AppUtils;
import app.task3.TaskDispatcher;
import app.contrast.PreProcessContrastClickListener;

public class PreProcessContrastView extends FrameLayout {
    public static final int INITIAL_MODE = 0;
    @BindView(R.id.iv_left)
    public ImageView ivLeft;
    @BindView(R.id.iv_right)
    public ImageView ivRight;
    @BindView(R.id.iv_bottom_white)
    public ImageView ivBottomWhite;
    @BindView(R.id.iv_sub_line)
    public ImageView subLine;
    @BindView(R.id.rl_sub_line)
    public RelativeLayout rlSubLine;
    @BindView(R.id.tv_before)
    public TextView tvBefore;
    @BindView(R.id.tv_after)
    public TextView tvAfter;
    @BindView(R.id.fl_before)
    public FrameLayout flBefore;
    @BindView(R.id.fl_after)
    public FrameLayout flAfter;
    @BindView(R.id.rl_change)
    public RelativeLayout rlChange;
    @BindView(R.id.btn_before)
    public View btnBefore;
    @BindView(R.id.btn_after)
    public View btnAfter;
    @BindView(R.id.btn_before_sel)
    public View btnBeforeSel;
    @BindView(R.id.btn_after_sel)
    public View btnAfterSel;
    /**
     * Set to MODE_SINGLE on ACTION_DOWN and to MODE_ZOMM as soon as two pointers are seen; it then
     * stays MODE_ZOMM until the next ACTION_DOWN, so the finger left after a pinch neither drags
     * nor taps.
     */
    public int touchMode = INITIAL_MODE;
    public Rect rightRect;
    /**
     * Captured with downTime at ACTION_DOWN and read only by the tap check on ACTION_UP.
     */
    public PointF downPoint;
    /**
     * Position of the last applied drag step rather than the down point, so each move adds only
     * the distance since then.
     */
    public PointF lastPoint = new PointF(0f, 0f);
    public float midX;
    public long downTime;
    public ContrastView.ContrastCallback callback;

    public Context context;

    public PreProcessContrastView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.pre_contrast_view, this);
        // bind must run before the visibility calls below, since it fills the @BindView fields
        // they dereference.
        ButterKnife.bind(this);
        downPoint = new PointF();
        rlSubLine.setVisibility(INVISIBLE);
        btnBeforeSel.setVisibility(INVISIBLE);
        btnAfterSel.setVisibility(VISIBLE);
        // Both buttons share one listener class, told apart by index 0 for before and 1 for after.
        btnBefore.setOnClickListener(new PreProcessContrastClickListener(PreProcessContrastView.this, 0));
        btnAfter.setOnClickListener(new PreProcessContrastClickListener(PreProcessContrastView.this, 1));
        // Queued on the UI thread rather than run now, so it executes after the constructor has
        // finished inflating and binding.
        post(new TaskDispatcher(this));
    }

    /**
     * scaleBase is the zoom kept from the previous pinch, always within 1..8; currentScale is the
     * raw, unclamped result of the pinch in progress.
     */
    public float scaleBase = 1;
    public float currentScale = 1;

    private void handleTwoTouch(MotionEvent event) {
        touchMode = MODE_ZOMM;
        int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // The finger spacing when the second finger lands; every later move in this pinch
                // scales relative to it.
                startDistance = pointerDistance(event);
                Point point1 = new Point((int) event.getX(0),
                        (int) event.getY(0));
                Point point2 = new Point((int) event.getX(1),
                        (int) event.getY(1));
                Point midPoint = new Point((point1.x + point2.x) / 2,
                        (point1.y + point2.y) / 2);
                break;
            case MotionEvent.ACTION_MOVE:
                double distance = pointerDistance(event);
                Point point1_ = new Point((int) event.getX(0),
                        (int) event.getY(0));
                Point point2_ = new Point((int) event.getX(1),
                        (int) event.getY(1));
                Log.e("ContrastView", "handleTwoTouch: " + point1_.toString() + " " + point2_.toString());
                Point midPoint1 = new Point((point1_.x + point2_.x) / 2,
                        (point1_.y + point2_.y) / 2);
                // Example: fingers 200 px apart at the start and 300 px now, with scaleBase 1.5,
                // give 300 / 200 * 1.5 = 2.25.
                float scale = (float) ((distance / startDistance)) * scaleBase;
                currentScale = scale;
                Log.e("ContrastView", "onScale: " + scale);
                // Clamped to 1..8 for display. currentScale keeps the raw value, which is
                // clamped to the same range when it becomes the next scaleBase.
                scale = Math.max(1, scale);
                scale = Math.min(scale, 8);

                ivLeft.setScaleX(scale);
                ivLeft.setScaleY(scale);
                ivRight.setScaleX(scale);
                ivRight.setScaleY(scale);


                float newX = ivLeft.getTranslationX();
                float newY = ivLeft.getTranslationY();

                // Keep the scaled image covering the view after zooming.
                float imgShadowW = ivLeft.getWidth() * (ivLeft.getScaleX() - 1) / 2;
                float imgShadowH = ivLeft.getHeight() * (ivLeft.getScaleY() - 1) / 2;
                // Subtracting the excess pins the value to the nearer bound, e.g. newX 250 with
                // bound 200 becomes 200, and -260 becomes -200.
                if (newX - imgShadowW > 0) {
                    float difftemp = newX - imgShadowW;
                    newX -= difftemp;
                } else if (newX + imgShadowW < 0) {
                    float difftemp = newX + imgShadowW;
                    newX -= difftemp;
                }

                if (newY - imgShadowH > 0) {
                    float difftemp = newY - imgShadowH;
                    newY -= difftemp;
                } else if (newY + imgShadowH < 0) {
                    float difftemp = newY + imgShadowH;
                    newY -= difftemp;
                }
                ivLeft.setTranslationX(newX);
                ivLeft.setTranslationY(newY);
                ivRight.setTranslationX(newX);
                ivRight.setTranslationY(newY);
                break;
            // The lifting finger's ACTION_POINTER_UP still counts two pointers, so it arrives here
            // and keeps the clamped zoom as the base for the next pinch.
            case MotionEvent.ACTION_POINTER_UP:
                scaleBase = Math.min(Math.max(1, currentScale), 8);
                break;
        }
        invalidate();
    }

    public double startDistance = 0;

    /**
     * Euclidean distance between the first two pointers, or 0 for any other pointer count.
     */
    public double pointerDistance(MotionEvent event) {
        float x, y;
        if (event.getPointerCount() == 2) {
            x = event.getX(0) - event.getX(1);
            y = event.getY(0) - event.getY(1);
            return Math.sqrt(x * x + y * y);
        } else
            return 0;
    }

    public ContrastView.ContrastCallback getCallback() {
        return callback;
    }

    /**
     * The right half of the view, computed from the size on the first call and cached; later size
     * changes do not update it, and a call before layout caches an empty rect.
     */
    public Rect getRightRect() {
        if (rightRect == null) {
            rightRect = new Rect((int) (getWidth() / 2f), 0, getWidth(), getHeight());
        }
        return rightRect;
    }

    private static final int MODE_SINGLE = 1;
    private static final int MODE_ZOMM = 2;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {

        // Returning false leaves gestures with three or more pointers unconsumed by this view.
        if (e.getPointerCount() > 2) {
            return false;
        } else {
            // Every two-pointer event, including the ACTION_POINTER_UP of the lifting finger, goes
            // wholly to handleTwoTouch and skips the single-finger switch.
            if (e.getPointerCount() == 2) {
                handleTwoTouch(e);
                return true;
            }
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    touchMode = MODE_SINGLE;
                    downPoint.set(e.getX(), e.getY());
                    lastPoint = new PointF(e.getX(), e.getY());
                    downTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_MOVE:

                    // Ignore the finger that remains after a pinch; see touchMode.
                    if (touchMode == MODE_ZOMM) {
                        break;
                    }

                    float distanceBetweenMoveAndDown = Math.abs(e.getX() - lastPoint.x);
                    float distanceBetweenMoveAndDown2 = Math.abs(e.getY() - lastPoint.y);
                    // Moves of at most 1 px on both axes are dropped without advancing lastPoint,
                    // so slow motion builds up until it passes the threshold.
                    if (distanceBetweenMoveAndDown <= 1 && distanceBetweenMoveAndDown2 <= 1) {
                        break;
                    }

                    // Drag both images together, limited to the scaled image's bounds.
                    float dx = (e.getX() - lastPoint.x), dy = (e.getY() - lastPoint.y);
                    float newX = ivLeft.getTranslationX() + dx;
                    float newY = ivLeft.getTranslationY() + dy;

                    // Same overhang bounds as in handleTwoTouch, here using the scale currently on
                    // ivLeft.
                    float imgShadowW = ivLeft.getWidth() * (ivLeft.getScaleX() - 1) / 2;
                    float imgShadowH = ivLeft.getHeight() * (ivLeft.getScaleY() - 1) / 2;
                    if (newX - imgShadowW > 0) {
                        float difftemp = newX - imgShadowW;
                        newX -= difftemp;
                    } else if (newX + imgShadowW < 0) {
                        float difftemp = newX + imgShadowW;
                        newX -= difftemp;
                    }

                    if (newY - imgShadowH > 0) {
                        float difftemp = newY - imgShadowH;
                        newY -= difftemp;
                    } else if (newY + imgShadowH < 0) {
                        float difftemp = newY + imgShadowH;
                        newY -= difftemp;
                    }
                    ivLeft.setTranslationX(newX);
                    ivLeft.setTranslationY(newY);
                    ivRight.setTranslationX(newX);
                    ivRight.setTranslationY(newY);
                    lastPoint = new PointF(e.getX(), e.getY());
                    // Passing false leaves the parent free to intercept the rest of this gesture.
                    getParent().requestDisallowInterceptTouchEvent(false);

                    break;
                case MotionEvent.ACTION_UP:

                    if (touchMode == MODE_ZOMM) {
                        break;
                    }

                    // The tap decision is made by AppUtils.isDoubleTapCandidate from the down
                    // position, the up position and downTime; onTap is sent only when a callback
                    // has been set.
                    if (AppUtils.isDoubleTapCandidate(downPoint.x, downPoint.y, e.getX(), e.getY(), downTime)) {
                        if (callback != null)
                            callback.onTap();
                        break;
                    }
                    break;
            }
            return true;
        }
    }

    public void setCallback(ContrastView.ContrastCallback callback) {
        this.callback = callback;
    }

    /**
     * Each image setter first clears the view's previous Glide request, then loads the new image
     * with fitCenter; the String overloads load it as a Drawable.
     */
    public void setIvLeft(int res) {
        Glide.with(context).clear(ivLeft);
        Glide.with(context).load(res).fitCenter().into(ivLeft);
    }

    public void setIvRight(int res) {
        Glide.with(context).clear(ivRight);
        Glide.with(context).load(res).fitCenter().into(ivRight);
    }

    public void setIvLeft(String res) {
        Glide.with(context).clear(ivLeft);
        Glide.with(context).asDrawable().load(res).fitCenter().into(ivLeft);
    }

    public void setIvRight(String res) {
        Glide.with(context).clear(ivRight);
        Glide.with(context).asDrawable().load(res).fitCenter().into(ivRight);
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
