/*
 * Renders a BlurManager's source texture off-screen in two passes and hands the read-back Bitmap
 * to a callback. The first pass draws textureId into frameBufferA. That framebuffer's texture then
 * feeds pipeline.drawFrame into frameBufferC, which is cleared to white first. Everything runs
 * under the manager's lock, and the GLES20 calls need a current GL context on this thread.
 */
package com.velnoza.enhancefox.util;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.callback3.BlurResultCallback;

public final class FrameRenderTask implements Runnable {
    public final BlurManager renderer;
    public final int width;
    public final int height;
    public final BlurManager.BlurCallback callback;

    public FrameRenderTask(BlurManager renderer, int width, int height, BlurManager.BlurCallback callback) {
        this.renderer = renderer;
        this.width = width;
        this.height = height;
        this.callback = callback;
    }

    @Override
    public final void run() {
        BlurManager mgr = renderer;
        int w = width;
        int h = height;
        BlurManager.BlurCallback cb = callback;
        synchronized(mgr.lock) {
            mgr.frameBufferA.bindFrameBuffer(w, h);
            GLES20.glViewport(0, 0, w, h);
            mgr.renderer.draw(mgr.textureId);
            int texId = mgr.frameBufferA.getAttachedTexture();
            mgr.frameBufferA.unBindFrameBuffer();

            mgr.frameBufferC.bindFrameBuffer(w, h);
            GLES20.glViewport(0, 0, w, h);
            GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            mgr.pipeline.drawFrame(null, null, GlConstants.IDENTITY_MATRIX, null, texId);
            // The previous capture is recycled before being replaced, so only the newest bitmap
            // stays alive in cachedBitmap3; frameBufferC is still bound when the pixels are read.
            mgr.recycleBitmap(mgr.cachedBitmap3);
            Bitmap captured = mgr.cachedBitmap3 = BlurManager.captureScreenBitmap(w, h);
            if (cb != null) ((BlurResultCallback)cb).onResult(captured);
        }
    }
}
