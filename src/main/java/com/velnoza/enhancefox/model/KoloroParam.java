package com.velnoza.enhancefox.model;

/**
 * The selfie tool's tone values.
 */
public class KoloroParam {
    public int sharpenValue;
    public int contrastValue;
    public int exposureValue;
}
