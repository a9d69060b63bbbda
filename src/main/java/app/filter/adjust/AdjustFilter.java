/*
 * Runs a chain of optional colour-adjustment passes on the GPU and ends with a full-size pass that
 * writes into input. apply takes its first source from the output argument. It runs each pass
 * whose parameter is away from its neutral value, in the order HSL, tone curve, shadow/highlight,
 * basic, vibrance, structure, clarity, through two pooled ping-pong buffers. It then always copies
 * the result through a blur helper with blur size 0 and draws it with the sharpness filter into
 * input. The setters change one parameter and mark the owning LayerGroup unprepared only on a real
 * change. draw calls drawPasses on the helper and destroys every filter.
 */
package app.filter.adjust;

import android.opengl.GLES20;
import android.util.Log;

import androidx.annotation.NonNull;

import app.filter.LazyFrameTask;
import app.filter.gl.FilterSupplier;
import app.filter.gl.StructureBlurFilter;
import app.filter.gl.SuppliedFilter;
import app.filter.gl.UsmFilter;
import app.filter.gl.VibranceFilter;
import app.filter2.HslFilter;
import app.filter3.BasicAdjustFilter;
import app.task2.BaseEffect;
import scene.LayerGroup;
import filters.group.BlurParams;
import filters.group.GaussianBlurGroup;
import gl.filter.AntiAliasFilter;
import gl.pool.FilterContext;
import gl.pool.FrameBufferPool;
import gpu.filter.ShadowHighlightFilter;
import glcore.BaseTexture;
import glcore.FrameOutput;
import glcore.RenderInput;
import tonecurve.ToneCurveFilter;
import util.ThumbSizes.Floats;

public class AdjustFilter extends BaseEffect {
    public final BasicAdjustFilter mBasicFilter = new BasicAdjustFilter();
    public final ToneCurveFilter mCurveFilter = new ToneCurveFilter();
    public final HslFilter mHslFilter = new HslFilter();
    public final ShadowHighlightFilter mShadowHighlightFilter = new ShadowHighlightFilter();
    public final VibranceFilter mVibranceFilter = new VibranceFilter();
    public final StructureBlurFilter mStructureFilter = new StructureBlurFilter();
    public final UsmFilter mClarityFilter = new UsmFilter();
    public final AntiAliasFilter mSharpnessFilter = new AntiAliasFilter();
    public GaussianBlurGroup mHelper;

    /**
     * True when no pass has work to do (LayerGroup then skips this effect): vibrance, structure and
     * clarity use the same thresholds as their passes in apply.
     */
    @Override
    public boolean isEnabled() {
        return !mHslFilter.hasChangedParams()
                && !mCurveFilter.isCurveModified()
                && !mShadowHighlightFilter.isUnsupported()
                && !mBasicFilter.isModified()
                && Math.abs(mVibranceFilter.intensity - 0.0f) <= 0.0001
                && Math.abs(mStructureFilter.strength - 0.0f) <= 0.0001
                && Math.abs(mClarityFilter.intensity - 0.2f) <= 0.0001;
    }

