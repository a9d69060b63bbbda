/*
 * Mixes the input texture with a second texture uploaded from a bitmap. Bitmap uploads, texture
 * deletion and intensity changes are queued with runOnDraw and run at the next draw.
 * onDrawArraysPre binds the second texture to unit 3 just before each draw. The bitmap field stays
 * set so onInitialized can upload it again after the program is rebuilt; release clears the field
 * and later deletes the texture.
 */
package com.velnoza.enhancefox.filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.gpu.TextureLoader;

/**
 * Blends the input with a second image (the intelligent filter's result) by intensity 0..1.
 * Without a second image the input passes through.
 */
public class GPUImageCustomFilter extends GPUImageFilter {
    public static final String CUSTOM_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D filterImageTexture;\n" +
            "uniform lowp float intensity;\n" +
            "void main()\n" +
            "{\n" +
            "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    lowp vec4 filtered = texture2D(filterImageTexture, textureCoordinate);\n" +
            "    gl_FragColor = mix(color, filtered, intensity);\n" +
            "}";
    private Bitmap bitmap;
    private int filterTextureId = NO_TEXTURE;
    private float intensity = 1.0f;
    private int filterTextureLocation;
    private int intensityLocation;

    public GPUImageCustomFilter() {
        super(NO_FILTER_VERTEX_SHADER, CUSTOM_FRAGMENT_SHADER);
    }

    /**
     * Uploads the bitmap as the second texture, on the GL thread.
     */
    public static void applyBitmap(GPUImageCustomFilter filter, Bitmap bitmap, boolean recycle) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        // The current id goes to the loader, and the id it returns replaces it; recycle is passed
        // through as given.
        filter.filterTextureId = TextureLoader.loadTexture(bitmap, filter.filterTextureId, recycle);
    }

    public void setBitmap(final Bitmap bitmap) {
        this.bitmap = bitmap;
        // Queued so the upload happens inside onDraw on the GL thread. The upload never recycles
        // this bitmap, so it can be uploaded again later.
        runOnDraw(() -> applyBitmap(this, bitmap, false));
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
        setFloat(intensityLocation, intensity);
    }

    /**
     * Drops the second image and its texture.
     */
    public void release() {
        // Clearing the field first makes isDefaultValue true at once and stops onInitialized from
        // uploading again, even before the queued deletion runs.
        bitmap = null;
        runOnDraw(() -> {
            if (filterTextureId != NO_TEXTURE) {
                GLES20.glDeleteTextures(1, new int[]{filterTextureId}, 0);
                filterTextureId = NO_TEXTURE;
            }
        });
    }

    @Override
    public void onInit() {
        super.onInit();
        filterTextureLocation = GLES20.glGetUniformLocation(getProgram(), "filterImageTexture");
        intensityLocation = GLES20.glGetUniformLocation(getProgram(), "intensity");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setIntensity(intensity);
        if (bitmap != null) {
            setBitmap(bitmap);
        }
    }

    @Override
    public void onDrawArraysPre() {
        super.onDrawArraysPre();
        if (filterTextureId == NO_TEXTURE) {
            // Without a second image nothing is mixed in.
            GLES20.glUniform1f(intensityLocation, 0.0f);
            return;
        }
        GLES20.glUniform1f(intensityLocation, intensity);
        // Unit 3 holds the second image, apart from unit 0 where the base onDraw binds the input.
        // Unit 0 is made active again so later binds land there.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, filterTextureId);
        GLES20.glUniform1i(filterTextureLocation, 3);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    @Override
    public boolean isDefaultValue() {
        // Either no image, or an intensity at or near 0, leaves the output equal to the input,
        // because mix(color, filtered, 0) is color.
        return bitmap == null || intensity <= 0.0001;
    }
}
