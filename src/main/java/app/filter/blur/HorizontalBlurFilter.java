/*
 * Runs a horizontal blur pass. A fixed vertex shader moves positions and texture coordinates
 * through the vertex and texture matrices, and the fragment shader is read from an asset. On each
 * draw, the current stride and resolution are pushed as uniforms after the parent's uniforms.
 */
package app.filter.blur;

import android.opengl.GLES20;

import com.prilaren.utils.EncryptShaderUtil;

import filters.group.PassFilter;

public class HorizontalBlurFilter extends PassFilter {
    public HorizontalBlurFilter(float stride) {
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
                EncryptShaderUtil.instance.getShaderStringFromAsset("shader/blur_h_fs.glsl"));
        // stride is read again on every bindUniforms call, so assigning it later changes the next
        // draw.
        this.stride = stride;
    }

    public float stride;

    /**
     * Holds the width and height sent as iResolution. It stays at zeros until a caller fills it.
     */
    public float[] resolution = new float[2];

    @Override
    public void bindUniforms() {
        // The parent binds its uniforms first. A location of -1 means the linked shader has no
        // such uniform, and that upload is skipped.
        super.bindUniforms();

        final float viewportWidth = stride;
        int local = getUniformLocation("stride");
        if (local != -1) {
            GLES20.glUniform1f(local, viewportWidth);
        }

        final float[] viewSize = resolution;
        local = getUniformLocation("iResolution");
        if (local != -1) {
            // Uploads one vec2 taken from index 0 of resolution.
            GLES20.glUniform2fv(local, 1, viewSize, 0);
        }
    }
}
