/*
 * A Runnable that releases an EglCore when it runs. This lets the release be posted to the thread
 * that owns the GL context.
 */
package app.export2;

import app.gl.EglCore;

public final class ReleaseTask implements Runnable {
    public final /* synthetic */ int kind;
    public final /* synthetic */ EglCore target;

    public ReleaseTask(EglCore target, int kind) {

        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Every value of kind takes the default branch, so run always calls release on target.
        switch (kind) {
            default:
                (target).release();
                return;
        }
    }
}
