/*
 * Blurs along one axis per pass. The fragment shader averages the centre texel with sampleCount
 * pairs of neighbours at plus and minus i times texelStep, weighted by a Gaussian, and
 * bindUniforms turns direction and params into that step vector.
 */
package filters.group;

import android.opengl.GLES20;

import gl.filter.AntiAliasFilter;

/**
 * One direction of a separable Gaussian blur: direction 0 steps along x, 1 along y, by
 * params.texelOffset for params.sampleCount samples each side.
 */
public class PassFilter extends AntiAliasFilter {
    public final int direction;
    public final BlurParams params;

    public PassFilter(int sampleCount, int direction) {
        // Sigma is half the sample count: with 4 samples it is 2, giving weights from
        // exp(-1/8)≈0.88 at i=1 down to exp(-2)≈0.14 at i=4, and dividing by total keeps
        // brightness. The loop bound is the constant 16, as GLSL ES 2 requires, so counts above 16
        // act as 16.
        super("precision mediump float;\n" +
                "varying vec2 textureCoordinate;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "uniform vec2 texelStep;\n" +
                "uniform int sampleCount;\n" +
                "void main() {\n" +
                "    float sigma = max(float(sampleCount), 1.0) / 2.0;\n" +
                "    vec4 sum = texture2D(inputImageTexture, textureCoordinate);\n" +
                "    float total = 1.0;\n" +
                "    for (int i = 1; i <= 16; i++) {\n" +
                "        if (i > sampleCount) break;\n" +
                "        float w = exp(-float(i * i) / (2.0 * sigma * sigma));\n" +
                "        sum += w * texture2D(inputImageTexture, textureCoordinate + texelStep * float(i));\n" +
                "        sum += w * texture2D(inputImageTexture, textureCoordinate - texelStep * float(i));\n" +
                "        total += 2.0 * w;\n" +
                "    }\n" +
                "    gl_FragColor = sum / total;\n" +
                "}");
        this.direction = direction;
        // texelOffset starts at 0, so until it is set every sample reads the centre and the pass
        // returns its input.
        this.params = new BlurParams(sampleCount, 0.0f);
    }

    public PassFilter(String vs, String fs) {
        super(vs, fs);
        this.direction = 0;
        this.params = new BlurParams(0, 0.0f);
    }

    @Override
    public void bindUniforms() {
        super.bindUniforms();
        int stepLocation = getUniformLocation("texelStep");
        // Shaders from the second constructor may lack these uniforms; a location of -1 skips
        // them.
        if (stepLocation != -1) {
            if (direction == 0) {
                GLES20.glUniform2f(stepLocation, params.texelOffset, 0.0f);
            } else {
                GLES20.glUniform2f(stepLocation, 0.0f, params.texelOffset);
            }
        }
        int countLocation = getUniformLocation("sampleCount");
        if (countLocation != -1) {
            GLES20.glUniform1i(countLocation, params.sampleCount);
        }
    }
}
