package com.prilaren.prettyo.model;

/** Strength of each body reshape effect, 0 for off, and the slim mode. */
public class BeautyBodyIntensityInfo {
    public float slimIntensity;
    public int slimMode;
    public float tallerIntensity;
    public float hipIntensity;
    public float swanNeckIntensity;
    public float shoulderIntensity;
    public float headSizeIntensity;
    public float headSizeOffsetIntensity;
}
