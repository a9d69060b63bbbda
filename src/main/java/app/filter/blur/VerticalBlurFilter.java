/*
 * Runs a vertical blur pass with the same vertex shader as the horizontal one and a fragment
 * shader read from an asset. Each draw binds the parent's uniforms, then stride and iResolution
 * from the public fields.
 */
package app.filter.blur;

import android.opengl.GLES20;

import com.prilaren.utils.EncryptShaderUtil;

import filters.group.PassFilter;

public class VerticalBlurFilter extends PassFilter {

    public VerticalBlurFilter(float stride) {
        super("attribute vec4 position;\n" +
                        "attribute vec2 inputTextureCoordinate;\n" +
                        "\n" +
                        "uniform mat4 uVertexMatrix;\n" +
                        "uniform mat4 uTextureMatrix;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        "\n" +
                        "void main(){\n" +
                        "    gl_Position = uVertexMatrix*position;\n" +
                        "    textureCoordinate = (uTextureMatrix*vec4(inputTextureCoordinate,0,1)).xy;\n" +
                        "}",
                EncryptShaderUtil.instance.getShaderStringFromAsset("shader/blur_v_fs.glsl"));
        // Kept in a public field so callers can change the sample spacing between draws without
        // rebuilding the program.
        this.stride = stride;
    }

    public float stride;

    /**
     * Starts as zeros, so iResolution reads (0, 0) until a caller writes a real size.
     */
    public float[] resolution = new float[2];

    @Override
    public void bindUniforms() {
        // Parent uniforms go first. A -1 location means the uniform is absent from the shader, so
        // it is not set.
        super.bindUniforms();

        final float viewportWidth = stride;
        int local = getUniformLocation("stride");
        if (local != -1) {
            GLES20.glUniform1f(local, viewportWidth);
        }

        final float[] viewSize = resolution;
        local = getUniformLocation("iResolution");
        if (local != -1) {
            // A count of 1 reads one vec2 from the first two elements of resolution.
            GLES20.glUniform2fv(local, 1, viewSize, 0);
        }
    }
}
