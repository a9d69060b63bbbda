/*
 * Drives display of a single still image through the beauty pipeline on a dedicated GL handler
 * thread. The SurfaceHolder callbacks hand the surface to the OutputHandler. On the first non-zero
 * size they post a LoadTask that decodes the image, fits it to the surface and uploads the
 * texture. The GL lifecycle callbacks keep glReady and surfaceLost in step. Work from other
 * threads goes through postEncode, postRender and postRelease, which wrap the runnable in a
 * PostTask so that a redraw follows it.
 */
package app.beauty;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.util.Log;
import android.util.Size;
import android.view.SurfaceHolder;
import app.callback3.TaskRunnable3;
import app.glutil.GlUtil;
import app.render.pass.OutputHandler;
import app.settings.AnimationFactory;
import java.util.Objects;

public class ImageDrawer extends CompositeStage implements SurfaceHolder.Callback, OutputHandler.RenderCallback {
    /**
     * viewWidth/viewHeight and surfaceWidth/surfaceHeight are set together by surfaceChanged, and
     * only while viewWidth or viewHeight is still 0.
     */
    public int viewWidth;
    /**
     * Set when the GL surface is destroyed, so that the next onGLSurfaceCreated enqueues a redraw.
     */
    public boolean surfaceLost;
    /**
     * Stays -1 until LoadTask reads the decoded bitmap size; isImageReady and LoadTask's guard
     * treat any value of 0 or below as "no image".
     */
    public int imageWidth;
    public String imagePath;
    /**
     * targetWidth2/targetHeight2 receive the full bitmap size in LoadTask, not the fitted size.
     */
    public int targetHeight2;
    public int viewHeight;
    public Context context;
    /**
     * Upper bound used by calcFitSize. It is 4000 until LoadTask replaces it with
     * GL_MAX_TEXTURE_SIZE, when the driver reports a positive value.
     */
    public int maxTextureSize;
    public int surfaceWidth;
    public boolean glReady;
    public int imageHeight;
    public int surfaceHeight;
    public OutputHandler renderThread;
    public AnimationFactory listener;
    /** The face detect view shown over the image while no face data is cached (TaskRunnable kind 23). */
    public com.prilaren.prettyo.view.FaceDetectView detectView;
    public int targetWidth2;
    /** True while the original is shown (the compare's "before"); export sets it false to render the result off-screen. */
    public boolean drawEnabled = true;
    /** The image's fitted size (calcFitSize) and its offset in the view, handed to both stages. */
    public int fitWidth;
    public int fitHeight;
    public int offsetX;
    public int offsetY;

