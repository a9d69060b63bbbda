package app.gl2;

import android.opengl.GLES20;

public final class GlUtils {

    /**
     * Sets the viewport and clear colour, then clears the buffers in mask.
     */
    public static void clearViewport(int x, int y, int width, int height, float red, float green, float blue, float alpha, int mask) {
        GLES20.glViewport(x, y, width, height);
        GLES20.glClearColor(red, green, blue, alpha);
        GLES20.glClear(mask);
    }
}
