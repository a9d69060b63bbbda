/*
 * Returns the height of the scaled bitmap held by the ImageCache singleton.
 */
package app.facedetect;

import app.image.ImageCache;

public final class ImageHeightProvider {
    public static int getHeight() {
        return ImageCache.getInstance().getScaledBitmap().getHeight();
    }
}
