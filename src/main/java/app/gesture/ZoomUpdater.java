/*
 * Animator listener that zooms a texture view about its center from startScale toward 1, clamps
 * the resulting scale to a fixed range, and pans toward the target offset. It writes directly to
 * the texture view's matrix and its currentScale field, then calls updateMatrix and refresh so the
 * view reflects the change.
 */
package app.gesture;

import android.animation.ValueAnimator;

import com.welnolix.perfectme.view.gltouch.BaseGLFaceTouchView;
import com.welnolix.perfectme.view.texture.BaseTextureView;

public final class ZoomUpdater implements ValueAnimator.AnimatorUpdateListener {
    private static final float MAX_SCALE = 40.0F;
    private static final float MIN_SCALE = 1.0F;

    public final BaseGLFaceTouchView view;

    public final float startScale;
    public final float targetX;
    public final float targetY;

    public ZoomUpdater(BaseGLFaceTouchView view, float startScale, float targetX, float targetY) {
        this.view = view;
        this.startScale = startScale;
        this.targetX = targetX;
        this.targetY = targetY;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        // progress is 0 at startScale and 1 at scale 1: with startScale 4, a value of 2.5 gives (4
        // - 2.5) / 3 = 0.5.
        float progress = (startScale - value) / (startScale - 1.0F);

        BaseTextureView textureView = view.textureView;
        // The factor uses the currentScale cached before the matrix is reread on the next lines.
        float factor = value / textureView.currentScale;
        textureView.viewMatrix.getValues(textureView.matrixValues);
        float currentScale = textureView.matrixValues[0];
        textureView.currentScale = currentScale;

        // Keep the resulting scale within [MIN_SCALE, MAX_SCALE]
        float nextScale = currentScale * factor;
        if (nextScale > MAX_SCALE) {
            // With a current scale of 30 and a factor of 2, 60 exceeds 40, so the factor becomes
            // 40 / 30 and the result lands exactly at 40.
            factor = MAX_SCALE / currentScale;
        } else if (nextScale < MIN_SCALE) {
            factor = MIN_SCALE / currentScale;
        }

        // Scales about the view center, then rereads element 0 of the matrix so currentScale
        // matches what was applied.
        textureView.viewMatrix.postScale(factor, factor, textureView.getWidth() / 2.0F, textureView.getHeight() / 2.0F);
        textureView.viewMatrix.getValues(textureView.matrixValues);
        textureView.currentScale = textureView.matrixValues[0];
        textureView.updateMatrix();
        textureView.refresh();

        BaseTextureView current = view.textureView;
        float remaining = 1.0F - progress;
        // remaining goes from 1 to 0 as the scale falls toward 1, so the pan eases from the full
        // target offset back to no offset.
        current.translate((targetX * remaining - current.getTranslationX()) / value,
                (targetY * remaining - view.textureView.getTranslationY()) / value);
    }
}