    @Override
    public void apply(@NonNull FilterContext context, @NonNull RenderInput input, @NonNull FrameOutput output) {
        int width = input.getWidth();
        int height = input.getHeight();
        // The context must be a FrameBufferPool or the cast throws. Both temporaries are acquired
        // up front and recycled at the end, even when no optional pass runs.
        FrameBufferPool frameBufferPool = (FrameBufferPool) context;
        BaseTexture firstBuffer = frameBufferPool.acquire(1, width, height, AdjustFilter.class.getSimpleName() + " onRender Temporary1");
        BaseTexture secondBuffer = frameBufferPool.acquire(1, width, height, AdjustFilter.class.getSimpleName() + " onRender Temporary2");

        // Each pass renders into temporary2, then the two buffers swap roles
        BaseTexture temporary1 = firstBuffer;
        BaseTexture temporary2 = secondBuffer;
        // frameOutput is always the source for the next pass: it starts as the output argument and
        // after each pass becomes the buffer just drawn.
        FrameOutput frameOutput = output;

        if (mHslFilter.hasChangedParams()) {
            mHslFilter.ensureInitialized();
            GLES20.glUseProgram(mHslFilter.programId);
            mHslFilter.setViewport(0, 0, width, height);
            mHslFilter.setTexture("inputImageTexture", frameOutput);
            mHslFilter.drawTo(temporary2);
            GLES20.glUseProgram(0);

            // After the swap the next pass writes into the other buffer, so no pass samples the
            // texture it is drawing into. With HSL and curve both on, HSL writes the second
            // buffer, then curve reads it and writes the first.
            frameOutput = temporary2.getTexture();
            BaseTexture swap = temporary1;
            temporary1 = temporary2;
            temporary2 = swap;
        }

        if (mCurveFilter.isCurveModified()) {
            mCurveFilter.ensureInitialized();
            GLES20.glUseProgram(mCurveFilter.programId);
            mCurveFilter.setViewport(0, 0, width, height);
            mCurveFilter.setTexture("inputImageTexture", frameOutput);
            mCurveFilter.drawTo(temporary2);
            GLES20.glUseProgram(0);

            frameOutput = temporary2.getTexture();
            BaseTexture swap = temporary1;
            temporary1 = temporary2;
            temporary2 = swap;
        }

        if (mShadowHighlightFilter.isUnsupported()) {
            mShadowHighlightFilter.ensureInitialized();
            GLES20.glUseProgram(mShadowHighlightFilter.programId);
            mShadowHighlightFilter.setViewport(0, 0, width, height);
            mShadowHighlightFilter.setTexture("inputImageTexture", frameOutput);
            mShadowHighlightFilter.drawTo(temporary2);
            GLES20.glUseProgram(0);

            frameOutput = temporary2.getTexture();
            BaseTexture swap = temporary1;
            temporary1 = temporary2;
            temporary2 = swap;
        }

        if (mBasicFilter.isModified()) {
            mBasicFilter.ensureInitialized();
            GLES20.glUseProgram(mBasicFilter.programId);
            mBasicFilter.setViewport(0, 0, width, height);
            mBasicFilter.setTexture("inputImageTexture", frameOutput);
            mBasicFilter.drawTo(temporary2);
            GLES20.glUseProgram(0);

            frameOutput = temporary2.getTexture();
            BaseTexture swap = temporary1;
            temporary1 = temporary2;
            temporary2 = swap;
        }

        // The vibrance pass is gated by intensity, while the blur radius below is taken from the
        // separate strength field.
        if (Math.abs(mVibranceFilter.intensity - 0.0f) > 0.0001) {
            if (mVibranceFilter.blurHelper == null) {
                mVibranceFilter.blurHelper = new GaussianBlurGroup(frameBufferPool, 1);
            }

            int w = input.getWidth();
            int h = input.getHeight();
            // The blur works at half resolution, never below 2 px per side.
            int scaledW = Math.max(2, w / 2);
            int scaledH = Math.max(2, h / 2);
            // The radius grows 30 per unit of strength up to 15 at 0.5, then 70 per unit: strength
            // 0.25 gives 7.5 and strength 1.0 gives 50.
            float blurRadius = mVibranceFilter.strength < 0.5f
                    ? 30.0f * mVibranceFilter.strength
                    : (mVibranceFilter.strength - 0.5f) * 70.0f + 15.0f;

            BaseTexture blurFB = frameBufferPool.acquire(1, scaledW, scaledH, VibranceFilter.class.getSimpleName() + " onRender blurFB");

            // When the radius fits inside the half-size frame, the frame is first shrunk by the
            // radius so the blur covers fewer pixels. For example, 1080x1920 becomes 540x960, and
            // a radius of 7.5 then gives 72x128. Both sizes are clamped to at least 1.
            if (blurRadius > 1.0f && (float)scaledW >= blurRadius && (float)scaledH >= blurRadius) {
                int downsampledW = Math.round((float) scaledW / blurRadius);
                int downsampledH = Math.round((float) scaledH / blurRadius);
                if (downsampledW < 1) downsampledW = 1;
                if (downsampledH < 1) downsampledH = 1;

                BaseTexture downsampledFB = frameBufferPool.acquire(1, downsampledW, downsampledH, VibranceFilter.class.getSimpleName() + " onRender blurFB");
                mVibranceFilter.innerFilter.ensureInitialized();
                GLES20.glUseProgram(mVibranceFilter.innerFilter.programId);
                mVibranceFilter.innerFilter.setViewport(0, 0, downsampledW, downsampledH);
                mVibranceFilter.innerFilter.setTexture(mVibranceFilter.innerFilter.getTextureUniform(), frameOutput);
                mVibranceFilter.innerFilter.drawTo(downsampledFB);
                GLES20.glUseProgram(0);

                mVibranceFilter.blurHelper.setBlurSize(blurRadius);
                // The helper reads the small buffer but renders into blurFB at the half-size
                // dimensions; the small buffer goes back to the pool right afterwards.
                mVibranceFilter.blurHelper.setInput(0, new LazyFrameTask(new FilterSupplier(downsampledFB, 0), null));
                mVibranceFilter.blurHelper.setSize(scaledW, scaledH);
                mVibranceFilter.blurHelper.renderNode(blurFB);
                frameBufferPool.recycle(downsampledFB);
            } else {
                // For radii of 1 or less, or frames smaller than the radius, the helper blurs the
                // current frame directly at half size.
                mVibranceFilter.blurHelper.setBlurSize(blurRadius);
                mVibranceFilter.blurHelper.setInput(0, new LazyFrameTask(new SuppliedFilter(frameOutput, 1), null));
                mVibranceFilter.blurHelper.setSize(scaledW, scaledH);
                mVibranceFilter.blurHelper.renderNode(blurFB);
            }

            // innerFilter scales the half-size blur back up to the full frame. The vibrance shader
            // then samples the frame and this blur as its two textures.
            mVibranceFilter.texture = frameBufferPool.acquire(1, input.getWidth(), input.getHeight(), VibranceFilter.class.getSimpleName() + " onRender blurFB2");
            mVibranceFilter.innerFilter.ensureInitialized();
            GLES20.glUseProgram(mVibranceFilter.innerFilter.programId);
            mVibranceFilter.innerFilter.setViewport(0, 0, input.getWidth(), input.getHeight());
            mVibranceFilter.innerFilter.setTexture(mVibranceFilter.innerFilter.getTextureUniform(), blurFB.getTexture());
            mVibranceFilter.innerFilter.drawTo(mVibranceFilter.texture);
            GLES20.glUseProgram(0);
            frameBufferPool.recycle(blurFB);

            mVibranceFilter.ensureInitialized();
            GLES20.glUseProgram(mVibranceFilter.programId);
            mVibranceFilter.setViewport(0, 0, width, height);
            mVibranceFilter.setTexture("inputImageTexture", frameOutput);
            mVibranceFilter.setTexture("inputImageTexture2", mVibranceFilter.texture.getTexture());
            mVibranceFilter.drawTo(temporary2);

            // The upscaled blur is only needed for the draw above, so it is returned to the pool
            // before the buffers swap.
            BaseTexture textureToRecycle = mVibranceFilter.texture;
            if (textureToRecycle != null) {
                frameBufferPool.recycle(textureToRecycle);
            }
            GLES20.glUseProgram(0);

            frameOutput = temporary2.getTexture();
            BaseTexture swap = temporary1;
            temporary1 = temporary2;
            temporary2 = swap;
        }

        if (Math.abs(mStructureFilter.strength - 0.0f) > 0.0001) {
            // Pass 1: Calculate structure difference
            mStructureFilter.texture = frameBufferPool.acquire(1, input.getWidth(), input.getHeight(), StructureBlurFilter.class.getSimpleName() + " onRender StructureBLCDiffFilter");
            mStructureFilter.diffFilter.ensureInitialized();
            GLES20.glUseProgram(mStructureFilter.diffFilter.programId);
            mStructureFilter.diffFilter.setViewport(0, 0, input.getWidth(), input.getHeight());
            mStructureFilter.diffFilter.setTexture("inputImageTexture", frameOutput);
            mStructureFilter.diffFilter.drawTo(mStructureFilter.texture);
            GLES20.glUseProgram(0);

            // Pass 2: Apply structure effect
            mStructureFilter.ensureInitialized();
            GLES20.glUseProgram(mStructureFilter.programId);
            mStructureFilter.setViewport(0, 0, width, height);
            mStructureFilter.setTexture("inputImageTexture", frameOutput);
            mStructureFilter.setTexture("inputImageTexture2", mStructureFilter.texture.getTexture());
            mStructureFilter.drawTo(temporary2);

            // The diff texture is recycled after each draw, so every apply acquires and renders it
            // again.
            BaseTexture textureToRecycle = mStructureFilter.texture;
            if (textureToRecycle != null) {
                frameBufferPool.recycle(textureToRecycle);
            }
            GLES20.glUseProgram(0);

            frameOutput = temporary2.getTexture();
            BaseTexture swap = temporary1;
            temporary1 = temporary2;
            temporary2 = swap;
        }

        // Clarity's neutral intensity is 0.2, not 0; any other value blurs the frame and combines
        // that blur with it.
        if (Math.abs(mClarityFilter.intensity - 0.2f) > 0.0001) {
            if (mClarityFilter.blurHelper == null) {
                mClarityFilter.blurHelper = new GaussianBlurGroup(frameBufferPool, 0);
            }

            BaseTexture blurFB = frameBufferPool.acquire(1, input.getWidth(), input.getHeight(), UsmFilter.class.getSimpleName() + " onRender blurFB");
            // Scale the blur offset of both passes by the frame size
            float blurStrength = mClarityFilter.strength;
            int blurWidth = input.getWidth();
            int blurHeight = input.getHeight();
            // Each blur direction steps by strength divided by that side's length, so strength 2
            // on a 1000 px width gives 0.002. The sample counts are written back unchanged.
            BlurParams horizontalParams = mClarityFilter.blurHelper.horizontalPass.filter.params;
            int horizontalSamples = horizontalParams.sampleCount;
            horizontalParams.texelOffset = blurStrength / blurWidth;
            horizontalParams.sampleCount = horizontalSamples;
            BlurParams verticalParams = mClarityFilter.blurHelper.verticalPass.filter.params;
            int verticalSamples = verticalParams.sampleCount;
            verticalParams.texelOffset = blurStrength / blurHeight;
            verticalParams.sampleCount = verticalSamples;
            // Unlike the vibrance blur, this one runs at full frame size.
            mClarityFilter.blurHelper.setInput(0, new LazyFrameTask(new SuppliedFilter(frameOutput, 0), null));
            mClarityFilter.blurHelper.setSize(input.getWidth(), input.getHeight());
            mClarityFilter.blurHelper.renderNode(blurFB);

            // innerFilter copies the blurred frame into the texture that the clarity shader reads
            // as its second input.
            mClarityFilter.texture = frameBufferPool.acquire(1, input.getWidth(), input.getHeight(), UsmFilter.class.getSimpleName() + " onRender blurFB2");
            mClarityFilter.innerFilter.ensureInitialized();
            GLES20.glUseProgram(mClarityFilter.innerFilter.programId);
            mClarityFilter.innerFilter.setViewport(0, 0, input.getWidth(), input.getHeight());
            mClarityFilter.innerFilter.setTexture(mClarityFilter.innerFilter.getTextureUniform(), blurFB.getTexture());
            mClarityFilter.innerFilter.drawTo(mClarityFilter.texture);
            GLES20.glUseProgram(0);
            frameBufferPool.recycle(blurFB);

            // Pass 2: Apply the clarity correction
            mClarityFilter.ensureInitialized();
            GLES20.glUseProgram(mClarityFilter.programId);
            mClarityFilter.setViewport(0, 0, width, height);
            mClarityFilter.setTexture("inputImageTexture", frameOutput);
            mClarityFilter.setTexture("inputImageTexture2", mClarityFilter.texture.getTexture());
            mClarityFilter.drawTo(temporary2);

            BaseTexture textureToRecycle = mClarityFilter.texture;
            if (textureToRecycle != null) {
                frameBufferPool.recycle(textureToRecycle);
            }
            GLES20.glUseProgram(0);

            frameOutput = temporary2.getTexture();
            BaseTexture swap = temporary1;
            temporary1 = temporary2;
            temporary2 = swap;
        }

        // The helper is created on first use and kept across calls until draw clears it.
        if (mHelper == null) {
            mHelper = new GaussianBlurGroup(frameBufferPool, 1);
        }

        int w = input.getWidth();
        int h = input.getHeight();
        // The final image is built from this copy, so it keeps the full frame size.
        int scaledW = w;
        int scaledH = h;

        BaseTexture blurFB = frameBufferPool.acquire(1, scaledW, scaledH, AdjustFilter.class.getSimpleName() + " onRender blurFB");
        // The helper is given a blur size of 0 and the chain's latest result as input, and its
        // output feeds the sharpness filter.
        mHelper.setBlurSize(0.0f);
        mHelper.setInput(0, new LazyFrameTask(new SuppliedFilter(frameOutput, 2), null));
        mHelper.setSize(scaledW, scaledH);
        mHelper.renderNode(blurFB);

        mSharpnessFilter.ensureInitialized();
        GLES20.glUseProgram(mSharpnessFilter.programId);
        mSharpnessFilter.setViewport(0, 0, input.getWidth(), input.getHeight());
        mSharpnessFilter.setTexture(mSharpnessFilter.getTextureUniform(), blurFB.getTexture());
        // The final image is drawn into input rather than into output.
        mSharpnessFilter.drawTo(input);
        GLES20.glUseProgram(0);
        frameBufferPool.recycle(blurFB);

        // Both ping-pong buffers go back to the pool after the final draw, because whichever one
        // last held the chain's result is no longer read.
        frameBufferPool.recycle(temporary1);
        frameBufferPool.recycle(temporary2);
    }

