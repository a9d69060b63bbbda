package app.beauty.filter;

/**
 * Smooths skin: each pixel is mixed with the 9-tap average around it, weighted by how close the
 * neighbours' colours are, so edges stay sharp. texelOffset is one texel of the target size.
 */
public class SkinSmoothFilter extends GlFilter {

    private static final String FRAGMENT_SHADER = "precision highp float;\nvarying vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nuniform vec2 texelOffset;\nuniform float intensity;\nvoid main()\n{\n    vec4 center = texture2D(inputImageTexture, textureCoordinate);\n    vec3 sum = vec3(0.0);\n    float weight = 0.0;\n    for (int x = -1; x <= 1; x++) {\n        for (int y = -1; y <= 1; y++) {\n            vec3 c = texture2D(inputImageTexture, textureCoordinate + vec2(float(x), float(y)) * texelOffset * 2.0).rgb;\n            float w = 1.0 - min(distance(c, center.rgb) * 4.0, 1.0);\n            sum += c * w;\n            weight += w;\n        }\n    }\n    gl_FragColor = vec4(mix(center.rgb, sum / max(weight, 0.0001), intensity), center.a);\n}";

    public float intensity = 1.0F;

    public float[] texelOffset = new float[]{0.0F, 0.0F};

    public SkinSmoothFilter() {
        super(DEFAULT_VERTEX_SHADER, FRAGMENT_SHADER, true);
    }

    @Override
    public void setExtraUniforms() {
        setUniform("texelOffset", "2f", this.texelOffset);
        setUniform("intensity", "1f", this.intensity);
    }
}
