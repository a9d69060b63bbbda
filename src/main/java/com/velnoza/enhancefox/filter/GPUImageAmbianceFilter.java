/*
 * Builds a one-pass shader filter that adds the same amount to each colour channel, computed from
 * the pixel's luma and scaled by the ambiance uniform.
 */
package com.velnoza.enhancefox.filter;

import android.opengl.GLES20;

/**
 * Ambiance: above the default it lifts shadows and holds back highlights, evening the light;
 * below it deepens them. Progress maps into -1..1, and 0 counts as the default.
 */
public class GPUImageAmbianceFilter extends GPUImageFilter {
    private final float DEFAULT_VALUE = 0.0f;
    private final float MIN_VALUE = -1.0f;
    private final float MAX_VALUE = 1.0f;
    /**
     * The shift is ambiance * 0.25 * (0.5 - luma) * (1 - |luma - 0.5|), added equally to R, G and
     * B and then clamped. At ambiance 1, a pixel of luma 0.2 gains 0.25*0.3*0.7 = 0.0525, one of
     * luma 0.8 loses 0.0525, and luma 0.5 is unchanged.
     */
    public static final String AMBIANCE_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform lowp float ambiance;\n" +
            "void main()\n" +
            "{\n" +
            "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    lowp float luma = dot(color.rgb, vec3(0.299, 0.587, 0.114));\n" +
            "    lowp float shift = ambiance * 0.25 * (0.5 - luma) * (1.0 - abs(luma - 0.5));\n" +
            "    gl_FragColor = vec4(clamp(color.rgb + vec3(shift), 0.0, 1.0), color.a);\n" +
            "}";
    private float ambiance;
    private int ambianceLocation;

    public GPUImageAmbianceFilter() {
        super(NO_FILTER_VERTEX_SHADER, AMBIANCE_FRAGMENT_SHADER);
        defaultValue = DEFAULT_VALUE;
        ambiance = DEFAULT_VALUE;
    }

    private void setAmbiance(float ambiance) {
        this.ambiance = ambiance;
        setFloat(ambianceLocation, ambiance);
    }

    @Override
    public void onInit() {
        super.onInit();
        ambianceLocation = GLES20.glGetUniformLocation(getProgram(), "ambiance");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Pushes the stored value once the program exists, so a progress set before initialization
        // still reaches the shader.
        setAmbiance(ambiance);
    }

    @Override
    public boolean isDefaultValue() {
        // Treats any value within 0.0001 of the default as the default.
        return Math.abs(ambiance - defaultValue) <= 0.0001;
    }

    @Override
    public void setProgress(int progress) {
        super.setProgress(progress);
        setAmbiance(range(progress, MIN_VALUE, MAX_VALUE));
    }
}