    @Override
    public void draw(@NonNull gl.pool.FilterContext context) {
        GaussianBlurGroup gaussianBlurGroup = this.mHelper;
        if (gaussianBlurGroup != null) {
            gaussianBlurGroup.drawPasses();
            this.mHelper = null;
        }
        this.mSharpnessFilter.destroy();
        this.mBasicFilter.destroy();
        this.mCurveFilter.destroy();
        this.mHslFilter.destroy();
        this.mShadowHighlightFilter.destroy();
        this.mVibranceFilter.destroy();
        this.mStructureFilter.destroy();
        this.mClarityFilter.destroy();
    }

    /**
     * Each setter follows one pattern. A value nearly equal to the current one (per
     * Floats.isNearlyEqual) does nothing, so repeated identical updates don't invalidate the
     * layer. Otherwise the field is stored and the owning layer, which must be a LayerGroup, is
     * marked unprepared.
     */
    public void setClarity(float progress) {
        if (!Floats.isNearlyEqual(mClarityFilter.intensity, progress)) {
            Log.d("AdjustEffect", "setClarity: " + progress);
            mClarityFilter.intensity = progress;
            ((LayerGroup) layer).prepared = false;
        }
    }

    public void setContrast(float progress) {
        if (!Floats.isNearlyEqual(mBasicFilter.contrast, progress)) {
            mBasicFilter.contrast = progress;
            ((LayerGroup) layer).prepared = false;
        }
    }

