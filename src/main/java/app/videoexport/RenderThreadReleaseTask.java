package app.videoexport;

import app.egl.RenderThread;

/**
 * Posted last on a render thread being released: once the release task before it has run, the
 * thread's looper is ended, so nothing queued after the release runs on it.
 */
public final class RenderThreadReleaseTask implements Runnable {

    public final RenderThread renderThread;

    public RenderThreadReleaseTask(RenderThread renderThread) {
        this.renderThread = renderThread;
    }

    @Override
    public void run() {
        renderThread.released = true;
        renderThread.quit();
    }
}
