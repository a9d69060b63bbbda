package gl;

import android.opengl.GLES20;

import java.util.HashSet;
import java.util.Set;

/**
 * One framebuffer that draws into textures taken from its {@link TextureCache}; the frames taken
 * since {@link #usedFrames} was last cleared are listed there.
 */
public class TexturePool {

    public final FrameBufferId framebuffer = new FrameBufferId();
    public final TextureCache cache = new TextureCache();
    public final Set<Frame> usedFrames = new HashSet<>();
    /** The framebuffer that {@link #bind} draws through. */
    public final FrameBufferId boundFramebuffer = framebuffer;

    /**
     * A texture of this size with a count of 1; the caller releases it.
     */
    public Frame obtain(int width, int height) {
        Frame frame = cache.obtain(width, height);
        usedFrames.add(frame);
        return frame;
    }

    /**
     * Points the framebuffer at the frame's texture and the viewport at its size.
     */
    public void bind(Frame frame) {
        if (framebuffer.id == 0) {
            int[] ids = new int[1];
            GLES20.glGenFramebuffers(1, ids, 0);
            framebuffer.id = ids[0];
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer.id);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, frame.textureId, 0);
        GLES20.glViewport(0, 0, frame.width, frame.height);
    }

    public void unbind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /** Same as {@link #bind(Frame)}. */
    public void bindFrame(Frame frame) {
        bind(frame);
    }

    /** Same as {@link #unbind()}. */
    public void unbindFrame() {
        unbind();
    }

    /** Same as {@link #bind(Frame)}. */
    public void begin(Frame frame) {
        bind(frame);
    }

    /** Same as {@link #unbind()}. */
    public void end() {
        unbind();
    }

    public static class FrameBufferId {
        public int id;
    }
}
