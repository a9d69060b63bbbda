package app.crop;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLES20;

import app.gl.GlUtils;

/**
 * Reads a region of a texture of width x height into a bitmap through a temporary framebuffer.
 * Needs a current GL context.
 */
public class TextureCropper {

    public final int width;

    public final int height;

    private int framebuffer;

    public TextureCropper(int width, int height) {
        this.width = width;
        this.height = height;
        int[] ids = new int[1];
        GLES20.glGenFramebuffers(1, ids, 0);
        this.framebuffer = ids[0];
    }

    /**
     * rect is in 0..1 of the texture, in GL's orientation; its edges may come in either order.
     * The previous framebuffer stays bound afterwards.
     */
    public Bitmap crop(int textureId, RectF rect) {
        int left = Math.round(Math.min(rect.left, rect.right) * this.width);
        int right = Math.round(Math.max(rect.left, rect.right) * this.width);
        int bottom = Math.round(Math.min(rect.top, rect.bottom) * this.height);
        int top = Math.round(Math.max(rect.top, rect.bottom) * this.height);
        int cropWidth = Math.max(1, right - left);
        int cropHeight = Math.max(1, top - bottom);
        int[] previous = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, previous, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureId, 0);
        Bitmap bitmap = GlUtils.readPixels(left, bottom, cropWidth, cropHeight);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, 0, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, previous[0]);
        return bitmap;
    }

    public void release() {
        if (this.framebuffer != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{this.framebuffer}, 0);
            this.framebuffer = 0;
        }
    }
}
