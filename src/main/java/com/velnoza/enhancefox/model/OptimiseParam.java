package com.velnoza.enhancefox.model;

/**
 * Slider values of the adjust tool.
 */
public class OptimiseParam {
    public int structureValue;
    public int clarityValue;
    public int sharpenValue;
    public int contrastValue;
    public int ambianceValue;
    public int exposureValue;
    public int temperatureValue;
    public int vibranceValue;
    public int saturationValue;
}
