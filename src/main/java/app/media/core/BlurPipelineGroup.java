/*
 * Builds a fixed GL filter graph once, in the constructor, on the inherited payload cast to
 * FilterChain. A primary filter at quarter resolution feeds blur, glow and soften filters at
 * eighth resolution. Two shadow filters at quarter resolution combine their results in two
 * repeated stages. The second shadow feeds an edge filter at full frame size, which is set as the
 * chain output. Each path starts with begin on a source, runs through join calls and ends with
 * connect on a numbered input of a target, so the slot number decides which result that target
 * reads where.
 */
package app.media.core;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import app.gfx.GlFilter;
import app.gfx.IntRect;
import app.media.chain.FilterChain;
import app.media.filter.adjust.BlurFilter;
import app.media.filter.edge.EdgeFilter;
import app.media.filter.soften.SoftenFilter;
import app.media.filter.PrimaryFilter;
import app.media.filter.GlowFilter;
import app.media.filter.ShadowFilter;

/**
 * Two-pass blur graph on downscaled frames that ends in an edge filter.
 */
public class BlurPipelineGroup extends MediaSource {

    /**
     * Filters built at full frameSize; here only the edge filter that ends the graph.
     */
    public List<GlFilter> tailSteps = new ArrayList<>();
    /**
     * Filters built on the quarter-size rect: the primary filter and both shadow filters.
     */
    public List<GlFilter> primarySteps = new ArrayList<>();
    /**
     * Filters built on the eighth-size drect: sixteen blur filters, then the glow and soften
     * filters of both stages.
     */
    public List<GlFilter> blurSteps = new ArrayList<>();

    public GlFilter primaryFilter;
    /**
     * Holds the EdgeFilter that ends the graph and becomes the chain output.
     */
    public GlFilter overlayFilter;

