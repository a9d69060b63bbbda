/*
 * Raises or lowers local detail on the GPU: a 25-sample neighbourhood average is subtracted from
 * each pixel, and the difference, scaled by a strength taken from progress, is added back.
 * setProgress and onInitialized both push the strength uniform. onInit looks up the uniform
 * locations whenever the program is built. onOutputSizeChanged supplies the per-pixel spacing that
 * the sampling grid needs.
 */
package com.velnoza.enhancefox.filter;

import android.opengl.GLES20;

/**
 * Structure: raises (or, below the middle, lowers) the local contrast of fine detail by adding the
 * difference between each pixel and its neighbourhood. Progress runs 0..100 with 50 as no change.
 */
public class StructureBLCFilter extends GPUImageFilter {
    /**
     * The 5x5 grid samples every second texel, so it reaches 4 pixels either way; with strength
     * 1.0, a pixel at 0.6 over a local average of 0.5 becomes 0.7, clamped to 0..1.
     */
    public static final String STRUCTURE_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform highp vec2 texelSize;\n" +
            "uniform highp float strength;\n" +
            "void main()\n" +
            "{\n" +
            "    highp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    if (strength == 0.0) {\n" +
            "        gl_FragColor = color;\n" +
            "        return;\n" +
            "    }\n" +
            "    highp vec3 sum = vec3(0.0);\n" +
            "    for (int x = -2; x <= 2; x++) {\n" +
            "        for (int y = -2; y <= 2; y++) {\n" +
            "            sum += texture2D(inputImageTexture, textureCoordinate + vec2(float(x), float(y)) * texelSize * 2.0).rgb;\n" +
            "        }\n" +
            "    }\n" +
            "    highp vec3 local = sum / 25.0;\n" +
            "    gl_FragColor = vec4(clamp(color.rgb + (color.rgb - local) * strength, 0.0, 1.0), color.a);\n" +
            "}";
    private static final int DEFAULT_PROGRESS = 50;
    /**
     * Stays 0 until setProgress runs, and the shader treats 0 as pass-through.
     */
    private float strength;
    private int texelSizeLocation;
    private int strengthLocation;

    public StructureBLCFilter() {
        super(NO_FILTER_VERTEX_SHADER, STRUCTURE_FRAGMENT_SHADER);
        progress = DEFAULT_PROGRESS;
    }

    @Override
    public void setProgress(int progress) {
        super.setProgress(progress);
        strength = range(progress, -1.5f, 1.5f);
        setFloat(strengthLocation, strength);
    }

    @Override
    public boolean isDefaultValue() {
        return progress == DEFAULT_PROGRESS;
    }

    /**
     * Sends the neighbourhood spacing again, as after the image changed.
     */
    public void refreshTexelSize() {
        // Skipped until a size is known, since 1/0 would send infinite spacing.
        if (outputWidth > 0 && outputHeight > 0) {
            onOutputSizeChanged(outputWidth, outputHeight);
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        texelSizeLocation = GLES20.glGetUniformLocation(getProgram(), "texelSize");
        strengthLocation = GLES20.glGetUniformLocation(getProgram(), "strength");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Resends the stored strength so that a value chosen before the program existed reaches
        // it.
        setFloat(strengthLocation, strength);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // One texel in texture units; at 1000 by 500 this is 0.001 by 0.002.
        setFloatVec2(texelSizeLocation, new float[]{1.0f / width, 1.0f / height});
    }
}
