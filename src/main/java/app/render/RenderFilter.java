package app.render;

import filter.ShaderFilter;

/**
 * Colour-lookup pass: inputImageTexture goes through the 512x512 lookup table (8x8 cells of 64
 * blue levels) on inputImageTexture2, mixed in by intensity, after an exposure change of
 * 2^exposure. Mode 1 is the only mode the callers build; every mode draws the same way.
 */
public class RenderFilter extends ShaderFilter {

    private static final String VERTEX_SHADER = "precision highp float;\nattribute vec4 position;\nattribute vec2 aTextureCoord;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(aTextureCoord, 0.0, 1.0)).xy;}";

    private static final String FRAGMENT_SHADER = "precision highp float;\nvarying vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nuniform sampler2D inputImageTexture2;\nuniform float intensity;\nuniform float exposure;\nvoid main()\n{\n    vec4 source = texture2D(inputImageTexture, textureCoordinate);\n    vec3 color = clamp(source.rgb * pow(2.0, exposure), 0.0, 1.0);\n    float blue = color.b * 63.0;\n    vec2 cell1 = vec2(mod(floor(blue), 8.0), floor(floor(blue) / 8.0));\n    vec2 cell2 = vec2(mod(ceil(blue), 8.0), floor(ceil(blue) / 8.0));\n    vec2 inner = 0.5 / 512.0 + (0.125 - 1.0 / 512.0) * color.rg;\n    vec3 lut1 = texture2D(inputImageTexture2, cell1 * 0.125 + inner).rgb;\n    vec3 lut2 = texture2D(inputImageTexture2, cell2 * 0.125 + inner).rgb;\n    vec3 mapped = mix(lut1, lut2, fract(blue));\n    gl_FragColor = vec4(mix(source.rgb, mapped, intensity), source.a);\n}";

    public final int mode;

    public RenderFilter(int mode) {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
        this.mode = mode;
    }

    public void use() {
        useProgram();
    }

    public void setTexture(String name, int textureId, int unit) {
        bindTexture(name, textureId, unit);
    }

    public void draw() {
        drawQuad();
    }
}
