/*
 * A single-input pass whose shader pair depends on mode. Modes 1 and 2 bring their own vertex
 * shaders, and mode 4 reads its fragment shader from shader/skin/. Any mode not listed uses the
 * lookup shader with the default vertex shader. drawBlur binds one texture on unit 0, sets two
 * float offsets and draws.
 */
package app.beauty.filter;

import android.opengl.GLES20;

public class ModeShaderFilter extends GlFilter {

    public final int mode;

    private static String fragmentShader(int mode) {
        if (mode == 1) {
            return loadBeautyShader("test_even_gaussian_blur_fsh.glsl");
        } else if (mode == 2) {
            return readTmpShader("59512de5995b6d33bbc104cbcf1dec8f");
        } else if (mode == 3) {
            return readTmpShader("fa3e7eb43bb9fd413529abb935e94731");
        } else if (mode == 4) {
            return readShaderAsset("shader/skin/", "skin_lut_fs.glsl");
        } else {
            return loadBeautyShader("filter_lookup_fs.glsl");
        }
    }

    private static String vertexShader(int mode) {
        if (mode == 1) {
            return loadBeautyShader("test_even_gaussian_blur_vsh.glsl");
        } else if (mode == 2) {
            return readTmpShader("60e599a7fe6fca8c4d6d784d8dc9312e");
        } else {
            return DEFAULT_VERTEX_SHADER;
        }
    }

    public ModeShaderFilter(int mode) {
        super(vertexShader(mode), fragmentShader(mode), true);
        this.mode = mode;
    }

    /**
     * bindNum is passed as the texture id, always on unit 0. Mode 1 names the offsets
     * texelWidthOffset and texelHeightOffset, while every other mode uses the texBlur names. A
     * shader without the chosen names gets location -1, and GL ignores uploads to -1.
     */
    public void drawBlur(int bindNum, float horizonStep, float verticalStep) {
        switch (this.mode) {
            case 1:
                GLES20.glUseProgram(this.programId);
                bindTexture("inputImageTexture", bindNum, 0);
                setUniform("texelWidthOffset", "1f", horizonStep);
                setUniform("texelHeightOffset", "1f", verticalStep);
                draw();
                return;
            default:
                GLES20.glUseProgram(this.programId);
                bindTexture("inputImageTexture", bindNum, 0);
                setUniform("texBlurWidthOffset", "1f", horizonStep);
                setUniform("texBlurHeightOffset", "1f", verticalStep);
                draw();
                return;
        }
    }
}
