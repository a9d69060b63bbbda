package app.color;

import app.beauty.filter.GlFilter;

/**
 * One colour pass over a texture. Mode 1 brightens by brightness (1 keeps the image); any other
 * mode is a colour balance: setParams(shift, r, g, b) mixes the image toward its colour times the
 * (r, g, b) gains by 0.5 - shift, so a shift of 0.5 keeps the image.
 */
public class BrightnessFilter extends GlFilter {

    private static final String BRIGHTNESS_SHADER = "precision highp float;\nvarying vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nuniform float brightness;\nvoid main()\n{\n    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n    gl_FragColor = vec4(1.0 - pow(1.0 - color.rgb, vec3(brightness)), color.a);\n}";

    private static final String BALANCE_SHADER = "precision highp float;\nvarying vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nuniform float shift;\nuniform vec3 gains;\nvoid main()\n{\n    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n    vec3 balanced = clamp(color.rgb * gains, 0.0, 1.0);\n    gl_FragColor = vec4(mix(color.rgb, balanced, clamp(0.5 - shift, 0.0, 1.0)), color.a);\n}";

    public final int mode;

    public float brightness = 1.0F;

    public float shift = 0.5F;

    public float[] gains = new float[]{1.0F, 1.0F, 1.0F};

    public BrightnessFilter(int mode) {
        super(DEFAULT_VERTEX_SHADER, mode == 1 ? BRIGHTNESS_SHADER : BALANCE_SHADER, true);
        this.mode = mode;
    }

    public float mapRange(float t, float min, float max) {
        return min + (max - min) * t;
    }

    public void setParams(float shift, float red, float green, float blue) {
        this.shift = shift;
        this.gains = new float[]{red, green, blue};
    }

    @Override
    public void setExtraUniforms() {
        if (this.mode == 1) {
            setUniform("brightness", "1f", this.brightness);
        } else {
            setUniform("shift", "1f", this.shift);
            setUniform("gains", "3f", this.gains);
        }
    }

    /** Draws textureId into whatever framebuffer is bound. */
    public void draw(int textureId) {
        android.opengl.GLES20.glUseProgram(this.programId);
        bindTexture("inputImageTexture", textureId, 0);
        draw();
    }
}
