/*
 * Builds a blend pass whose shader pair depends on mode, then draws a texture with width and
 * height blur offsets. The vertex and fragment sources are chosen statically before the superclass
 * constructor runs. A draw binds the input to unit 0, sets both offsets and then draws.
 */
package app.blur;

import android.opengl.GLES20;

import app.beauty.filter.GlFilter;

/**
 * 均匀混合滤镜，按 mode 选择着色器。
 */
public class EvenBlendFilter extends GlFilter {

    public EvenBlendFilter(int mode) {
        super(vertexSourceFor(mode), fragmentSourceFor(mode), true);
    }

    /**
     * Only mode 1 loads its own vertex shader. Every other mode, the default included, uses the
     * inline shader driven by vertexMatrix and textureMatrix.
     */
    private static String vertexSourceFor(int mode) {
        if (mode == 1) {
            return GlFilter.readTmpShader("60e599a7fe6fca8c4d6d784d8dc9312e");
        }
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

    /**
     * Modes 1 and 2 read shaders by key and mode 3 loads a skin asset. Any other value falls back
     * to the even blend shader.
     */
    private static String fragmentSourceFor(int mode) {
        switch (mode) {
            case 1:
                return GlFilter.readTmpShader("3988898fd6e1539a33ac86da2127e42e");
            case 2:
                return GlFilter.readTmpShader("4d2b3f3caa910f4e48c885cb3f25e7ea");
            case 3:
                return GlFilter.readShaderAsset("shader/skin/", "skin_golden_black_diff_fs.glsl");
            default:
                return GlFilter.loadBeautyShader("test_even_blend.glsl");
        }
    }

    public void drawWithBlurOffset(int tex, float blurWidth, float blurHeight) {
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", tex, 0);
        setUniform("texBlurWidthOffset", "1f", blurWidth);
        setUniform("texBlurHeightOffset", "1f", blurHeight);
        draw();
    }
}
