// Stand-in for the native video enhancer (super-resolution model): keeps the model bytes and returns a plain copy of the input pixels.
package com.weltetec.basicvideoenhance.jni;

import java.util.Arrays;

public class EnhanceNative {
    private byte[] model;

    public EnhanceNative(byte[] model) {
        this.model = model;
    }

    /**
     * Returns the width x height pixels of the given format unchanged; throws once destroyed.
     */
    public byte[] enhance(byte[] pixels, int pixelFormat, int width, int height) {
        if (model == null) {
            throw new IllegalStateException("enhancer destroyed");
        }
        return Arrays.copyOf(pixels, pixels.length);
    }

    public void destroy() {
        model = null;
    }
}
