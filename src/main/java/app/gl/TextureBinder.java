/*
 * Makes a program current and binds a texture on the chosen texture unit in one call.
 */
package app.gl;

import android.opengl.GLES20;

public final class TextureBinder {

    public static void bindProgramTexture(final int program, int activeTexture, int texTarget, int texture) {
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(activeTexture);
        GLES20.glBindTexture(texTarget, texture);
    }
}
