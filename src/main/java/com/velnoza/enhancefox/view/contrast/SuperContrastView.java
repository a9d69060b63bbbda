/*
 * Keeps three stacked tutorial images aligned while the user moves them: each touch event updates
 * one shared Matrix, and applyMatrix gives it to all three views after each change. touchMode,
 * lastX/lastY and lastSpacing carry a gesture from one event to the next, so a drag or pinch moves
 * the images only after the ACTION_DOWN or second-pointer event that set them. setTotalTutorial
 * hands the tutorial to a pool thread instead of handling it on the caller's thread.
 */
package com.velnoza.enhancefox.view.contrast;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velnoza.enhancefox.bean.TotalTutorial;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.view.MyImageView;

import app.album.listener.TaskRunnable;

import app.util3.CommonUtils;

import app.contrast.SuperContrastClickListener;
import app.contrast.SuperContrastRunnable;

/**
 * Three-way tutorial comparison: before, anime and after images stacked in one frame. The buttons
 * choose which overlay shows; one matrix pans and pinches all three images together.
 */
public class SuperContrastView extends FrameLayout {
    @BindView(R.id.iv_left)
    public MyImageView ivLeft;
    @BindView(R.id.iv_right)
    public MyImageView ivRight;
    @BindView(R.id.iv_anime)
    public MyImageView ivAnime;
    @BindView(R.id.iv_bottom_white)
    public ImageView ivBottomWhite;
    @BindView(R.id.iv_sub_line)
    public ImageView subLine;
    @BindView(R.id.rl_sub_line)
    public RelativeLayout rlSubLine;
    @BindView(R.id.rl_sub_line2)
    public RelativeLayout rlSubLine2;
    @BindView(R.id.tv_before)
    public TextView tvBefore;
    @BindView(R.id.tv_after)
    public TextView tvAfter;
    @BindView(R.id.tv_anime)
    public TextView tvAnima;
    @BindView(R.id.fl_before)
    public FrameLayout flBefore;
    @BindView(R.id.fl_anime)
    public FrameLayout flAnime;
    @BindView(R.id.fl_after)
    public FrameLayout flAfter;
    @BindView(R.id.rl_change)
    public RelativeLayout rlChange;
    @BindView(R.id.btn_before)
    public TextView btnBefore;
    @BindView(R.id.btn_after)
    public TextView btnAfter;
    @BindView(R.id.btn_anime)
    public TextView btnAnime;
    @BindView(R.id.btn_before_sel)
    public TextView btnBeforeSel;
    @BindView(R.id.btn_after_sel)
    public TextView btnAfterSel;
    @BindView(R.id.btn_anime_sel)
    public TextView btnAnimeSel;
    public TotalTutorial tutorial;
    /**
     * Shared by ivLeft, ivRight and ivAnime; within this class only onTouchEvent changes it.
     */
    public Matrix imageMatrix = new Matrix();
    /** 0 idle, 1 one-finger drag, 2 two-finger pinch. */
    public int touchMode;
    /**
     * Pointer position at the last drag step; each ACTION_MOVE translates by the change since
     * then.
     */
    public float lastX;
    public float lastY;
    /**
     * Pinch span at the last applied step; a step ignored for going over the limit leaves it
     * unchanged.
     */
    public float lastSpacing;
    /** Kept between 1 and 5 by onTouchEvent. */
    public float scale = 1.0f;
    public PointF touchCenter = new PointF();
    public float[] matrixValues = new float[9];

