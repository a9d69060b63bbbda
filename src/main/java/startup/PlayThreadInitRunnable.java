package startup;

import app.video3.VideoGlRenderer;

/**
 * First task on a renderer's play thread: makes the renderer's EGL context current there on its
 * offscreen surface, so the player's GL work can run on that thread.
 */
public final class PlayThreadInitRunnable implements Runnable {

    public final VideoGlRenderer renderer;

    public PlayThreadInitRunnable(VideoGlRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        renderer.eglCore.makeCurrent(renderer.eglSurface);
    }
}
