/*
 * Passes each touch callback from BaseTouchView on to the attached TouchListener. Every call after
 * DOWN is forwarded only if the listener's onDown returned true for the current gesture.
 */
package com.prilaren.prettyo.view.manual;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TransformView extends BaseTouchView {

    /** Whether single-finger moves may pan; the edit screen clears it once a second finger lifts. */
    public boolean canMove = false;

    /**
     * Result of the latest onDown from the listener; it gates every later callback until the next
     * DOWN.
     */
    public boolean handled;

    /** Set when the edit screen resets the image transform. */
    public boolean needReset;

    public TransformView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onActionDown(MotionEvent ev) {
        // With no listener, handled keeps its value from the previous gesture, but nothing is
        // forwarded anyway.
        if (touchListener != null) {
            handled = touchListener.onDown(ev);
        }
        // Always claims DOWN so the view keeps getting the gesture even when the listener
        // declines; the listener's answer only controls forwarding.
        return true;
    }

    @Override
    public void onSingleMove(MotionEvent ev) {
        if (touchListener != null) {
            if (handled) {
                touchListener.onMove(ev);
            }
        }
    }

    @Override
    public void onSecondPointerDown(MotionEvent ev) {
        if (touchListener != null) {
            if (handled) {
                touchListener.onPointerDown(ev);
            }
        }
    }

    @Override
    public void onTwoPointerMove(MotionEvent ev) {
        if (touchListener != null) {
            if (handled) {
                touchListener.onTwoPointerMove(ev);
            }
        }
    }

    @Override
    public void onPointerUp(MotionEvent ev) {
        if (touchListener != null) {
            if (handled) {
                touchListener.onPointerRelease(ev);
            }
        }
    }

    @Override
    public void onActionUp(MotionEvent ev) {
        if (touchListener != null) {
            if (handled) {
                touchListener.onUp(ev);
            }
        }
    }
}
