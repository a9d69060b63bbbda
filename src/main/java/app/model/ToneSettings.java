/*
 * Nine integer tone values with two starting sets: the field initializers, kept by the no-argument
 * constructor, and the resetToDefaults values, applied when the boolean constructor gets true. The
 * two sets differ, for example shadows 40 versus 50.
 */
package app.model;

public class ToneSettings {
    public int shadows = 40;
    public int highlights = 60;
    public int contrast = 60;
    public int saturation = 60;
    public int warmth = 50;
    public int tint = 60;
    public int sharpness = 45;
    public int vignette = 55;
    public int grain = 40;

    public ToneSettings() {
    }

    public void copyTo(ToneSettings dst) {
        // A null destination is ignored; otherwise all nine fields are overwritten.
        if (dst == null) return;
        dst.shadows = this.shadows;
        dst.highlights = this.highlights;
        dst.contrast = this.contrast;
        dst.saturation = this.saturation;
        dst.warmth = this.warmth;
        dst.tint = this.tint;
        dst.sharpness = this.sharpness;
        dst.vignette = this.vignette;
        dst.grain = this.grain;
    }

    public void resetToDefaults() {
        shadows = 50;
        highlights = 25;
        contrast = 33;
        saturation = 30;
        warmth = 50;
        tint = 50;
        sharpness = 50;
        vignette = 50;
        grain = 33;
    }

    /**
     * this() runs the initializers first, so false leaves those values in place.
     */
    public ToneSettings(boolean useDefaults) {
        this();
        if (useDefaults) {
            resetToDefaults();
        }
    }
}
