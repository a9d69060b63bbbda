/*
 * Returns a pooled frame to the frame buffer pool of its chain when run. FilterChain passes it as
 * the release task for frames it renders, so the frame is recycled after the receiving node
 * finishes.
 */
package app.filter;

import glcore.BaseTexture;
import gl.pool.FrameBufferPool;

public final class FilterTask implements Runnable {
    public final BaseTexture frame;
    public final FilterChain chain;
    public final int kind;

    @Override
    public final void run() {
        // Kind 0, kind 1 and any other value all take the same recycle path. The kind only records
        // which render path created the task.
        int i = this.kind;
        if (i != 0) {
            if (i != 1) {
                BaseTexture texture = this.frame;
                ((FrameBufferPool) this.chain.renderContext).recycle(texture);
                return;
            }
            BaseTexture texture = this.frame;
            ((FrameBufferPool) this.chain.renderContext).recycle(texture);
            return;
        }
        BaseTexture texture = this.frame;
        ((FrameBufferPool) this.chain.renderContext).recycle(texture);
    }

    public FilterTask(FilterChain filterChain, BaseTexture baseTexture, int kind) {
        this.kind = kind;
        this.chain = filterChain;
        this.frame = baseTexture;
    }
}
