/*
 * Builds a fixed filter graph once, at construction, and exposes it as a media source. It creates
 * two DirectionalBlurFilter passes over a copy of the given rect and four FaceSizeProgram nodes
 * over the rect itself. These are wired through the FilterGraphBuilder held in the inherited
 * payload. The vertical pass is joined to the horizontal pass by hand. Three branches then join
 * texture0, texture1 and texture2 to texture3, which becomes the output.
 */
package app.beauty.filter;

import java.util.LinkedList;

import app.beauty4.FilterGraphBuilder;
import app.face.FaceSizeProgram;
import app.gfx.IntRect;
import app.media.core.MediaSource;
import render.filter.DirectionalBlurFilter;
import render.filter.TextureFilter;

public class BeautyFilterGroup extends MediaSource {

    public DirectionalBlurFilter horizontalPass;

    public DirectionalBlurFilter verticalPass;

    public FaceSizeProgram texture0;

    public FaceSizeProgram texture1;

    public FaceSizeProgram texture2;

    public FaceSizeProgram texture3;

    public BeautyFilterGroup(IntRect rect) {
        super(5);
        IntRect blurRect = new IntRect(rect, 1.0f, null);
        this.horizontalPass = new DirectionalBlurFilter(null, blurRect, 0);
        this.verticalPass = new DirectionalBlurFilter(null, blurRect, 1);
        this.texture0 = new FaceSizeProgram(null, rect, 0);
        this.texture1 = new FaceSizeProgram(null, rect, 1);
        this.texture2 = new FaceSizeProgram(null, rect, 2);
        this.texture3 = new FaceSizeProgram(null, rect, 3);
        // The payload must already be a FilterGraphBuilder, or this cast fails before any wiring
        // is done.
        FilterGraphBuilder graphBuilder = (FilterGraphBuilder) this.payload;
        graphBuilder.startBranch(verticalPass);
        // feed the last node of the branch straight into the horizontal pass
        DirectionalBlurFilter pass = horizontalPass;
        // currentChain is cast to LinkedList so its tail can be read; the tail is whatever node
        // startBranch left last.
        TextureFilter last = (TextureFilter) ((LinkedList) graphBuilder.currentChain).getLast();
        ((LinkedList) graphBuilder.currentChain).add(pass);
        // Both the list append and the targets entry at input 0 are made by hand here, not through
        // connect.
        last.targets.put(pass, 0);
        // The three blocks from here follow one pattern. Each starts a branch at textureN, starts
        // a chain from horizontalPass and connects textureN at index 1. It then connects texture3
        // at index 0, 1 and 2 in turn.
        graphBuilder.startBranch(texture0);
        graphBuilder.startChain(horizontalPass);
        graphBuilder.connect(texture0, 1);
        graphBuilder.connect(texture3, 0);
        graphBuilder.startBranch(texture1);
        graphBuilder.startChain(horizontalPass);
        graphBuilder.connect(texture1, 1);
        graphBuilder.connect(texture3, 1);
        graphBuilder.startBranch(texture2);
        graphBuilder.startChain(horizontalPass);
        graphBuilder.connect(texture2, 1);
        graphBuilder.connect(texture3, 2);
        // texture3, where each of the three blocks ends, is set as the graph's output.
        graphBuilder.outputs = texture3;
    }

    @Override
    public void release() {
        super.release();
    }
}
