package glutil;

import android.graphics.RectF;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * GL helpers of the draw passes and the body reshape filter: full-screen quad buffers, float
 * buffers and aspect fitting.
 */
public class GlUtil {

    /** Full-screen quad as a triangle strip. */
    public static final FloatBuffer VERTEX_BUFFER = toFloatBuffer(new float[]{
            -1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f});
    public static final FloatBuffer TEXTURE_BUFFER = toFloatBuffer(new float[]{
            0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f});

    /**
     * The values in a direct native-order buffer positioned at 0.
     */
    public static FloatBuffer toFloatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    /**
     * The largest rect of the given width/height ratio centred in width x height; the whole area
     * when the ratios differ by less than epsilon.
     */
    public static RectF fitInside(int width, int height, float ratio, float epsilon) {
        return gl.GlUtil.fitRect(width, height, ratio, epsilon);
    }
}
