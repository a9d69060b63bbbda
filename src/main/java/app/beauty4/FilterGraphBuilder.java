/*
 * Builds chains of texture filters: startChain or startBranch opens a new LinkedList seeded with
 * one filter, adds it to chains and makes it current, and connect appends to the current chain
 * while recording the link in the previous filter's targets map. The methods cast chains to List
 * and currentChain to LinkedList, so they need the opcode-1 layout and a chain started before
 * connect.
 */
package app.beauty4;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import app.color.BrightnessFilter;
import app.color.ColorHueFilter;
import render.filter.TextureFilter;

public class FilterGraphBuilder {
    public Object visited;
    public Object outputs;
    public Object currentChain;
    public final Object chains;

    public FilterGraphBuilder(int opcode) {
        switch (opcode) {
            case 1: {
                chains = new ArrayList(8);
                visited = new HashSet(10);
                break;
            }
            default: {
                outputs = new BrightnessFilter(1);
                currentChain = new BrightnessFilter(0);
                chains = new ColorHueFilter();
            }

        }
    }

    public FilterGraphBuilder startChain(TextureFilter filter) {
        LinkedList chain = new LinkedList();
        ((List) this.chains).add(chain);
        chain.add(filter);
        this.currentChain = chain;
        return this;
    }

    /**
     * The link is stored as last.targets.put(filter, index), keyed by the new filter. A null
     * filter is already appended to the chain by the time requireNonNull throws.
     */
    public FilterGraphBuilder connect(TextureFilter filter, int index) {
        TextureFilter last = (TextureFilter) ((LinkedList) this.currentChain).getLast();
        ((LinkedList) this.currentChain).add(filter);
        Objects.requireNonNull(filter);
        last.targets.put(filter, index);
        return this;
    }

    public FilterGraphBuilder startBranch(TextureFilter filter) {
        LinkedList chain = new LinkedList();
        ((List) this.chains).add(chain);
        chain.add(filter);
        this.currentChain = chain;
        return this;
    }


}
