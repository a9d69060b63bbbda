/*
 * Shows a before image and an after image in two stacked image views and lets the user pan and
 * pinch-zoom both of them together. Both views share one Matrix. onTouchEvent updates it through a
 * small state machine in touchMode: 0 means idle, 1 means a one-finger drag and 2 means a
 * two-finger pinch. After each change, adjustMatrix pulls the view's corners back within range and
 * the matrix is applied to both image views. The images come from styled attributes at
 * construction and can be replaced later by resource id or by image name.
 */
package com.velnoza.enhancefox.view.contrast;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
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
import com.bumptech.glide.RequestBuilder;
import com.velnoza.enhancefox.bean.TotalTutorial;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.view.MyImageView;
import com.velnoza.enhancefox.view.dialogview.QueryModelDialogView;

import app.dispatch3.LogHelper;

import app.init.ResourceIds;

import app.album.listener.TaskRunnable;

import app.util2.AppUtils;

import app.billing.Analytics;

import app.util3.CommonUtils;

import app.contrast.RequestHelper;
import app.contrast.TutorialContrastClickListener;
import app.contrast.TutorialContrastRunnable;

/**
 * The layout must contain every view bound below, or ButterKnife.bind in the constructor throws.
 */
public class TutorialContrastView extends FrameLayout {
    public static final int DEFAULT_STATE = 0;
    @BindView(R.id.btn_after)
    public View btnAfter;
    @BindView(R.id.btn_after_sel)
    public View btnAfterSel;
    @BindView(R.id.btn_before)
    public View btnBefore;
    @BindView(R.id.btn_before_sel)
    public View btnBeforeSel;
    public Context context;
    /**
     * This one matrix is pushed to both ivLeft and ivRight, so they always pan and zoom in step.
     */
    public Matrix imageMatrix;
    @BindView(R.id.iv_bottom_white)
    public ImageView ivBottomWhite;
    @BindView(R.id.iv_left)
    public MyImageView ivLeft;
    @BindView(R.id.iv_right)
    public MyImageView ivRight;
    public int leftResId;
    /**
     * Finger distance at the start of a pinch, or at the last accepted pinch step. Each move
     * scales by the ratio of the current distance to this value.
     */
    public float lastSpacing;
    public float lastX;
    public float lastY;
    @BindView(R.id.rl_change)
    public RelativeLayout rlChange;
    @BindView(R.id.rl_sub_line)
    public RelativeLayout rlSubLine;
    public int rightResId;
    @BindView(R.id.iv_sub_line)
    public ImageView subLine;
    /**
     * Narrowed on every touch event toward the sub-line container's x, as traced in onTouchEvent.
     */
    public float subLineX;
    public TotalTutorial totalTutorial;
    @BindView(R.id.tv_after)
    public TextView tvAfter;
    @BindView(R.id.tv_before)
    public TextView tvBefore;
    /**
     * 0 = no gesture, 1 = one-finger drag, 2 = two-finger pinch.
     */
    public int touchMode;
    public long downTime = 0;
    public PointF downPoint = new PointF();
    public PointF touchCenter = new PointF();
    /**
     * Running zoom factor, kept between 1 and 5 by the pinch branch. adjustMatrix also uses it to
     * turn a bitmap-space overshoot into a view-space translation.
     */
    public float scale = 1.0f;
    /**
     * Scratch buffer that is reused so Matrix.getValues does not allocate on every move event.
     */
    public float[] matrixValues = new float[9];

