/*
 * Builds a face-mesh filter graph that ends in a LineFilter at frame size, which is set as the
 * chain output. Six shader filters for the left eye, right eye and brow regions are joined in one
 * path into input 1. A nose filter followed by two lip filters feeds input 2. Shader strengths
 * scale with the shorter frame side through baseRadius, except the nose filter, which gets a fixed
 * 5.0.
 */
package app.media.core;

import android.content.Context;
import android.graphics.Bitmap;

import app.gfx.IntRect;
import app.gfx.ShaderFilter;
import app.media.chain.FilterChain;
import app.media.filter.adjust.LineFilter;

public class EyeEnlargeFilter extends FaceMeshProcessor {

    public int maskId = -1;

    public IntRect frameSize;
    public ShaderFilter eyeScaleA, eyeScaleB,
            leftEyeA, leftEyeB,
            rightEyeA, rightEyeB,
            browA, browB,
            lipA, lipB,
            noseFilter;
    public LineFilter lineFilter;
    public float baseRadius;

    public EyeEnlargeFilter(Context ctx, IntRect frame, Bitmap img) {
        super(ctx, frame, img);
        this.frameSize = frame;
        // The int minimum is promoted to float before dividing. A 1080-wide frame gives 1080 /
        // 2980 * 2.76, about 1.0, so most strengths come out near 5.0 and the lip ones near 2.6.
        baseRadius = Math.min(frame.bottom, frame.right) / 2980.0F * 2.76F;
        eyeScaleA = new ShaderFilter(ctx, frame, 3);
        eyeScaleA.setStrength(baseRadius * 5.0F);
        eyeScaleB = new ShaderFilter(ctx, frame, 5);
        eyeScaleB.setStrength(baseRadius * 5.0F);
        leftEyeA = new ShaderFilter(ctx, frame, 0);
        leftEyeA.setStrength(baseRadius * 5.0F);
        leftEyeB = new ShaderFilter(ctx, frame, 1);
        leftEyeB.setStrength(baseRadius * 5.0F);
        rightEyeA = new ShaderFilter(ctx, frame, 0);
        rightEyeA.setStrength(baseRadius * 5.0F);
        rightEyeB = new ShaderFilter(ctx, frame, 1);
        rightEyeB.setStrength(baseRadius * 5.0F);
        browA = new ShaderFilter(ctx, frame, 0);
        browA.setStrength(baseRadius * 5.0F);
        browB = new ShaderFilter(ctx, frame, 1);
        browB.setStrength(baseRadius * 5.0F);
        lipA = new ShaderFilter(ctx, frame, 3);
        lipA.setStrength(baseRadius * 1.3F * 2.0F);
        lipB = new ShaderFilter(ctx, frame, 5);
        lipB.setStrength(baseRadius * 1.3F * 2.0F);
        lineFilter = new LineFilter(ctx, frame);
        noseFilter = new ShaderFilter(ctx, frame, 6);
        // Set on the field directly, so the nose strength does not follow frame size.
        noseFilter.strength = 5.0F;

        FilterChain chain = (FilterChain) payload;
        chain.addInput(this.eyeScaleB);
        chain.join(this.eyeScaleA);
        ((FilterChain) payload).addInput(this.lineFilter);
        chain = (FilterChain) payload;
        // Each region adds its B filter before its A filter, in the order left eye, right eye,
        // brow, and the whole path enters lineFilter input 1.
        chain.addInput(this.leftEyeB);
        chain.join(this.leftEyeA);
        chain.join(this.rightEyeB);
        chain.join(this.rightEyeA);
        chain.join(this.browB);
        chain.join(this.browA);
        chain.connect(this.lineFilter, 1);
        chain = (FilterChain) payload;
        // Nose result passes through lipB then lipA into lineFilter input 2.
        chain.begin(noseFilter);
        chain.join(this.lipB);
        chain.join(this.lipA);
        chain.connect(lineFilter, 2);

        ((FilterChain) payload).output = lineFilter;
    }
}
