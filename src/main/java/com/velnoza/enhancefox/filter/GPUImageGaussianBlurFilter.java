/*
 * Blurs by averaging a 5x5 grid of samples with Gaussian weights, divided by the sum of those
 * weights. texelSize comes from the output size and turns tap spacing into pixels. blurSize scales
 * that spacing; it is stored, queued as a uniform, and sent again in onInitialized.
 */
package com.velnoza.enhancefox.filter;

import android.opengl.GLES20;

/**
 * Gaussian blur in one pass over a 5x5 neighbourhood; blurSize is the spacing of the taps in
 * pixels, and 0 leaves the image as it is.
 */
public class GPUImageGaussianBlurFilter extends GPUImageFilter {
    /**
     * The weights are exp(-(x*x + y*y) / 4.5): 1 at the centre, about 0.80 beside it and about
     * 0.17 at a corner.
     */
    public static final String BLUR_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform highp vec2 texelSize;\n" +
            "uniform highp float blurSize;\n" +
            "void main()\n" +
            "{\n" +
            "    if (blurSize <= 0.0) {\n" +
            "        gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "        return;\n" +
            "    }\n" +
            "    highp vec4 sum = vec4(0.0);\n" +
            "    highp float total = 0.0;\n" +
            "    for (int x = -2; x <= 2; x++) {\n" +
            "        for (int y = -2; y <= 2; y++) {\n" +
            "            highp float w = exp(-float(x * x + y * y) / 4.5);\n" +
            "            highp vec2 offset = vec2(float(x), float(y)) * texelSize * blurSize;\n" +
            "            sum += texture2D(inputImageTexture, textureCoordinate + offset) * w;\n" +
            "            total += w;\n" +
            "        }\n" +
            "    }\n" +
            "    gl_FragColor = sum / total;\n" +
            "}";
    /**
     * Starts at 1, with taps one pixel apart, so a new filter blurs until it is set to 0.
     */
    private float blurSize = 1.0f;
    private int texelSizeLocation;
    private int blurSizeLocation;

    public GPUImageGaussianBlurFilter() {
        super(NO_FILTER_VERTEX_SHADER, BLUR_FRAGMENT_SHADER);
    }

    public void setBlurSize(float blurSize) {
        this.blurSize = blurSize;
        setFloat(blurSizeLocation, blurSize);
    }

    @Override
    public boolean isDefaultValue() {
        // Matches the shader, which returns the plain sample when blurSize is 0 or less.
        return blurSize <= 0.0f;
    }

    @Override
    public void onInit() {
        super.onInit();
        texelSizeLocation = GLES20.glGetUniformLocation(getProgram(), "texelSize");
        blurSizeLocation = GLES20.glGetUniformLocation(getProgram(), "blurSize");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setBlurSize(blurSize);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // Example: a 1080-wide output gives 1/1080 per pixel, so blurSize 2 puts taps 2 px apart
        // and the outer ones 4 px away.
        setFloatVec2(texelSizeLocation, new float[]{1.0f / width, 1.0f / height});
    }
}
