/*
 * A wrinkle pass whose shader pair is picked by mode; mode 2 also supplies its own vertex shader.
 * drawTexelOffset draws one texture with horizontal and vertical offsets. drawWithTextures draws
 * with three textures on units 0, 1 and 2. Both make the program current before setting inputs and
 * finish in GlFilter.draw.
 */
package app.beauty.filter;

import android.opengl.GLES20;

public class WrinkleFilter extends GlFilter {

    public final int mode;

    static String getWrinkleFs(int mode) {
        if (mode == 1) {
            return loadBeautyShader("test_even_234.glsl");
        } else if (mode == 2) {
            return readTmpShader("4c9fec3d75325209fb5fccfd2ca39573");
        } else if (mode == 3) {
            return readTmpShader("1c3d6f6ff581d6bdead6d49c8fbf3d9b");
        } else {
            return loadBeautyShader("wrinkle_fs.glsl");
        }
    }

    static String getWrinkleVs(int mode) {
        if (mode == 2) {
            return readTmpShader("abe1a9c56c7ae8e630b53582edbbfc6d");
        } else {
            return DEFAULT_VERTEX_SHADER;
        }
    }

    public WrinkleFilter(int mode) {
        super(getWrinkleVs(mode), getWrinkleFs(mode), true);
        this.mode = mode;
    }

    @Override
    public void initProgram(String vertexShader, String fragmentShader) {
        // Both branches run only the base setup, so no extra locations are looked up.
        switch (mode) {
            case 0:
                super.initProgram(vertexShader, fragmentShader);
                break;
            default:
                super.initProgram(vertexShader, fragmentShader);
                break;
        }
    }

    public void drawTexelOffset(int textureId, float texelWidth, float texelHeight) {
        GLES20.glUseProgram(this.programId);
        bindTexture("inputImageTexture", textureId, 0);
        // The offsets go through setUniform's 1f path, so each float is boxed to Float.
        setUniform("texelWidthOffset", "1f", texelWidth);
        setUniform("texelHeightOffset", "1f", texelHeight);
        draw();
    }

    public void drawWithTextures(int srcTex, int texelTex, int pixelTex) {
        // Both mode branches bind the same three samplers to units 0, 1 and 2 in the same order.
        switch (mode) {
            case 0:
                GLES20.glUseProgram(this.programId);
                bindTexture("inputImageTexture", srcTex, 0);
                bindTexture("inputImageTexture2", texelTex, 1);
                bindTexture("inputImageTexture3", pixelTex, 2);
                draw();
                return;
            default:
                GLES20.glUseProgram(this.programId);
                bindTexture("inputImageTexture", srcTex, 0);
                bindTexture("inputImageTexture2", texelTex, 1);
                bindTexture("inputImageTexture3", pixelTex, 2);
                draw();
                return;
        }
    }
}
