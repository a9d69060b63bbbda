package classfile;

import app.gl.FrameBuffer;

/**
 * The FrameBuffer as an offscreen draw target: setSize binds it at a size, restore rebinds the
 * previous framebuffer and release frees it.
 */
public class Drawer extends FrameBuffer {

    public Drawer(int glVersion) {
        super(glVersion);
    }

    public void setSize(int width, int height) {
        bind(width, height);
    }

    public void restore() {
        unbind();
    }

    public void release() {
        destroy();
    }

    /** Leaves the target after drawing into it; its texture stays readable until end. */
    public void begin() {
        unbind();
    }

    /** Frees the target once its texture or pixels have been taken. */
    public void end() {
        destroy();
    }
}
