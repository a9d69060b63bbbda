// Stands for the native face library (com.prilaren.jni.facelib), which can't be had: a plain stand-in with no tracker state to reset, so it finds no faces.
package com.prilaren.jni.facelib;

public final class FaceLibHelper {
    private FaceLibHelper() {
    }

    /** Resets the native face tracker for the given mode; the stand-in holds no tracker. */
    public static void nativeResetV3(int mode) {
    }
}
