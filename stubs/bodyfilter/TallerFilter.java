// Stand-in for the leg-lengthening renderer (its shader can't be had): draws the frame unchanged.
package bodyfilter;

import android.graphics.PointF;
import android.opengl.GLES20;

/**
 * The program the caller draws the taller pass with, built on construction (on the GL thread),
 * and the body keypoints it measures from.
 */
public class TallerFilter extends BodyWarpFilter {
    /** Keypoints per body in the detector's data: x,y pairs normalized to the frame. */
    public static final int POINTS_PER_BODY = 17;

    public float progress = 1.0f;
    public int progressLocation;
    public int textureLocation;
    public int positionLocation;
    public int texCoordLocation;

    public TallerFilter() {
        super(0);
        prepare();
        progressLocation = GLES20.glGetUniformLocation(program, "progress");
        textureLocation = GLES20.glGetUniformLocation(program, "inputTexture");
        positionLocation = GLES20.glGetAttribLocation(program, "position");
        texCoordLocation = GLES20.glGetAttribLocation(program, "texCoord");
    }

    /** Keypoint k of the given body; data holds 17 x,y pairs per body, bodies one after another. */
    public PointF getPoint(float[] data, int body, int k) {
        int i = (body * POINTS_PER_BODY + k) * 2;
        return new PointF(data[i], data[i + 1]);
    }
}
