/*
 * Renders a split comparison between the filter input and a second texture uploaded from a bitmap,
 * choosing the source per fragment by its horizontal texture coordinate. For example, with subLine
 * 0.4, fragments with x below 0.4 show the before image.
 */
package com.velnoza.enhancefox.filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.gpu.TextureLoader;

/**
 * The before/after split: left of the split line (0..1 across the image) the second image (the
 * before) is shown, right of it the input. Without a second image the input shows throughout.
 */
public class GPUImageConcatFilter extends GPUImageFilter {
    public static final String CONCAT_FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D beforeImageTexture;\n" +
            "uniform highp float subLine;\n" +
            "void main()\n" +
            "{\n" +
            "    if (textureCoordinate.x < subLine) {\n" +
            "        gl_FragColor = texture2D(beforeImageTexture, textureCoordinate);\n" +
            "    } else {\n" +
            "        gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    }\n" +
            "}";
    private Bitmap bitmap;
    /**
     * Stays NO_TEXTURE until the first upload runs on the GL thread; each draw tests it to know
     * whether a before image exists.
     */
    private int beforeTextureId = NO_TEXTURE;
    private float subLine;
    private int beforeTextureLocation;
    private int subLineLocation;

    public GPUImageConcatFilter() {
        super(NO_FILTER_VERTEX_SHADER, CONCAT_FRAGMENT_SHADER);
    }

    /**
     * Sets the before image; it is uploaded on the GL thread, and recycled there when asked.
     */
    public void setBitmap(final Bitmap bitmap, final boolean recycle) {
        this.bitmap = bitmap;
        // The upload is queued with runOnDraw because GL calls need the GL thread, and the
        // isRecycled check skips a bitmap recycled before the task runs.
        runOnDraw(() -> {
            if (bitmap != null && !bitmap.isRecycled()) {
                beforeTextureId = TextureLoader.loadTexture(bitmap, beforeTextureId, recycle);
            }
        });
    }

    public void setSubLine(float subLine) {
        this.subLine = subLine;
        setFloat(subLineLocation, subLine);
    }

    public float getSubLine() {
        return subLine;
    }

    @Override
    public void onInit() {
        super.onInit();
        beforeTextureLocation = GLES20.glGetUniformLocation(getProgram(), "beforeImageTexture");
        subLineLocation = GLES20.glGetUniformLocation(getProgram(), "subLine");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Reapplies the stored split and re-queues the stored bitmap with recycle false on each
        // initialization. A bitmap that an earlier upload recycled is then skipped by the
        // isRecycled check.
        setSubLine(subLine);
        if (bitmap != null) {
            setBitmap(bitmap, false);
        }
    }

    @Override
    public void onDrawArraysPre() {
        super.onDrawArraysPre();
        // Forcing subLine to 0 makes x < subLine false for every fragment, so only the input is
        // sampled and the unbound before sampler is never read.
        if (beforeTextureId == NO_TEXTURE) {
            GLES20.glUniform1f(subLineLocation, 0.0f);
            return;
        }
        GLES20.glUniform1f(subLineLocation, subLine);
        // The before texture goes on unit 3, and unit 0 is made active again afterwards so that
        // later glBindTexture calls do not replace it on unit 3.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, beforeTextureId);
        GLES20.glUniform1i(beforeTextureLocation, 3);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    @Override
    public void onDestroy() {
        // The id is reset after deletion, so a later draw falls back to input-only instead of
        // binding a deleted texture.
        if (beforeTextureId != NO_TEXTURE) {
            GLES20.glDeleteTextures(1, new int[]{beforeTextureId}, 0);
            beforeTextureId = NO_TEXTURE;
        }
        super.onDestroy();
    }
}
