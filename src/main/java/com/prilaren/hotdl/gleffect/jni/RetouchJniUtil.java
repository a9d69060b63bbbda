/*
 * Exposes native image-retouch routines from the glea4j library as static methods; the library is
 * loaded once when the class initialises. Most methods take several Bitmaps, read from some and
 * written to others in native code. getAssetContents reads an asset through
 * EncryptShaderUtil.instance and returns null for a null path. The four-bitmap inpaintPixmixScale
 * forwards to the native overload with the value 1000000.
 */
package com.prilaren.hotdl.gleffect.jni;

import android.graphics.Bitmap;

import com.prilaren.utils.EncryptShaderUtil;

public class RetouchJniUtil {
    /**
     * Same value as the literal that the four-bitmap inpaintPixmixScale passes as its scale
     * argument.
     */
    public static final int ALEX_SCALE_SIZE = 1000000;

    static {
        System.loadLibrary("glea4j");
    }

    public static native void dispose();

    public static byte[] getAssetContents(String assetPath) {
        if (assetPath == null) {
            return null;
        }
        return EncryptShaderUtil.instance.getBinFromAsset(assetPath);
    }

    public static native void init(int i2, int i3);

    public static native void inpaintJFA(Bitmap bitmap, Bitmap bitmap2, Bitmap bitmap3, Bitmap bitmap4) throws Exception;

    public static native void inpaintJFA2(Bitmap bitmap, Bitmap bitmap2, Bitmap bitmap3, Bitmap bitmap4) throws Exception;

    public static native void inpaintPixmix(Bitmap bitmap, Bitmap bitmap2, Bitmap bitmap3, Bitmap bitmap4) throws Exception;

    public static native void inpaintPixmixScale(Bitmap bitmap, Bitmap bitmap2, Bitmap bitmap3, Bitmap bitmap4, int i2) throws Exception;

    public static native void inpaintShiftmap(Bitmap bitmap, Bitmap bitmap2, Bitmap bitmap3, Bitmap bitmap4) throws Exception;

    public static native void smoothEdge(Bitmap bitmap, Bitmap bitmap2, int i2, int i3, int i4, int i5);

    public static native void test(Bitmap bitmap, Bitmap bitmap2, Bitmap bitmap3);

    public static void inpaintPixmixScale(Bitmap bitmap, Bitmap bitmap2, Bitmap bitmap3, Bitmap bitmap4) throws Exception {
        // Keeps call sites that omit the scale argument working by filling in the fixed value.
        inpaintPixmixScale(bitmap, bitmap2, bitmap3, bitmap4, 1000000);
    }
}
