// Stands for the native face landmark library (its model can't be had): it finds no face.
package app.facenative;

public final class FaceNative {
    private FaceNative() {
    }

    public static void init() {
    }

    /** Faces found in an RGB image, led by their count: none. */
    public static float[] nativeDetectAnim(byte[] rgb, int width, int height) {
        return new float[]{0};
    }
}
