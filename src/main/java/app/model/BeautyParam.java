package app.model;

/**
 * Face retouch values of the video and photo beauty tools; the field values set here are the
 * untouched defaults that the export checks against.
 */
public class BeautyParam {
    public boolean autoBeauty = true;
    public boolean aiCorrection;
    public int smooth = 50;
    public int whiten;
    public int blush;
    public int contrast = 50;
    public int eyeBrighten = 80;
    public int brighten = 80;
    public int sharpen = 60;
    public int teethWhiten = 70;
    public int darkCircle = 20;
    public int skinTone = 50;
    public int wrinkle = 40;
    public int texture;
    public int eyebag;
    public int nasolabial;
    public int teeth;
    public int eyes;
    public int matte;
    public int highlight;
    public int lips;
    public int skin;
    public int tuning;

    public BeautyParam() {
    }

    /** A copy of other, e.g. the backup kept while a panel edits the live params. */
    public BeautyParam(BeautyParam other) {
        set(other);
    }

    /** Takes every value of other. */
    public void set(BeautyParam other) {
        autoBeauty = other.autoBeauty;
        aiCorrection = other.aiCorrection;
        smooth = other.smooth;
        whiten = other.whiten;
        blush = other.blush;
        contrast = other.contrast;
        eyeBrighten = other.eyeBrighten;
        brighten = other.brighten;
        sharpen = other.sharpen;
        teethWhiten = other.teethWhiten;
        darkCircle = other.darkCircle;
        skinTone = other.skinTone;
        wrinkle = other.wrinkle;
        texture = other.texture;
        eyebag = other.eyebag;
        nasolabial = other.nasolabial;
        teeth = other.teeth;
        eyes = other.eyes;
        matte = other.matte;
        highlight = other.highlight;
        lips = other.lips;
        skin = other.skin;
        tuning = other.tuning;
    }
}
