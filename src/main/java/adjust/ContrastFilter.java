package adjust;

import android.opengl.GLES20;

import app.gl.FrameBuffer;
import filter.ShaderFilter;

/**
 * Contrast around mid grey: value 0 keeps the image, positive values stretch and negative values flatten the tones.
 */
public class ContrastFilter extends ShaderFilter {

    private static final String VERTEX_SHADER = "precision highp float;\nattribute vec4 position;\nattribute vec2 aTextureCoord;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(aTextureCoord, 0.0, 1.0)).xy;}";

    private static final String FRAGMENT_SHADER = "precision highp float;\nvarying vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nuniform float value;\nvoid main()\n{\n    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n    vec3 result = (color.rgb - 0.5) * (1.0 + value) + 0.5;\n    gl_FragColor = vec4(clamp(result, 0.0, 1.0), color.a);\n}";

    public ContrastFilter() {
        this(FRAGMENT_SHADER);
    }

    /** A filter of the same vertex shader and render, with its own fragment shader (ExposureFilter). */
    protected ContrastFilter(String fragmentShader) {
        super(VERTEX_SHADER, fragmentShader);
    }

    /**
     * Draws texture into frameBuffer at the cached image's size and returns the buffer's texture;
     * on any failure the input texture comes back unchanged.
     */
    public int render(int texture, float value, FrameBuffer frameBuffer) {
        try {
            frameBuffer.bind(this.width, this.height);
            GLES20.glViewport(0, 0, this.width, this.height);
            useProgram();
            bindTexture("inputImageTexture", texture, 0);
            setUniform("value", "1f", Float.valueOf(value));
            drawQuad();
            frameBuffer.unbind();
            return frameBuffer.getTexture();
        } catch (Exception e) {
            return texture;
        }
    }
}
