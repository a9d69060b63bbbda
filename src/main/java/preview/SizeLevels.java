package preview;

/**
 * Maps a renderer size level to the pixel count its frames are decoded at. Every caller passes
 * the level as a pixel count (width * height), so the count is kept; a negative level gives 0.
 */
public final class SizeLevels {

    private SizeLevels() {
    }

    public static int toPixelCount(int level) {
        return Math.max(level, 0);
    }
}
