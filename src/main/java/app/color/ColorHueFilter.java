package app.color;

import app.beauty.filter.GlFilter;

/**
 * Saturation pass: 0 keeps the image, negative values move it toward grey and positive values
 * push colours away from it.
 */
public class ColorHueFilter extends GlFilter {

    private static final String SATURATION_SHADER = "precision highp float;\nvarying vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nuniform float saturation;\nvoid main()\n{\n    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n    float luma = dot(color.rgb, vec3(0.299, 0.587, 0.114));\n    gl_FragColor = vec4(clamp(mix(vec3(luma), color.rgb, 1.0 + saturation), 0.0, 1.0), color.a);\n}";

    public float saturation = 0.0F;

    public ColorHueFilter() {
        super(DEFAULT_VERTEX_SHADER, SATURATION_SHADER, true);
    }

    public float mapRange(float t, float min, float max) {
        return min + (max - min) * t;
    }

    @Override
    public void setExtraUniforms() {
        setUniform("saturation", "1f", this.saturation);
    }

    /** Draws textureId into whatever framebuffer is bound. */
    public void draw(int textureId) {
        android.opengl.GLES20.glUseProgram(this.programId);
        bindTexture("inputImageTexture", textureId, 0);
        draw();
    }
}