    public SuperContrastView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater.from(context).inflate(R.layout.super_contrast_view, this);
        // Must come after the inflate, which creates the views it binds; until then the button
        // fields are null and the listener calls below would fail.
        ButterKnife.bind(this);
        // The after image shows first.
        this.btnBefore.setOnClickListener(new SuperContrastClickListener(this, 0));
        this.btnAnime.setOnClickListener(new SuperContrastClickListener(this, 1));
        this.btnAfter.setOnClickListener(new SuperContrastClickListener(this, 2));
        new SuperContrastClickListener(this, 2).onClick(this.btnAfter);
        // Queued on the view's message queue, so SuperContrastRunnable runs after this constructor
        // returns, not during it.
        post(new SuperContrastRunnable(this, 0));
    }

    /** Gives the three images the shared matrix. */
    public void applyMatrix() {
        this.ivLeft.setImageMatrix(this.imageMatrix);
        this.ivRight.setImageMatrix(this.imageMatrix);
        this.ivAnime.setImageMatrix(this.imageMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.touchMode = 1;
                this.lastX = motionEvent.getX();
                this.lastY = motionEvent.getY();
                // Keeps the parent from taking over the drag or pinch; returning true gets the
                // rest of the gesture delivered here.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a pinch; a third finger neither restarts it nor
                // resets the span.
                if (motionEvent.getPointerCount() == 2) {
                    this.touchMode = 2;
                    this.lastSpacing = CommonUtils.getTouchSpan(motionEvent);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (this.touchMode == 2) {
                    this.touchCenter.set((motionEvent.getX(0) + motionEvent.getX(1)) / 2.0f,
                            (motionEvent.getY(0) + motionEvent.getY(1)) / 2.0f);
                    float spacing = CommonUtils.getTouchSpan(motionEvent);
                    // Ratio of new span to last span: scale 2 with a span growing from 200 to 300
                    // gives 1.5, so newScale is 3 and the matrix is scaled by 1.5 around the
                    // fingers' midpoint.
                    float touchSpan = spacing / this.lastSpacing;
                    float newScale = this.scale * touchSpan;
                    // A step past 5 is dropped whole: scale 4 with ratio 1.5 would give 6, so
                    // nothing changes and lastSpacing keeps its old value.
                    if (newScale > 5.0f) {
                        return true;
                    }
                    this.lastSpacing = spacing;
                    this.scale = newScale;
                    if (newScale < 1.0f) {
                        // Back to the unscaled image.
                        this.scale = 1.0f;
                        this.imageMatrix.getValues(this.matrixValues);
                        // Dividing by the matrix's own x scale brings that scale back to 1;
                        // because this scales about the origin, the translation is divided by the
                        // same factor.
                        this.imageMatrix.postScale(1.0f / this.matrixValues[0], 1.0f / this.matrixValues[0]);
                    } else {
                        this.imageMatrix.postScale(touchSpan, touchSpan, this.touchCenter.x, this.touchCenter.y);
                    }
                    applyMatrix();
                } else if (this.touchMode == 1) {
                    // Moves by the change since the last event, so a drag of 10 px to the right
                    // adds 10 to the x translation.
                    this.imageMatrix.postTranslate(motionEvent.getX() - this.lastX, motionEvent.getY() - this.lastY);
                    applyMatrix();
                    this.lastX = motionEvent.getX();
                    this.lastY = motionEvent.getY();
                }
                return true;
            // A finger left down after a pinch does not drag, since touchMode stays 0 until the
            // next ACTION_DOWN.
            default:
                // UP, CANCEL and POINTER_UP end the gesture.
                this.touchMode = 0;
                return true;
        }
    }

    /**
     * Writes the same text to the button and to the label over the anime image.
     */
    public void setAnimeText(String text) {
        this.btnAnime.setText(text);
        this.tvAnima.setText(text);
    }

    public void setAfterText(String text) {
        this.btnAfter.setText(text);
        this.tvAfter.setText(text);
    }

    public void setTotalTutorial(TotalTutorial totalTutorial) {
        this.tutorial = totalTutorial;
        // The tutorial is processed on HandlerUtil.threadPool, not on the calling thread.
        HandlerUtil.threadPool.submit(new TaskRunnable(this, totalTutorial));
    }

    public void setIvLeft(String imageName) {
        TotalTutorial.loadImage(imageName, this.ivLeft);
    }

    public void setIvRight(String imageName) {
        TotalTutorial.loadImage(imageName, this.ivRight);
    }

    public void setIvAnime(String imageName) {
        TotalTutorial.loadImage(imageName, this.ivAnime);
    }
}
