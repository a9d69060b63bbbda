/*
 * A mutable holder for a texture id, two frame buffers, a size and a scale, with a lock that
 * callers acquire themselves.
 */
package app.state;

import app.gl.FrameBuffer;
import java.util.concurrent.locks.ReentrantLock;

public class RenderState {
    /**
     * -1 means no texture has been assigned.
     */
    public int textureId = -1;
    public FrameBuffer bufferA;
    public FrameBuffer bufferB;
    public int width;
    public int height;
    public float scale;
    public final ReentrantLock lock = new ReentrantLock();

    public RenderState() {
        this.bufferA = new FrameBuffer(1);
        this.bufferB = new FrameBuffer(1);
    }

    public boolean hasBuffers() {
        return bufferA != null && bufferB != null;
    }
}
