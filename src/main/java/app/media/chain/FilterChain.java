package app.media.chain;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import app.gfx.GlFilter;
import app.gfx.RenderUtils;

/**
 * A graph of GlFilter passes over one source bitmap. Each chain is a path of filters: begin starts
 * one at a filter, join/append add the next filter in series (fed into its input 0), and connect
 * feeds the path's end into a given input slot. addInput also feeds the source bitmap into the
 * filter's input 0. render runs every filter that output depends on, each after its inputs.
 */
public class FilterChain {

    public final List<LinkedList<GlFilter>> chains = new ArrayList<>(8);
    public final HashSet<GlFilter> visited = new HashSet<>(10);
    public final List<GlFilter> roots = new ArrayList<>(2);
    public LinkedList<GlFilter> current;
    public Object output;

    public Bitmap source;
    public int sourceTexture = -1;

    public FilterChain(Bitmap source) {
        this.source = source;
    }

    /**
     * Starts a new path at filter and makes it current.
     */
    public FilterChain begin(GlFilter filter) {
        LinkedList<GlFilter> chain = new LinkedList<>();
        chain.add(filter);
        chains.add(chain);
        current = chain;
        return this;
    }

    /**
     * Adds filter as a graph input: the source bitmap (uploaded once) goes to its input 0, and a
     * new path starts at it.
     */
    public FilterChain addInput(GlFilter filter) {
        setRoot(filter);
        if (source != null && !source.isRecycled()) {
            if (sourceTexture == -1) {
                sourceTexture = RenderUtils.loadTexture(source);
            }
            filter.setInput(0, sourceTexture);
        }
        return begin(filter);
    }

    public void setRoot(GlFilter filter) {
        if (!roots.contains(filter)) {
            roots.add(filter);
        }
    }

    /**
     * Feeds the current path's last filter into input index of filter, which becomes the last.
     */
    public FilterChain connect(GlFilter filter, int index) {
        GlFilter last = current.getLast();
        current.add(filter);
        filter.setInput(index, last);
        return this;
    }

    public FilterChain join(GlFilter filter) {
        return connect(filter, 0);
    }

    public FilterChain append(GlFilter filter) {
        return connect(filter, 0);
    }

    /**
     * Renders output after everything it reads from. Each filter renders once per call.
     */
    public void render() {
        visited.clear();
        if (output != null) {
            renderFilter((GlFilter) output);
        }
    }

    private void renderFilter(GlFilter filter) {
        if (!visited.add(filter)) {
            return;
        }
        for (Object input : new ArrayList<>(filter.inputs.values())) {
            if (input instanceof GlFilter) {
                renderFilter((GlFilter) input);
            }
        }
        filter.render();
    }

    /**
     * Frees every filter's program and frame buffer once, then the uploaded source texture.
     */
    public void release() {
        HashSet<GlFilter> released = new HashSet<>();
        for (LinkedList<GlFilter> chain : chains) {
            for (GlFilter filter : chain) {
                if (released.add(filter)) {
                    filter.release(false, true, true);
                }
            }
            chain.clear();
        }
        if (output instanceof GlFilter && released.add((GlFilter) output)) {
            ((GlFilter) output).release(false, true, true);
        }
        chains.clear();
        roots.clear();
        visited.clear();
        if (sourceTexture != -1) {
            GLES20.glDeleteTextures(1, new int[]{sourceTexture}, 0);
            sourceTexture = -1;
        }
    }
}
