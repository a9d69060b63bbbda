package app.callback3;

import android.animation.ObjectAnimator;
import android.view.View;

public final class AnimatorUtil{
    /**
     * Builds the animator, sets its duration and starts it at once; it is not returned, so callers
     * cannot cancel it.
     */
    public static void animateFloat(View target, String propertyName, float[] values, long duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, propertyName, values);
        animator.setDuration(duration);
        animator.start();
    }
}
