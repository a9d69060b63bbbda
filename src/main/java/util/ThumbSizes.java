package util;

import android.graphics.Rect;

import geom.SurfaceSize;

/**
 * Size and number helpers.
 */
public class ThumbSizes {

    /**
     * Linear map of t in [0, 1] onto [min, max]: 0.5 with -0.5 and 0.5 gives 0.
     */
    public static float mapRange(float t, float min, float max) {
        return min + (max - min) * t;
    }

    /**
     * The size with about pixelCount pixels and the given width / height ratio, each side at least
     * 1: 1920 * 1080 pixels at 16 / 9 give 1920 by 1080.
     */
    public static SurfaceSize computeSize(int pixelCount, double aspectRatio) {
        int width = (int) Math.round(Math.sqrt(pixelCount * aspectRatio));
        int height = (int) Math.round(width / aspectRatio);
        return new SurfaceSize(Math.max(1, width), Math.max(1, height));
    }

    /**
     * Fits a box of the given aspect ratio inside width by height, centred.
     */
    public static class Fit {
        public static void centerInside(Rect rect, int width, int height, double aspectRatio) {
            int fitWidth = width;
            int fitHeight = (int) Math.round(width / aspectRatio);
            if (fitHeight > height) {
                fitHeight = height;
                fitWidth = (int) Math.round(height * aspectRatio);
            }
            int left = (width - fitWidth) / 2;
            int top = (height - fitHeight) / 2;
            rect.set(left, top, left + fitWidth, top + fitHeight);
        }
    }

    /**
     * Frame times against a seek target, in the same unit.
     */
    public static class FrameTimes {
        public static boolean isReached(long target, long frameTime) {
            return frameTime >= target;
        }
    }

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
