/*
 * One pass of a separable blur. The fragment shader sums five weighted samples along a single
 * direction. drawWithBlurOffset makes the program current, binds tex to unit 0, uploads both step
 * offsets and draws into whatever framebuffer the caller has bound.
 */
package app.beauty4;

import android.opengl.GLES20;

import app.beauty.filter.GlFilter;

/**
 * One direction of a 9-tap Gaussian blur: texBlurWidthOffset and texBlurHeightOffset give the step
 * between taps, so one call with (0, 1 / height) and one with (1 / width, 0) blur both ways.
 */
public class SkinDetailFilter extends GlFilter {

    /**
     * The weights 0.227 + 2 × 0.316 + 2 × 0.070 add up to 1, so a flat area keeps its colour. With
     * both offsets at 0, every sample lands on the centre and the output equals the input.
     */
    private static final String FRAGMENT_SHADER = "precision highp float;\nvarying vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nuniform float texBlurWidthOffset;\nuniform float texBlurHeightOffset;\nvoid main()\n{\n    vec2 step = vec2(texBlurWidthOffset, texBlurHeightOffset);\n    vec4 sum = texture2D(inputImageTexture, textureCoordinate) * 0.2270270270;\n    sum += texture2D(inputImageTexture, textureCoordinate + step * 1.3846153846) * 0.3162162162;\n    sum += texture2D(inputImageTexture, textureCoordinate - step * 1.3846153846) * 0.3162162162;\n    sum += texture2D(inputImageTexture, textureCoordinate + step * 3.2307692308) * 0.0702702703;\n    sum += texture2D(inputImageTexture, textureCoordinate - step * 3.2307692308) * 0.0702702703;\n    gl_FragColor = sum;\n}";

    public SkinDetailFilter() {
        super(DEFAULT_VERTEX_SHADER, FRAGMENT_SHADER, true);
    }

    public void drawWithBlurOffset(int tex, float blurWidth, float blurHeight) {
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", tex, 0);
        setUniform("texBlurWidthOffset", "1f", blurWidth);
        setUniform("texBlurHeightOffset", "1f", blurHeight);
        draw();
    }
}
