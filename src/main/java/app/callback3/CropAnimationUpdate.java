package app.callback3;

import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Fit animation of the crop screen: each frame rebuilds the image matrix from the start values,
 * scaled about (cx, cy) and moved by (tx, ty) in proportion to the progress, and moves the crop
 * window from startRect to endRect. The activity's own matrix takes the full step only when the
 * animation ends.
 */
public final class CropAnimationUpdate implements ValueAnimator.AnimatorUpdateListener {
    public final CropEditListener listener;
    public final Matrix frameMatrix;
    public final float[] startValues;
    public final float scale;
    public final float tx;
    public final float ty;
    public final float cx;
    public final float cy;
    public final RectF startRect;
    public final RectF endRect;

    public CropAnimationUpdate(CropEditListener listener, Matrix frameMatrix, float[] startValues, float scale,
                               float tx, float ty, float cx, float cy, RectF startRect, RectF endRect) {
        this.listener = listener;
        this.frameMatrix = frameMatrix;
        this.startValues = startValues;
        this.scale = scale;
        this.tx = tx;
        this.ty = ty;
        this.cx = cx;
        this.cy = cy;
        this.startRect = startRect;
        this.endRect = endRect;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float progress = (Float) valueAnimator.getAnimatedValue();
        // Scale 2 at progress 0.5 gives 1.5; the translation is scaled the same way.
        float frameScale = 1f + (scale - 1f) * progress;
        frameMatrix.setValues(startValues);
        frameMatrix.postScale(frameScale, frameScale, cx, cy);
        frameMatrix.postTranslate(tx * progress, ty * progress);
        listener.activity.ivCrop.setImageMatrix(frameMatrix);
        listener.activity.ivTransparent.setTransitionProgress(progress, startRect, endRect);
    }
}
