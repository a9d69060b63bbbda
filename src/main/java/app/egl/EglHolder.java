package app.egl;

import android.opengl.EGLSurface;
import android.os.Handler;
import android.os.HandlerThread;

import app.dispatch4.TaskDispatcher;
import app.gl.EglCore;

import java.util.concurrent.CountDownLatch;

/**
 * An EGL context with a 2x2 offscreen surface, made current on its own thread. The constructor
 * returns once the context is current there (the work runs in TaskDispatcher's kind 6).
 */
public class EglHolder {

    public EglCore eglCore;
    public EGLSurface eglSurface;
    public final HandlerThread thread;
    public final Handler handler;

    public EglHolder(EglCore shared, int flags) {
        thread = new HandlerThread("EglHolder");
        thread.start();
        handler = new Handler(thread.getLooper());
        CountDownLatch latch = new CountDownLatch(1);
        handler.post(new TaskDispatcher(this, shared, flags, latch));
        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
