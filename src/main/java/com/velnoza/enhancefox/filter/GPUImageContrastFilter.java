/*
 * Pushes each colour channel away from or toward mid grey by a factor set from progress.
 * setProgress maps the slider into the factor, which is kept in a field and queued as a uniform
 * for the next draw. onInitialized sends it again once the program's uniform location is known.
 */
package com.velnoza.enhancefox.filter;

import android.opengl.GLES20;

/**
 * Contrast adjustment around mid grey. Progress maps into 0.5..1.5, and 1.0 counts as the default.
 */
public class GPUImageContrastFilter extends GPUImageFilter {
    private final float DEFAULT_VALUE = 1.0f;
    private final float MIN_VALUE = 0.5f;
    private final float MAX_VALUE = 1.5f;
    /**
     * Example: a channel of 0.8 with contrast 1.5 becomes (0.8 - 0.5) * 1.5 + 0.5 = 0.95; alpha is
     * kept as it is.
     */
    public static final String CONTRAST_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform lowp float contrast;\n" +
            "void main()\n" +
            "{\n" +
            "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    gl_FragColor = vec4((color.rgb - vec3(0.5)) * contrast + vec3(0.5), color.a);\n" +
            "}";
    private float contrast;
    private int contrastLocation;

    private void setContrast(float contrast) {
        this.contrast = contrast;
        setFloat(contrastLocation, contrast);
    }

    public GPUImageContrastFilter() {
        super(NO_FILTER_VERTEX_SHADER, CONTRAST_FRAGMENT_SHADER);
        defaultValue = DEFAULT_VALUE;
        contrast = DEFAULT_VALUE;
    }

    @Override
    public void onInit() {
        super.onInit();
        contrastLocation = GLES20.glGetUniformLocation(getProgram(), "contrast");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // contrastLocation is only looked up in onInit, so the stored factor is queued again here
        // against the real location.
        setContrast(contrast);
    }

    @Override
    public boolean isDefaultValue() {
        // The tolerance absorbs float error from range(); progress 50 gives (1.5 - 0.5) * 50 / 100
        // + 0.5 = 1.0.
        return Math.abs(contrast - defaultValue) <= 0.0001;
    }

    @Override
    public void setProgress(int progress) {
        super.setProgress(progress);
        setContrast(range(progress, MIN_VALUE, MAX_VALUE));
    }
}
