/*
 * RecyclerView that scales fling velocity by a settable factor and lets a listener veto touch
 * interception.
 */
package com.prilaren.album.view;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class SmartRecyclerView extends RecyclerView {
    /**
     * Starts at 0, so flings are passed zero velocity until setSpeed is called.
     */
    public float speed;
    public InterceptListener interceptListener;

    protected SmartRecyclerView() {
        super(null);
    }

    public void setInterceptListener(InterceptListener interceptListener) {
        this.interceptListener = interceptListener;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /**
     * 实现重写RecyclerView的fling方法
     */
    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Both axes are scaled and truncated toward zero, e.g. speed 0.5 turns 3001 px/s into
        // 1500.
        return super.fling((int) (velocityX * speed), (int) (velocityY * speed));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // With no listener, default interception applies; a listener returning false leaves the
        // gesture with the child views.
        if (interceptListener != null) {
            if (!interceptListener.shouldIntercept()) {
                return false;
            }
        }
        return super.onInterceptTouchEvent(e);
    }

    public interface InterceptListener {
        boolean shouldIntercept();
    }
}
