package com.velnoza.enhancefox.filter;

import app.gl.FrameBuffer;

/**
 * The GLES 2.0 FrameBuffer under the names the filters call it by.
 */
public class GLFrameBuffer extends FrameBuffer {

    public GLFrameBuffer() {
        super(0);
    }

    public void bindFrameBuffer(int width, int height) {
        bind(width, height);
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
