package app.preview;

import java.util.concurrent.CountDownLatch;

/**
 * Frees one side of a PreviewController and counts down latches[0] when done: kind 0 runs on the
 * render thread and frees the host's drawing, the surfaces, the texture pool and the context;
 * kind 1 runs on the I/O thread and frees the audio track and sink.
 */
public class ReleaseResourcesTask implements Runnable {

    public final PreviewController controller;
    public final CountDownLatch[] latches;
    public final int kind;
    /**
     * Taken when the task is made: the release clears the controller's field before this runs.
     */
    public final app.gl.EglCore core;

    public ReleaseResourcesTask(PreviewController controller, CountDownLatch[] latches, int kind) {
        this.controller = controller;
        this.latches = latches;
        this.kind = kind;
        this.core = controller.eglCore;
    }

    @Override
    public void run() {
        try {
            if (kind == 0) {
                releaseRender();
            } else {
                releaseAudio();
            }
        } finally {
            if (latches[0] != null) {
                latches[0].countDown();
            }
        }
    }

    private void releaseRender() {
        PreviewController c = controller;
        if (core == null) {
            return;
        }
        if (c.placeholderSurface != null) {
            core.makeCurrent(c.placeholderSurface);
        }
        if (c.renderHost.isReady()) {
            c.renderHost.flush(core, c.bufferPool);
        }
        if (c.bufferPool != null) {
            c.bufferPool.release();
            c.bufferPool = null;
        }
        if (c.eglSurface != null) {
            core.releaseSurface(c.eglSurface);
            c.eglSurface = null;
        }
        if (c.placeholderSurface != null) {
            core.releaseSurface(c.placeholderSurface);
            c.placeholderSurface = null;
        }
        core.release();
    }

    private void releaseAudio() {
        PreviewController c = controller;
        if (c.audioTrack != null) {
            c.audioTrack.release();
            c.audioTrack = null;
        }
        if (c.audioSink != null) {
            c.audioSink.release();
        }
    }
}
