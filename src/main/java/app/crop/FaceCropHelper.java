package app.crop;

import com.duowan.vnnlib.VNN;

import app.gl.GlEnvironment;

/**
 * Size of the stage that face crops are cut from, set when the display size changes, and the
 * conversion of a detected face into the landmark layout the beauty data cache keeps.
 */
public final class FaceCropHelper {

    /** Landmark values kept per face: 282 points, each an x and a y. */
    public static final int LANDMARK_COUNT = 564;

    public static int width;

    public static int height;

    private FaceCropHelper() {
    }

    /** True once the GL environment is set up and the stage has a size. */
    public static boolean canCrop() {
        return GlEnvironment.initialized && width > 0 && height > 0;
    }

    /** The face's landmarks, zero-filled or cut to LANDMARK_COUNT values. */
    public static float[] toLandmarks(VNN.VNN_FaceFrameData face) {
        float[] landmarks = new float[LANDMARK_COUNT];
        if (face != null && face.faceLandmarks != null) {
            System.arraycopy(face.faceLandmarks, 0, landmarks, 0, Math.min(LANDMARK_COUNT, face.faceLandmarks.length));
        }
        return landmarks;
    }
}
