/*
 * Base for filters whose fragment shader reads a second image as inputImageTexture2. setBitmap
 * stores the bitmap and queues a task. applyBitmap turns a bitmap into the texture id kept in
 * filterSourceTexture2. onDrawArraysPre binds that texture to unit 3 before each draw, and
 * onDestroy deletes it.
 */
package com.velnoza.enhancefox.filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.callback3.MultiTaskRunnable;
import app.gpu.TextureLoader;

/**
 * Filter base with a second input image, bound as inputImageTexture2 for the fragment shader.
 */
public class GPUImageTwoInputFilter extends GPUImageFilter {
    public Bitmap bitmap;
    public int filterSourceTexture2 = NO_TEXTURE;
    public int filterSecondTextureLocation;

    public GPUImageTwoInputFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    /**
     * Uploads the bitmap as the second texture; runs on the GL thread.
     */
    public static void applyBitmap(GPUImageTwoInputFilter filter, Bitmap bitmap, boolean recycle) {
        // A null or recycled bitmap is ignored, and the current texture stays.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        // The loader gets the current id, and its result replaces it; recycle is passed through as
        // given.
        filter.filterSourceTexture2 = TextureLoader.loadTexture(bitmap, filter.filterSourceTexture2, recycle);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        runOnDraw(new MultiTaskRunnable(this, bitmap, false));
    }

    @Override
    public void onInit() {
        super.onInit();
        // A shader without this uniform gets location -1, and glUniform1i ignores that location.
        filterSecondTextureLocation = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Queues the upload again so that a rebuilt program gets its second texture back.
        if (bitmap != null) {
            setBitmap(bitmap);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (filterSourceTexture2 != NO_TEXTURE) {
            GLES20.glDeleteTextures(1, new int[]{filterSourceTexture2}, 0);
            filterSourceTexture2 = NO_TEXTURE;
        }
    }

    @Override
    public void onDrawArraysPre() {
        super.onDrawArraysPre();
        if (filterSourceTexture2 == NO_TEXTURE) {
            return;
        }
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, filterSourceTexture2);
        GLES20.glUniform1i(filterSecondTextureLocation, 3);
    }
}