    public TutorialContrastView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        this.imageMatrix = new Matrix();
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.tutorial_contrast_view, this);
        ButterKnife.bind(this);
        // A missing attribute yields resource id 0. Index 1 supplies the left image and index 0
        // the right image.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, ResourceIds.ENHANCE_STYLE_IDS);
        this.leftResId = typedArray.getResourceId(1, 0);
        this.rightResId = typedArray.getResourceId(0, 0);
        typedArray.recycle();
        ((RequestBuilder) RequestHelper.buildRequest(this.leftResId, Glide.with(context))).into(this.ivLeft);
        ((RequestBuilder) RequestHelper.buildRequest(this.rightResId, Glide.with(context))).into(this.ivRight);
        // The after-selection marker shows first.
        this.btnBeforeSel.setVisibility(View.INVISIBLE);
        this.btnAfterSel.setVisibility(View.VISIBLE);
        this.btnBefore.setOnClickListener(new TutorialContrastClickListener(this, 0));
        this.btnAfter.setOnClickListener(new TutorialContrastClickListener(this, 1));
        // post defers the runnable until after the view is attached and laid out.
        post(new TutorialContrastRunnable(this, 0));
        // The labels stay hidden until setLabelVisibility is called again.
        setLabelVisibility(View.GONE);
    }

    /**
     * Midpoint of the first two pointers, for example (100,200) and (300,400) give (200,300). It
     * is called only in mode 2, which is entered with exactly two pointers and left on any
     * pointer-up.
     */
    private void setTouchCenter(MotionEvent motionEvent) {
        this.touchCenter.set((motionEvent.getX(0) + motionEvent.getX(1)) / 2.0f, (motionEvent.getY(0) + motionEvent.getY(1)) / 2.0f);
    }

    // Translates the matrix back when a view corner maps outside the view bounds.
    public final void adjustMatrix() {
        // The corners are checked in order, and each getPosInBitmap call reads the matrix after
        // the earlier translations. A later corner therefore sees the earlier corrections. For
        // example, with scale 2, if the top-left corner maps to (-10, 5), the matrix is
        // post-translated by (-20, 0).
        RectF rectF = new RectF(0.0f, 0.0f, getWidth(), getHeight());
        Log.e("ContrastView", "adjustMatrix: " + rectF);
        Log.e("ContrastView", "adjustMatrix: " + this.imageMatrix);
        float[] posInBitmap = getPosInBitmap(rectF.left, rectF.top);
        if (posInBitmap[0] < 0.0f) {
            this.imageMatrix.postTranslate(posInBitmap[0] * this.scale, 0.0f);
        }
        if (posInBitmap[1] < 0.0f) {
            this.imageMatrix.postTranslate(0.0f, posInBitmap[1] * this.scale);
        }
        float[] posInBitmap2 = getPosInBitmap(rectF.left, rectF.bottom);
        if (posInBitmap2[0] < 0.0f) {
            this.imageMatrix.postTranslate(posInBitmap2[0] * this.scale, 0.0f);
        }
        if (posInBitmap2[1] > getHeight()) {
            this.imageMatrix.postTranslate(0.0f, (posInBitmap2[1] - getHeight()) * this.scale);
        }
        float[] posInBitmap3 = getPosInBitmap(rectF.right, rectF.top);
        if (posInBitmap3[0] > getWidth()) {
            this.imageMatrix.postTranslate((posInBitmap3[0] - getWidth()) * this.scale, 0.0f);
        }
        if (posInBitmap3[1] < 0.0f) {
            this.imageMatrix.postTranslate(0.0f, posInBitmap3[1] * this.scale);
        }
        float[] posInBitmap4 = getPosInBitmap(rectF.right, rectF.bottom);
        if (posInBitmap4[0] > getWidth()) {
            this.imageMatrix.postTranslate((posInBitmap4[0] - getWidth()) * this.scale, 0.0f);
        }
        if (posInBitmap4[1] > getHeight()) {
            this.imageMatrix.postTranslate(0.0f, (posInBitmap4[1] - getHeight()) * this.scale);
        }
    }

    /**
     * Maps a view point into image coordinates through the inverse of imageMatrix. If the matrix
     * cannot be inverted, the fresh matrix stays identity and the point comes back unchanged. A
     * new array is returned on each call.
     */
    public float[] getPosInBitmap(float x, float y) {
        float[] pos = new float[2];
        Matrix matrix = new Matrix();
        this.imageMatrix.invert(matrix);
        matrix.mapPoints(pos, new float[]{x, y});
        LogHelper.logFloat(new StringBuilder().append("getPosInBitmap: ").append(pos[0]).append(" "), pos[1], "ContrastView");
        return pos;
    }

    @Override // android.view.View
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override // android.view.View
    public boolean onTouchEvent(MotionEvent motionEvent) {
        float clampedX;
        // Tracks the nearest positive position toward the sub-line container. From 0 the first
        // event takes max(0, x), so x = 80 gives 80. After that min applies, so a later x = 60
        // gives 60 while x = 90 keeps 80.
        float previousX = this.subLineX;
        if (previousX > 0.0f) {
            clampedX = Math.min(previousX, this.rlSubLine.getX());
        } else {
            clampedX = Math.max(previousX, this.rlSubLine.getX());
        }
        this.subLineX = clampedX;
        int actionMasked = motionEvent.getActionMasked();
        if (actionMasked != MotionEvent.ACTION_DOWN) {
            if (actionMasked != MotionEvent.ACTION_UP) {
                if (actionMasked == MotionEvent.ACTION_MOVE) {
                    int mode = this.touchMode;
                    if (mode == 2) {
                        // The two-finger gesture is reported only once.
                        if (!QueryModelDialogView.showing) {
                            QueryModelDialogView.showing = true;
                            Analytics.sendEvent("\u65b0\u5f15\u5bfc\u65b9\u5f0f_\u56fe\u7247\u589e\u5f3a_\u53cc\u6307\u64cd\u4f5c", "2.5");
                        }
                        setTouchCenter(motionEvent);
                        float spacing = CommonUtils.getTouchSpan(motionEvent);
                        // Example: the distance grows from 200 to 220, a ratio of 1.1, so a scale
                        // of 2 becomes 2.2.
                        float touchSpan = spacing / this.lastSpacing;
                        float newScale = this.scale * touchSpan;
                        // The step is rejected without updating lastSpacing, so later ratios are
                        // measured from the last accepted distance and zooming back in works at
                        // once.
                        if (newScale > 5.0f) {
                            return true;
                        }
                        this.lastSpacing = spacing;
                        this.scale = newScale;
                        // Under 1, the matrix is scaled about the origin by the inverse of its
                        // current x scale. For example, 0.8 is multiplied by 1.25 to give 1, which
                        // resets both the zoom and the stored scale.
                        if (newScale < 1.0f) {
                            this.scale = 1.0f;
                            this.imageMatrix.getValues(this.matrixValues);
                            Matrix matrix = this.imageMatrix;
                            float[] values = this.matrixValues;
                            matrix.postScale(1.0f / values[0], 1.0f / values[0]);
                        } else {
                            Matrix matrix = this.imageMatrix;
                            PointF center = this.touchCenter;
                            matrix.postScale(touchSpan, touchSpan, center.x, center.y);
                        }
                        adjustMatrix();
                        this.ivLeft.setImageMatrix(this.imageMatrix);
                        this.ivRight.setImageMatrix(this.imageMatrix);
                    } else if (mode == 1) {
                        // Moves by the finger's change since the last event, then stores the new
                        // position as the base for the next step.
                        this.imageMatrix.postTranslate(motionEvent.getX() - this.lastX, motionEvent.getY() - this.lastY);
                        adjustMatrix();
                        this.ivLeft.setImageMatrix(this.imageMatrix);
                        this.ivRight.setImageMatrix(this.imageMatrix);
                        this.lastX = motionEvent.getX();
                        this.lastY = motionEvent.getY();
                    }
                    return true;
                }
                if (actionMasked != MotionEvent.ACTION_CANCEL) {
                    if (actionMasked != MotionEvent.ACTION_POINTER_DOWN) {
                        // Lifting either finger of a pinch returns to idle, so the remaining
                        // finger does not pan until a new down event.
                        if (actionMasked == MotionEvent.ACTION_POINTER_UP) {
                            this.touchMode = 0;
                        }
                    } else if (motionEvent.getPointerCount() == 2) {
                        this.touchMode = 2;
                        this.lastSpacing = CommonUtils.getTouchSpan(motionEvent);
                    }
                    return true;
                }
            }
            this.touchMode = 0;
            // Up and cancel both end the gesture. The down point and time recorded at ACTION_DOWN
            // are passed along with the lift position.
            AppUtils.isDoubleTapCandidate(this.downPoint.x, this.downPoint.y, motionEvent.getX(), motionEvent.getY(), this.downTime);
            return true;
        }
        this.touchMode = 1;
        this.downPoint.set(motionEvent.getX(), motionEvent.getY());
        this.downTime = System.currentTimeMillis();
        this.lastX = motionEvent.getX();
        this.lastY = motionEvent.getY();
        // Stops ancestor views from intercepting the rest of the gesture, so drags and pinches
        // reach this view.
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }

    /**
     * setIvLeft(int) and setIvRight(int) use this context for Glide.with.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public void setIvBottomWhiteVisible(int visibility) {
        this.ivBottomWhite.setVisibility(visibility);
    }

    /**
     * Loads by resource id through Glide, like the constructor. The String overload loads by image
     * name through TotalTutorial instead.
     */
    public void setIvLeft(int resId) {
        ((RequestBuilder) RequestHelper.buildRequest(resId, Glide.with(this.context))).into(this.ivLeft);
    }

    public void setIvRight(int resId) {
        ((RequestBuilder) RequestHelper.buildRequest(resId, Glide.with(this.context))).into(this.ivRight);
    }

    public void setLabelVisibility(int visibility) {
        this.tvBefore.setVisibility(visibility);
        this.tvAfter.setVisibility(visibility);
    }

    /**
     * The tutorial is stored first, then the task is submitted to a shared thread pool. The task
     * runs off the calling thread and receives both this view and the tutorial.
     */
    public void setTotalTutorial(TotalTutorial totalTutorial) {
        this.totalTutorial = totalTutorial;
        HandlerUtil.threadPool.submit(new TaskRunnable(this, totalTutorial));
    }

    public void setIvLeft(String imageName) {
        TotalTutorial.loadImage(imageName, this.ivLeft);
    }

    public void setIvRight(String imageName) {
        TotalTutorial.loadImage(imageName, this.ivRight);
    }
}
