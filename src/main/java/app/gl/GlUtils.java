package app.gl;

import android.graphics.Bitmap;

import com.velnoza.enhancefox.util.GlConstants;

/**
 * The GL helpers of GlConstants, under the name the filters of this package use.
 */
public final class GlUtils extends GlConstants {

    private GlUtils() {
    }

    /**
     * The bitmap as a new texture; 0 when GL gives none.
     */
    public static int createTexture(Bitmap bitmap) {
        return loadTexture(bitmap);
    }

    /**
     * A shader's source from res/raw.
     */
    public static String readShader(int resId) {
        return readRawResource(resId);
    }

    public static String readRawText(int resId) {
        return readRawResource(resId);
    }

    public static String readShaderFromRaw(int resId) {
        return readRawResource(resId);
    }

    /**
     * The bound framebuffer's area as a bitmap.
     */
    public static Bitmap readBitmap(int x, int y, int width, int height) {
        return readPixelsToBitmap(x, y, width, height);
    }

    public static Bitmap readPixels(int x, int y, int width, int height) {
        return readPixelsToBitmap(x, y, width, height);
    }
}
