/*
 * Changes colour saturation through the shader's saturation uniform. setProgress maps a progress
 * value into 0..2, stores it in the field and pushes it to the shader. onInitialized re-sends the
 * stored value once the program exists, so a value set earlier is not lost. The flip constructor
 * precomputes texture coordinates that onDraw uses in place of the caller's.
 */
package com.velnoza.enhancefox.filter;

import android.opengl.GLES20;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.GlConstants;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import app.gfx.BufferUtils;

public class GPUImageSaturationFilter extends GPUImageFilter {
    /**
     * 1 is the neutral level, 0 removes colour, and 2 is the strongest setting allowed.
     */
    private final float DEFAULT_VALUE = 1.0f;
    private final float MIN_VALUE = 0.0f;
    private final float MAX_VALUE = 2.0f;
    public static final String SATURATION_FRAGMENT_SHADER = GlConstants.loadRawShader(R.raw.filter_saturation_fs);
    /**
     * Kept on the CPU so it survives program re-creation and can be checked by isDefaultValue.
     */
    private float saturation;
    private int saturationLocation;
    private FloatBuffer glTextureBuffer = null;
    private void setSaturation(float saturation) {
        this.saturation = saturation;
        setFloat(saturationLocation, saturation);
    }

    public GPUImageSaturationFilter() {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n   textureCoordinate = inputTextureCoordinate.xy;\n}",
                SATURATION_FRAGMENT_SHADER);
        defaultValue = DEFAULT_VALUE;
        saturation = DEFAULT_VALUE;
    }

    public GPUImageSaturationFilter(boolean flipHorizontal, boolean flipVertical) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n   textureCoordinate = inputTextureCoordinate.xy;\n}",
                SATURATION_FRAGMENT_SHADER);
        defaultValue = DEFAULT_VALUE;
        saturation = DEFAULT_VALUE;
        float[] textureCords = TextureRotationUtil.getRotation(Rotation.NORMAL, flipHorizontal, flipVertical);
        // Four bytes per float, sized from the unrotated coordinate table, which holds as many
        // values as the flipped set.
        glTextureBuffer = BufferUtils.toFloatBuffer(ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4));
        glTextureBuffer.clear();
        glTextureBuffer.put(textureCords);
        // Rewinding makes GL read the coordinates from the first value.
        glTextureBuffer.position(0);
    }

    @Override
    public void onInit() {
        super.onInit();
        saturationLocation = GLES20.glGetUniformLocation(getProgram(), "saturation");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // The location is only known after onInit, so the stored saturation is applied here.
        setSaturation(saturation);
    }

    @Override
    public boolean isDefaultValue() {
        return Math.abs(saturation - defaultValue) <= 0.0001;
    }

    @Override
    public void setProgress(int progress) {
        super.setProgress(progress);
        // range converts the progress into a value between MIN_VALUE and MAX_VALUE before it is
        // sent.
        setSaturation(range(progress, MIN_VALUE, MAX_VALUE));
    }

    @Override
    public int onDraw(final int textureId, final FloatBuffer cubeBuffer, final FloatBuffer textureBuffer) {
        // The field is null when the no-argument constructor was used, so the caller's coordinates
        // are used as is.
        if (glTextureBuffer != null) {
            return super.onDraw(textureId, cubeBuffer, glTextureBuffer);
        } else {
            return super.onDraw(textureId, cubeBuffer, textureBuffer);
        }
    }



}
