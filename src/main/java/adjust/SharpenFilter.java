/*
 * Sharpens by sampling each pixel and its four direct neighbours one texel away, then pushing the
 * pixel away from their mean. draw derives the texel size from the width and height fields, so
 * those must hold the texture's size before drawing.
 */
package adjust;

import filter.ShaderFilter;

/**
 * Unsharp mask over the cached image's size: each pixel moves away from the average of its four
 * neighbours by amount (0 keeps the image). Draws into whatever framebuffer is bound.
 */
public class SharpenFilter extends ShaderFilter {

    private static final String VERTEX_SHADER = "precision highp float;\nattribute vec4 position;\nattribute vec2 aTextureCoord;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(aTextureCoord, 0.0, 1.0)).xy;}";

    private static final String FRAGMENT_SHADER = "precision highp float;\nvarying vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nuniform vec2 texelSize;\nuniform float amount;\nvoid main()\n{\n    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n    vec3 around = (texture2D(inputImageTexture, textureCoordinate + vec2(texelSize.x, 0.0)).rgb + texture2D(inputImageTexture, textureCoordinate - vec2(texelSize.x, 0.0)).rgb + texture2D(inputImageTexture, textureCoordinate + vec2(0.0, texelSize.y)).rgb + texture2D(inputImageTexture, textureCoordinate - vec2(0.0, texelSize.y)).rgb) * 0.25;\n    gl_FragColor = vec4(clamp(color.rgb + (color.rgb - around) * amount * 2.0, 0.0, 1.0), color.a);\n}";

    public SharpenFilter() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    /**
     * Output is clamped to 0..1 and alpha is kept. Because the shader doubles amount, amount 0.5
     * adds the pixel's difference from the neighbour mean exactly once.
     */
    public void draw(int texture, float amount) {
        useProgram();
        bindTexture("inputImageTexture", texture, 0);
        // Math.max keeps a zero width or height out of the division; a width of 1000 pixels gives
        // a horizontal step of 0.001 in texture units.
        setUniform("texelSize", "2f", new float[]{1.0f / Math.max(1, this.width), 1.0f / Math.max(1, this.height)});
        setUniform("amount", "1f", Float.valueOf(amount));
        drawQuad();
    }
}