    public BlurPipelineGroup(
            Context context,
            IntRect frameSize,
            Bitmap contour) {
        super(contour);

        primarySteps.clear();
        blurSteps.clear();
        tailSteps.clear();

        // Quarter size: right and bottom are divided by 4 with integer division while left and top
        // are copied, so right 1080 and bottom 1920 give 270 by 480.
        IntRect rect = new IntRect(0);
        rect.left = frameSize.left;
        rect.top = frameSize.top;
        rect.right = frameSize.right / 4;
        rect.bottom = frameSize.bottom / 4;

        // Eighth size for every blur, glow and soften filter; the same 1080 by 1920 frame gives
        // 135 by 240.
        IntRect drect = new IntRect(0);
        drect.left = frameSize.left;
        drect.top = frameSize.top;
        drect.right = frameSize.right / 8;
        drect.bottom = frameSize.bottom / 8;

        // Blur step per axis is height (or width) over 720, floored, then halved, and raised to at
        // least 1 below: 1920 gives floor(2.67)=2, so 1.0; 2880 gives 2.0; 720 gives 0.5, clamped
        // to 1.0.
        float downsize1 = (float) Math.floor((1.0F * frameSize.bottom / 720.0F)) / 2.0F;
        float downsize2 = (float) Math.floor((1.0F * frameSize.right / 720.0F)) / 2.0F;
        downsize1 = Math.max(downsize1, 1.0F);
        downsize2 = Math.max(downsize2, 1.0F);

        // Blur filters come in pairs: the first of each pair gets the vertical step from the
        // height, the second the horizontal step from the width.
        BlurFilter blur = new BlurFilter(context, drect, 2);
        BlurFilter blur1 = new BlurFilter(context, drect, 2);
        blur.setVerticalOffset(downsize1);
        blur1.setHorizontalOffset(downsize2);
        BlurFilter wait1 = new BlurFilter(context, drect, 2);
        BlurFilter wait2 = new BlurFilter(context, drect, 2);
        wait1.setVerticalOffset(downsize1);
        wait2.setHorizontalOffset(downsize2);
        BlurFilter blur2 = new BlurFilter(context, drect, 2);
        BlurFilter blur3 = new BlurFilter(context, drect, 2);
        blur2.setVerticalOffset(downsize1);
        blur3.setHorizontalOffset(downsize2);
        BlurFilter wait5 = new BlurFilter(context, drect, 2);
        BlurFilter wait6 = new BlurFilter(context, drect, 2);
        wait5.setVerticalOffset(downsize1);
        wait6.setHorizontalOffset(downsize2);
        BlurFilter blur4 = new BlurFilter(context, drect, 2);
        BlurFilter blur5 = new BlurFilter(context, drect, 2);
        blur4.setVerticalOffset(downsize1);
        blur5.setHorizontalOffset(downsize2);
        BlurFilter wait9 = new BlurFilter(context, drect, 2);
        BlurFilter wait10 = new BlurFilter(context, drect, 2);
        wait9.setVerticalOffset(downsize1);
        wait10.setHorizontalOffset(downsize2);
        BlurFilter blur6 = new BlurFilter(context, drect, 2);
        BlurFilter blur7 = new BlurFilter(context, drect, 2);
        blur6.setVerticalOffset(downsize1);
        blur7.setHorizontalOffset(downsize2);
        BlurFilter wait13 = new BlurFilter(context, drect, 2);
        BlurFilter wait14 = new BlurFilter(context, drect, 2);
        wait13.setVerticalOffset(downsize1);
        wait14.setHorizontalOffset(downsize2);
        blurSteps.add(blur);
        blurSteps.add(blur1);
        blurSteps.add(wait1);
        blurSteps.add(wait2);
        blurSteps.add(blur2);
        blurSteps.add(blur3);
        blurSteps.add(wait5);
        blurSteps.add(wait6);
        blurSteps.add(blur4);
        blurSteps.add(blur5);
        blurSteps.add(wait9);
        blurSteps.add(wait10);
        blurSteps.add(blur6);
        blurSteps.add(blur7);
        blurSteps.add(wait13);
        blurSteps.add(wait14);

        primaryFilter = new PrimaryFilter(context, rect);

        // One stage is a glow filter (src1), a soften filter, a second glow filter (add) and a
        // shadow filter; the second stage below repeats it with new instances.
        GlowFilter src1 = new GlowFilter(context, drect, 1);
        primarySteps.add(primaryFilter);
        blurSteps.add(src1);
        SoftenFilter smooth = new SoftenFilter(context, drect, 1);
        GlowFilter add = new GlowFilter(context, drect, 0);
        ShadowFilter shadow = new ShadowFilter(context, rect);
        blurSteps.add(smooth);
        blurSteps.add(add);
        primarySteps.add(shadow);
        GlowFilter src2 = new GlowFilter(context, drect, 1);
        SoftenFilter smooth1 = new SoftenFilter(context, drect, 1);
        GlowFilter add1 = new GlowFilter(context, drect, 0);
        ShadowFilter shadow1 = new ShadowFilter(context, rect);
        blurSteps.add(src2);
        blurSteps.add(smooth1);
        blurSteps.add(add1);
        primarySteps.add(shadow1);
        overlayFilter = new EdgeFilter(context, frameSize, 1);
        tailSteps.add(overlayFilter);

        // Filter graph wiring
        ((FilterChain) payload).addInput(primaryFilter);
        // Primary output, blurred by wait2 (horizontal) then wait1 (vertical), goes to soften
        // input 0.
        FilterChain chain = (FilterChain) payload;
        chain.begin(primaryFilter);
        chain.join(wait2);
        chain.join(wait1);
        chain.connect(smooth, 0);
        // A second path from the same primary output goes through glow src1, then blur1 and blur,
        // to soften input 1.
        chain = (FilterChain) payload;
        chain.begin(primaryFilter);
        chain.join(src1);
        chain.join(blur1);
        chain.join(blur);
        chain.connect(smooth, 1);
        // wait1 is used again as a source, so its blurred result also reaches glow add at input 0,
        // with the soften result at input 1.
        chain = (FilterChain) payload;
        chain.begin(wait1);
        chain.connect(add, 0);
        chain = (FilterChain) payload;
        chain.begin(smooth);
        chain.connect(add, 1);
        // The first shadow reads the unblurred primary at input 0, the soften result blurred by
        // blur3 and blur2 at input 1, and the add result blurred by wait6 and wait5 at input 2.
        chain = (FilterChain) payload;
        chain.begin(primaryFilter);
        chain.connect(shadow, 0);
        chain = (FilterChain) payload;
        chain.begin(smooth);
        chain.join(blur3);
        chain.join(blur2);
        chain.connect(shadow, 1);
        chain = (FilterChain) payload;
        chain.begin(add);
        chain.join(wait6);
        chain.join(wait5);
        chain.connect(shadow, 2);
        // The second stage uses the same layout with shadow as its source in place of
        // primaryFilter, ending in shadow1's three inputs.
        chain = (FilterChain) payload;
        chain.begin(shadow);
        chain.join(wait10);
        chain.join(wait9);
        chain.connect(smooth1, 0);
        chain = (FilterChain) payload;
        chain.begin(shadow);
        chain.join(src2);
        chain.join(blur5);
        chain.join(blur4);
        chain.connect(smooth1, 1);
        chain = (FilterChain) payload;
        chain.begin(wait9);
        chain.connect(add1, 0);
        chain = (FilterChain) payload;
        chain.begin(smooth1);
        chain.connect(add1, 1);
        chain = (FilterChain) payload;
        chain.begin(shadow);
        chain.connect(shadow1, 0);
        chain = (FilterChain) payload;
        chain.begin(smooth1);
        chain.join(blur7);
        chain.join(blur6);
        chain.connect(shadow1, 1);
        chain = (FilterChain) payload;
        chain.begin(add1);
        chain.join(wait14);
        chain.join(wait13);
        chain.connect(shadow1, 2);
        ((FilterChain) payload).addInput(overlayFilter);
        chain = (FilterChain) payload;
        // shadow1's result enters the edge filter at input 1.
        chain.begin(shadow1);
        chain.connect(overlayFilter, 1);

        ((FilterChain) payload).output = overlayFilter;
    }
}
