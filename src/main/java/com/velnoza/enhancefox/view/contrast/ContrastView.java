/*
 * Shows a before/after toggle over an animated gradient view and reports taps anywhere in the
 * area. The constructor inflates the layout, binds the child views, reads two resource ids from
 * styled attributes and starts in the after state. Button clicks go through
 * ContrastViewClickListener with index 0 for before and 1 for after. setAfter switches the
 * selection indicators and moves animView's cornerSize between 0 and sizeSum. onTouchEvent passes
 * a qualifying down/up pair to the registered ContrastCallback.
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

import app.contrast.ContrastViewClickListener;

public class ContrastView extends FrameLayout {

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
    @BindView(R.id.anim_view)
    public GradientAnimView animView;
    public int beforeResId;
    public int afterResId;

    public interface ContrastCallback {
        void onTap();
    }

    public ContrastCallback callback;

    public ContrastView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.button_contrast_view, this);
        ButterKnife.bind(this);

        // Attribute index 1 gives beforeResId and index 0 gives afterResId, and a missing
        // attribute yields 0. The TypedArray is recycled right after reading.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.ENHANCE_STYLE_IDS);
        beforeResId = typedArray.getResourceId(1, 0);
        afterResId = typedArray.getResourceId(0, 0);
        typedArray.recycle();
        // The starting indicators match the after state, the same ones setAfter(true) shows.
        btnBeforeSel.setVisibility(INVISIBLE);
        btnAfterSel.setVisibility(VISIBLE);
        btnBefore.setOnClickListener(new ContrastViewClickListener(this, 0));
        btnAfter.setOnClickListener(new ContrastViewClickListener(this, 1));
        post(new TaskDispatcher(this));
    }

    public void setContext(Context context) {
    }

    /**
     * Posts to animView's queue, so the runnable runs later on the UI thread rather than inside
     * this call.
     */
    public void postAnimation(int start, int stop) {
        animView.post(new ViewRunnable(this, start, stop));
    }

    public boolean animStarted = false;

    /**
     * The guard means playSlow starts only on the first call; nothing in this class clears
     * animStarted.
     */
    public void startAnim() {
        if (animStarted) return;
        animView.playSlow();
        animStarted = true;
    }

    public ContrastCallback getCallback() {
        return callback;
    }

    public PointF touchDownPoint = new PointF();
    public long lastTouchTime;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                touchDownPoint.set(event.getX(), event.getY());
                lastTouchTime = System.currentTimeMillis();
                break;
            }

            case MotionEvent.ACTION_UP: {
                if (AppUtils.isDoubleTapCandidate(touchDownPoint.x, touchDownPoint.y,
                        event.getX(), event.getY(), lastTouchTime)) {
                    if (callback != null) {
                        callback.onTap();
                    }
                }
            }
        }
        return true;
    }

    public void setAfter(boolean selectAfter) {

        if (selectAfter) {
            btnBeforeSel.setVisibility(INVISIBLE);
            btnAfterSel.setVisibility(VISIBLE);
            animView.cornerSize = animView.sizeSum;
            animView.invalidate();
        }else
        {

            btnBeforeSel.setVisibility(VISIBLE);
            btnAfterSel.setVisibility(INVISIBLE);
            animView.cornerSize = 0;
            animView.invalidate();
        }
    }

    public void setCallback(ContrastCallback callback) {
        this.callback = callback;
    }
}
