/*
 * Returns the width of the scaled bitmap held by the ImageCache singleton.
 */
package app.facedetect;

import app.image.ImageCache;

public final class ImageWidthProvider {
    public static int getWidth() {
        return ImageCache.getInstance().getScaledBitmap().getWidth();
    }
}
