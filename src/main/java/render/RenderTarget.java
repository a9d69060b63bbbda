package render;

import android.opengl.GLES20;

import glcore.RenderInput;

/**
 * The window surface as a draw target: the default framebuffer at width by height. The owner
 * sets the size whenever the surface changes.
 */
public class RenderTarget implements RenderInput {
    public int width;
    public int height;

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void bind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void unbind() {
    }
}
