/*
 * Wraps a GpuImageRenderer so that callers can change the image, filter, scale and texture
 * orientation: most setters hand GL work to the renderer's runOnDraw queue and then ask the
 * on-demand view for a frame. getBitmapWithFilterApplied draws the same filter into a separate
 * offscreen context of the bitmap's size. It briefly takes the filter away from the view's GL
 * thread and queues its return afterwards.
 */
package com.velnoza.enhancefox.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.velnoza.enhancefox.filter.GPUImageFilter;
import com.velnoza.enhancefox.filter.Rotation;
import com.velnoza.enhancefox.filter.TextureRotationUtil;
import com.velnoza.enhancefox.util.GlConstants;

import java.util.concurrent.CountDownLatch;

import javax.microedition.khronos.egl.EGL10;

import app.gpu.EglSetup;
import app.gpu.FilterSwapTask;

/**
 * Holds the image, the filter and the renderer drawing them, either into a GLSurfaceView or,
 * for getBitmapWithFilterApplied, into an offscreen buffer.
 */
public class GPUImage {
    public enum ScaleType {CENTER_INSIDE, CENTER_CROP}

    public final Context context;
    public final GpuImageRenderer renderer;
    public GPUImageFilter filter;
    public Bitmap currentBitmap;
    public GLSurfaceView glSurfaceView;
    public ScaleType scaleType = ScaleType.CENTER_INSIDE;

    /**
     * Starts with a base GPUImageFilter until setFilter replaces it.
     */
    public GPUImage(Context context) {
        this.context = context;
        this.filter = new GPUImageFilter();
        this.renderer = new GpuImageRenderer(filter);
    }

    public void setGLSurfaceView(GLSurfaceView view) {
        glSurfaceView = view;
        // GLSurfaceView needs the client version before setRenderer and the render mode only after
        // it; in WHEN_DIRTY mode frames are drawn only on request, which is why each setter ends
        // with requestRender.
        glSurfaceView.setEGLContextClientVersion(2);
        glSurfaceView.setRenderer(renderer);
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        glSurfaceView.requestRender();
    }

    public void requestRender() {
        if (glSurfaceView != null) {
            glSurfaceView.requestRender();
        }
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
        // The swap is queued so that it happens on the GL thread at the start of the next frame.
        renderer.runOnDraw(new FilterSwapTask(renderer, filter));
        requestRender();
    }

    public void setImage(Bitmap bitmap) {
        currentBitmap = bitmap;
        renderer.setImageBitmap(bitmap, false);
        requestRender();
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        renderer.scaleType = scaleType;
        renderer.runOnDraw(renderer::updateScale);
        requestRender();
    }

    public void setRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        float[] coords = TextureRotationUtil.getRotation(rotation, flipHorizontal, flipVertical);
        // Written straight into the renderer's buffer from the calling thread with no render
        // request, so it shows from the next frame drawn.
        renderer.textureBuffer.clear();
        renderer.textureBuffer.put(coords).position(0);
    }

    public void deleteImage() {
        renderer.deleteImage();
        currentBitmap = null;
        requestRender();
    }

    /**
     * Runs the filter over the bitmap in an offscreen buffer of the bitmap's size, with a
     * renderer of its own, and reads the pixels back.
     */
    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        GpuImageRenderer offscreen = new GpuImageRenderer(filter);
        offscreen.textureBuffer.clear();
        // put(FloatBuffer) advances the source's position, so that buffer is rewound before and
        // after to keep the view's coordinates readable from their start.
        renderer.textureBuffer.position(0);
        offscreen.textureBuffer.put(renderer.textureBuffer).position(0);
        renderer.textureBuffer.position(0);
        offscreen.scaleType = scaleType;
        EglSetup egl = new EglSetup(width, height);
        egl.renderer = offscreen;
        // A program built for the view's context means nothing in this one, so it is built again.
        // The view's GL thread is held until the export is done, then builds its own again.
        final CountDownLatch released = new CountDownLatch(1);
        final CountDownLatch done = new CountDownLatch(1);
        if (glSurfaceView != null) {
            // Runs on the view's GL thread: it releases the filter in that context, then blocks
            // that thread until done, so the view cannot draw while the filter lives in the
            // offscreen context; calling this method on that GL thread itself would wait on
            // released forever.
            glSurfaceView.queueEvent(() -> {
                filter.destroy();
                released.countDown();
                try {
                    done.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            });
            try {
                released.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // Without a view, nothing above has destroyed the filter.
        if (filter.isInitialized()) {
            filter.destroy();
        }
        offscreen.onSurfaceCreated(egl.gl, egl.config);
        offscreen.onSurfaceChanged(egl.gl, width, height);
        offscreen.setImageBitmap(bitmap, false);
        // The frame runs the queued upload first and then draws; glFinish waits for the draw
        // before the pixels are read.
        offscreen.onDrawFrame(egl.gl);
        GLES20.glFinish();
        Bitmap result = GlConstants.readPixelsToBitmap(0, 0, width, height);
        filter.destroy();
        egl.egl.eglMakeCurrent(egl.display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        egl.egl.eglDestroySurface(egl.display, egl.surface);
        egl.egl.eglDestroyContext(egl.display, egl.context);
        // The swap is queued before the GL thread is let go, so its next frame brings the filter
        // back in the view's context.
        if (glSurfaceView != null) {
            renderer.runOnDraw(new FilterSwapTask(renderer, filter));
            done.countDown();
            requestRender();
        }
        renderer.resultImage = result;
        return result;
    }

    public void destroy() {
        renderer.runOnDraw(filter::destroy);
        requestRender();
    }

    public void release() {
        deleteImage();
        currentBitmap = null;
    }
}
