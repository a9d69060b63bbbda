/*
 * Drives a zoom animation on an ImageTransformer. Each animator tick rebuilds the transformer's
 * matrix from the animated value and remaps its original points into mappedPoints. It then tells
 * an optional softly held callback whether the value has reached 1.
 */
package app.asset;

import android.animation.ValueAnimator;

import java.lang.ref.SoftReference;
import java.util.Objects;

public final class ZoomAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final ImageTransformer owner;

    public ZoomAnimationListener(ImageTransformer owner, float[] lastScale, float maxScale, float pivotX, float pivotY, float translateX, float translateY, SoftReference listenerRef) {
        this.owner = owner;
        // lastScale is a one-element array, so the last handled value persists across ticks and is
        // shared with the creator.
        this.lastScale = lastScale;
        this.maxScale = maxScale;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.translateX = translateX;
        this.translateY = translateY;
        this.listenerRef = listenerRef;
    }

    public final float[] lastScale;
    public final float maxScale, pivotX, pivotY, translateX, translateY;
    public final SoftReference listenerRef;

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        ImageTransformer imageTransformer = this.owner;
        float[] lastScale = this.lastScale;
        float maxScale = this.maxScale;
        float pivotX = this.pivotX;
        float pivotY = this.pivotY;
        float translateX = this.translateX;
        float translateY = this.translateY;
        SoftReference listenerRef = this.listenerRef;
        Objects.requireNonNull(imageTransformer);
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        // Ticks advancing less than 0.01 past the last handled value are skipped, but any value of
        // 1 or more always runs, so the final frame is applied. E.g. after 0.50, a value of 0.505
        // is skipped.
        if (floatValue - lastScale[0] < 0.01f && floatValue < 1.0f) {
            return;
        }
        lastScale[0] = floatValue;
        // The scale never drops below 1. E.g. maxScale 3 at value 0.2 gives 0.6, clamped to 1, so
        // the update stops here after recording the value.
        float max = Math.max(1.0f, maxScale * floatValue);
        if (max <= 1.0f) {
            return;
        }
        imageTransformer.transformMatrix.reset();
        imageTransformer.transformMatrix.postScale(max, max, pivotX, pivotY);
        imageTransformer.transformMatrix.postTranslate(floatValue * translateX, (-translateY) * floatValue);
        float[] originalPoints = imageTransformer.originalPoints;
        // A fresh copy is mapped so originalPoints keep their untransformed values.
        imageTransformer.mappedPoints = originalPoints.clone();
        imageTransformer.transformMatrix.mapPoints(imageTransformer.mappedPoints);
        if (listenerRef != null && listenerRef.get() != null) {
            ((ImageTransformer.ResultCallback) listenerRef.get()).onResult(floatValue >= 1.0f);
        }
    }
}
