package app.render.pass;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.opengl.EGL14;
import android.util.Log;
import android.view.Surface;

import egl.EglCore;
import egl.EglWindowSurface;

/**
 * A drawer's GL thread. Messages: 0 makes the EGL context, 3 makes the window surface from
 * {@link #surface}, 1 drops the window surface, 2 drops the context and ends the thread; each
 * step is reported to {@link #callback}. Frames are drawn on this thread and then swapped.
 */
public class OutputHandler extends HandlerThread implements Handler.Callback {

    private static final String TAG = "OutputHandler";

    public Handler handler;
    public RenderCallback callback;
    public Surface surface;
    public EglCore eglCore;
    public EglWindowSurface windowSurface;
    /** The render callback that the beauty module drops when its values change (FaceDetectModule.applySelfieParam). */
    public Runnable renderCallback;

    public OutputHandler() {
        super("OutputHandler");
        start();
        handler = new Handler(getLooper(), this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                try {
                    eglCore = new EglCore(null, 0);
                } catch (Exception e) {
                    Log.e(TAG, "create EGL context failed", e);
                    eglCore = null;
                    return true;
                }
                if (callback != null) callback.onGLContextCreated();
                return true;
            case 1:
                releaseWindowSurface();
                if (callback != null) callback.onGLSurfaceDestroyed();
                return true;
            case 2:
                releaseWindowSurface();
                if (callback != null) callback.onGLContextShutdown();
                if (eglCore != null) {
                    eglCore.release();
                    eglCore = null;
                }
                handler = null;
                quitSafely();
                return true;
            case 3:
                if (eglCore == null || surface == null) {
                    return true;
                }
                releaseWindowSurface();
                try {
                    windowSurface = new EglWindowSurface(eglCore, surface, false);
                    windowSurface.makeCurrent();
                } catch (Exception e) {
                    Log.e(TAG, "create window surface failed", e);
                    windowSurface = null;
                    return true;
                }
                if (callback != null) callback.onGLSurfaceCreated();
                return true;
            default:
                return false;
        }
    }

    public void setRenderCallback(Runnable renderCallback) {
        this.renderCallback = renderCallback;
    }

    private void releaseWindowSurface() {
        if (windowSurface != null) {
            windowSurface.release();
            windowSurface = null;
        }
    }

    /**
     * Latches the texture's newest frame, then draws and shows it on this thread.
     */
    public void postFrame(SurfaceTexture texture) {
        Handler h = handler;
        if (h != null) {
            h.post(() -> draw(texture, true));
        }
    }

    /**
     * Draws and shows the texture's current frame again on this thread.
     */
    public void drawFrame(SurfaceTexture texture) {
        Handler h = handler;
        if (h != null) {
            h.post(() -> draw(texture, false));
        }
    }

    /**
     * Runs the task (when given) on this thread, then draws and shows a frame.
     */
    public void enqueue(Runnable task) {
        Handler h = handler;
        if (h != null) {
            h.post(() -> {
                if (task != null) task.run();
                draw(null, false);
            });
        }
    }

    private void draw(SurfaceTexture texture, boolean update) {
        if (update && texture != null) {
            try {
                texture.updateTexImage();
            } catch (Exception e) {
                Log.e(TAG, "updateTexImage failed", e);
            }
        }
        if (callback != null) callback.onFrameAvailable(texture);
        if (windowSurface != null && eglCore != null) {
            EGL14.eglSwapBuffers(eglCore.display, windowSurface.eglSurface);
        }
    }

    /**
     * What a drawer hears from its GL thread.
     */
    public interface RenderCallback {
        void onGLContextCreated();

        void onGLSurfaceCreated();

        void onGLSurfaceDestroyed();

        void onGLContextShutdown();

        void onFrameAvailable(SurfaceTexture texture);
    }
}
