package app.gl4;

import java.nio.FloatBuffer;

/**
 * GL helpers of the video beauty filters: identity matrices and full-screen quad buffers.
 */
public class GlUtil {

    /** Identity 4x4 matrix. */
    public static final float[] identityMatrix = {
            1f, 0f, 0f, 0f,
            0f, 1f, 0f, 0f,
            0f, 0f, 1f, 0f,
            0f, 0f, 0f, 1f
    };
    /** Identity 4x4 matrix for drawing a frame to the screen. */
    public static final float[] displayMatrix = identityMatrix.clone();

    /** Full-screen quad as a triangle strip. */
    public static final FloatBuffer vertexBuffer = glutil.GlUtil.toFloatBuffer(new float[]{
            -1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f});
    public static final FloatBuffer textureBuffer = glutil.GlUtil.toFloatBuffer(new float[]{
            0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f});

    public static void deleteTexture(int textureId) {
        gl.GlUtil.deleteTexture(textureId);
    }
}
