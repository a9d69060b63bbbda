/*
 * Converts one YUV camera frame to RGBA on the GL thread and uploads it into the renderer's
 * texture. The first call creates the texture and every later call overwrites its contents in
 * place. It also tells the renderer to update its output size when the frame width changes.
 */
package app.gpu;

import android.opengl.GLES20;

import com.velnoza.enhancefox.gpuimage.GPUImageNativeLibrary;
import com.velnoza.enhancefox.gpuimage.GpuImageRenderer;

import java.nio.IntBuffer;

/**
 * Each instance carries one frame; the byte array is read when run is called, so it must not be
 * reused for another frame before then.
 */
public class YuvToTextureTask implements Runnable {
    public final GpuImageRenderer renderer;
    public final byte[] data;
    public final int width;
    public final int height;

    public YuvToTextureTask(GpuImageRenderer renderer, byte[] data, int width, int height) {
        this.renderer = renderer;
        this.data = data;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        // The native conversion writes one packed RGBA int per pixel into the renderer's buffer,
        // so that buffer needs at least width × height ints; a 640×480 frame needs 307200.
        GPUImageNativeLibrary.YUVtoRBGA(this.data, this.width, this.height, this.renderer.outputBuffer.array());
        IntBuffer intBuffer = this.renderer.outputBuffer;
        int textureWidth = this.width;
        int textureHeight = this.height;
        // A textureId of -1 marks that no texture has been created yet.
        int textureId = this.renderer.textureId;
        int[] textures = new int[1];
        // Create the texture on first use, otherwise upload into the existing one
        if (textureId == -1) {
            GLES20.glGenTextures(1, textures, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            // Linear filtering and edge clamping keep the frame smooth when scaled and avoid
            // sampling wrap-around at the borders.
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            // Allocates the texture storage at this frame's size; this happens only on first use.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, textureWidth, textureHeight, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, intBuffer);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            // Writes into the storage allocated on first use without resizing it, so later frames
            // are expected to fit the original size.
            GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, textureWidth, textureHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, intBuffer);
            textures[0] = textureId;
        }
        // Stores either the new or the reused name so that later frames take the update branch.
        this.renderer.textureId = textures[0];
        GpuImageRenderer gpuImageRenderer = this.renderer;
        // Only a width change triggers the output size update; the height is copied along with it.
        // For example, going from 640×480 to 1280×720 updates both and calls updateOutputSize.
        if (gpuImageRenderer.width != this.width) {
            gpuImageRenderer.width = this.width;
            gpuImageRenderer.height = this.height;
            gpuImageRenderer.updateOutputSize();
        }
    }
}
