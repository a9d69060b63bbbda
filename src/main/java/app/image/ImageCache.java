package app.image;

import android.graphics.Bitmap;

/**
 * Holds the bitmaps of the image being edited, shared between the album, the edit screens and the
 * GL views. {@link #setBitmap} stores a new image and drops the versions derived from the previous one;
 * each derived version (display, detect, origin, face, fit) falls back to the stored image until a
 * screen sets it.
 */
public class ImageCache {

    private static final ImageCache instance = new ImageCache();

    /** The full image of the current edit. */
    private Bitmap bitmap;

    /** The image scaled to the edit view. */
    public Bitmap displayBitmap;
    /** The image used for face detection. */
    public Bitmap detectBitmap;
    /** The detection image scaled to the edit view. */
    public Bitmap displayDetectBitmap;
    /** The original image scaled to the edit view. */
    public Bitmap originBitmap;
    /** The image faces are detected on in the adjust screen. */
    public Bitmap faceBitmap;
    /** The original and display images fitted to the selfie view. */
    public Bitmap fitOriginal;
    public Bitmap fitDisplay;

    private ImageCache() {
    }

    public static ImageCache getInstance() {
        return instance;
    }

    public synchronized void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        displayBitmap = null;
        detectBitmap = null;
        displayDetectBitmap = null;
        originBitmap = null;
        faceBitmap = null;
        fitOriginal = null;
        fitDisplay = null;
    }

    public void setCurrentBitmap(Bitmap bitmap) {
        setBitmap(bitmap);
    }

    public synchronized Bitmap getBitmap() {
        return bitmap;
    }

    public Bitmap getCurrentBitmap() {
        return getBitmap();
    }

    public Bitmap getImage() {
        return getBitmap();
    }

    public Bitmap getSourceImage() {
        return getBitmap();
    }

    public Bitmap getSourceBitmap() {
        return getBitmap();
    }

    public Bitmap getOriginalBitmap() {
        return getBitmap();
    }

    public Bitmap getFullBitmap() {
        return getBitmap();
    }

    public Bitmap getEditBitmap() {
        return getBitmap();
    }

    public Bitmap getBaseBitmap() {
        return getBitmap();
    }

    public synchronized Bitmap getDisplayBitmap() {
        return displayBitmap != null ? displayBitmap : bitmap;
    }

    public synchronized Bitmap getDetectBitmap() {
        return detectBitmap != null ? detectBitmap : bitmap;
    }

    public Bitmap getScaledBitmap() {
        return getDetectBitmap();
    }

    public synchronized Bitmap getOriginBitmap() {
        return originBitmap != null ? originBitmap : bitmap;
    }

    public synchronized Bitmap getFaceBitmap() {
        return faceBitmap != null ? faceBitmap : bitmap;
    }
}
