/*
 * Builds one blur pass whose shader pair is picked by an integer mode, then draws a given texture
 * through it. Two static helpers choose the vertex and fragment sources before the superclass
 * constructor runs, and the mode is kept afterwards. Each draw method selects the program, binds
 * the input texture to unit 0 as "inputImageTexture", sets any extra uniforms and then draws.
 */
package app.blur;

import android.opengl.GLES20;

import app.beauty.filter.GlFilter;

/**
 * 统一模糊滤镜，按 mode 选择着色器。
 */
public class BlurFilter extends GlFilter {
    /**
     * Final because the shaders are chosen from it once, inside the constructor call, so it always
     * names the compiled pair.
     */
    public final int mode;

    public BlurFilter(int mode) {
        super(vertexSourceFor(mode), fragmentSourceFor(mode), true);
        this.mode = mode;
    }

    /**
     * Static so it can run inside the super(...) call. Mode 1 gives the surface blur vertex
     * shader. Modes 2, 3 and 4 share an inline shader that transforms position by vertexMatrix and
     * the texture coordinate by textureMatrix. Any other value, including 0 or a negative one,
     * falls back to the box blur shader.
     */
    private static String vertexSourceFor(int mode) {
        if (mode == 1) {
            return GlFilter.loadBeautyShader("surface_blur_vsh.glsl");
        } else if (mode == 2 || mode == 3 || mode == 4) {
            return "precision highp float;\n" +
                    "attribute vec4 position;\n" +
                    "attribute vec2 aTextureCoord;\n" +
                    "varying vec2 textureCoordinate;\n" +
                    "uniform mat4 vertexMatrix;\n" +
                    "uniform mat4 textureMatrix;\n" +
                    "void main()\n" +
                    "{\n" +
                    "    gl_Position = vertexMatrix * position;\n" +
                    "    textureCoordinate = (textureMatrix * vec4(aTextureCoord, 0.0, 1.0)).xy;}";
        }
        return GlFilter.loadBeautyShader("boxblur_vsh2.glsl");
    }

    /**
     * Follows the same split as vertexSourceFor, so modes 2 to 4 pair their fragment shaders with
     * the inline vertex shader and unknown modes get the box blur pair again.
     */
    private static String fragmentSourceFor(int mode) {
        if (mode == 1) {
            return GlFilter.loadBeautyShader("surface_blur_fsh.glsl");
        } else if (mode == 2) {
            return GlFilter.readTmpShader("d7d092515ba653a339a632b01e04ccde");
        } else if (mode == 3) {
            return GlFilter.readTmpShader("a7e4b1dea2955db4552e65166656d043");
        } else if (mode == 4) {
            return GlFilter.readShaderAsset("shader/skin/", "skin_cold_white_diff_fs.glsl");
        }
        return GlFilter.loadBeautyShader("boxblur_fsh2.glsl");
    }

    public void drawTexture(int tex) {
        switch (mode) {
            case 3:
                GLES20.glUseProgram(programId);
                bindTexture("inputImageTexture", tex, 0);
                draw();
                break;
            default:
                GLES20.glUseProgram(programId);
                bindTexture("inputImageTexture", tex, 0);
                draw();
                break;
        }
    }

    /**
     * The offsets go to texBlurWidthOffset and texBlurHeightOffset only after glUseProgram, since
     * uniform writes apply to the program in use.
     */
    public void drawWithBlurOffset(int tex, float blurWidth, float blurHeight) {
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", tex, 0);
        setUniform("texBlurWidthOffset", "1f", blurWidth);
        setUniform("texBlurHeightOffset", "1f", blurHeight);
        draw();
    }

    /**
     * Same order as drawWithBlurOffset, but it sends texel offsets and an intensity value.
     */
    public void drawWithIntensity(int tex, float width, float height, float value) {
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", tex, 0);
        setUniform("texelWidthOffset", "1f", width);
        setUniform("texelHeightOffset", "1f", height);
        setUniform("intensity", "1f", value);
        draw();
    }
}
