/*
 * Pairs a frame supplier with a follow-up task that a node runs in runPending after it has
 * rendered.
 */
package app.filter;

import androidx.core.util.Supplier;

import glcore.FrameOutput;

public final class LazyFrameTask {
    public final Supplier<FrameOutput> supplier;
    public final Runnable task;

    public LazyFrameTask(Supplier<FrameOutput> supplier, Runnable runnable) {
        this.supplier = supplier;
        this.task = runnable;
    }
}
