/*
 * Draws one quad and, for each fragment, compares its transformed texture x coordinate with
 * subLine to choose which of the two textures to sample. The caller binds the target and sets the
 * viewport before draw.
 */
package adjust;

import filter.ShaderFilter;

/**
 * Before/after display: left of the split line (subLine, 0..1 across the view) shows the edited
 * texture, right of it the original. Draws into whatever target is bound.
 */
public class RenderFilter extends ShaderFilter {

    private static final String VERTEX_SHADER = "precision highp float;\nattribute vec4 position;\nattribute vec2 aTextureCoord;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(aTextureCoord, 0.0, 1.0)).xy;}";

    private static final String FRAGMENT_SHADER = "precision highp float;\nvarying vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nuniform sampler2D inputImageTexture2;\nuniform float subLine;\nvoid main()\n{\n    if (textureCoordinate.x <= subLine) {\n        gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n    } else {\n        gl_FragColor = texture2D(inputImageTexture2, textureCoordinate);\n    }\n}";

    public final int mode;

    public RenderFilter(int mode) {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
        this.mode = mode;
    }

    /**
     * Edited goes on texture unit 0 and original on unit 1, matching the two samplers. With
     * subLine 0.5, a fragment at x 0.3 shows edited and one at x 0.7 shows original; x exactly
     * equal to subLine counts as edited.
     */
    public void draw(int edited, int original, float subLine) {
        useProgram();
        bindTexture("inputImageTexture", edited, 0);
        bindTexture("inputImageTexture2", original, 1);
        setUniform("subLine", "1f", Float.valueOf(subLine));
        drawQuad();
    }
}
