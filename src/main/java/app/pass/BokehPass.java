package app.pass;

import app.gl.FrameBuffer;

/**
 * One of the bokeh pipeline's intermediate render targets.
 */
public class BokehPass extends FrameBuffer {

    public BokehPass() {
        super(0);
    }

    public void release() {
        destroy();
    }
}
