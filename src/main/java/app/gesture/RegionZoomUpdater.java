/*
 * Animator listener that zooms a texture view about the region's center while panning it toward a
 * target offset in step with the zoom. The animated value is the absolute scale, and the pan is
 * weighted by how far that scale has moved from 1 toward startScale.
 */
package app.gesture;

import android.animation.ValueAnimator;

import com.welnolix.perfectme.bean.RegionBean;
import com.welnolix.perfectme.view.gltouch.BaseGLFaceTouchView;
import com.welnolix.perfectme.view.texture.BaseTextureView;

public final class RegionZoomUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final BaseGLFaceTouchView view;

    public final float startScale;
    public final RegionBean region;
    public final float targetX;
    public final float targetY;

    public RegionZoomUpdater(BaseGLFaceTouchView view, float startScale, RegionBean region, float targetX, float targetY) {
        this.view = view;
        this.startScale = startScale;
        this.region = region;
        this.targetX = targetX;
        this.targetY = targetY;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        // Maps the scale to a 0..1 weight: with startScale 3, a value of 2 gives (2 - 1) / (3 - 1)
        // = 0.5.
        float progress = (value - 1.0F) / (startScale - 1.0F);
        BaseTextureView textureView = view.textureView;
        textureView.scaleAt(value / textureView.currentScale, region.getRectF().centerX(), region.getRectF().centerY());
        BaseTextureView current = view.textureView;
        // The pan reaches the full target at startScale and no offset at scale 1, and the gap is
        // divided by the new scale.
        current.translate((targetX * progress - current.getTranslationX()) / value,
                (targetY * progress - view.textureView.getTranslationY()) / value);
    }
}
