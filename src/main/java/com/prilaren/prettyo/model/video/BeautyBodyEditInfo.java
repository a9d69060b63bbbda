package com.prilaren.prettyo.model.video;

import com.prilaren.prettyo.model.BeautyBodyIntensityInfo;

/**
 * The body reshape applied in a video segment: which body (targetIndex).
 */
public class BeautyBodyEditInfo {
    public int targetIndex;
    private final BeautyBodyIntensityInfo intensityInfo = new BeautyBodyIntensityInfo();

    public BeautyBodyIntensityInfo getIntensityInfo() {
        return intensityInfo;
    }
}
