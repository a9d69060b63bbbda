package app.facedetect;

/** Detection settings: whether landmarks refer to the full image rather than the scaled one. */
public final class DetectSettings {
    public static final DetectSettings instance = new DetectSettings();

    public boolean detectOnFullImage;
}
