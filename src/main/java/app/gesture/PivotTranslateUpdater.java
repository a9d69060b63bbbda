/*
 * Animator listener that pans a texture view along a straight line through the origin, driving one
 * axis from the animated value and deriving the other from the fromValue/toValue ratio. Each frame
 * converts the absolute position into a relative step using the target's
 * lastTranslateX/lastTranslateY, which it then updates, so those fields must hold the position
 * reached by the previous frame.
 */
package app.gesture;

import android.animation.ValueAnimator;

public final class PivotTranslateUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final BaseTextureTouchView target;
    public final float fromValue;
    public final float toValue;

    public PivotTranslateUpdater(BaseTextureTouchView target, float fromValue, float toValue, int mode) {
        this.mode = mode;
        this.target = target;
        this.fromValue = fromValue;
        this.toValue = toValue;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Both modes currently run the same pan logic.
        switch (this.mode) {
            case 0: {
                target.animating = true;
                float x;
                float y;
                // Drive the axis with a non-zero component and derive the other from the ratio
                if (fromValue != 0.0F) {
                    x = (Float) animation.getAnimatedValue();
                    // With fromValue 4 and toValue 2, an animated x of 2 gives y = 2 / 4 * 2 = 1.
                    y = toValue / fromValue * x;
                } else {
                    y = (Float) animation.getAnimatedValue();
                    // Here fromValue is 0, so x is 0 whenever toValue is non-zero and only y
                    // moves.
                    x = fromValue / toValue * y;
                }
                target.prepareTranslate(null);
                // translate takes a relative offset, so only the change since the last frame is
                // applied; passing x and y directly would compound the motion.
                target.textureView.translate(x - target.lastTranslateX, y - target.lastTranslateY);
                target.lastTranslateX = x;
                target.lastTranslateY = y;
                target.invalidate();
                return;
            }
            default: {
                target.animating = true;
                float x;
                float y;
                if (fromValue != 0.0F) {
                    x = (Float) animation.getAnimatedValue();
                    y = toValue / fromValue * x;
                } else {
                    y = (Float) animation.getAnimatedValue();
                    x = fromValue / toValue * y;
                }
                target.prepareTranslate(null);
                target.textureView.translate(x - target.lastTranslateX, y - target.lastTranslateY);
                target.lastTranslateX = x;
                target.lastTranslateY = y;
                target.invalidate();
                return;
            }
        }
    }
}
