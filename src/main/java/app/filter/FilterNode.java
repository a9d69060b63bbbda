/*
 * Forms the base for nodes in a filter graph. Each node receives numbered input frames as lazy
 * tasks, renders when every input is present, and pushes its result to its children. notifyTargets
 * works depth-first. A child that is ready and has children of its own renders at once into a
 * pooled frame, then forwards that frame. runPending runs the release task of each consumed input
 * and clears them all, so each input is released once per render.
 */
package app.filter;

import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import glcore.BaseTexture;
import glcore.RenderInput;

import app.filter.gl.FilterSupplier;

import gl.pool.FilterContext;
import gl.pool.FrameBufferPool;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public abstract class FilterNode {
    public final List<FilterNode> children = new ArrayList();
    public final FilterContext renderContext;
    /**
     * Keyed by input index. An entry means that input has arrived and its release task is waiting
     * for runPending.
     */
    public final SparseArray<LazyFrameTask> callbacks = new SparseArray<>();
    /**
     * Maps child position to the input slot used on that child. A missing entry reads as 0, so an
     * unmapped child receives the frame on slot 0.
     */
    public final SparseIntArray keyIndices = new SparseIntArray();
    /**
     * An index marked true here counts as present even when no frame task is stored for it.
     */
    public final SparseBooleanArray ready = new SparseBooleanArray();
    public final String simpleName = getClass().getSimpleName();
    public int outputW = 0;
    public int outputH = 0;

    public abstract int getInputCount();

    public final int getTargetCount() {
        return this.children.size();
    }

    public boolean isInputReady() {
        int inputCount = getInputCount();
        for (int i = 0; i < inputCount; i++) {
            // An input is missing only when it has neither a stored task nor a true flag in ready.
            if (this.callbacks.get(i, null) == null && !this.ready.get(i, false)) {
                return false;
            }
        }
        return true;
    }

    /**
     * A leaf child only stores the input. It renders later, when whoever drives it calls
     * renderNode, as the chain does with its output node.
     */
    public void notifyTargets(LazyFrameTask lazyFrameTask) {
        List<FilterNode> list = this.children;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            FilterNode filterNode = list.get(i);
            filterNode.setInput(this.keyIndices.get(i), lazyFrameTask);
            if (filterNode.isInputReady() && !filterNode.children.isEmpty()) {
                BaseTexture frame = ((FrameBufferPool) this.renderContext).acquire(filterNode.getTargetCount(), filterNode.outputW, filterNode.outputH, "FilterChainNode notifyTargetsInputAvailable fb");
                filterNode.renderNode(frame);
                filterNode.runPending();
                // This frame returns to the pool when the receiving child runs its pending tasks.
                filterNode.notifyTargets(new LazyFrameTask(new FilterSupplier(frame, 4), () -> ((FrameBufferPool) this.renderContext).recycle(frame)));
            }
        }
    }

    public abstract void renderNode(RenderInput renderInput);

    /**
     * This must run after renderNode, because it releases the very frames the render just read.
     */
    public void runPending() {
        SparseArray<LazyFrameTask> sparseArray = this.callbacks;
        if (sparseArray != null) {
            int size = sparseArray.size();
            for (int i = 0; i < size; i++) {
                Runnable runnable = sparseArray.valueAt(i).task;
                if (runnable != null) {
                    runnable.run();
                }
            }
        }
        this.callbacks.clear();
    }

    public void setInput(int index, LazyFrameTask lazyFrameTask) {
        this.callbacks.put(index, lazyFrameTask);
    }

    public void setSize(int width, int height) {
        this.outputW = width;
        this.outputH = height;
    }

    public FilterNode(FilterContext filterContext) {
        Objects.requireNonNull(filterContext);
        this.renderContext = filterContext;
    }
}
