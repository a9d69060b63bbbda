/*
 * Smooths noise with a shader that takes three tuning values and the image resolution. onInit
 * looks up the uniform locations, and onInitialized sends the stored values. Each public setter
 * stores its value and sends it at once, so values set before initialisation are still applied
 * when onInitialized runs.
 */
package com.velnoza.enhancefox.filter;

import android.opengl.GLES20;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.GlConstants;

public class GPUImageSmartDeNoiseFilter extends GPUImageFilter {
    public static final String DENOISE_FRAGMENT_SHADER = GlConstants.loadRawShader(R.raw.smart_denoise_fs);
    private final float DEFAULT_VALUE = 0.0f;
    private final float defaultValue;
    /**
     * Width and height in that order. Both stay 0 until setSize is called, so the shader receives
     * a zero resolution until then.
     */
    private float[] size = new float[2];//分辨率
    /**
     * The starting tuning values are 0.30, 0.85 and 0.1, and onInitialized sends them unless a
     * setter changed them first.
     */
    private float uSigma = 0.30f;
    private float ukSigma = 0.85f;
    private float uThreshold = 0.1f;
    private int uSigmaLocation, ukSigmaLocation, uThresholdLocation, uResolutionLocation;

    public GPUImageSmartDeNoiseFilter() {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n   textureCoordinate = inputTextureCoordinate.xy;\n}",
                DENOISE_FRAGMENT_SHADER);
        this.defaultValue = DEFAULT_VALUE;
    }

    @Override
    public void onInit() {
        super.onInit();
        uSigmaLocation = GLES20.glGetUniformLocation(getProgram(), "uSigma");
        ukSigmaLocation = GLES20.glGetUniformLocation(getProgram(), "ukSigma");
        uThresholdLocation = GLES20.glGetUniformLocation(getProgram(), "uThreshold");
        uResolutionLocation = GLES20.glGetUniformLocation(getProgram(), "uResolution");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setuSigma(uSigma);
        setUkSigma(ukSigma);
        setuThreshold(uThreshold);
        setSize(size[0], size[1]);
    }

    public void setSize(final float width, final float height) {
        size[0] = width;
        size[1] = height;
        // Both components are sent together as one vec2.
        setFloatVec2(uResolutionLocation, size);
    }

    public void setUkSigma(final float kSigma) {
        ukSigma = kSigma;
        setFloat(ukSigmaLocation, ukSigma);
    }

    public void setuThreshold(final float uThreshold) {
        this.uThreshold = uThreshold;
        setFloat(uThresholdLocation, uThreshold);
    }
    public void setuSigma(final float sigma) {
        uSigma = sigma;
        setFloat(uSigmaLocation, uSigma);
    }
}
