/*
 * Native dehaze bindings: nativeCreateApp returns a long handle, which is then passed to
 * nativeDehaze and nativeDestroyApp.
 */
package com.prilaren.hotdl.jni;

import android.graphics.Bitmap;

public class DeHazeJniUtil {
    public static native long nativeCreateApp(byte[] bArr, byte[] bArr2);

    public static native Bitmap nativeDehaze(long j, Bitmap bitmap);

    public static native void nativeDestroyApp(long j);

    static {
        System.loadLibrary("dehaze");
    }
}
