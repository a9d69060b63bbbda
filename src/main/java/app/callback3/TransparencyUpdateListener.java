package app.callback3;

import android.animation.ValueAnimator;
import android.graphics.RectF;

public final class TransparencyUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final RectF startRect;
    public final RectF endRect;

    public final CropEditListener listener;

    public TransparencyUpdateListener(CropEditListener cropEditListener, RectF rectF, RectF rectF2) {
        this.startRect = rectF;
        this.endRect = rectF2;
        this.listener = cropEditListener;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The value is read from the activity's animator, not the animator passed in.
        // This listener must be attached to that float-valued animator.
        this.listener.activity.ivTransparent.setTransitionProgress(((Float) this.listener.activity.animator.getAnimatedValue()).floatValue(), this.startRect, this.endRect);
    }
}
