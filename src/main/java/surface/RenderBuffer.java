package surface;

import android.opengl.GLES20;

/**
 * A GL render buffer; release deletes it once.
 */
public class RenderBuffer {

    public int id;

    public void release() {
        if (id != 0) {
            GLES20.glDeleteRenderbuffers(1, new int[]{id}, 0);
            id = 0;
        }
    }
}
