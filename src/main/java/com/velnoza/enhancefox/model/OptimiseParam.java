/*
 * Plain data holder with nine public slider fields; the constructor sets every field to 50, so a
 * new instance starts each adjust filter at its midpoint until callers overwrite the fields
 * directly.
 */
package com.velnoza.enhancefox.model;

/**
 * Slider values of the adjust tool. The defaults are 50, each filter's middle.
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

    public OptimiseParam() {
        structureValue = 50;
        clarityValue = 50;
        sharpenValue = 50;
        contrastValue = 50;
        ambianceValue = 50;
        exposureValue = 50;
        temperatureValue = 50;
        vibranceValue = 50;
        saturationValue = 50;
    }
}
