/*
 * Changes saturation on the GPU by pushing each colour's channels away from, or toward, its
 * brightest channel, scaled by a vibrance taken from progress. setProgress and onInitialized send
 * the uniform, and onInit finds its location each time the program is built.
 */
package com.velnoza.enhancefox.filter;

import android.opengl.GLES20;

/**
 * Vibrance: saturates the dull colours more than the vivid ones (or, below the middle, dulls
 * them). Progress runs 0..100 with 50 as no change.
 */
public class VibrancePubFilter extends GPUImageFilter {
    /**
     * mix(c, mx, amt) is c + (mx - c) * amt, so positive vibrance gives a negative amt and lowers
     * the channels below the maximum; (0.8, 0.5, 0.2) at vibrance 0.5 gets amt -0.45 and green
     * drops to 0.365, while greys, whose max equals their average, never change.
     */
    public static final String VIBRANCE_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform lowp float vibrance;\n" +
            "void main()\n" +
            "{\n" +
            "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    lowp float average = (color.r + color.g + color.b) / 3.0;\n" +
            "    lowp float mx = max(color.r, max(color.g, color.b));\n" +
            "    lowp float amt = (mx - average) * (-vibrance * 3.0);\n" +
            "    color.rgb = mix(color.rgb, vec3(mx), amt);\n" +
            "    gl_FragColor = color;\n" +
            "}";
    private static final int DEFAULT_PROGRESS = 50;
    private float vibrance;
    private int vibranceLocation;

    public VibrancePubFilter() {
        super(NO_FILTER_VERTEX_SHADER, VIBRANCE_FRAGMENT_SHADER);
        progress = DEFAULT_PROGRESS;
    }

    @Override
    public void setProgress(int progress) {
        super.setProgress(progress);
        vibrance = range(progress, -1.2f, 1.2f);
        setFloat(vibranceLocation, vibrance);
    }

    @Override
    public boolean isDefaultValue() {
        return progress == DEFAULT_PROGRESS;
    }

    @Override
    public void onInit() {
        super.onInit();
        vibranceLocation = GLES20.glGetUniformLocation(getProgram(), "vibrance");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setFloat(vibranceLocation, vibrance);
    }
}
