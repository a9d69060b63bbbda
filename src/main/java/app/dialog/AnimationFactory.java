/*
 * Adds the given scale to the set as a side effect and returns a new alpha animation from
 * fromAlpha to toAlpha, which the caller must add to the set itself.
 */
package app.dialog;

import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

public final class AnimationFactory {
    public static AlphaAnimation createAlphaAnimation(AnimationSet animationSet, ScaleAnimation scaleAnimation, float fromAlpha, float toAlpha) {
        animationSet.addAnimation(scaleAnimation);
        return new AlphaAnimation(fromAlpha, toAlpha);
    }
}
