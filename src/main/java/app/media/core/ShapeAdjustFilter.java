/*
 * Builds a face-mesh graph in which a mask filter feeds input 1 of a horizontal blur. That blur's
 * result passes through a vertical blur and a second horizontal blur into input 1 of a tone
 * filter, which is the chain output. The mask radius and blur offsets come from baseRadius, and
 * the tone radius from edgeRadius. Both are scaled from the shorter frame side against 1080 and
 * are never below 1. The strength and intensity fields are copied to the tone filter once, at
 * construction.
 */
package app.media.core;

import android.content.Context;
import android.graphics.Bitmap;

import app.gfx.IntRect;
import app.media.chain.FilterChain;
import app.media.filter.adjust.BlurFilter;
import app.media.filter.adjust.MaskFilter;
import app.media.filter.adjust.ToneFilter;

public class ShapeAdjustFilter extends FaceMeshProcessor {

    /**
     * Instance initializers run before the constructor body, so these values of 1.0 are the ones
     * used for the radii below.
     */
    public float scaleX2 = 1.0F;
    public float scaleY2 = 1.0F;
    public float scaleZ = 1.0F;

    public float strength = 0.3F;
    public float intensity = 1.0F;
    public int   maskId       = -1;

    public IntRect frameSize;
    public BlurFilter leftBlur, rightBlur, midBlur;
    public ToneFilter  toneFilter;
    public MaskFilter  maskFilter;
    public float       baseRadius;
    public float       edgeRadius;

    public ShapeAdjustFilter(Context ctx, IntRect
            frame, Bitmap mesh) {
        super(ctx, frame, (Bitmap) null);

        this.frameSize = frame;
        // With scaleX and scaleY at 1, a 1080-wide frame gives 1.0 and a 2160-wide one gives 2.0;
        // anything under 1080 is raised to 1.0.
        baseRadius = Math.min(frame.bottom * scaleX, frame.right * scaleY);
        baseRadius = Math.max(1.0F, baseRadius * 1.0F / 1080.0F);
        // Uses the same minimum side, enlarged only when scaleX2 * scaleZ exceeds 1; with both at
        // their initial 1.0 it equals baseRadius.
        edgeRadius = Math.min(frame.bottom * scaleX, frame.right * scaleY) *
                Math.max(1.0F, scaleX2 * scaleZ) / 1080.0F;
        edgeRadius = Math.max(1.0F, edgeRadius);
        maskFilter = new MaskFilter(ctx, frame);
        leftBlur = new BlurFilter(ctx, frame, 0);
        rightBlur = new BlurFilter(ctx, frame, 1);
        midBlur = new BlurFilter(ctx, frame, 1);
        toneFilter = new ToneFilter(ctx, frame);

        maskFilter.offset = 0.0F;
        maskFilter.radius = baseRadius;
        leftBlur.setHorizontalOffset(baseRadius);
        leftBlur.setVerticalOffset(0.0F);
        rightBlur.setHorizontalOffset(0.0F);
        // rightBlur blurs vertically and midBlur horizontally, both by baseRadius * scaleY2, after
        // leftBlur's horizontal pass by baseRadius.
        rightBlur.setVerticalOffset(baseRadius * scaleY2);
        midBlur.setHorizontalOffset(baseRadius * scaleY2);
        midBlur.setVerticalOffset(0.0F);

        ((FilterChain) payload).begin(leftBlur);
        FilterChain chain = (FilterChain) payload;
        // Mask result enters leftBlur at input 1.
        chain.begin(maskFilter);
        chain.connect(leftBlur, 1);
        ((FilterChain) payload).begin(toneFilter);
        chain = (FilterChain) payload;
        // leftBlur, rightBlur and midBlur in sequence feed toneFilter input 1.
        chain.begin(leftBlur);
        chain.join(rightBlur);
        chain.join(midBlur);
        chain.connect(toneFilter, 1);

        if (maskId > 0) {
            toneFilter.setInputWithRecycle(2, maskId, true);
        }

        // Copies the current field values once, so later changes to strength or intensity on this
        // object do not reach the tone filter.
        toneFilter.radius = edgeRadius;
        toneFilter.strength = strength;
        toneFilter.intensity = intensity;

        ((FilterChain) payload).output = toneFilter;
    }
}
