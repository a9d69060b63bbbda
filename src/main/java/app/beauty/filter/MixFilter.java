/*
 * Blends three textures using a shader pair picked by mode; mode 2 also swaps in its own vertex
 * shader. drawMix binds the original texture and two more on units 0 to 2, sets strength and a 0/1
 * color flag, then draws through GlFilter.draw.
 */
package app.beauty.filter;

import android.opengl.GLES20;

public class MixFilter extends GlFilter {

    static String vertexShader(int mode) {
        if (mode == 2) {
            return readTmpShader("60e599a7fe6fca8c4d6d784d8dc9312e");
        } else {
            return DEFAULT_VERTEX_SHADER;
        }
    }

    private static String fragmentShader(int mode) {
        if (mode == 1) {
            return loadBeautyShader("test_mix.glsl");
        } else if (mode == 2) {
            return readTmpShader("1b0eae4016ea51f3a39e4d15321d2b14");
        } else if (mode == 3) {
            return readTmpShader("a9871dad0eb551f522f896e21e15ab86");
        } else {
            return loadBeautyShader("format_fs_mask_merge.glsl");
        }
    }

    public MixFilter(int mode) {
        super(vertexShader(mode), fragmentShader(mode), true);
    }

    public void drawMix(int origin, int texture2, int texture3, float percentage, boolean enable) {
        GLES20.glUseProgram(this.programId);
        bindTexture("inputImageTexture", origin, 0);
        bindTexture("inputImageTexture2", texture2, 1);
        bindTexture("inputImageTexture3", texture3, 2);
        setUniform("strength", "1f", percentage);
        // The boolean is sent as 1.0 or 0.0 because setUniform's 1f path expects a Float.
        setUniform("color", "1f", (float) (enable ? 1 : 0));
        draw();
    }
}
