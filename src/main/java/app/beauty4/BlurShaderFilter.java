/*
 * Shader program whose fragment stage takes a size uniform and separate horizontal and vertical
 * texel offsets. The constructor compiles both shader sources and caches the three uniform
 * locations so callers can set them with raw GLES20 calls after glUseProgram.
 */
package app.beauty4;

import android.opengl.GLES20;

import app.beauty.filter.GlFilter;

public class BlurShaderFilter extends GlFilter {

    public final int sizeLocation;
    public final int texelWidthLocation;
    public final int texelHeightLocation;

    public BlurShaderFilter() {
        super(GlFilter.readTmpShader("6b6289067ee74f5142e606af1b4d12c9"),
                GlFilter.readTmpShader("c041e9e3ae811e4ef1a5e5cb9fad06dd"), true);
        // glGetUniformLocation returns -1 for a name the linked program does not use, and
        // glUniform calls with -1 are silently ignored by GL.
        this.sizeLocation = GLES20.glGetUniformLocation(programId, "u_Size");
        this.texelWidthLocation = GLES20.glGetUniformLocation(programId, "texelWidthOffset");
        this.texelHeightLocation = GLES20.glGetUniformLocation(programId, "texelHeightOffset");
    }
}
