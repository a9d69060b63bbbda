/*
 * GL filter for a symmetric Gaussian blur. The constructor computes normalized weights for the
 * centre tap and blurRadius side taps, and drawBlur uploads the texture, the step vector, the
 * radius and all 17 weight slots before drawing.
 */
package app.beauty4;

import android.opengl.GLES20;

import app.beauty.filter.GlFilter;

public class WeightedGaussianBlurFilter extends GlFilter {
    public int blurRadius = 1;
    public float blurSigma = 2;
    public final float[] weights = new float[MAX_SAMPLES]; //权重
    private static final int MAX_SAMPLES = 17;

    public WeightedGaussianBlurFilter() {
        super("precision highp float;\nattribute vec4 position;\nattribute vec2 aTextureCoord;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(aTextureCoord, 0.0, 1.0)).xy;}",
                GlFilter.readTmpShader("0d6df224297bce0889fa13c026a7c888"), true);
        float sum = 0.0f;
        // Weights are normalized so the centre plus twice each side tap sums to 1; with radius 1
        // and sigma 2 they are about 0.362 and 0.319. They are computed only here, so later
        // changes to blurRadius or blurSigma do not update them.
        int i = 0, n = blurRadius + 1;
        for (i = 0; i < n; ++i) {
            double sigmaPowTwo = Math.pow(blurSigma, 2);
            weights[i] = (float) ((1.0f / Math.sqrt(2 * Math.PI * sigmaPowTwo)) * Math.exp(-(Math.pow(i, 2)) / (2 * sigmaPowTwo)));
            if (i == 0)
                sum += weights[i];
            else
                sum += 2 * weights[i];
        }
        for (i = 0; i < n; ++i) {
            weights[i] = weights[i] / sum;
        }
    }


    public void drawBlur(int textureId, float x, float y) {

        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", textureId, 0);
        GLES20.glUniform2f(GLES20.glGetUniformLocation(programId, "oneStep"), x, y);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "blurRadius"), blurRadius);
        // All 17 slots are sent, and entries past blurRadius stay 0.
        GLES20.glUniform1fv(GLES20.glGetUniformLocation(programId, "weights"), MAX_SAMPLES, weights, 0);
        draw();
    }


}
