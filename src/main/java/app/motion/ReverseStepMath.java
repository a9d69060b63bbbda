/*
 * A single float formula that InterpolationMath.reverseMapped calls.
 */
package app.motion;

public final class ReverseStepMath {

    /** cap - (position - origin) / limit */
    public static float reverseStep(float position, float origin, float limit, float cap) {
        float range = position - origin;
        // A zero limit gives an infinite or NaN result under float division, not an exception.
        float scaled = range / limit;
        float result = cap - scaled;
        return result;
    }
}
