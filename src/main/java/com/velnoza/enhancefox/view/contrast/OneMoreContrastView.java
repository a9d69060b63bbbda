/*
 * Reads two image ids from XML attributes, wires before/after buttons whose selection indicators
 * it keeps, and drives a GradientAnimView. setAfter switches the selected indicator and sets the
 * animation's cornerSize to its full size or to 0. Touches are tracked from down to up, and only a
 * gesture that AppUtils accepts reaches ClickCallback. playAnimation and the constructor queue
 * tasks on the view's message queue, and startAnim starts the slow play only while animStarted is
 * false.
 */
package com.velnoza.enhancefox.view.contrast;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.view.GradientAnimView;

import app.render2.ViewRunnable;

import app.util2.AppUtils;

import app.init.ResourceIds;

import app.task3.TaskDispatcher;

import app.contrast.OneMoreContrastClickListener;

/**
 * Before/after toggle drawn over a gradient animation. A qualifying tap is reported through
 * ClickCallback.
 */
public class OneMoreContrastView extends FrameLayout {
    @BindView(R.id.iv_left)
    public ImageView ivLeft;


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
     * May be null; onTouchEvent checks it before calling onClick.
     */
    public ClickCallback callback;

    @BindView(R.id.anim_view)
    public GradientAnimView animView;

    public int leftResId;
    public int rightResId;
    public static final int DEFAULT_RES = 0;

    /**
     * Guards startAnim so that playSlow runs at most once for each view instance.
     */
    public boolean animStarted = false;

    public OneMoreContrastView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.button_contrast_view, this);
        ButterKnife.bind(this);

        // Left and right ids come from indices 1 and 0; a missing attribute leaves DEFAULT_RES.
        TypedArray array = context.obtainStyledAttributes(attrs, ResourceIds.ENHANCE_STYLE_IDS);
        leftResId = array.getResourceId(1, DEFAULT_RES);
        rightResId = array.getResourceId(0, DEFAULT_RES);
        array.recycle();

        // Starts with "after" selected, matching setAfter(true) except that the animation's
        // cornerSize is not touched.
        btnBeforeSel.setVisibility(INVISIBLE);
        btnAfterSel.setVisibility(VISIBLE);

        // 0 marks the before button and 1 the after button for the shared listener class.
        btnBefore.setOnClickListener(new OneMoreContrastClickListener(this, 0));
        btnAfter.setOnClickListener(new OneMoreContrastClickListener(this, 1));

        // Queued to run on the UI thread after construction, once the view is attached.
        post(new TaskDispatcher(this));
    }
    
    /**
     * Sets the before and after images; the layout task posted by the constructor prepares them.
     */
    public void setImages(int leftResId, int rightResId) {
        this.leftResId = leftResId;
        this.rightResId = rightResId;
    }

    public void playAnimation(int w, int h) {
        // Runs on animView's message queue, so the width and height are used later, not during
        // this call.
        animView.post(new ViewRunnable(this, w, h));
    }

    public void startAnim() {
        if (animStarted) {
            return;
        }
        animView.playSlow();
        animStarted = true;
    }

    public ClickCallback getCallback() {
        return callback;
    }

    /**
     * Ignores its argument.
     */
    public void setContext(Context context1) {

    }

    public PointF downPoint = new PointF();
    public long downTime;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Down position and time are kept for the ACTION_UP check; other actions leave
                // them as they are.
                downPoint.set(event.getX(), event.getY());
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                // Passes the down point, the up point and the down time to AppUtils, which alone
                // decides whether the gesture counts.
                if (AppUtils.isDoubleTapCandidate(downPoint.x, downPoint.y,
                        event.getX(), event.getY(), downTime)) {
                    if (callback != null) {
                        callback.onClick();
                    }
                }
                break;
        }
        // Returning true for every event, ACTION_DOWN included, is what makes the view receive the
        // later ACTION_UP.
        return true;
    }

    public interface ClickCallback {
        void onClick();
    }

    public void setAfter(boolean after) {
        if (after) {
            btnBeforeSel.setVisibility(INVISIBLE);
            btnAfterSel.setVisibility(VISIBLE);
            // Setting cornerSize to sizeSum and invalidating redraws the animation at full corner
            // size for "after".
            animView.cornerSize = animView.sizeSum;
            animView.invalidate();
        } else {
            btnBeforeSel.setVisibility(VISIBLE);
            btnAfterSel.setVisibility(INVISIBLE);
            // "Before" sets cornerSize to 0, and invalidate makes the change show on the next
            // frame.
            animView.cornerSize = 0;
            animView.invalidate();
        }
    }

    public void setCallback(ClickCallback callback) {
        this.callback = callback;
    }
}
