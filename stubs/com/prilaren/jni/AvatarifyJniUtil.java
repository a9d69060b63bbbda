// Stands for the native face-animation library behind com.prilaren.jni.AvatarifyJniUtil, which can't be had: a plain stand-in that holds no native app, so there is nothing to destroy.
package com.prilaren.jni;

public final class AvatarifyJniUtil {
    private AvatarifyJniUtil() {
    }

    /** Frees the native app behind handle; the stand-in never creates one. */
    public static void nativeDestroyApp(long handle) {
    }
}
