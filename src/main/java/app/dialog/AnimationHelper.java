package app.dialog;

import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

/**
 * Builds the pop-in and pop-out of the tips dialogs: the scale joins the set, and the fade is
 * returned for the caller to add.
 */
public final class AnimationHelper {

    private AnimationHelper() {
    }

    public static AlphaAnimation createAlphaAnimation(AnimationSet set, ScaleAnimation scale, float fromAlpha, float toAlpha) {
        set.addAnimation(scale);
        return new AlphaAnimation(fromAlpha, toAlpha);
    }
}
