// Stands for the native side of com.welnolix.perfectme.util.FaceMorph (Robolectric shadow), a plain stand-in: each image op returns (or copies) its first image, and no triangles are found.
package nativestubs;

import android.graphics.Bitmap;

import org.opencv.core.Mat;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Each bitmap op returns its first bitmap argument itself rather than a new bitmap, sayHello gives
 * an empty string, seamlessClone does nothing, and getMorphMat copies the first native mat into
 * the destination mat.
 */
@Implements(className = "com.welnolix.perfectme.util.FaceMorph", isInAndroidSdk = false)
public class ShadowFaceMorph {
    @Implementation
    protected static Bitmap thanapa(Bitmap bitmap, Bitmap bitmap2) {
        return bitmap;
    }

    @Implementation
    protected static String sayHello() {
        return "";
    }

    @Implementation
    protected static float[] getTriangleList(int face_w, int face_h, int[] face_landmarks) {
        return new float[0];
    }

    /** The morph result is the first image. */
    @Implementation
    protected static void getMorphMat(long c_mat_1, long c_mat_2, long c_img_dst, int[] face_landmarks_1, int[] face_landmarks_2) {
        Mat.n_copyTo(c_mat_1, c_img_dst);
    }

    @Implementation
    protected static Bitmap seamlessClones(Bitmap src, Bitmap face, Mat face_alpha) {
        return src;
    }

    @Implementation
    protected static Bitmap spot(Bitmap src, Bitmap dst, Bitmap face_alpha) {
        return src;
    }

    @Implementation
    protected static Bitmap finetune1(Bitmap src, Bitmap dst) {
        return src;
    }

    @Implementation
    protected static Bitmap finetune2(Bitmap src, Bitmap dst) {
        return src;
    }

    @Implementation
    protected static Bitmap finetune3(Bitmap src, Bitmap dst, int x, int y) {
        return src;
    }

    @Implementation
    protected static Bitmap spot2(Bitmap src, Bitmap dst, Bitmap finetune) {
        return src;
    }

    @Implementation
    protected static void seamlessClone(Bitmap src, Bitmap dst, long alpha) {
    }
}