    public void setExposure(float progress) {
        if (!Floats.isNearlyEqual(mBasicFilter.exposure, progress)) {
            mBasicFilter.exposure = progress;
            ((LayerGroup) layer).prepared = false;
        }
    }

    public void setSaturation(float progress) {
        if (!Floats.isNearlyEqual(mBasicFilter.saturation, progress)) {
            mBasicFilter.saturation = progress;
            ((LayerGroup) layer).prepared = false;
        }
    }

    public void setAmbiance(float progress) {
        if (!Floats.isNearlyEqual(mBasicFilter.ambiance, progress)) {
            mBasicFilter.ambiance = progress;
            ((LayerGroup) layer).prepared = false;
        }
    }

    /**
     * The value goes to mBasicFilter, not to mSharpnessFilter.
     */
    public void setSharpness(float progress) {
        if (!Floats.isNearlyEqual(mBasicFilter.sharpness, progress)) {
            mBasicFilter.sharpness = progress;
            ((LayerGroup) layer).prepared = false;
        }
    }

    public void setStructure(float progress) {
        if (!Floats.isNearlyEqual(mStructureFilter.strength, progress)) {
            Log.d("AdjustEffect", "setStructure: " + progress);
            mStructureFilter.strength = progress;
            ((LayerGroup) layer).prepared = false;
        }
    }

