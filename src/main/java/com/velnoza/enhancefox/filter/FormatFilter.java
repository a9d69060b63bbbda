package com.velnoza.enhancefox.filter;

import android.opengl.Matrix;

import app.gl3.FormatProgram;

/**
 * Draws a decoded video frame (an external OES texture) as a full-screen quad over opaque black:
 * FormatProgram in mode 0, taking the texture matrix first. A null matrix draws untransformed.
 */
public class FormatFilter extends FormatProgram {

    public static final float[] IDENTITY = new float[16];

    static {
        Matrix.setIdentityM(IDENTITY, 0);
    }

    public FormatFilter() {
        super(0);
    }

    public void draw(float[] texMatrix, float[] vertexMatrix, int textureId) {
        draw(textureId, vertexMatrix != null ? vertexMatrix : IDENTITY, texMatrix != null ? texMatrix : IDENTITY);
    }
}
