package gl;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLES20;

import com.velnoza.enhancefox.util.GlConstants;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * GL helpers of the beauty filters and the export drawer: a full-screen quad, the identity
 * texture matrix, bitmap textures and aspect fitting.
 */
public class GlUtil {

    /** Identity 4x4 matrix for texture coordinates. */
    public static final float[] IDENTITY_TEXCOORDS = {
            1f, 0f, 0f, 0f,
            0f, 1f, 0f, 0f,
            0f, 0f, 1f, 0f,
            0f, 0f, 0f, 1f
    };

    /** Full-screen quad as a triangle strip. */
    public static final FloatBuffer vertexBuffer = toFloatBuffer(new float[]{
            -1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f});
    public static final FloatBuffer texCoordBuffer = toFloatBuffer(new float[]{
            0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f});

    static FloatBuffer toFloatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    /**
     * The bitmap as a new texture; 0 when GL gives none.
     */
    public static int loadTexture(Bitmap bitmap) {
        return GlConstants.loadTexture(bitmap);
    }

    public static void deleteTexture(int textureId) {
        if (textureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        }
    }

    /**
     * The largest rect of the given width/height ratio centred in width x height; the whole area
     * when the ratios differ by less than epsilon.
     */
    public static RectF fitRect(int width, int height, float ratio, float epsilon) {
        float areaRatio = (float) width / height;
        if (Math.abs(areaRatio - ratio) < epsilon) {
            return new RectF(0, 0, width, height);
        }
        float w;
        float h;
        if (ratio > areaRatio) {
            w = width;
            h = width / ratio;
        } else {
            h = height;
            w = height * ratio;
        }
        float left = (width - w) / 2f;
        float top = (height - h) / 2f;
        return new RectF(left, top, left + w, top + h);
    }
}
