/*
 * Wraps a runnable posted to the drawer's render thread and follows it with a redraw. Modes 0 and
 * 2 enqueue a null runnable on the OutputHandler after the action, and mode 1 draws at once at the
 * renderer's current size.
 */
package app.beauty;

import app.render.pass.BaseRenderer;

public final class PostTask implements Runnable {

    public final Runnable action;
    public final ImageDrawer receiver;
    public final int sortMode;

    public PostTask(ImageDrawer receiver, Runnable action, int sortMode) {
        this.sortMode = sortMode;
        this.receiver = receiver;
        this.action = action;
    }

    @Override
    public final void run() {
        switch(this.sortMode) {
            case 0: {
                ImageDrawer drawer = this.receiver;
                Runnable task = this.action;
                // The action runs first, so the redraw sees its changes; if the action throws, the
                // redraw is skipped.
                task.run();
                drawer.renderThread.enqueue((Runnable)null);
                return;
            }
            case 1: {
                BaseRenderer renderer = this.receiver;
                Runnable task = this.action;
                task.run();
                // Draws synchronously on the current thread instead of going through the render
                // thread's queue.
                renderer.draw(renderer.width, renderer.height);
                return;
            }
            default: {
                ImageDrawer drawer = this.receiver;
                Runnable task = this.action;
                task.run();
                drawer.renderThread.enqueue((Runnable)null);
                return;
            }
        }
    }
}
