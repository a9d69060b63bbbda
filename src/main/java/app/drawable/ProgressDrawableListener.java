/*
 * Watches a keyframe animation and keeps the shared state's finished flag equal to whether
 * progress is exactly 1.0.
 */
package app.drawable;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;

public class ProgressDrawableListener implements BaseKeyframeAnimation.AnimationListener {
    public final ProgressDrawableState state;

    public ProgressDrawableListener(ProgressDrawableState progressDrawableState) {
        this.state = progressDrawableState;
    }

    @Override
    public void onValueChanged() {
        ProgressDrawableState progressDrawableState = this.state;
        boolean finished = progressDrawableState.progressAnimation.getProgress() == 1.0f;
        // Invalidates only when the flag flips, so repeated updates at full progress trigger no
        // redraw.
        if (finished != progressDrawableState.finished) {
            progressDrawableState.finished = finished;
            progressDrawableState.drawable.invalidateSelf();
        }
    }
}
