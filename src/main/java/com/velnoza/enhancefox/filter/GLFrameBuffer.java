package com.velnoza.enhancefox.filter;

import app.gl.FrameBuffer;

/**
 * The GLES 2.0 FrameBuffer under the names the filters call it by.
 */
public class GLFrameBuffer extends FrameBuffer {

    public GLFrameBuffer() {
        super(0);
    }

    /** glGetError's result after binding, 0 on success (see FrameBuffer.bind). */
    public int bindFrameBuffer(int width, int height) {
        return bind(width, height);
    }

    public void unBindFrameBuffer() {
        unbind();
    }

    public int getAttachedTexture() {
        return getTexture();
    }

    public void destroyFrameBuffer() {
        destroy();
    }
}
