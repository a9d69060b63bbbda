package render.filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.velnoza.enhancefox.util.GlConstants;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * GL buffer helpers: identity matrices, float buffers, pixel read-back and bitmap textures.
 */
public class GlBufferUtil {

    public static final float[] IDENTITY_MATRIX = identity();
    public static final float[] VERTEX_MATRIX = identity();
    public static final float[] TEXTURE_MATRIX = identity();
    public static final float[] defaultTexMatrix = identity();

    private static float[] identity() {
        return new float[]{
                1f, 0f, 0f, 0f,
                0f, 1f, 0f, 0f,
                0f, 0f, 1f, 0f,
                0f, 0f, 0f, 1f};
    }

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
     * RGBA pixels of the bound framebuffer's area, positioned at 0, in an array-backed buffer (callers read array()).
     */
    public static ByteBuffer readPixels(int x, int y, int width, int height) {
        ByteBuffer buffer = ByteBuffer.allocate(width * height * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(x, y, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        buffer.position(0);
        return buffer;
    }

    /**
     * The bound framebuffer's area as an ARGB_8888 bitmap.
     */
    public static Bitmap readBitmap(int x, int y, int width, int height) {
        ByteBuffer buffer = readPixels(x, y, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(buffer);
        return bitmap;
    }

    /**
     * The bitmap as a new texture; 0 when GL gives none.
     */
    public static int createTexture(Bitmap bitmap) {
        return GlConstants.loadTexture(bitmap);
    }

    public static void deleteTexture(int textureId) {
        if (textureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        }
    }
}
