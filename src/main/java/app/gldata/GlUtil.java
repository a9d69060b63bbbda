package app.gldata;

import java.nio.FloatBuffer;

/**
 * GL data of the face overlay program: identity matrix and full-screen quad buffers.
 */
public class GlUtil {

    /** Identity 4x4 matrix. */
    public static final float[] defaultMatrix = {
            1f, 0f, 0f, 0f,
            0f, 1f, 0f, 0f,
            0f, 0f, 1f, 0f,
            0f, 0f, 0f, 1f
    };

    /** Full-screen quad as a triangle strip. */
    public static final FloatBuffer vertexBuffer = glutil.GlUtil.toFloatBuffer(new float[]{
            -1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f});
    public static final FloatBuffer texCoordBuffer = glutil.GlUtil.toFloatBuffer(new float[]{
            0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f});
}
