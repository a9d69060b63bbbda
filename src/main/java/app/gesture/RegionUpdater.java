/*
 * Animator listener that moves a face touch view's texture between a start and an end pan position
 * and scale. The animated value is a blend weight, where 0 gives the end values and 1 gives the
 * start values. When the two scales differ, it zooms about the region's rectangle center before
 * panning.
 */
package app.gesture;

import android.animation.ValueAnimator;

import com.welnolix.perfectme.bean.RegionBean;
import com.welnolix.perfectme.view.gltouch.BaseGLFaceTouchView;
import com.welnolix.perfectme.view.texture.BaseTextureView;

public final class RegionUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final BaseGLFaceTouchView view;

    public final float endX;
    public final float startX;
    public final float targetY;
    public final float startY;
    public final float endScale;
    public final float startScale;
    public final RegionBean region;

    public RegionUpdater(BaseGLFaceTouchView view, float endX, float startX, float targetY, float startY, float endScale, float startScale, RegionBean region) {
        this.view = view;
        this.endX = endX;
        this.startX = startX;
        this.targetY = targetY;
        this.startY = startY;
        this.endScale = endScale;
        this.startScale = startScale;
        this.region = region;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        // With startX 100, endX 0 and value 0.25, x = 100 * 0.25 + 0 = 25.
        float x = (startX - endX) * value + endX;
        float y = (startY - targetY) * value + targetY;
        if (endScale != startScale) {
            float scale = (startScale - endScale) * value + endScale;
            BaseTextureView textureView = view.textureView;
            // scaleAt takes a multiplier relative to the current scale, so a target of 3 at a
            // current scale of 2 passes 1.5.
            textureView.scaleAt(scale / textureView.currentScale, region.getRectF().centerX(), region.getRectF().centerY());
        }
        BaseTextureView textureView = view.textureView;
        float dx = x - textureView.getTranslationX();
        BaseTextureView current = view.textureView;
        // The gap between the target and the current translation is divided by the current scale,
        // which is read after any scaling done above.
        textureView.translate(dx / current.currentScale, (y - current.getTranslationY()) / view.textureView.currentScale);
    }
}
