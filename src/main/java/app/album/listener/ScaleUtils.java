/*
 * Computes scale / divisor * factor / secondDivisor; for example, 2/4*8/2 = 2.
 */
package app.album.listener;

public final class ScaleUtils {
    public static float computeScale(float scale, float divisor, float factor, float secondDivisor) {
        return (scale / divisor * factor) / secondDivisor;
    }
}
