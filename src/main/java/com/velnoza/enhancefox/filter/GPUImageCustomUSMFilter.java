/*
 * Sharpens or softens. The shader averages the pixel with four neighbours at texelOffset, then
 * pushes the pixel away from that average when amount is above 0, or toward it when amount is
 * below 0. setProgress turns the slider into amount, and setBlurSize and size changes recompute
 * the offset. Every value reaches the program as a queued uniform, which onInitialized sends again
 * once locations exist.
 */
package com.velnoza.enhancefox.filter;

import android.opengl.GLES20;

/**
 * Unsharp mask (clarity): adds back the difference between the image and a blur of it whose
 * reach is blurSize, relative to the image's width. Progress maps into -2..2 (below 0 softens), so
 * 50 gives the default 0.
 */
public class GPUImageCustomUSMFilter extends GPUImageFilter {
    private final float DEFAULT_VALUE = 0.0f;
    private final float MIN_VALUE = -2.0f;
    private final float MAX_VALUE = 2.0f;
    /**
     * The blur gives the pixel and its four neighbours an equal weight of 0.2 each. The result is
     * clamped to 0..1 because a large amount overshoots.
     */
    public static final String USM_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform highp vec2 texelOffset;\n" +
            "uniform lowp float amount;\n" +
            "void main()\n" +
            "{\n" +
            "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    lowp vec3 blur = color.rgb * 0.2;\n" +
            "    blur += texture2D(inputImageTexture, textureCoordinate + vec2(texelOffset.x, 0.0)).rgb * 0.2;\n" +
            "    blur += texture2D(inputImageTexture, textureCoordinate - vec2(texelOffset.x, 0.0)).rgb * 0.2;\n" +
            "    blur += texture2D(inputImageTexture, textureCoordinate + vec2(0.0, texelOffset.y)).rgb * 0.2;\n" +
            "    blur += texture2D(inputImageTexture, textureCoordinate - vec2(0.0, texelOffset.y)).rgb * 0.2;\n" +
            "    gl_FragColor = vec4(clamp(color.rgb + (color.rgb - blur) * amount, 0.0, 1.0), color.a);\n" +
            "}";
    private float amount;
    private float blurSize;
    private int amountLocation;
    private int texelOffsetLocation;

    public GPUImageCustomUSMFilter() {
        super(NO_FILTER_VERTEX_SHADER, USM_FRAGMENT_SHADER);
        defaultValue = DEFAULT_VALUE;
        amount = DEFAULT_VALUE;
    }

    private void setAmount(float amount) {
        this.amount = amount;
        setFloat(amountLocation, amount);
    }

    public void setBlurSize(float blurSize) {
        this.blurSize = blurSize;
        updateTexelOffset();
    }

    /**
     * blurSize percent of the width, the same distance vertically.
     */
    private void updateTexelOffset() {
        // Skipped until an output size is known, which also avoids dividing by a zero height;
        // onOutputSizeChanged calls this again once a size arrives.
        if (outputWidth > 0 && outputHeight > 0) {
            // Example: blurSize 1 on a 1000x500 output gives 0.01 across (10 px) and 0.01 * 1000 /
            // 500 = 0.02 up and down, also 10 px.
            float offset = blurSize / 100f;
            setFloatVec2(texelOffsetLocation, new float[]{offset, offset * outputWidth / outputHeight});
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        amountLocation = GLES20.glGetUniformLocation(getProgram(), "amount");
        texelOffsetLocation = GLES20.glGetUniformLocation(getProgram(), "texelOffset");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setAmount(amount);
        updateTexelOffset();
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        updateTexelOffset();
    }

    @Override
    public boolean isDefaultValue() {
        // Amount 0 means color + 0 * detail, which is the input unchanged.
        return Math.abs(amount - defaultValue) <= 0.0001;
    }

    @Override
    public void setProgress(int progress) {
        super.setProgress(progress);
        // Progress 75 gives 4 * 75 / 100 - 2 = 1, so the detail (pixel minus blur) is added once;
        // progress 0 gives -2.
        setAmount(range(progress, MIN_VALUE, MAX_VALUE));
    }
}
