/*
 * Chains filters so that each one's output becomes the next one's input. onOutputSizeChanged
 * passes sizes to every filter and rebuilds one framebuffer, with a colour texture, for each
 * filter but the last. onDraw draws each filter into its framebuffer and hands that texture on,
 * while the last filter draws on the target the caller has bound. Initialisation and destruction
 * are forwarded to every filter, and the group's own program is the pass-through one from the base
 * constructor.
 */
package com.velnoza.enhancefox.filter;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs its filters one after another: each draws into a framebuffer texture that the next one
 * reads, and the last draws into whatever target is bound.
 */
public class GPUImageFilterGroup extends GPUImageFilter {
    private final List<GPUImageFilter> filters = new ArrayList<>();
    private int[] frameBuffers;
    private int[] frameBufferTextures;
    /**
     * Clip-space corners in triangle-strip order (bottom-left, bottom-right, top-left, top-right),
     * so intermediate passes cover the whole framebuffer.
     */
    private static final float[] FULL_CUBE = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
    private final FloatBuffer glCubeBuffer;
    private final FloatBuffer glTextureBuffer;

    public GPUImageFilterGroup() {
        // Direct, native-order buffers with 4 bytes per float, the form glVertexAttribPointer
        // reads from client memory.
        glCubeBuffer = ByteBuffer.allocateDirect(FULL_CUBE.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        glCubeBuffer.put(FULL_CUBE).position(0);
        glTextureBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        glTextureBuffer.put(TextureRotationUtil.TEXTURE_NO_ROTATION).position(0);
    }

    public void addFilter(GPUImageFilter filter) {
        // Null is ignored, so the list never holds null.
        if (filter != null) {
            filters.add(filter);
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        for (GPUImageFilter filter : filters) {
            filter.ifNeedInit();
        }
    }

    @Override
    public void onDestroy() {
        destroyFramebuffers();
        for (GPUImageFilter filter : filters) {
            filter.destroy();
        }
        super.onDestroy();
    }

    private void destroyFramebuffers() {
        if (frameBufferTextures != null) {
            GLES20.glDeleteTextures(frameBufferTextures.length, frameBufferTextures, 0);
            frameBufferTextures = null;
        }
        if (frameBuffers != null) {
            GLES20.glDeleteFramebuffers(frameBuffers.length, frameBuffers, 0);
            frameBuffers = null;
        }
    }

    @Override
    public void onOutputSizeChanged(int width, int height, int imageWidth, int imageHeight) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        for (GPUImageFilter filter : filters) {
            filter.onOutputSizeChanged(width, height, imageWidth, imageHeight);
        }
        onOutputSizeChanged(width, height);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // Old framebuffers are freed first, since their textures have the old size.
        destroyFramebuffers();
        // Example: 3 filters need 2 framebuffers (filter 0 into the first, filter 1 into the
        // second, filter 2 to the target); 0 or 1 filter needs none.
        int count = filters.size() - 1;
        if (count <= 0) {
            return;
        }
        frameBuffers = new int[count];
        frameBufferTextures = new int[count];
        for (int i = 0; i < count; i++) {
            GLES20.glGenFramebuffers(1, frameBuffers, i);
            GLES20.glGenTextures(1, frameBufferTextures, i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameBufferTextures[i]);
            // Allocated at the output size with no data, with linear filtering and edge clamping
            // for when the next filter samples it.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[i]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, frameBufferTextures[i], 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            // Both are unbound so that the default framebuffer is current after setup.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
    }

    /**
     * The passes into framebuffers fill them whole; only the last one draws on the caller's cube.
     * The first reads the caller's texture coordinates, the others read the framebuffer as drawn.
     */
    @Override
    public int onDraw(final int textureId, final FloatBuffer cubeBuffer, final FloatBuffer textureBuffer) {
        runPendingOnDrawTasks();
        if (!isInitialized() || filters.isEmpty()) {
            return textureId;
        }
        int previousTexture = textureId;
        int last = filters.size() - 1;
        for (int i = 0; i <= last; i++) {
            GPUImageFilter filter = filters.get(i);
            // While frameBuffers is null (no size set yet, or a single filter), every filter draws
            // on the caller's target.
            boolean toFramebuffer = i < last && frameBuffers != null;
            if (toFramebuffer) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[i]);
                // Cleared to transparent black so nothing from the previous frame shows through.
                GLES20.glClearColor(0, 0, 0, 0);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            }
            // Only the first pass uses the caller's texture coordinates; later passes read
            // framebuffer textures with the unrotated coordinates held in glTextureBuffer.
            filter.onDraw(previousTexture, toFramebuffer ? glCubeBuffer : cubeBuffer, i == 0 ? textureBuffer : glTextureBuffer);
            if (toFramebuffer) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                previousTexture = frameBufferTextures[i];
            }
        }
        // This is the texture the last filter read, which is the input texture when only one
        // filter runs.
        return previousTexture;
    }

    /**
     * The group leaves the image as it is while every filter in it does.
     */
    @Override
    public boolean isDefaultValue() {
        for (GPUImageFilter filter : filters) {
            if (!filter.isDefaultValue()) {
                return false;
            }
        }
        return true;
    }
}
