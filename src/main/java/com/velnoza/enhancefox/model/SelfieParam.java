/*
 * Plain holder of fifteen public int fields with no constructor, so a new instance has every value
 * at Java's default 0 until a caller copies start values in.
 */
package com.velnoza.enhancefox.model;

/**
 * Selfie retouch values, 0 to 100; EnhanceSession.defaultSelfieParam gives the start values.
 */
public class SelfieParam {
    public int smoothValue;
    public int textureValue;
    public int acneValue;
    public int eyeBagValue;
    public int nasolabialValue;
    public int teethValue;
    public int brightenValue;
    public int matteValue;
    public int evenValue;
    public int highlightValue;
    public int moleValue;
    public int lipsBrightenValue;
    public int blurValue;
    public int skinValue;
    public int tuningValue;
}
