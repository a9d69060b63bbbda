package com.google.android.play.core.assetpacks;

import java.nio.FloatBuffer;

/**
 * Quad geometry of the shader filters that extend it: the xyzw corner positions (c) and their
 * buffer (b), the vertex matrix (g) and its buffer (f), the texture matrix (e) and its buffer (d).
 */
public abstract class l1_2 {
    public FloatBuffer b;
    public float[] c;
    public FloatBuffer d;
    public float[] e;
    public FloatBuffer f;
    public float[] g;
}
