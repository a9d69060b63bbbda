/*
 * Float formulas for interpolation; reverseMapped forwards to ReverseStepMath with its arguments
 * reordered.
 */
package app.motion;

public class InterpolationMath {

    public static float blendForward(float value, float basis, float t, float max) {
        return (t - value) / max + basis;
    }

    public static float scaleBack(float result, float t, float dist, float basis) {
        return t - (dist - result) * basis;
    }

    public static float blendReverse(float result, float t, float dist, float basis) {
        return (dist - t) * basis + result;
    }

    public static float reverseMapped(float value, float basis, float t, float max) {
        // The result is t - (basis - value) / max; for example, value 2, basis 6, t 10 and max 4
        // give 9.
        return ReverseStepMath.reverseStep(basis, value, max, t);
    }
}
