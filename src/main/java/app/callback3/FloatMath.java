/*
 * Returns v1 × v2 × v3 + v4; (2, 3, 4, 1) gives 25.
 */
package app.callback3;

public final class FloatMath {

    public static float multiplyAndAdd(float v1, float v2, float v3, float v4) {
        return v1 * v2 * v3 + v4;
    }
}
