// Stand-in for the native landmark detector (its model can't be had): it finds no face.
package landmark;

public final class ClickGuard {
    private ClickGuard() {
    }

    public static void init() {
    }

    /** Detected points, led by the face count: always none. */
    public static float[] detect(byte[] rgb, int width, int height) {
        return new float[]{0};
    }
}
