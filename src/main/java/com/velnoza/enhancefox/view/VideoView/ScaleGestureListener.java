/*
 * Turns gestures on a ScaleVideoFrameLayout into zoom and click actions. Each double tap posts a
 * ZoomAnimator centred on the tap point and sets the layout's isAnimating flag, which blocks
 * further double taps until it is cleared. A confirmed single tap becomes a click on the layout.
 */
package com.velnoza.enhancefox.view.VideoView;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class ScaleGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final ScaleVideoFrameLayout view;

    public ScaleGestureListener(ScaleVideoFrameLayout view2) {
        this.view = view2;
    }

    @Override
    public boolean onDoubleTap(MotionEvent motionEvent) {
        ScaleVideoFrameLayout layout = this.view;
        // The tap is consumed without zooming while an animation is pending or while minScale is
        // not positive.
        if (layout.isAnimating || layout.minScale <= 0f) {
            return true;
        }
        float scaleOf = ScaleVideoFrameLayout.scaleOf(layout);
        float midScale = layout.midScale;
        // Targets are chosen like this. With min 1, mid 2 and max 3, a scale of 1 goes to 2, and a
        // scale of 2 or more goes back to 1. Max is reached only when mid equals min and the view
        // sits at that scale.
        if (scaleOf == midScale && midScale == layout.minScale) {
            layout.postDelayed(layout.new ZoomAnimator(layout.maxScale, motionEvent.getX(), motionEvent.getY()), 16L);
            this.view.isAnimating = true;
        } else if (scaleOf < midScale) {
            layout.postDelayed(layout.new ZoomAnimator(midScale, motionEvent.getX(), motionEvent.getY()), 16L);
            this.view.isAnimating = true;
        } else {
            layout.postDelayed(layout.new ZoomAnimator(layout.minScale, motionEvent.getX(), motionEvent.getY()), 16L);
            this.view.isAnimating = true;
        }
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        // This fires only when the tap is known not to start a double tap, so zoom taps never also
        // count as clicks.
        return this.view.performClick();
    }
}
