/*
 * Shifts colours by a temperature and a tint. Both are kept in fields and queued as uniforms, and
 * onInitialized sends both again once locations are known. setProgress drives only the value
 * chosen by whiteBalanceIdx, so the other keeps its last setting and both can be non-zero at once.
 */
package com.velnoza.enhancefox.filter;

import android.opengl.GLES20;

/**
 * White balance. The index picks what progress drives: 1 the temperature (cool blue to warm
 * orange), 0 the tint (green to magenta). Progress maps into -1..1, and 0 counts as the default.
 */
public class GPUImageWhiteBalanceFilter extends GPUImageFilter {
    private final float DEFAULT_VALUE = 0.0f;
    private final float MIN_VALUE = -1.0f;
    private final float MAX_VALUE = 1.0f;
    public static final int IDX_TINT = 0;
    public static final int IDX_TEMPERATURE = 1;
    /**
     * Temperature 1 adds 0.1 to red and takes 0.1 from blue. Tint 1 takes 0.1 from green and adds
     * 0.05 to blue. The sum is clamped to 0..1.
     */
    public static final String WHITE_BALANCE_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform lowp float temperature;\n" +
            "uniform lowp float tint;\n" +
            "void main()\n" +
            "{\n" +
            "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    lowp vec3 shift = vec3(temperature * 0.1, -tint * 0.1, -temperature * 0.1 + tint * 0.05);\n" +
            "    gl_FragColor = vec4(clamp(color.rgb + shift, 0.0, 1.0), color.a);\n" +
            "}";
    /**
     * Starts on temperature; any index other than IDX_TINT also drives temperature.
     */
    private int whiteBalanceIdx = IDX_TEMPERATURE;
    private float temperature;
    private float tint;
    private int temperatureLocation;
    private int tintLocation;

    public GPUImageWhiteBalanceFilter() {
        super(NO_FILTER_VERTEX_SHADER, WHITE_BALANCE_FRAGMENT_SHADER);
        defaultValue = DEFAULT_VALUE;
        temperature = DEFAULT_VALUE;
        tint = DEFAULT_VALUE;
    }

    public void setWhiteBalanceIdx(int whiteBalanceIdx) {
        this.whiteBalanceIdx = whiteBalanceIdx;
    }

    private void setTemperature(float temperature) {
        this.temperature = temperature;
        setFloat(temperatureLocation, temperature);
    }

    private void setTint(float tint) {
        this.tint = tint;
        setFloat(tintLocation, tint);
    }

    @Override
    public void onInit() {
        super.onInit();
        temperatureLocation = GLES20.glGetUniformLocation(getProgram(), "temperature");
        tintLocation = GLES20.glGetUniformLocation(getProgram(), "tint");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setTemperature(temperature);
        setTint(tint);
    }

    @Override
    public boolean isDefaultValue() {
        // Both values must be at 0, since either one shifts the colours.
        return Math.abs(temperature - defaultValue) <= 0.0001 && Math.abs(tint - defaultValue) <= 0.0001;
    }

    @Override
    public void setProgress(int progress) {
        super.setProgress(progress);
        if (whiteBalanceIdx == IDX_TINT) {
            // Progress 25 gives 2 * 25 / 100 - 1 = -0.5, which adds 0.05 to green and takes 0.025
            // from blue.
            setTint(range(progress, MIN_VALUE, MAX_VALUE));
        } else {
            setTemperature(range(progress, MIN_VALUE, MAX_VALUE));
        }
    }
}
