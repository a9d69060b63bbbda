/*
 * Works as a ConstraintLayout that can take touch events from its children. While intercept is
 * set, events inside interceptBounds are claimed, or every event if the bounds are null; otherwise
 * normal interception applies. setInterceptMoment turns interception on and posts a TaskRunnable
 * after the given delay. That runnable carries the interceptToken value, which is incremented on
 * every such call and on detach.
 */
package com.prilaren.prettyo.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.callback3.TaskRunnable;

public class XConstraintLayout extends ConstraintLayout {

    public boolean intercept;

    public Rect interceptBounds;

    public int interceptToken = 0;

    public XConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.intercept = false;
    }

    @Override
    public void onDetachedFromWindow() {
        interceptToken++;
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Event coordinates are in this layout's own space, so interceptBounds must be given in
        // the same space.
        boolean ret = false;
        if (intercept) {

            boolean hit = false;
            if (interceptBounds == null) {
                hit = true;
            } else {
                int x = (int) ev.getX();
                int y = (int) ev.getY();
                hit = interceptBounds.contains(x, y);
            }

            if (hit) {
                ret = true;
            }
        }
        if (!ret) {
            ret = super.onInterceptTouchEvent(ev);
        }
        return ret;
    }

    /**
     * Clearing the bounds makes interception cover the whole layout.
     */
    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
        this.interceptBounds = null;
    }

    public void setInterceptMoment(long moment) {
        interceptToken++;
        final int token = interceptToken;
        setIntercept(true);
        this.postDelayed(new TaskRunnable(this, token), moment);
    }
}
