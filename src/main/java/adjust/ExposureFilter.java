package adjust;

/**
 * Exposure in stops: value 0 keeps the image, and each step of 1 doubles or halves the light.
 * Rendered as ContrastFilter renders.
 */
public class ExposureFilter extends ContrastFilter {

    private static final String FRAGMENT_SHADER = "precision highp float;\nvarying vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nuniform float value;\nvoid main()\n{\n    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n    vec3 result = color.rgb * pow(2.0, value);\n    gl_FragColor = vec4(clamp(result, 0.0, 1.0), color.a);\n}";

    public ExposureFilter() {
        super(FRAGMENT_SHADER);
    }
}
