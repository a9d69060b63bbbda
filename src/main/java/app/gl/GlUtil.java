package app.gl;

import android.graphics.Bitmap;

/**
 * GL helpers of the face beauty filters: identity texture matrix and bitmap textures.
 */
public class GlUtil {

    /** Identity 4x4 matrix for texture coordinates. */
    public static final float[] DEFAULT_COORDS = {
            1f, 0f, 0f, 0f,
            0f, 1f, 0f, 0f,
            0f, 0f, 1f, 0f,
            0f, 0f, 0f, 1f
    };

    /**
     * The bitmap as a new texture; 0 when GL gives none.
     */
    public static int loadTexture(Bitmap bitmap) {
        return gl.GlUtil.loadTexture(bitmap);
    }

    public static void deleteTexture(int textureId) {
        gl.GlUtil.deleteTexture(textureId);
    }
}
