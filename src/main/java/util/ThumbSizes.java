package util;

/**
 * Size and number helpers.
 */
public class ThumbSizes {

    /**
     * Float comparison within an absolute tolerance of 1e-5.
     */
    public static class Floats {
        public static final float EPSILON = 0.00001f;

        public static boolean isEqual(float a, float b) {
            return Math.abs(a - b) < EPSILON;
        }

        public static boolean isNearlyEqual(float a, float b) {
            return isEqual(a, b);
        }
    }
}
