/*
 * Wires a fixed GL filter graph into the FilterChain payload, all inside the constructor. It uses
 * eight box-blur passes sized by the 0.125 factor, a base filter, glow, soften and shadow stages,
 * two skin-tone programs and two mask filters. Each begin/append/connect block adds one branch, so
 * one stage's output can feed several later inputs. The base filter becomes the root and
 * skinToneBlend the final output. Nothing renders until a caller drives the chain.
 */
package app.media.core;

import android.content.Context;
import android.graphics.Bitmap;

import com.velnoza.enhancefox.cn.R;

import java.util.ArrayList;
import java.util.List;

import app.media.filter.GlowFilter;
import app.media.filter.PrimaryFilter;
import app.media.filter.ShadowFilter;
import app.gfx.GlFilter;
import app.gfx.IntRect;
import app.gfx.ShaderFilter;
import app.mask.MaskFilter;
import app.media.chain.FilterChain;
import app.media.filter.soften.SoftenFilter;

public class FilterPipeline extends MediaSource {

    public GlFilter skinToneBlend;
    public GlFilter skinToneStep1;

    public List<MaskFilter> blurPasses = new ArrayList<>(10);
    public PrimaryFilter pipelineBase;
    public List<GlFilter> auxOutputs = new ArrayList<>(2);
    public ShaderFilter maskA, maskB;
    public List<GlFilter> outputs = new ArrayList<>(5);

