package gl;

import android.opengl.GLES20;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps every texture it created in {@link #textures}; frames whose count fell to 0 wait in an
 * idle list for reuse by size until {@link #shrink} or {@link #releaseAll} deletes them.
 */
public class TextureCache {

    public final List<Frame> textures = new ArrayList<>();
    public final LinkedList<Frame> idle = new LinkedList<>();
    public boolean released;
    public boolean checkLeaks;

    /**
     * An idle texture of this size, else a new one; its count is 1.
     */
    public Frame obtain(int width, int height) {
        for (Frame frame : idle) {
            if (frame.width == width && frame.height == height) {
                idle.remove(frame);
                frame.refCount = 1;
                return frame;
            }
        }
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        Frame frame = new Frame(ids[0], width, height);
        frame.cache = this;
        textures.add(frame);
        return frame;
    }

    /**
     * Called when a frame's count falls to 0: kept for reuse, or deleted once the cache is released.
     */
    void recycle(Frame frame) {
        if (released) {
            delete(frame);
        } else {
            idle.add(frame);
        }
    }

    /**
     * How many textures the cache holds, in use or idle.
     */
    public int count() {
        return textures.size();
    }

    /**
     * Deletes up to count idle textures, the longest idle first.
     */
    public void shrink(int count) {
        for (int i = 0; i < count && !idle.isEmpty(); i++) {
            delete(idle.removeFirst());
        }
    }

    /**
     * Deletes every idle texture; textures still in use stay listed.
     */
    public void releaseAll() {
        while (!idle.isEmpty()) {
            delete(idle.removeFirst());
        }
    }

    private void delete(Frame frame) {
        GLES20.glDeleteTextures(1, new int[]{frame.textureId}, 0);
        textures.remove(frame);
        frame.textureId = 0;
    }
}
