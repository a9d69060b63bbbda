/*
 * Blends an original texture with a second input using one float uniform, with the fragment shader
 * picked by mode. intensity starts at 0.01 in mode 1 and at 1.0 in any other mode. drawBlend binds
 * the original on unit 0 and the other input on unit 1, uploads intensity through
 * intensityLocation, then draws.
 */
package app.beauty.filter;

import android.opengl.GLES20;

public class SkinBlendFilter extends GlFilter {

    public final int mode;

    public float intensity = 0.01f;

    /**
     * Field initializers run after the superclass constructor, so programId already holds the
     * built program when this lookup of eps runs.
     */
    public int intensityLocation = GLES20.glGetUniformLocation(this.programId, "eps");

    static String getBlendFs(int mode) {
        if (mode == 1) {
            return readTmpShader("75c6316a8f29775954c3737582b25247");
        } else {
            return loadBeautyShader("skin_texture_blend_fs.glsl");
        }
    }

    public SkinBlendFilter(int mode) {
        super(DEFAULT_VERTEX_SHADER, getBlendFs(mode), true);
        this.mode = mode;
        if (mode != 1) {
            intensity = 1.0f;
        }
    }

    @Override
    public void initProgram(String vertexShader, String fragmentShader) {
        switch (this.mode) {
            case 0:
                super.initProgram(vertexShader, fragmentShader);
                intensityLocation = GLES20.glGetUniformLocation(
                        this.programId, "intensity");
                break;
            default:
                super.initProgram(vertexShader, fragmentShader);
                break;
        }
    }

    public void drawBlend(int origIn, int blurIn) {
        switch (this.mode) {
            case 0:
                GLES20.glUseProgram(this.programId);
                // glUniform1f writes to the program in use, so glUseProgram comes first; draw then
                // uses the same program again.
                GLES20.glUniform1f(intensityLocation, intensity);
                bindTexture("inputImageTexture", origIn, 0);
                bindTexture("inputImageTexture2", blurIn, 1);
                draw();
                return;
            default:
                GLES20.glUseProgram(this.programId);
                bindTexture("inputImageTexture", origIn, 0);
                bindTexture("inputImageTexture2", blurIn, 1);
                // This branch binds the textures before uploading intensity; the other branch does
                // it the other way round, and both reach draw with the same state.
                GLES20.glUniform1f(intensityLocation, intensity);
                draw();
                return;
        }
    }
}
