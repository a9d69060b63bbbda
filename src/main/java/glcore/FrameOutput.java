package glcore;

import android.opengl.GLES20;
import android.util.Log;

import geom.SurfaceSize;

import java.nio.Buffer;

/**
 * A 2D GL texture with its size; id 0 means not created or destroyed.
 */
public class FrameOutput {
    public int id;
    public SurfaceSize size = new SurfaceSize(0, 0);

    /**
     * Creates the texture and allocates width x height texels of the given formats, from data when
     * it is not null. Returns false when GL gives no texture name.
     */
    public boolean init(int width, int height, Buffer data, int internalFormat, int format, int type) {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        if (ids[0] == 0) {
            Log.e("FrameOutput", "init: glGenTextures failed");
            return false;
        }
        this.id = ids[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, internalFormat, width, height, 0, format, type, data);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        this.size = new SurfaceSize(width, height);
        return true;
    }

    public void bind() {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id);
    }

    public void unbind() {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    public boolean isValid() {
        return id != 0;
    }

    public void destroy() {
        if (id != 0) {
            GLES20.glDeleteTextures(1, new int[]{id}, 0);
            id = 0;
        }
    }

    @Override
    public String toString() {
        return "FrameOutput{id=" + id + ", size=" + size + '}';
    }
}
