/*
 * Turns the slider values of each tool into a filter group for colorize, dehaze, enhance and
 * adjust, plus a bare temperature group. Every public method creates a fresh GPUImageFilterGroup
 * and fresh filters and adds them in a fixed order; all but the temperature group set each
 * filter's progress from one param field. Three static helpers (withProgress, temperature and
 * clarity) hold the shared setup, so each filter kind is configured the same way everywhere.
 * Enhance and adjust add a bitmap-driven filter only when its bitmap is present, and enhance
 * always ends with a watermark filter.
 */
package com.velnoza.enhancefox.filter;

import android.graphics.Bitmap;

import com.velnoza.enhancefox.model.EnhanceParam;
import com.velnoza.enhancefox.model.IntellFilterParam;
import com.velnoza.enhancefox.model.OptimiseParam;

import app.model.ColorizeParam;
import app.model.DeHazeParams;

/**
 * Builds a new filter group for each call from the slider values of one tool. Callers destroy the
 * group after rendering, so nothing is shared between calls.
 */
public class FilterFactory {
    /**
     * volatile makes the instance written inside the synchronized block fully visible to threads
     * that read it in the unlocked first check.
     */
    private static volatile FilterFactory instance;

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists. The
     * inner test stops two threads that both passed the outer test from each creating an instance.
     */
    public static FilterFactory getInstance() {
        if (instance == null) {
            synchronized (FilterFactory.class) {
                if (instance == null) {
                    instance = new FilterFactory();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the same filter it was given, so a configured filter can be built inline inside
     * addFilter.
     */
    private static GPUImageFilter withProgress(GPUImageFilter filter, int progress) {
        filter.setProgress(progress);
        return filter;
    }

    /**
     * Selects the temperature index of the white-balance filter, then applies the progress to it.
     */
    private static GPUImageFilter temperature(int progress) {
        GPUImageWhiteBalanceFilter filter = new GPUImageWhiteBalanceFilter();
        filter.setWhiteBalanceIdx(GPUImageWhiteBalanceFilter.IDX_TEMPERATURE);
        filter.setProgress(progress);
        return filter;
    }

    // Clarity: the unsharp mask over a blur of 0.2% of the width, as the adjust screen sets it.
    private static GPUImageFilter clarity(int progress) {
        GPUImageCustomUSMFilter filter = new GPUImageCustomUSMFilter();
        filter.setBlurSize(0.2f);
        filter.setProgress(progress);
        return filter;
    }

    // The width and height are taken by the caller's signature; no filter here depends on them.
    public GPUImageFilter getColorizeFilterGroup(int width, int height, ColorizeParam param) {
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        // Exposure, contrast and ambiance come first here, whereas enhance and adjust begin with
        // structure and sharpen.
        group.addFilter(withProgress(new GPUImageExposureFilter(), param.exposure));
        group.addFilter(withProgress(new GPUImageContrastFilter(), param.contrast));
        group.addFilter(withProgress(new GPUImageAmbianceFilter(), param.ambiance));
        group.addFilter(temperature(param.temperature));
        group.addFilter(withProgress(new VibrancePubFilter(), param.vibrance));
        group.addFilter(withProgress(new GPUImageSaturationFilter(), param.saturation));
        return group;
    }

    public GPUImageFilter getDehazeFilterGroup(DeHazeParams param) {
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        // Dehaze shares its first four filters with enhance, but it adds exposure before clarity
        // and has no overlay or watermark.
        group.addFilter(withProgress(new StructureBLCFilter(), param.structure));
        group.addFilter(withProgress(new GPUImageSharpenFilter(), param.sharpen));
        group.addFilter(withProgress(new GPUImageContrastFilter(), param.contrast));
        group.addFilter(withProgress(new GPUImageAmbianceFilter(), param.ambiance));
        group.addFilter(withProgress(new GPUImageExposureFilter(), param.exposure));
        group.addFilter(clarity(param.clarity));
        return group;
    }

    public GPUImageFilter getEnhanceFilterGroup(EnhanceParam param, Bitmap tonalBitmap, boolean isActive) {
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        group.addFilter(withProgress(new StructureBLCFilter(), param.structureValue));
        group.addFilter(withProgress(new GPUImageSharpenFilter(), param.sharpenValue));
        group.addFilter(withProgress(new GPUImageContrastFilter(), param.contrastValue));
        group.addFilter(withProgress(new GPUImageAmbianceFilter(), param.ambianceValue));
        group.addFilter(clarity(param.clarityValue));
        // With no tonal bitmap the overlay is skipped entirely, so alphaValue is then ignored.
        if (tonalBitmap != null) {
            GPUImageOverlayFilter overlay = new GPUImageOverlayFilter();
            overlay.setBitmap(tonalBitmap, false);
            overlay.setAlpha(param.alphaValue);
            group.addFilter(overlay);
        }
        // The watermark filter is added on every call, after the overlay; isActive only decides
        // what setShowWm receives.
        GPUImageWatermarkFilter watermark = new GPUImageWatermarkFilter();
        watermark.setShowWm(isActive);
        group.addFilter(watermark);
        return group;
    }

    public GPUImageFilter getTempFilterGroup() {
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        // No progress is set, so the white-balance filter keeps the value its constructor gives
        // it.
        GPUImageWhiteBalanceFilter filter = new GPUImageWhiteBalanceFilter();
        filter.setWhiteBalanceIdx(GPUImageWhiteBalanceFilter.IDX_TEMPERATURE);
        group.addFilter(filter);
        return group;
    }

    public GPUImageFilter getAdjustFilterGroup(OptimiseParam optimiseParam, IntellFilterParam intellFilterParam) {
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        group.addFilter(withProgress(new StructureBLCFilter(), optimiseParam.structureValue));
        group.addFilter(withProgress(new GPUImageSharpenFilter(), optimiseParam.sharpenValue));
        group.addFilter(withProgress(new GPUImageContrastFilter(), optimiseParam.contrastValue));
        group.addFilter(withProgress(new GPUImageAmbianceFilter(), optimiseParam.ambianceValue));
        group.addFilter(clarity(optimiseParam.clarityValue));
        group.addFilter(withProgress(new GPUImageExposureFilter(), optimiseParam.exposureValue));
        group.addFilter(temperature(optimiseParam.temperatureValue));
        group.addFilter(withProgress(new VibrancePubFilter(), optimiseParam.vibranceValue));
        group.addFilter(withProgress(new GPUImageSaturationFilter(), optimiseParam.saturationValue));
        // The custom filter is added only when both the param and its bitmap are non-null. A null
        // intellFilterParam leaves a group of nine filters.
        if (intellFilterParam != null && intellFilterParam.bitmap != null) {
            GPUImageCustomFilter intell = new GPUImageCustomFilter();
            intell.setBitmap(intellFilterParam.bitmap);
            intell.setIntensity(intellFilterParam.intensityValue);
            group.addFilter(intell);
        }
        return group;
    }
}
