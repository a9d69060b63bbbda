/*
 * Wraps a GL framebuffer object that renders into one FrameOutput texture. init creates the name,
 * and attachTexture makes the texture its colour target. bind and unbind switch drawing to it and
 * back to whatever framebuffer was bound before. Width and height come from the attached texture
 * through BaseTexture.
 */
package glcore;

import android.opengl.GLES20;
import android.util.Log;

/**
 * A GL framebuffer with one attached color texture; ids[0] is the framebuffer name.
 */
public class GlFrameBuffer extends BaseTexture {
    public final int[] ids = new int[1];
    public FrameOutput texture;
    /**
     * The framebuffer bound before bind, restored by unbind.
     */
    public final int[] previous = new int[1];

    /**
     * Must run before attachTexture, which binds ids[0] to attach the texture.
     */
    public boolean init() {
        GLES20.glGenFramebuffers(1, ids, 0);
        if (ids[0] == 0) {
            Log.e("GlFrameBuffer", "init: glGenFramebuffers failed");
            return false;
        }
        return true;
    }

    public void attachTexture(FrameOutput texture) {
        this.texture = texture;
        bind();
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture.id, 0);
        unbind();
    }

    @Override
    public FrameOutput getTexture() {
        return texture;
    }

    @Override
    public boolean isInitialized() {
        return ids[0] != 0 && texture != null;
    }

    @Override
    public void bind() {
        // Only one level is saved: a second bind before unbind overwrites previous with this
        // framebuffer.
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, previous, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, ids[0]);
    }

    @Override
    public void unbind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, previous[0]);
    }

    /**
     * Deletes the framebuffer and its attached texture.
     */
    public static void release(BaseTexture res) {
        // Any other kind of BaseTexture throws ClassCastException here.
        GlFrameBuffer fb = (GlFrameBuffer) res;
        if (fb.texture != null) {
            fb.texture.destroy();
            fb.texture = null;
        }
        // Zeroing the name makes isInitialized false and a repeated release do nothing.
        if (fb.ids[0] != 0) {
            GLES20.glDeleteFramebuffers(1, fb.ids, 0);
            fb.ids[0] = 0;
        }
    }

    @Override
    public String toString() {
        return "GlFrameBuffer{texture=" + texture + '}';
    }
}
