package gl;

import android.opengl.GLES20;
import android.util.Log;

import glcore.FrameOutput;

/**
 * An external OES texture (GL_TEXTURE_EXTERNAL_OES, 36197) that a SurfaceTexture fills with
 * decoded frames; id 0 means not created or released.
 */
public class OesTexture extends FrameOutput {

    public static final int TEXTURE_EXTERNAL_OES = 36197;

    /**
     * Creates the texture with linear filtering and edge clamping. params is unused by an OES
     * texture. Returns false when GL gives no texture name.
     */
    public boolean init(Object params) {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        if (ids[0] == 0) {
            Log.e("OesTexture", "init: glGenTextures failed");
            return false;
        }
        this.id = ids[0];
        GLES20.glBindTexture(TEXTURE_EXTERNAL_OES, id);
        GLES20.glTexParameteri(TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindTexture(TEXTURE_EXTERNAL_OES, 0);
        return true;
    }

    public int id() {
        return id;
    }

    @Override
    public void bind() {
        GLES20.glBindTexture(TEXTURE_EXTERNAL_OES, id);
    }

    @Override
    public void unbind() {
        GLES20.glBindTexture(TEXTURE_EXTERNAL_OES, 0);
    }

    public void release() {
        destroy();
    }
}
