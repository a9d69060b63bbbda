package app.beauty.filter;

/**
 * Evens the skin tone: pixels whose colour falls in the skin range are pulled toward a warmer,
 * lighter tone by intensity (0 keeps the image).
 */
public class SkinToneFilter extends GlFilter {

    private static final String FRAGMENT_SHADER = "precision highp float;\nvarying vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nuniform float intensity;\nvoid main()\n{\n    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n    float cb = -0.1687 * color.r - 0.3313 * color.g + 0.5 * color.b;\n    float cr = 0.5 * color.r - 0.4187 * color.g - 0.0813 * color.b;\n    float skin = (1.0 - smoothstep(0.0, 0.08, abs(cb + 0.08))) * (1.0 - smoothstep(0.0, 0.08, abs(cr - 0.1)));\n    vec3 toned = mix(color.rgb, min(color.rgb * vec3(1.04, 1.02, 1.0) + 0.03, 1.0), skin);\n    gl_FragColor = vec4(mix(color.rgb, toned, intensity), color.a);\n}";

    public float intensity = 1.0F;

    public SkinToneFilter() {
        super(DEFAULT_VERTEX_SHADER, FRAGMENT_SHADER, true);
    }

    @Override
    public void setExtraUniforms() {
        setUniform("intensity", "1f", this.intensity);
    }
}
