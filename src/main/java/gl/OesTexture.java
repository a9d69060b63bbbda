package gl;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Log;

import com.velnoza.enhancefox.util.GlConstants;

import glcore.FrameOutput;

/**
 * An external OES texture (GL_TEXTURE_EXTERNAL_OES) that a SurfaceTexture fills with
 * decoded frames; id 0 means not created or released.
 */
public class OesTexture extends FrameOutput {

    /**
     * Creates the texture with linear filtering and edge clamping. params is unused by an OES
     * texture. Returns false when GL gives no texture name.
     */
    public boolean init(Object params) {
        this.id = GlConstants.createOesTexture();
        if (id == 0) {
            Log.e("OesTexture", "init: glGenTextures failed");
            return false;
        }
        return true;
    }

    public int id() {
        return id;
    }

    @Override
    public void bind() {
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, id);
    }

    @Override
    public void unbind() {
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
    }

    public void release() {
        destroy();
    }
}
