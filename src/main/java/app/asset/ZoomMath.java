/*
 * Scales value by the transformer's base scale and adds offset, e.g. base 2, value 1.5 and offset
 * 10 give 13.
 */
package app.asset;

public final class ZoomMath {
    public static float applyZoomOffset(ImageTransformer imageTransformer, float value, float offset) {
        float baseScale = imageTransformer.getBaseScale();
        return (1.0f * baseScale * value) + offset;
    }
}
