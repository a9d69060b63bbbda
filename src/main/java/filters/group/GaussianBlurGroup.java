/*
 * Builds a two-pass filter chain in which a horizontal node feeds a vertical node whose output is
 * the group's output. Mode 1 uses HorizontalBlurFilter and VerticalBlurFilter; any other mode uses
 * two PassFilter nodes. The mode chosen in the constructor is read again by setSize, which copies
 * one size to every node and, in mode 1, into each blur filter's resolution, while setBlurSize
 * sets one stride on both passes.
 */
package filters.group;

import android.os.Bundle;

import app.filter.FilterChain;
import app.filter.blur.HorizontalBlurFilter;
import app.filter.blur.VerticalBlurFilter;
import app.filter.ProgramNode;
import gl.pool.FilterContext;

public class GaussianBlurGroup extends FilterChain {
    /**
     * 1 selects the blur filters; every other value takes the default branches.
     */
    public final int mode;

    public final ProgramNode<PassFilter> horizontalPass;
    public final ProgramNode<PassFilter> verticalPass;

    public GaussianBlurGroup(FilterContext context, int mode) {
        super(context);
        this.mode = mode;

        // The default branch is listed first but is taken only when mode is not 1; its break keeps
        // it from falling into case 1.
        switch (mode) {
            default: {
                Bundle bundle = new Bundle();
                // Both nodes share this bundle, which maps inputImageTexture to 0.
                bundle.putInt("inputImageTexture", 0);

                ProgramNode<PassFilter> hPass = new ProgramNode<>(context, new PassFilter(1, 0), bundle);
                this.horizontalPass = hPass;
                ProgramNode<PassFilter> vPass = new ProgramNode<>(context, new PassFilter(1, 1), bundle);
                this.verticalPass = vPass;

                addNode(hPass, true);
                addNode(vPass, false);
                // vPass becomes a child of hPass, and keyIndices maps the index of that just-added
                // child to 0.
                hPass.children.add(vPass);
                hPass.keyIndices.put(hPass.children.size() - 1, 0);
                this.outputNode = vPass;
                connect(hPass, 0, 0);
            }
            break;
            case 1: {
                Bundle bundle = new Bundle();
                bundle.putInt("inputImageTexture", 0);

                // Raw ProgramNode types let these blur nodes be stored in fields declared
                // ProgramNode<PassFilter>, with only an unchecked warning.
                ProgramNode hPass = new ProgramNode<>(context, new HorizontalBlurFilter(1), bundle);
                this.horizontalPass = hPass;
                ProgramNode vPass = new ProgramNode<>(context, new VerticalBlurFilter(1), bundle);
                this.verticalPass = vPass;

                addNode(hPass, true);
                addNode(vPass, false);
                hPass.children.add(vPass);
                hPass.keyIndices.put(hPass.children.size() - 1, 0);
                this.outputNode = vPass;
                connect(hPass, 0, 0);
            }
            break;
        }
    }

    @Override
    public void setSize(final int w, final int h) {
        switch (mode) {
            default: {
                this.outputW = w;
                this.outputH = h;

                horizontalPass.outputW = w;
                horizontalPass.outputH = h;

                verticalPass.outputW = w;
                verticalPass.outputH = h;
            } break;
            case 1: {
                this.outputW = w;
                this.outputH = h;

                horizontalPass.outputW = w;
                horizontalPass.outputH = h;
                verticalPass.outputW = w;
                verticalPass.outputH = h;

                // The resolution arrays are written in place and need at least two elements, e.g.
                // setSize(1280, 720) sets [0] = 1280 and [1] = 720 in both filters.
                float[] resolution = ((HorizontalBlurFilter) horizontalPass.filter).resolution;
                resolution[0] = w;
                resolution[1] = h;

                resolution = ((VerticalBlurFilter) verticalPass.filter).resolution;
                resolution[0] = w;
                resolution[1] = h;
            } break;
        }
    }

    public void drawPasses() {
        // Both branches do the same: run pending work, then release the horizontal and then the
        // vertical filter.
        switch (mode) {
            case 0: {
                runPending();
                horizontalPass.filter.release();
                verticalPass.filter.release();
            } break;
            default: {
                runPending();
                horizontalPass.filter.release();
                verticalPass.filter.release();
            } break;
        }
    }

    /**
     * The casts rely on the blur filters built when mode is 1.
     */
    public void setBlurSize(float stride) {
        ((HorizontalBlurFilter)horizontalPass.filter).stride = stride;
        ((VerticalBlurFilter)verticalPass.filter).stride = stride;
    }
}
