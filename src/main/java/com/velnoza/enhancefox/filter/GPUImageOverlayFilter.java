/*
 * Blends the input texture over a second texture uploaded from a bitmap, with alpha as the input's
 * weight. Uploads and alpha changes are queued with runOnDraw and run at the next draw.
 * onDrawArraysPre binds the second texture to unit 4, or forces alpha to 1 if none has loaded, so
 * the input passes through. The bitmap field lets onInitialized upload again after a rebuild, and
 * onDestroy deletes the texture.
 */
package com.velnoza.enhancefox.filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.gpu.TextureLoader;

/**
 * Mixes the input over a second image (the photo before enhancing) by alpha, 0..100: 100 shows
 * the input alone, 0 the second image. Without a second image the input shows as it is.
 */
public class GPUImageOverlayFilter extends GPUImageFilter {
    public static final String OVERLAY_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D overlayImageTexture;\n" +
            "uniform highp float alpha;\n" +
            "void main()\n" +
            "{\n" +
            "    highp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    highp vec4 base = texture2D(overlayImageTexture, textureCoordinate);\n" +
            "    gl_FragColor = mix(base, color, alpha);\n" +
            "}";
    private Bitmap bitmap;
    private int overlayTextureId = NO_TEXTURE;
    private float alpha = 1.0f;
    private int overlayTextureLocation;
    private int alphaLocation;

    public GPUImageOverlayFilter() {
        super(NO_FILTER_VERTEX_SHADER, OVERLAY_FRAGMENT_SHADER);
    }

    /**
     * Sets the second image; it is uploaded on the GL thread, and recycled there when asked.
     */
    public void setBitmap(final Bitmap bitmap, final boolean recycle) {
        this.bitmap = bitmap;
        runOnDraw(() -> {
            // Checked when the task runs, because an earlier upload with recycle set may have
            // recycled this bitmap.
            if (bitmap != null && !bitmap.isRecycled()) {
                overlayTextureId = TextureLoader.loadTexture(bitmap, overlayTextureId, recycle);
            }
        });
    }

    public void setAlpha(int alpha) {
        // Clamped before scaling: 150 becomes 1.0 and -5 becomes 0. A value of 40 gives 0.4, so
        // the output is 60% second image and 40% input.
        this.alpha = Math.max(0, Math.min(alpha, 100)) / 100.0f;
        setFloat(alphaLocation, this.alpha);
    }

    @Override
    public boolean isDefaultValue() {
        return alpha >= 1.0f;
    }

    @Override
    public void onInit() {
        super.onInit();
        overlayTextureLocation = GLES20.glGetUniformLocation(getProgram(), "overlayImageTexture");
        alphaLocation = GLES20.glGetUniformLocation(getProgram(), "alpha");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // setAlpha takes a percentage, so the stored fraction is queued directly; this upload
        // never recycles the bitmap.
        setFloat(alphaLocation, alpha);
        if (bitmap != null) {
            setBitmap(bitmap, false);
        }
    }

    @Override
    public void onDrawArraysPre() {
        super.onDrawArraysPre();
        if (overlayTextureId == NO_TEXTURE) {
            GLES20.glUniform1f(alphaLocation, 1.0f);
            return;
        }
        GLES20.glUniform1f(alphaLocation, alpha);
        // Unit 4 is kept apart from unit 0, where the base onDraw binds the input; unit 0 is made
        // active again afterwards.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, overlayTextureId);
        GLES20.glUniform1i(overlayTextureLocation, 4);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    @Override
    public void onDestroy() {
        if (overlayTextureId != NO_TEXTURE) {
            GLES20.glDeleteTextures(1, new int[]{overlayTextureId}, 0);
            overlayTextureId = NO_TEXTURE;
        }
        super.onDestroy();
    }
}
