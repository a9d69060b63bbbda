// Stands for the pixel formats of the native segmentation library (com.prilaren.jni.segment), which can't be had.
package com.prilaren.jni.segment;

public enum PixelFormat {
    PIXEL_RGB(0),
    PIXEL_RGBA(1),
    PIXEL_BGRA(2);

    private final int id;

    PixelFormat(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
