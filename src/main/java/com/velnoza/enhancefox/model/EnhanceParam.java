/*
 * Holds seven integer enhancement settings, with five starting at 50 and filterValue and
 * alphaValue starting at 100, plus a copy constructor and an equality check against another
 * instance.
 */
package com.velnoza.enhancefox.model;

public class EnhanceParam {
    public int structureValue;
    public int sharpenValue;
    public int contrastValue;
    public int ambianceValue;
    public int clarityValue;
    public int filterValue;
    public int alphaValue;

    public EnhanceParam() {
        structureValue = 50;
        sharpenValue = 50;
        contrastValue = 50;
        ambianceValue = 50;
        clarityValue = 50;
        filterValue = 100;
        alphaValue = 100;
    }

    /**
     * Returns true when the six settings other than alphaValue all match, so instances that differ
     * only in alpha still count as equal; a null argument also returns true.
     */
    public boolean isDefaultValue(EnhanceParam another) {
        if (another == null) {
            return true;
        }
        return structureValue == another.structureValue &&
                sharpenValue == another.sharpenValue &&
                contrastValue == another.contrastValue &&
                ambianceValue == another.ambianceValue &&
                clarityValue == another.clarityValue &&
                filterValue == another.filterValue;
    }

    @Override
    public String toString() {
        return "EnhanceParam{" +
                "structureValue=" + structureValue +
                ", sharpenValue=" + sharpenValue +
                ", contrastValue=" + contrastValue +
                ", ambianceValue=" + ambianceValue +
                ", clarityValue=" + clarityValue +
                ", filterValue=" + filterValue +
                ", alphaValue=" + alphaValue +
                '}';
    }

    /**
     * Copies all seven fields, alphaValue included, and throws NullPointerException for a null
     * param.
     */
    public EnhanceParam(EnhanceParam param) {
        this.structureValue = param.structureValue;
        this.sharpenValue = param.sharpenValue;
        this.contrastValue = param.contrastValue;
        this.ambianceValue = param.ambianceValue;
        this.clarityValue = param.clarityValue;
        this.filterValue = param.filterValue;
        this.alphaValue = param.alphaValue;
    }
}