    public void setTemperature(float progress) {
        if (!Floats.isNearlyEqual(mBasicFilter.temperature, progress)) {
            mBasicFilter.temperature = progress;
            ((LayerGroup) layer).prepared = false;
        }
    }

    /**
     * Stores strength as the vibrance filter's intensity, which is also the value that gates the
     * vibrance pass in apply. For strength ≥ 0 it rebuilds the filter's curve: ys blend from xs
     * toward altYs, and ms receives monotone cubic Hermite tangents. A negative strength changes
     * only intensity. xs must be strictly increasing and hold at least two points.
     */
    public void setToneCurve(float strength) {
        if (!Floats.isNearlyEqual(mVibranceFilter.intensity, strength)) {
            VibranceFilter filter = mVibranceFilter;
            filter.intensity = strength;

            if (strength >= 0.0f) {
                // Interpolate between the two curves
                for (int i = 0; i < filter.ys.length; i++) {
                    // Strength 0 gives the identity curve ys = xs and 1 gives altYs. At 0.5, x
                    // 0.25 with an alternative value of 0.5 gives 0.375.
                    filter.ys[i] = (filter.altYs[i] - filter.xs[i]) * strength + filter.xs[i];
                }

                // Calculate monotonic curve parameters
                float[] xPoints = filter.xs;
                float[] yPoints = filter.ys;
                int pointCount = xPoints.length;
                float[] slopes = new float[pointCount];
                float[] tangents = new float[pointCount];

                // slopes[i] is the secant of segment i. Interior tangents average the two
                // neighbouring secants, and each end tangent copies its adjacent secant. For xs 0,
                // 0.5, 1 and ys 0, 0.75, 1 the secants are 1.5 and 0.5 and the tangents are 1.5,
                // 1.0 and 0.5.
                for (int i = 0; i < pointCount - 1; i++) {
                    slopes[i] = (yPoints[i + 1] - yPoints[i]) / (xPoints[i + 1] - xPoints[i]);
                    if (i > 0) {
                        tangents[i] = (slopes[i - 1] + slopes[i]) / 2.0f;
                    }
                }
                tangents[0] = slopes[0];
                tangents[pointCount - 1] = slopes[pointCount - 2];

                // Identify points with zero slope
                int[] zeroSlopeIndices = new int[pointCount];
                int zeroSlopeCount = 0;
                for (int i = 0; i < pointCount - 1; i++) {
                    if (slopes[i] == 0.0f) {
                        zeroSlopeIndices[zeroSlopeCount++] = i;
                    }
                }

                // A flat segment forces both of its end tangents to 0, so the curve cannot
                // overshoot between two equal values.
                for (int i = 0; i < zeroSlopeCount; i++) {
                    int index = zeroSlopeIndices[i];
                    tangents[index + 1] = 0.0f;
                    tangents[index] = 0.0f;
                }

                float[] normalizedTangents1 = new float[pointCount];
                float[] normalizedTangents2 = new float[pointCount];
                float[] magnitudes = new float[pointCount];
                float[] scalingFactors = new float[pointCount];

                // These are the tangent-to-secant ratios per segment. On a flat segment both
                // ratios are 0/0 = NaN, and NaN > 9 is false, so the zeroed tangents are left as
                // they are.
                for (int i = 0; i < pointCount - 1; i++) {
                    normalizedTangents1[i] = tangents[i] / slopes[i];
                    normalizedTangents2[i] = tangents[i + 1] / slopes[i];
                    magnitudes[i] = (float) Math.pow(normalizedTangents1[i], 2.0) + (float) Math.pow(normalizedTangents2[i], 2.0);
                    scalingFactors[i] = 3.0f / (float) Math.sqrt(magnitudes[i]);
                }

                // Identify points with magnitude > 3^2
                int[] largeMagnitudeIndices = new int[pointCount];
                int largeMagnitudeCount = 0;
                for (int i = 0; i < pointCount - 1; i++) {
                    // Where the squared ratios sum to more than 9, both tangents are scaled onto
                    // the circle of radius 3, which keeps that segment monotone. In the example
                    // above the first segment has ratios 1 and 0.667, summing to 1.44, so nothing
                    // changes.
                    if (magnitudes[i] > 9.0f) {
                        largeMagnitudeIndices[largeMagnitudeCount++] = i;
                    }
                }

                for (int i = 0; i < largeMagnitudeCount; i++) {
                    int index = largeMagnitudeIndices[i];
                    tangents[index] = scalingFactors[index] * normalizedTangents1[index] * slopes[index];
                    tangents[index + 1] = scalingFactors[index] * normalizedTangents2[index] * slopes[index];
                }

                // ys was already changed in place; ms receives the newly computed tangent array.
                filter.xs = xPoints;
                filter.ys = yPoints;
                filter.ms = tangents;
            }

            ((LayerGroup) layer).prepared = false;
        }
    }
}
