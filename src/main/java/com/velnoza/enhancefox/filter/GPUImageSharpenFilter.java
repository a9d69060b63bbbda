/*
 * Sharpens the image with a shader driven by four uniforms: sharpness, radius, imageWidthFactor
 * and imageHeightFactor. onInit looks up their locations, and onInitialized sends the stored
 * sharpness and radius. onOutputSizeChanged passes the output width and height, and onDraw
 * re-sends sharpness and radius before every draw. setProgress maps progress into -3..3.
 */
package com.velnoza.enhancefox.filter;

import android.opengl.GLES20;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.GlConstants;

import java.nio.FloatBuffer;

public class GPUImageSharpenFilter extends GPUImageFilter {
    private final float DEFAULT_VALUE = 0f;
    private final float MIN_VALUE = -3.0f;
    private final float MAX_VALUE = 3.0f;
    /**
     * This field hides the base class's defaultValue, so isDefaultValue here always compares
     * against 0.
     */
    private final float defaultValue;
    private float radius = 0.3f;
    private float sharpness;
    private int sharpnessLocation, imageWidthFactorLocation, imageHeightFactorLocation, radiusPos;
    private int sharpenBlurTextureId = 0;
    private void setSharpness(float sharpness) {
        this.sharpness = sharpness;
        setFloat(sharpnessLocation, sharpness);
    }

    public GPUImageSharpenFilter() {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n   textureCoordinate = inputTextureCoordinate.xy;\n}",
                GlConstants.loadRawShader(R.raw.filter_sharpen_fs));
        defaultValue = DEFAULT_VALUE;
        // Starts at the maximum of 3, so a new filter is not at its default and sharpens fully
        // until setProgress is called.
        sharpness = MAX_VALUE;
    }

    @Override
    public void onInit() {
        super.onInit();
        sharpnessLocation = GLES20.glGetUniformLocation(getProgram(), "sharpness");
        imageWidthFactorLocation = GLES20.glGetUniformLocation(getProgram(), "imageWidthFactor");
        imageHeightFactorLocation = GLES20.glGetUniformLocation(getProgram(), "imageHeightFactor");
        radiusPos = GLES20.glGetUniformLocation(getProgram(), "radius");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setSharpness(sharpness);
        setRadius(radius);
    }

    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        super.onOutputSizeChanged(width, height);
        // Raw pixel counts are sent as floats. A 1080x1920 output sends 1080.0 and 1920.0.
        setFloat(imageWidthFactorLocation, width);
        setFloat(imageHeightFactorLocation, height);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        setFloat(radiusPos, radius);
    }

    @Override
    public boolean isDefaultValue() {
        return Math.abs(sharpness - defaultValue) <= 0.0001;
    }

    @Override
    public void setProgress(int progress) {
        setSharpness(range(progress, MIN_VALUE, MAX_VALUE));
    }

    @Override
    public int onDraw(final int textureId, final FloatBuffer cubeBuffer, final FloatBuffer textureBuffer) {
        // Re-sending on every draw keeps the uniforms in step with the fields even if a setter ran
        // before the locations were known.
        setSharpness(sharpness);
        setRadius(radius);
        return super.onDraw(textureId, cubeBuffer, textureBuffer);
    }
}
