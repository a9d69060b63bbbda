/*
 * Wraps a task so that a draw follows it on the render thread. Kind 0 runs the wrapped task and
 * then draws the decoder's current frame. Any other kind runs the task and then redraws the whole
 * pass at the pass's own width and height.
 */
package app.beauty2;

import app.render.pass.BaseRenderer;

import java.util.Objects;

public final class ChainedRunnable implements Runnable {
    public final int kind;
    public final VideoDrawer owner;
    public final Runnable action;

    public ChainedRunnable(VideoDrawer drawer, Runnable nextTask, int mode) {
        this.kind = mode;
        this.owner = drawer;
        this.action = nextTask;
    }

    @Override
    public final void run() {
        // postRelease builds kind 0 and postEncode builds kind 1. In both cases the wrapped task
        // runs before the draw, so the draw sees what the task changed.
        switch (this.kind) {
            case 0: {
                VideoDrawer self = this.owner;
                Runnable task = this.action;
                Objects.requireNonNull(self);
                task.run();
                self.drawCurrentFrame();
                return;
            }
            default: {
                BaseRenderer pass = this.owner;
                Runnable cleanup = this.action;
                Objects.requireNonNull(pass);
                cleanup.run();
                pass.draw(pass.width, pass.height);
            }
        }
    }
}
