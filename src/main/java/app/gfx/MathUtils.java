/*
 * Float proportional scaling; a zero divisor gives infinity or NaN rather than an exception.
 */
package app.gfx;

public final class MathUtils {

    /**
     * 等比例缩放：value * multiplier / divisor * factor
     */
    public static float scaleValue(float value, float multiplier, float divisor, float factor){
        return value * multiplier / divisor * factor;
    }
}
