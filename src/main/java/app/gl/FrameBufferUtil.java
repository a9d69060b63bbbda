package app.gl;

import android.opengl.GLES20;

/**
 * Leaves GL state as a draw found it: the attribute array disabled, the texture target rebound
 * and the program switched.
 */
public final class FrameBufferUtil {

    private FrameBufferUtil() {
    }

    public static void resetBindings(int attribLocation, int textureTarget, int texture, int program) {
        GLES20.glDisableVertexAttribArray(attribLocation);
        GLES20.glBindTexture(textureTarget, texture);
        GLES20.glUseProgram(program);
    }
}
