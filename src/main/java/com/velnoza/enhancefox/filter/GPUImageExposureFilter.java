/*
 * Scales every pixel's colour by a power of two set from progress. The exponent is stored in a
 * field, queued as a uniform for the next draw, and sent again in onInitialized once its location
 * is known.
 */
package com.velnoza.enhancefox.filter;

import android.opengl.GLES20;

/**
 * Exposure in stops: colours are scaled by 2^exposure. Progress maps into -1..1, and 0 counts as
 * the default.
 */
public class GPUImageExposureFilter extends GPUImageFilter {
    private final float DEFAULT_VALUE = 0.0f;
    private final float MIN_VALUE = -1.0f;
    private final float MAX_VALUE = 1.0f;
    public static final String EXPOSURE_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform highp float exposure;\n" +
            "void main()\n" +
            "{\n" +
            "    highp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    gl_FragColor = vec4(color.rgb * pow(2.0, exposure), color.a);\n" +
            "}";
    private float exposure;
    private int exposureLocation;

    private void setExposure(float exposure) {
        this.exposure = exposure;
        setFloat(exposureLocation, exposure);
    }

    public GPUImageExposureFilter() {
        super(NO_FILTER_VERTEX_SHADER, EXPOSURE_FRAGMENT_SHADER);
        defaultValue = DEFAULT_VALUE;
        exposure = DEFAULT_VALUE;
    }

    @Override
    public void onInit() {
        super.onInit();
        exposureLocation = GLES20.glGetUniformLocation(getProgram(), "exposure");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Sends the stored exponent again against the location found in onInit.
        setExposure(exposure);
    }

    @Override
    public boolean isDefaultValue() {
        // An exponent of 0 means 2^0 = 1, so nothing changes; the tolerance absorbs float error
        // from range().
        return Math.abs(exposure - defaultValue) <= 0.0001;
    }

    @Override
    public void setProgress(int progress) {
        super.setProgress(progress);
        // Progress 75 gives 2 * 75 / 100 - 1 = 0.5, so colours are multiplied by 2^0.5, about
        // 1.41; progress 0 halves them.
        setExposure(range(progress, MIN_VALUE, MAX_VALUE));
    }
}
