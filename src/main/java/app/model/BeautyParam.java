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
}
