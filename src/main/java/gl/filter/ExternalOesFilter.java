/*
 * Draws an external OES texture, using the samplerExternalOES type that GL_OES_EGL_image_external
 * requires, with the same transform vertex shader as the other filters. Output colour is scaled by
 * opacity. The fragment shader has the edge-fade ramp written inline, but bindUniforms always
 * sends 0 for its flag, so only the plain sampling branch runs. onOutputSizeChanged stores the
 * sizes that bindUniforms later sends as texSize, and initGl compiles the program on demand and
 * reports failure as false.
 */
package gl.filter;

import android.opengl.GLES20;

import androidx.annotation.NonNull;

public class ExternalOesFilter extends TransformFilter {

    /**
     * Multiplies the sampled colour, alpha included, in the fragment shader.
     */
    public float opacity = 1.0f;

    /**
     * Set only by onOutputSizeChanged, from its bgWidth and bgHeight arguments. bindUniforms sends
     * them as texSize.
     */
    public int viewWidth;
    public int viewHeight;

    public ExternalOesFilter() {
        super(
                "" +
                        "attribute vec4 position;\n" +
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
                "" +
                        "#extension GL_OES_EGL_image_external : require\n" +
                        "precision mediump float;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        "uniform samplerExternalOES inputImageTexture;\n" +
                        "uniform float opacity;\n" +
                        "uniform vec2 texSize;\n" +
                        "uniform int antiAliasingEnabled;" +
                        "void main() {\n" +
                        "     vec4 color;\n" +
                        "     if (antiAliasingEnabled == 1) {" +
                        "         vec4 pos = vec4(0.0, 0.0, 1.0, 1.0);\n" +
                        "         float pct = smoothstep(pos.x, pos.x + 5.0/texSize.x, textureCoordinate.x) * " +
                        "smoothstep(pos.y, pos.y + 5.0/texSize.y, textureCoordinate.y) * " +
                        "smoothstep(pos.x, pos.x + 5.0/texSize.x, 1.0 - textureCoordinate.x) * " +
                        "smoothstep(pos.y, pos.y + 5.0/texSize.y, 1.0 - textureCoordinate.y);\n" +
                        "         color = mix(vec4(0.0), texture2D(inputImageTexture, textureCoordinate), pct);\n" +
                        "     } else {\n" +
                        "         color = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "     }" +
                        "     gl_FragColor = color * opacity;\n" +
                        "}");

    }

    /**
     * Compiles and links the program if not done yet; false when that fails.
     */
    public boolean initGl() {
        // Only a RuntimeException is turned into false. An Error thrown by ensureInitialized still
        // propagates.
        try {
            ensureInitialized();
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Override
    public void onOutputSizeChanged(int width, int height, int bgWidth, int bgHeight) {
        // super is not called. The viewport fields receive sizes rather than edge coordinates:
        // left and top get the output size, and right and bottom get the background size.
        viewport.left = width;
        viewport.top = height;
        viewport.right = bgWidth;
        viewport.bottom = bgHeight;

        viewWidth = bgWidth;
        viewHeight = bgHeight;

    }

    @Override
    public void bindUniforms() {
        super.bindUniforms();

        int opacityLocation = getUniformLocation("opacity");
        if (opacityLocation != -1) {
            GLES20.glUniform1f(opacityLocation, opacity);
        }

        // This local is always false, so antiAliasingEnabled is sent as 0 and the shader takes the
        // plain texture2D path.
        boolean antiAlias = false;

        int antiAliasLocation = getUniformLocation("antiAliasingEnabled");
        if (antiAliasLocation != -1) {
            GLES20.glUniform1i(antiAliasLocation, antiAlias ? 1 : 0);
        }
        int texSizeLocation = getUniformLocation("texSize");
        if (texSizeLocation != -1) {
            GLES20.glUniform2f(texSizeLocation, viewWidth, viewHeight);
        }

    }

    @NonNull
    @Override
    public String getVertexAttrib() {
        return "position";
    }

    @NonNull
    @Override
    public String getTexCoordAttrib() {
        return "inputTextureCoordinate";
    }

}
