/*
 * Sorts raw touch events by masked action and passes them to six abstract callbacks that
 * subclasses implement. The TouchListener interface mirrors those callbacks for whoever consumes
 * the gesture.
 */
package com.prilaren.prettyo.view.manual;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class BaseTouchView extends ConstraintLayout {

    public TouchListener touchListener;

    public boolean gestureConsumed;

    public BaseTouchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getAction();
        // 手势已被消耗时，忽略 DOWN 之外的后续事件
        if ((action & MotionEvent.ACTION_MASK) != MotionEvent.ACTION_DOWN && gestureConsumed) {
            return false;
        }
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                gestureConsumed = false;
                // The result of DOWN decides whether this view receives the rest of the gesture.
                // The other actions return the result of super.onTouchEvent.
                return onActionDown(ev);
            }
            case MotionEvent.ACTION_POINTER_UP:
                onPointerUp(ev);
                break;
            case MotionEvent.ACTION_UP:
                onActionUp(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // Exactly two pointers count as a pinch; one pointer, or three or more, go to
                // onSingleMove.
                if (ev.getPointerCount() == 2) {
                    onTwoPointerMove(ev);
                } else {
                    onSingleMove(ev);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                onSecondPointerDown(ev);
                break;
        }

        return handled;
    }

    public void setOnTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public abstract boolean onActionDown(MotionEvent ev);

    public abstract void onSingleMove(MotionEvent ev);

    public abstract void onSecondPointerDown(MotionEvent ev);

    public abstract void onTwoPointerMove(MotionEvent ev);

    public abstract void onPointerUp(MotionEvent ev);

    public abstract void onActionUp(MotionEvent ev);

    public interface TouchListener {
        boolean onDown(MotionEvent ev);

        void onMove(MotionEvent ev);

        void onPointerDown(MotionEvent ev);

        void onTwoPointerMove(MotionEvent ev);

        void onPointerRelease(MotionEvent ev);

        void onUp(MotionEvent ev);
    }
}
