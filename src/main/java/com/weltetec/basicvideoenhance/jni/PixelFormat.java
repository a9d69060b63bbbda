/*
 * Channel orders for pixel buffers, each mapped to a fixed integer id through getId.
 */
package com.weltetec.basicvideoenhance.jni;

public enum PixelFormat {
    RGB(0),
    RGBA(1),
    BGR(2),
    BGRA(3);

    private int id;

    PixelFormat(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