    public ImageDrawer() {
        this.imageWidth = -1;
        this.imageHeight = -1;
        this.targetWidth2 = -1;
        this.targetHeight2 = -1;
        this.maxTextureSize = 4000;
        this.glReady = false;
        this.surfaceLost = false;
        // Message 0 is sent as soon as the thread's handler exists; if the handler is still null,
        // the message is skipped.
        OutputHandler handlerThread = new OutputHandler();
        this.renderThread = handlerThread;
        handlerThread.callback = this;
        Handler handler = handlerThread.handler;
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(0));
        }
    }

    // Fits the image into the surface, upscaling at most 2x and limited by the max texture size
    public final Size calcFitSize(int width, int height) {
        // Example: for a 3000x2000 image, if computeFitRect yields a 1080x720 rect, scale =
        // min(3000/1080, 2) = 2 and the long side is 1080. Since 2160 is at most 4000, the result
        // is 2160x1440. An image no wider than the rect keeps its own size.
        float fitWidth = (float)width;
        float fitHeight = (float)height;
        RectF rect = GlUtil.computeFitRect(this.surfaceWidth, this.surfaceHeight, fitWidth / fitHeight, 0.01F);
        float rectWidth = rect.width();
        float rectHeight = rect.height();
        if (fitWidth > rectWidth) {
            float scale = Math.min(fitWidth / rectWidth, 2.0F);
            float longSide = Math.max(rectHeight, rectWidth);
            int maxSize = this.maxTextureSize;
            // Example of the cap: a long side of 2500 at scale 2 gives 5000 > 4000, so scale drops
            // to 4000/2500 = 1.6. A non-positive maxTextureSize disables the cap.
            if ((int)(scale * longSide) > maxSize && maxSize > 0) {
                scale = maxSize / longSide;
            }

            fitHeight = scale * rectHeight;
            fitWidth = rectWidth * scale;
        }

        // The cast truncates fractional pixels.
        return new Size((int)fitWidth, (int)fitHeight);
    }

    public FrameStage getFrameStage() {
        if (frameStage == null) {
            frameStage = createInputPass();
        }
        return frameStage;
    }

    public ViewportStage getImageStage() {
        return getViewportStage();
    }

    public final void requestLoad() {
        // Runs on the render thread. LoadTask ignores the request while the surface has no area or
        // an image is already loaded.
        LoadTask task = new LoadTask(this, 0);
        OutputHandler thread = this.renderThread;
        if (thread != null) {
            Handler handler = thread.handler;
            if (handler != null) {
                handler.post(task);
            }
        }
    }

    public boolean isImageReady() {
        boolean ready;
        // Readiness needs both the GL surface and a loaded image size; losing the surface makes
        // this false even though the image size is kept.
        if (this.glReady && this.imageWidth > 0 && this.imageHeight > 0) {
            ready = true;
        } else {
            ready = false;
        }

        return ready;
    }

    public void setDrawEnabled(boolean enabled) {
        // Applied on the render thread through postEncode, so a renderThread.enqueue(null) follows
        // right after the flag changes.
        TaskRunnable3 task = new TaskRunnable3(this, enabled);
        this.postEncode(task);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        try {
            // An exception from a frame draw is printed and swallowed, so it does not propagate
            // out of the callback.
            this.draw(this.width, this.height);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void postRender(Runnable runnable) {
        OutputHandler thread = this.renderThread;
        if (thread != null && runnable != null) {
            // Mode 2 runs the action and then enqueues null on the render thread, the same
            // sequence as postEncode's mode 0.
            PostTask task = new PostTask(this, runnable, 2);
            Handler handler = thread.handler;
            if (handler != null) {
                handler.post(task);
            }
        }
    }

    @Override
    public Size getSize() {
        return new Size(this.viewWidth, this.viewHeight);
    }

    @Override
    public void onGLContextShutdown() {
        Log.d("ImageDrawer", "onGLContextShutdown: ");
        AnimationFactory current = this.listener;
        if (current != null) {
            Objects.requireNonNull(current);
        }

    }

    @Override
    public void postEncode(Runnable runnable) {
        OutputHandler thread = this.renderThread;
        if (thread != null && runnable != null) {
            // If the thread, its handler or the runnable is null, the task is dropped without
            // notice.
            PostTask task = new PostTask(this, runnable, 0);
            Handler handler = thread.handler;
            if (handler != null) {
                handler.post(task);
            }
        }
    }

    @Override
    public void onGLSurfaceDestroyed() {
        Log.d("ImageDrawer", "onGLSurfaceDestroyed: ");
        // glReady drops here, so isImageReady reports false until onGLSurfaceCreated sets it
        // again.
        this.glReady = false;
        this.surfaceLost = true;
        AnimationFactory current = this.listener;
        if (current != null) {
            Objects.requireNonNull(current);
        }

    }

    @Override
    public void onGLContextCreated() {
        Log.d("ImageDrawer", "onGLContextCreated: ");
        AnimationFactory current = this.listener;
        if (current != null) {
            Objects.requireNonNull(current);
        }

    }

    @Override
    public void postCleanup(Runnable runnable) {
        // Unlike the other post methods, the runnable is posted as is, without a PostTask wrapper,
        // so no redraw follows it.
        OutputHandler thread = this.renderThread;
        if (thread != null) {
            Handler handler = thread.handler;
            if (handler != null) {
                handler.post(runnable);
            }
        }
    }

    @Override
    public void postRelease(Runnable runnable) {
        OutputHandler thread = this.renderThread;
        if (thread != null && runnable != null) {
            // Mode 1 runs the action and then draws synchronously at the renderer's current width
            // and height instead of enqueueing.
            PostTask task = new PostTask(this, runnable, 1);
            Handler handler = thread.handler;
            if (handler != null) {
                handler.post(task);
            }
        }
    }

    @Override
    public void onGLSurfaceCreated() {
        Log.d("ImageDrawer", "onGLSurfaceCreated: ");
        this.glReady = true;
        // Only a surface that was lost earlier leads to a redraw request; the first creation
        // enqueues nothing here.
        if (this.surfaceLost) {
            this.surfaceLost = false;
            OutputHandler thread = this.renderThread;
            if (thread != null) {
                thread.enqueue((Runnable)null);
            }
        }

        AnimationFactory current = this.listener;
        if (current != null) {
            Objects.requireNonNull(current);
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d("ImageDrawer", "surfaceChanged: ");
        // Only the first non-zero size is taken. Later size changes, such as a rotation, keep the
        // original dimensions and do not reload.
        if (this.viewWidth == 0 || this.viewHeight == 0) {
            this.viewWidth = width;
            this.viewHeight = height;
            this.surfaceWidth = width;
            this.surfaceHeight = height;
            this.requestLoad();
        }

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d("ImageDrawer", "surfaceCreated: ");
        OutputHandler thread = this.renderThread;
        if (thread != null) {
            // The surface is stored on the thread object before message 3 is sent.
            thread.surface = holder.getSurface();
            Handler handler = thread.handler;
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(3));
            }
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d("ImageDrawer", "surfaceDestroyed: ");
        OutputHandler thread = this.renderThread;
        if (thread != null) {
            Handler handler = thread.handler;
            // Sends message 1 to the render thread; nothing is released directly in this callback.
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(1));
            }
        }

    }
}
