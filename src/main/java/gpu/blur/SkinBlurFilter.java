/*
 * Builds one of three shader programs, chosen by mode: 1 loads the vertical blur, 2 loads the mix
 * filter, and any other value loads the horizontal blur. In the blur modes, setExtraUniforms sends
 * stride and iResolution from width and height. In mode 2 the same fields are reused: width and
 * height become texture ids on units 0 and 1, and stride becomes skinStrength. drawTexture
 * activates the program, binds the given texture to inputImageTexture on unit 0 and draws. Its two
 * branches run identical steps.
 */
package gpu.blur;

import android.opengl.GLES20;

import app.beauty.filter.GlFilter;

public class SkinBlurFilter extends GlFilter {
    public int width;
    public int height;
    public float stride;
    /**
     * Final because the constructor's choice of shader asset depends on it. Changing the mode
     * afterwards would not match the compiled program.
     */
    public final int mode;
    public SkinBlurFilter(int mode) {
        super("precision highp float;\n" +
                "attribute vec4 position;\n" +
                "attribute vec2 aTextureCoord;\n" +
                "varying vec2 textureCoordinate;\n" +
                "uniform mat4 vertexMatrix;\n" +
                "uniform mat4 textureMatrix;\n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = vertexMatrix * position;\n" +
                "    textureCoordinate = (textureMatrix * vec4(aTextureCoord, 0.0, 1.0)).xy;" +
                "}", GlFilter.readShaderAsset("shader/skin/",mode == 1 ? "skin_blur_v_fs.glsl" : (mode == 2 ? "skin_mix_filter.glsl":"skin_blur_h_fs.glsl")),  true);
        this.mode= mode;
        // only the horizontal blur starts with a stride
        if (mode != 1 && mode != 2) {
            stride = 1.0F;
        }

    }

    @Override
    public void setExtraUniforms() {
        // The default branch is listed first, but it still catches every mode other than 1 and 2,
        // including 0.
        switch (mode){
            default:
                setUniform("stride", "1f",stride);
                setUniform("iResolution", "2f", new float[]{(float) width, (float)height});
                break;
            case 1:
                setUniform("stride", "1f",stride);
                setUniform("iResolution", "2f", new float[]{(float)width, (float)height});
                break;
            case 2:
                // In this mode width and height hold texture ids, not pixel sizes.
                bindTexture("inputImageTexture",width,0);
                bindTexture("inputImageTexture2",height,1);
                setUniform("skinStrength", "1f",stride);
                break;
        }
    }

    public void drawTexture(int id) {
        switch (mode){
            case 0:
                GLES20.glUseProgram(programId);
                bindTexture("inputImageTexture", id, 0);
                draw();
                break;
            default:
                GLES20.glUseProgram(programId);
                bindTexture("inputImageTexture", id, 0);

                draw();
                break;
        }

    }
}
