// Stands for the device GPU's answers to GL queries (Robolectric shadow over its GLES20 stand-in): the largest texture side is that of a common phone GPU; other queries leave their values as they are.
package nativestubs;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

@Implements(GLES20.class)
public class ShadowDeviceGles20 extends ShadowGLES20 {
    /** GL_MAX_TEXTURE_SIZE of the stand-in GPU. */
    static final int MAX_TEXTURE_SIZE = 4096;

    @Implementation
    protected static void glGetIntegerv(int pname, int[] params, int offset) {
        if (pname == GLES20.GL_MAX_TEXTURE_SIZE) {
            params[offset] = MAX_TEXTURE_SIZE;
        }
    }
}
