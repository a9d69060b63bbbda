/*
 * Builds an AnimationSet with the given interpolator-sharing flag and sets one duration on the
 * whole set.
 */
package app.album.listener;

import android.view.animation.AnimationSet;

public final class AnimationSetUtil {
    public static AnimationSet createAnimationSet(boolean interpolate, long duration) {
        AnimationSet set = new AnimationSet(interpolate);
        set.setDuration(duration);
        return set;
    }
}
