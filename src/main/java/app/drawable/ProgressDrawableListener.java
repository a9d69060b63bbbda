package app.drawable;

import app.animation.KeyframeAnimation;

public class ProgressDrawableListener implements KeyframeAnimation.Listener {
    public final ProgressDrawableState state;

    public ProgressDrawableListener(ProgressDrawableState progressDrawableState) {
        this.state = progressDrawableState;
    }

    @Override
    public void onValueChanged() {
        ProgressDrawableState progressDrawableState = this.state;
        // Exact comparison: finished only when progress is exactly 1.0.
        boolean finished = progressDrawableState.progressAnimation.getProgress() == 1.0f;
        if (finished != progressDrawableState.finished) {
            progressDrawableState.finished = finished;
            progressDrawableState.drawable.invalidateSelf();
        }
    }
}
