// Stand-in for the native (FFmpeg) thumbnail decoder of the vavcomposition library: there is no native decoder here, so creating one gives handle 0 and every native call reports nothing decoded.
package com.prilaren.vavcomposition.thumb.extractor.simpleDecoder;

import android.graphics.Bitmap;

import com.prilaren.vavcomposition.thumb.extractor.ThumbDecoder;

public class SimpleFFThumbDecoder implements ThumbDecoder {

    /**
     * The native decoder handle, 0 while none is created.
     */
    public long a;

    /**
     * The video file's path.
     */
    public final String b;

    /**
     * The decoded frame and its scale against the video size.
     */
    public final FrameInfo c = new FrameInfo();

    public static class FrameInfo {
        public Bitmap frame;
        public float q;
    }

    public SimpleFFThumbDecoder(String path) {
        this.b = path;
    }

    /**
     * True once a native decoder is created.
     */
    public boolean b() {
        return a != 0L;
    }

    @Override
    public Bitmap a() {
        return c.frame;
    }

    /**
     * Decodes the frame at timeUs (mode picks the seek rule) and returns its time, -1 when
     * nothing is decoded.
     */
    public long d(long timeUs, int mode) {
        if (a == 0L) {
            c.frame = null;
            return -1L;
        }
        return nativeSeekTo(a, timeUs, mode);
    }

    /**
     * Destroys the native decoder, if any.
     */
    public void c() {
        if (a != 0L) {
            nativeDestroy(a);
            a = 0L;
        }
        c.frame = null;
    }

    public long nativeCreate(String path) {
        return 0L;
    }

    public boolean nativeIsColorConfigSupported(long ptr, Bitmap.Config config) {
        return false;
    }

    public boolean nativeInit(long ptr, int maxThumbArea, Bitmap.Config config) {
        return false;
    }

    public void nativeDestroy(long ptr) {
    }

    public long nativeGetAvgKeyFrameGap(long ptr) {
        return 0L;
    }

    public long nativeSeekTo(long ptr, long timeUs, int mode) {
        return -1L;
    }

    public long nativeCurPosition(long ptr) {
        return -1L;
    }

    public long nativeGetLastKeyFrameTime(long ptr) {
        return -1L;
    }

    public long nativeGetNextKeyFrameTime(long ptr, long timeUs) {
        return -1L;
    }

    public boolean nativeReachEnd(long ptr) {
        return true;
    }
}