    public FilterPipeline(final Context context, final IntRect region, final Bitmap bitmap) {
        super(bitmap);
        // Three scaled rects are derived from region, with factors 0.25, 0.3 and 0.125.
        final IntRect quarterSize = new IntRect(region, 0.25f);
        final IntRect thirdSize = new IntRect(region, 0.3f);
        final IntRect eighthSize = new IntRect(region, 0.125f);

        // All eight passes share the same shaders and size. They differ only in the stride set
        // below and their place in the graph.
        MaskFilter blurPass1 = new MaskFilter(null, eighthSize, R.raw.boxblur4_vs, R.raw.boxblur4_fs);
        MaskFilter blurPass2 = new MaskFilter(null, eighthSize, R.raw.boxblur4_vs, R.raw.boxblur4_fs);
        MaskFilter blurPass3 = new MaskFilter(null, eighthSize, R.raw.boxblur4_vs, R.raw.boxblur4_fs);
        MaskFilter blurPass4 = new MaskFilter(null, eighthSize, R.raw.boxblur4_vs, R.raw.boxblur4_fs);
        MaskFilter blurPass5 = new MaskFilter(null, eighthSize, R.raw.boxblur4_vs, R.raw.boxblur4_fs);
        MaskFilter blurPass6 = new MaskFilter(null, eighthSize, R.raw.boxblur4_vs, R.raw.boxblur4_fs);
        MaskFilter blurPass7 = new MaskFilter(null, eighthSize, R.raw.boxblur4_vs, R.raw.boxblur4_fs);
        MaskFilter blurPass8 = new MaskFilter(null, eighthSize, R.raw.boxblur4_vs, R.raw.boxblur4_fs);

        blurPasses.add(blurPass1);
        blurPasses.add(blurPass2);
        blurPasses.add(blurPass3);
        blurPasses.add(blurPass4);
        blurPasses.add(blurPass5);
        blurPasses.add(blurPass6);
        blurPasses.add(blurPass7);
        blurPasses.add(blurPass8);

        // The list was just filled, so this branch always runs here.
        if (!blurPasses.isEmpty()) {
            final IntRect firstSize = blurPasses.get(0).size;
            // stride = floor(size / 720) / 2, clamped to at least 1. A bottom of 2880 gives 4 / 2
            // = 2, and anything under 2160 ends at 1. stride uses bottom; stride2 uses right.
            float stride = (float) Math.floor(1.0f * firstSize.bottom / 720) / 2f;
            float stride2 = (float) Math.floor(1.0f * firstSize.right / 720) / 2f;
            stride = Math.max(stride, 1.0f);
            stride2 = Math.max(stride2, 1.0f);
            for (int i = 0; i < blurPasses.size(); i++) {
                // Even positions (passes 1, 3, 5, 7) get a horizontal stride and odd ones a
                // vertical stride. Appending pass 4 then 3, for example, gives a vertical step
                // followed by a horizontal one.
                if (i % 2 == 0) {
                    blurPasses.get(i).horizontalStride = stride;
                } else {
                    blurPasses.get(i).verticalStride = stride2;
                }
            }
        }

        pipelineBase = new PrimaryFilter(null, quarterSize);

        GlowFilter glowFilter = new GlowFilter(null, region, 1);
        SoftenFilter noise = new SoftenFilter(null, region, 1);
        noise.intensity = 0.015f;
        GlowFilter glowFilter2 = new GlowFilter(null, region, 0);
        ShadowFilter shadowFilter = new ShadowFilter(null, quarterSize);

        outputs.add(glowFilter);
        outputs.add(noise);
        outputs.add(glowFilter2);
        auxOutputs.add(shadowFilter);

        // skinToneBlend takes inputs on slots 0, 1 and 2 below. skinToneStep1 is fed on slot 1.
        skinToneStep1 = new GlFilter(2);
        skinToneStep1.loadProgram(null, R.raw.vertext_shader, R.raw.evenskintone_step_1_fs);
        skinToneStep1.updateViewport(region);

        skinToneBlend = new GlFilter(3);
        skinToneBlend.loadProgram(null, R.raw.vertext_shader, R.raw.evenskintone_blend_fs);
        skinToneBlend.updateViewport(region);

        // Both masks use the same size and setting, 7, and differ only in strength.
        maskA = new ShaderFilter(null, thirdSize, 7);
        maskA.strength = 100;
        maskB = new ShaderFilter(null, thirdSize, 7);
        maskB.strength = 50;

        // Each block names a start with begin, adds stages in order with append, and ends with
        // connect to a target's input slot. Here, base blurred by passes 4 and 3 feeds slot 0 of
        // noise.
        FilterChain chain = (FilterChain) payload;
        chain.begin(pipelineBase);
        chain.append(blurPass4);
        chain.append(blurPass3);
        chain.connect(noise, 0);

        chain = (FilterChain) payload;
        // The output of pass 3 also goes to glowFilter2 slot 0, so that pass feeds two places.
        chain.begin(blurPass3);
        chain.connect(glowFilter2, 0);

        chain = (FilterChain) payload;
        // Slot 1 of noise gets base, then glow, then pass 2 (vertical), then pass 1 (horizontal).
        chain.begin(pipelineBase);
        chain.append(glowFilter);
        chain.append(blurPass2);
        chain.append(blurPass1);
        chain.connect(noise, 1);

        chain = (FilterChain) payload;
        chain.begin(noise);
        chain.connect(glowFilter2, 1);

        chain = (FilterChain) payload;
        // shadowFilter has three inputs: slot 0 gets base, slot 1 gets noise blurred by passes 6
        // and 5, and slot 2 gets glowFilter2 blurred by passes 8 and 7.
        chain.begin(pipelineBase);
        chain.connect(shadowFilter, 0);

        chain = (FilterChain) payload;
        chain.begin(noise);
        chain.append(blurPass6);
        chain.append(blurPass5);
        chain.connect(shadowFilter, 1);

        chain = (FilterChain) payload;
        chain.begin(glowFilter2);
        chain.append(blurPass8);
        chain.append(blurPass7);
        chain.connect(shadowFilter, 2);

        chain = (FilterChain) payload;
        chain.begin(shadowFilter);
        chain.connect(skinToneStep1, 1);

        chain = (FilterChain) payload;
        // skinToneStep1 runs through maskA and then maskB in series, and also feeds the blend
        // directly.
        chain.begin(skinToneStep1);
        chain.append(maskA);
        chain.append(maskB);

        chain = (FilterChain) payload;
        chain.begin(skinToneStep1);
        chain.connect(skinToneBlend, 0);

        chain = (FilterChain) payload;
        chain.begin(maskA);
        chain.connect(skinToneBlend, 1);

        chain = (FilterChain) payload;
        // The blend combines step 1 (slot 0), maskA's output (slot 1) and maskB's output (slot 2).
        chain.begin(maskB);
        chain.connect(skinToneBlend, 2);

        ((FilterChain) payload).setRoot(pipelineBase);
        ((FilterChain) payload).output = skinToneBlend;
    }
}
