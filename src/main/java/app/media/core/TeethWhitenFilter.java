/*
 * Builds a face-mesh graph for the mouth. The shader filters toothB then toothA start the chain.
 * toothA's result goes to input 1 of three ColorFilters built with arguments 0, 1 and 2. Each of
 * those paths then connects on to input 0, 1 or 2 of a fourth ColorFilter, which is the chain
 * output. Shader strengths scale with the shorter frame side.
 */
package app.media.core;

import android.content.Context;
import android.graphics.Bitmap;

import app.gfx.IntRect;
import app.gfx.ShaderFilter;
import app.media.chain.FilterChain;
import app.media.filter.adjust.ColorFilter;

public class TeethWhitenFilter extends FaceMeshProcessor {

    public IntRect frameSize;
    public ShaderFilter toothA, toothB,
            gumA, gumB;
    public ColorFilter colorA, colorB,
            colorC, colorFilter;
    public float baseRadius;

    public TeethWhitenFilter(Context ctx, IntRect frame, Bitmap img) {
        super(ctx, frame, img);
        frameSize = frame;
        // With scaleX and scaleY at 1, a 1080-wide frame gives 1.0 and a 2160-wide one gives 2.0;
        // anything under 1080 is raised to 1.0.
        baseRadius = Math.min(frame.bottom * scaleX, frame.right * scaleY) / 1080.0F;
        baseRadius = Math.max(1.0F, baseRadius);
        toothA = new ShaderFilter(ctx, frame, 3);
        // Tooth strengths are five times baseRadius, gum strengths eight times.
        toothA.setStrength(baseRadius * 5.0F);
        toothB = new ShaderFilter(ctx, frame, 5);
        toothB.setStrength(baseRadius * 5.0F);
        gumA = new ShaderFilter(ctx, frame, 3);
        gumA.setStrength(baseRadius * 8.0F);
        gumB = new ShaderFilter(ctx, frame, 5);
        gumB.setStrength(baseRadius * 8.0F);
        colorA = new ColorFilter(ctx, frame, 0);
        colorB = new ColorFilter(ctx, frame, 1);
        colorC = new ColorFilter(ctx, frame, 2);
        colorFilter = new ColorFilter(ctx, frame, 3);

        // toothB is added first and toothA joined after it, so toothA holds the result the color
        // paths read.
        FilterChain chain = (FilterChain) payload;
        chain.addInput(toothB);
        chain.join(toothA);
        ((FilterChain) payload).addInput(colorA);
        chain = (FilterChain) payload;
        // Each path starts again from toothA, so its single result is read by all three color
        // filters; the second connect names colorFilter's slot.
        chain.begin(toothA);
        chain.connect(colorA, 1);
        chain.connect(colorFilter, 0);
        ((FilterChain) payload).addInput(colorB);
        chain = (FilterChain) payload;
        chain.begin(toothA);
        chain.connect(colorB, 1);
        chain.connect(colorFilter, 1);
        ((FilterChain) payload).addInput(colorC);
        chain = (FilterChain) payload;
        chain.begin(toothA);
        chain.connect(colorC, 1);
        chain.connect(colorFilter, 2);

        ((FilterChain) payload).output = colorFilter;
    }
}
