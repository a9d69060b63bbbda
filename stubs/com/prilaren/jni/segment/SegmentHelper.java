// Stands for the native segmentation library (com.prilaren.jni.segment), whose models can't be had: a plain stand-in that finds no person, so masks are left as they are.
package com.prilaren.jni.segment;

import android.graphics.Bitmap;

public final class SegmentHelper {
    private static long nextHandle = 1;

    private SegmentHelper() {
    }

    public static synchronized long nativeCreateSegModel(int type, byte[] model) {
        return nextHandle++;
    }

    public static synchronized long nativeCreateSegModel2(int type, byte[] model, int inputSize) {
        return nextHandle++;
    }

    public static void nativeApplySegModel(long handle, byte[] data, int width, int height, int format,
                                           Bitmap mask, int maskWidth, int maskHeight, int[] landmarks, boolean swapRedAndBlue) {
    }

    public static void nativeApplySegModel2(long handle, Bitmap image, int width, int height, int format,
                                            Bitmap mask, int maskWidth, int maskHeight, int[] landmarks, boolean swapRedAndBlue) {
    }

    public static void nativeDestroySegModel(long handle) {
    }
}
