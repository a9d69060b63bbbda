package com.google.android.play.core.assetpacks;

import java.nio.FloatBuffer;

/**
 * Quad geometry of the shader filters that extend it: the xyzw corner positions and their buffer,
 * the vertex matrix and its buffer, the texture matrix and its buffer.
 */
public abstract class QuadGeometry {
    public FloatBuffer vertexBuffer;
    public float[] vertices;
    public FloatBuffer textureMatrixBuffer;
    public float[] textureMatrix;
    public FloatBuffer vertexMatrixBuffer;
    public float[] vertexMatrix;
}
