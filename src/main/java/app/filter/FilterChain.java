/*
 * Groups filter nodes into one node with its own numbered inputs and a single output node. connect
 * maps each chain input index to an input slot on a member node; indexMaps keeps the reverse
 * lookup for each node. On render, the chain renders each node in the output list that has no
 * inputs into a pooled frame. It also feeds each connected node the frames waiting on its chain
 * inputs. Frames then pass down through notifyTargets. The output node renders last, into the
 * caller's target. Pooled frames return to the pool through FilterTask when the receiving node
 * runs its pending tasks.
 */
package app.filter;

import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;

import glcore.BaseTexture;
import glcore.RenderInput;

import app.filter.gl.FilterSupplier;

import gl.pool.FilterContext;
import gl.pool.FrameBufferPool;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Objects;

public class FilterChain extends FilterNode {
    /**
     * Holds every added node despite its name. renderNode uses it only to check whether the chain
     * is empty.
     */
    public final LinkedList<FilterNode> inputs = new LinkedList<>();
    /**
     * Must be assigned before renderNode reaches its final step, which sizes and renders this
     * node.
     */
    public FilterNode outputNode;
    public final LinkedList<FilterNode> outputs = new LinkedList<>();
    /**
     * Keyed by chain input index. Each entry names the member node and that node's own input slot.
     */
    public final SparseArray<FilterConnection> connections = new SparseArray<>();
    public final Map<FilterNode, TargetIndexArray> indexMaps = new HashMap();

    public static class FilterConnection {
        public FilterNode node;
        public int index;

        public FilterConnection(FilterNode filterNode, int i) {
            this.node = filterNode;
            this.index = i;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || FilterConnection.class != obj.getClass()) {
                return false;
            }
            FilterConnection filterConnection = (FilterConnection) obj;
            if (this.index != filterConnection.index || !Objects.equals(this.node, filterConnection.node)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(new Object[]{this.node, Integer.valueOf(this.index)});
        }
    }

    /**
     * Maps chain input index to the node's input slot. For example, connect(n, 1, 0) stores 0 to
     * 1.
     */
    public static class TargetIndexArray extends SparseIntArray {
        public TargetIndexArray() {
        }
    }

    /**
     * When isOutput is true, renderNode drives the node directly. Other nodes are reached only through
     * notifyTargets.
     */
    public void addNode(FilterNode filterNode, boolean isOutput) {
        // Every node lands here. Only nodes flagged as output are also started directly by
        // renderNode.
        this.inputs.add(filterNode);
        if (isOutput) {
            this.outputs.add(filterNode);
        }
    }

    public void connect(FilterNode filterNode, int inputIndex, int chainIndex) {
        this.connections.put(chainIndex, new FilterConnection(filterNode, inputIndex));
        TargetIndexArray targetIndexArray = this.indexMaps.get(filterNode);
        // The per-node map is created on the node's first connection and reused for later
        // connections.
        if (targetIndexArray == null) {
            targetIndexArray = new TargetIndexArray();
        }
        targetIndexArray.put(chainIndex, inputIndex);
        this.indexMaps.put(filterNode, targetIndexArray);
    }

    @Override
    public int getInputCount() {
        // isInputReady checks indices 0 through this count minus one, so chain input indices are
        // expected to run from 0 without gaps.
        return this.connections.size();
    }

    @Override
    public void renderNode(RenderInput renderInput) {
        // An unset size throws before any other check, even for an empty chain.
        if (this.outputW <= 0 || this.outputH <= 0) {
            throw new IllegalStateException("outputW->" + this.outputW + " outputHeight->" + this.outputH);
        } else if (this.inputs.isEmpty() || this.outputs.isEmpty()) {
            Log.e("FilterChain", "render: chain empty");
        } else if (!isInputReady()) {
            Log.e("FilterChain", "render: input not ready!");
        } else {
            int size = this.outputs.size();
            for (int i = 0; i < size; i++) {
                FilterNode filterNode = this.outputs.get(i);
                // A node with no inputs is a source. It renders straight into a new pooled frame
                // and pushes that frame down to its children.
                if (filterNode.getInputCount() == 0) {
                    BaseTexture frame = ((FrameBufferPool) this.renderContext).acquire(filterNode.getTargetCount(), filterNode.outputW, filterNode.outputH, "FilterChain render fb aaa " + i);
                    filterNode.renderNode(frame);
                    filterNode.runPending();
                    // The FilterTask sent with the frame recycles it when a child runs its pending
                    // tasks.
                    filterNode.notifyTargets(new LazyFrameTask(new FilterSupplier(frame, 2), new FilterTask(this, frame, 0)));
                } else {
                    // A node in the output list that has inputs must have been connected;
                    // otherwise there is no map for it and size() fails on null.
                    TargetIndexArray targetIndexArray = this.indexMaps.get(filterNode);
                    int targetCount = targetIndexArray.size();
                    for (int j = 0; j < targetCount; j++) {
                        int keyAt = targetIndexArray.keyAt(j);
                        // Passes the frame waiting on chain input keyAt to the node's matching
                        // slot.
                        filterNode.setInput(targetIndexArray.valueAt(j), this.callbacks.get(keyAt));
                        // The node renders only when all its inputs are present and it has
                        // children to receive the result. A leaf keeps its input for a later
                        // renderer.
                        if (filterNode.isInputReady() && !filterNode.children.isEmpty()) {
                            BaseTexture frame = ((FrameBufferPool) this.renderContext).acquire(filterNode.getTargetCount(), filterNode.outputW, filterNode.outputH, "FilterChain render fb bbb " + j);
                            filterNode.renderNode(frame);
                            filterNode.runPending();
                            filterNode.notifyTargets(new LazyFrameTask(new FilterSupplier(frame, 3), new FilterTask(this, frame, 1)));
                        }
                        // Once forwarded, the entry is dropped from the chain. Its release task
                        // now lives in the node's callbacks, and that node's runPending runs it.
                        this.callbacks.remove(keyAt);
                    }
                }
            }
            this.outputNode.setSize(this.outputW, this.outputH);
            // The output node draws into the caller's target, not into a pooled frame.
            this.outputNode.renderNode(renderInput);
            this.outputNode.runPending();
        }
    }

    @Override
    public void setInput(int index, LazyFrameTask lazyFrameTask) {
        // Storing the frame here lets the chain's own isInputReady count this index. The same task
        // is also passed to the connected member node.
        this.callbacks.put(index, lazyFrameTask);
        // The index must have been connected; for an unknown index this returns null and the next
        // line fails.
        FilterConnection filterConnection = this.connections.get(index, null);
        filterConnection.node.setInput(filterConnection.index, lazyFrameTask);
    }

    public FilterChain(FilterContext filterContext) {
        super(filterContext);
    }
}
