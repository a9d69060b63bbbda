/*
 * Draws a texture on a quad, scaling its colour by an opacity and optionally fading it out near
 * the texture borders. The vertex shader is shared by all constructors and is built on
 * TransformFilter's vertex and texture matrices. The one-argument constructor keeps that vertex
 * shader and takes a custom fragment shader. bindUniforms first runs the parent's matrix and
 * texture-coordinate setup, then adds opacity, the fade flag and texSize. Any of these uniforms
 * that the shader lacks is skipped.
 */
package gl.filter;

import android.opengl.GLES20;

import androidx.annotation.NonNull;

public class AntiAliasFilter extends TransformFilter {

    /**
     * Multiplies every channel of the sampled colour, alpha included. A value of 1 leaves the
     * sample unchanged and 0 gives transparent black.
     */
    public float opacity = 1.0f;
    /**
     * Sent to the shader as int 1 or 0, because the shader tests antiAliasingEnabled == 1.
     */
    public boolean antiAlias = false;

    public AntiAliasFilter() {
        // In the default fragment shader, antiAliasing2D multiplies four smoothstep ramps, one per
        // edge, and each ramp spans 5/texSize in texture coordinates. For example, with texSize.x
        // = 500 the ramp covers 0.01 of the width. The outermost columns therefore blend toward
        // vec4(0.0), while the interior samples normally.
        this(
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
                        "precision mediump float;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        "uniform sampler2D inputImageTexture;\n" +
                        "uniform float opacity;\n" +
                        "uniform vec2 texSize;\n" +
                        "uniform int antiAliasingEnabled;" +
                        "vec4 antiAliasing2D(sampler2D tex, vec2 uv, vec2 parent, vec4 pos) {\n" +
                        "    float pct = smoothstep(pos.x, pos.x + 5.0/parent.x, uv.x) * " +
                        "smoothstep(pos.y, pos.y + 5.0/parent.y, uv.y) * smoothstep(pos.x, pos.x + 5.0/parent.x, 1.0 - uv.x) *" +
                        " smoothstep(pos.y, pos.y + 5.0/parent.y, 1.0 - uv.y);\n" +
                        "//    pct *= (smoothstep(0.0, 3.0/parent.x, pos.x) * smoothstep(0.0, 3.0/parent.y, pos.y) * smoothstep(0.0, 3.0/parent.x, 1.0 - pos.x) * smoothstep(0.0, 3.0/parent.y, 1.0 - pos.y));\n" +
                        "    return mix(vec4(0.0), texture2D(tex, uv), pct);\n" +
                        "}" +
                        "void main() {\n" +
                        "     vec4 color;\n" +
                        "     if (antiAliasingEnabled == 1) {" +
                        "         color = antiAliasing2D( inputImageTexture, textureCoordinate, texSize, vec4(0.0, 0.0, 1.0, 1.0));\n" +
                        "     } else {\n" +
                        "         color = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "     }" +
                        "     gl_FragColor = color * opacity;\n" +
                        "}");

    }

    /**
     * Pairs the caller's fragment shader with the standard vertex shader. That shader expects the
     * attributes position and inputTextureCoordinate and the uniforms uVertexMatrix and
     * uTextureMatrix.
     */
    public AntiAliasFilter(String fs) {
        this("" +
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
                "}", fs);
    }


    public AntiAliasFilter(String vs, String fs) {
        super(vs, fs);
    }

    /**
     * Gives the sampler name that both the default shader and custom shaders are expected to
     * declare for the input image.
     */
    @NonNull
    public String getTextureUniform() {
        return "inputImageTexture";
    }

    @Override
    public void disableAttribs() {
        super.disableAttribs();
    }

    @Override
    public void bindUniforms() {
        // The parent call uploads the matrices and enables the texture-coordinate array before
        // this filter's own uniforms are set.
        super.bindUniforms();

        int opacityLocation = getUniformLocation("opacity");
        if (opacityLocation != -1) {
            GLES20.glUniform1f(opacityLocation, opacity);
        }


        final int antiAliasingEnabled = antiAlias ? 1 : 0;

        int antiAliasLocation = getUniformLocation("antiAliasingEnabled");
        if (antiAliasLocation != -1) {
            GLES20.glUniform1i(antiAliasLocation, antiAliasingEnabled);
        }
        int texSizeLocation = getUniformLocation("texSize");
        if (texSizeLocation != -1) {
            // texSize is taken from viewport.right and viewport.bottom, so the width of the edge
            // fade depends on what those two fields hold when the draw happens.
            GLES20.glUniform2f(texSizeLocation, viewport.right, viewport.bottom);
        }
    }

    @NonNull
    @Override
    public String getVertexAttrib() {
        // These attribute names must match the vertex shader declared in the constructors, or the
        // locations come back as -1.
        return "position";
    }

    @NonNull
    @Override
    public String getTexCoordAttrib() {
        return "inputTextureCoordinate";
    }

}
