/*
 * Builds the same two-stage blur graph as BlurPipelineGroup in the constructor, on the inherited
 * payload cast to FilterChain. Primary and shadow filters run at quarter size, and blur, glow and
 * soften filters at eighth size. The graph ends in an OverlayFilter at full frame size instead of
 * an edge filter. The overlay reads three intermediate results: the primary output at input 1, the
 * first shadow at input 2 and the second shadow at input 3. It is also the chain output. Paths are
 * built as begin on a source, joins through filters and connect to a numbered target input.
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
import app.media.filter.soften.SoftenFilter;
import app.media.filter.OverlayFilter;
import app.media.filter.PrimaryFilter;
import app.media.filter.GlowFilter;
import app.media.filter.ShadowFilter;

/**
 * Two-pass blur graph on downscaled frames whose stages are merged by an overlay filter.
 */
public class BlurPipelineLiteGroup extends MediaSource {

    /**
     * Full-size filters; only the overlay filter.
     */
    public List<GlFilter> tailSteps = new ArrayList<>();
    /**
     * Quarter-size filters: primaryFilter, shadow and shadow1, in that order.
     */
    public List<GlFilter> primarySteps = new ArrayList<>();
    /**
     * Eighth-size filters: the sixteen blur filters, then src1, smooth, add, src2, smooth1 and
     * add1.
     */
    public List<GlFilter> blurSteps = new ArrayList<>();

    /**
     * Entry filter of the graph; its output is read by both first-stage soften paths, by shadow
     * input 0 and by overlay input 1.
     */
    public PrimaryFilter primaryFilter;
    public OverlayFilter overlayFilter;

    public BlurPipelineLiteGroup(
            Context context,
            IntRect frameSize,
            Bitmap contour) {
        super((Bitmap) null);

        this.primarySteps.clear();
        blurSteps.clear();
        tailSteps.clear();

        // Quarter-size rect by integer division of right and bottom; a frame with right 1280 and
        // bottom 720 gives 320 by 180.
        IntRect rect = new IntRect(0);
        rect.left = frameSize.left;
        rect.top = frameSize.top;
        rect.right = frameSize.right / 4;
        rect.bottom = frameSize.bottom / 4;

        // Eighth-size rect for blur, glow and soften filters; the same frame gives 160 by 90.
        IntRect drect = new IntRect(0);
        drect.left = frameSize.left;
        drect.top = frameSize.top;
        drect.right = frameSize.right / 8;
        drect.bottom = frameSize.bottom / 8;

        // Per-axis blur step: floor(size / 720) / 2, at least 1. Bottom 720 gives 0.5, raised to
        // 1.0; right 1280 gives floor(1.78)/2 = 0.5, also 1.0; 2880 would give 2.0.
        float downsize1 = (float) Math.floor((1.0F * frameSize.bottom / 720.0F)) / 2.0F;
        float downsize2 = (float) Math.floor((1.0F * frameSize.right / 720.0F)) / 2.0F;
        downsize1 = Math.max(downsize1, 1.0F);
        downsize2 = Math.max(downsize2, 1.0F);

        // Each pair holds one filter with the vertical step and one with the horizontal step.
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
        this.blurSteps.add(blur);
        this.blurSteps.add(blur1);
        this.blurSteps.add(wait1);
        this.blurSteps.add(wait2);
        this.blurSteps.add(blur2);
        this.blurSteps.add(blur3);
        this.blurSteps.add(wait5);
        this.blurSteps.add(wait6);
        this.blurSteps.add(blur4);
        this.blurSteps.add(blur5);
        this.blurSteps.add(wait9);
        this.blurSteps.add(wait10);
        this.blurSteps.add(blur6);
        this.blurSteps.add(blur7);
        this.blurSteps.add(wait13);
        this.blurSteps.add(wait14);

        primaryFilter = new PrimaryFilter(context, rect);

        // First stage: glow src1, soften smooth, glow add and shadow; src2, smooth1, add1 and
        // shadow1 repeat it for the second stage.
        GlowFilter src1 = new GlowFilter(context, drect, 1);
        primarySteps.add(primaryFilter);
        this.blurSteps.add(src1);
        SoftenFilter smooth = new SoftenFilter(context, drect, 1);
        GlowFilter add = new GlowFilter(context, drect, 0);
        ShadowFilter shadow = new ShadowFilter(context, rect);
        this.blurSteps.add(smooth);
        this.blurSteps.add(add);
        this.primarySteps.add(shadow);
        GlowFilter src2 = new GlowFilter(context, drect, 1);
        SoftenFilter smooth1 = new SoftenFilter(context, drect, 1);
        GlowFilter add1 = new GlowFilter(context, drect, 0);
        ShadowFilter shadow1 = new ShadowFilter(context, rect);
        this.blurSteps.add(src2);
        this.blurSteps.add(smooth1);
        this.blurSteps.add(add1);
        this.primarySteps.add(shadow1);

        this.overlayFilter = new OverlayFilter(context, frameSize);
        this.tailSteps.add(this.overlayFilter);

        // Filter graph wiring
        ((FilterChain) payload).addInput(this.primaryFilter);
        // Primary output through wait2 (horizontal) and wait1 (vertical) into soften input 0.
        FilterChain chain = (FilterChain) payload;
        chain.begin(this.primaryFilter);
        chain.join(wait2);
        chain.join(wait1);
        chain.connect(smooth, 0);
        // Primary output through glow src1, then blur1 and blur, into soften input 1.
        chain = (FilterChain) payload;
        chain.begin(this.primaryFilter);
        chain.join(src1);
        chain.join(blur1);
        chain.join(blur);
        chain.connect(smooth, 1);
        // wait1 serves as a source a second time, so add reads it at input 0 and the soften result
        // at input 1.
        chain = (FilterChain) payload;
        chain.begin(wait1);
        chain.connect(add, 0);
        chain = (FilterChain) payload;
        chain.begin(smooth);
        chain.connect(add, 1);
        // shadow reads the primary output at 0, the soften result after blur3 and blur2 at 1, and
        // the add result after wait6 and wait5 at 2.
        chain = (FilterChain) payload;
        chain.begin(this.primaryFilter);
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
        // Same layout for the second stage, with shadow as the source where the first stage used
        // primaryFilter.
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
        ((FilterChain) payload).addInput(this.overlayFilter);
        chain = (FilterChain) payload;
        // Overlay input 1 takes the primary result before any blur.
        chain.begin(this.primaryFilter);
        chain.connect(this.overlayFilter, 1);
        chain = (FilterChain) payload;
        // Overlay input 2 takes the first-stage shadow result.
        chain.begin(shadow);
        chain.connect(this.overlayFilter, 2);
        chain = (FilterChain) payload;
        // Overlay input 3 takes the second-stage result, so the overlay sees all three levels of
        // the graph at once.
        chain.begin(shadow1);
        chain.connect(this.overlayFilter, 3);

        ((FilterChain) payload).output = overlayFilter;
    }
}
