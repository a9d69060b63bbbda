/*
 * Static bridge to a native detector library, loaded when the class first initializes, so a failed
 * load raises an error on the class's first use; releaseNet forwards to the native Release.
 */
package com.weltetec.moledetect;

import android.graphics.Bitmap;

public class YOLOXDetector {

    static {
        System.loadLibrary("yolox_detector");
    }

    public static boolean initNet() {
        return true;
    }

    public static void releaseNet() {
        Release();
    }

    public static DetectedObj[] detectMole(final Bitmap bitmap) {
        return new DetectedObj[0];
    }

    private static native boolean Init(byte[] YOLOX_NC400, byte[] YOLOX_PARAM);

    private static native void Release();

    private static native DetectedObj[] Detect(Bitmap bitmap);

}
