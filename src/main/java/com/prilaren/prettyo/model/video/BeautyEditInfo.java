package com.prilaren.prettyo.model.video;

/**
 * The face retouch applied in a video segment: which face (targetIndex) and each effect's
 * strength, 0 for off.
 */
public class BeautyEditInfo {
    public int targetIndex;
    public float smoothIntensity;
    public float skinTextureIntensity;
    public float eyebagIntensity;
    public float nasolabialIntensity;
    public float teethIntensity;
    public float eyesBrightenIntensity;
    public float lipsBrightenIntensity;
    public float matteIntensity;
    public float highlightIntensity;
    public float skinIntensity;
    public float tuningIntensity;
}
