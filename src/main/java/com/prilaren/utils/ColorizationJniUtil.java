/*
 * Thin Java wrappers over native colorization routines that work on Android Bitmaps. colorize and
 * gray let any native exception reach the caller. fixColor and serverColorize catch the exception
 * instead and fall back to BitmapUtil.scaleBitmapToWidth on the color mask, using the source
 * width.
 */
package com.prilaren.utils;

import android.graphics.Bitmap;

import com.velnoza.enhancefox.util.BitmapUtil;

public class ColorizationJniUtil {
    public static void colorize(Bitmap src, Bitmap colorMask, byte[] inferenceMnn, boolean cpuForwardType) throws Exception {
        nativeColorize(src, colorMask, inferenceMnn, cpuForwardType);
    }

    public static void gray(Bitmap src, Bitmap dst) throws Exception {
        nativeGray(src, dst);
    }

    public static void fixColor(Bitmap src, Bitmap colorMask, Bitmap gray) {
        try {
            nativeFixColor(src, colorMask, gray);
        } catch (Exception error) {
            // Fallback when the native step throws: no exception reaches the caller, and the mask
            // is rescaled to src's width, so a 1024-pixel-wide src gives a 1024-wide target.
            BitmapUtil.scaleBitmapToWidth(colorMask, src.getWidth());
        }
    }

    public static void serverColorize(Bitmap src, Bitmap colorMask, Bitmap gray) {
        try {
            nativeServerColorize(src, colorMask, gray);
        } catch (Exception ignored) {
            // Same fallback as fixColor: the native failure is swallowed and the mask is scaled to
            // match the source width.
            BitmapUtil.scaleBitmapToWidth(colorMask, src.getWidth());
        }
    }

    private static native void nativeServerColorize(Bitmap src, Bitmap colorMask, Bitmap gray) throws Exception;

    private static native void nativeColorize(Bitmap src, Bitmap colorMask, byte[] inferenceMnn, boolean cpuForwardType) throws Exception;

    private static native void nativeFixColor(Bitmap src, Bitmap colorMask, Bitmap gray) throws Exception;

    private static native void nativeGray(Bitmap src, Bitmap dst) throws Exception;
}
