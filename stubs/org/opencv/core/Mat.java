// Stands for OpenCV's org.opencv.core.Mat: a handle on a native matrix, run by the served OpenCV build (org.openpnp:opencv).
package org.opencv.core;

import nu.pattern.OpenCV;

public class Mat {
    static {
        // OpenCV's own Mat loads no native library; this stub loads it when the class is first
        // used.
        OpenCV.loadLocally();
    }

    public final long nativeObj;

    public Mat(long addr) {
        if (addr == 0) throw new UnsupportedOperationException("Native object address is NULL");
        nativeObj = addr;
    }

    public Mat() {
        this(n_Mat());
    }

    /** A new header on the same data, so releasing either one leaves the data to the other. */
    protected Mat(Mat m) {
        this(n_Mat(m.nativeObj, Integer.MIN_VALUE, Integer.MAX_VALUE));
    }

    public void create(int rows, int cols, int type) {
        n_create(nativeObj, rows, cols, type);
    }

    public int rows() {
        return n_rows(nativeObj);
    }

    public int cols() {
        return n_cols(nativeObj);
    }

    public int type() {
        return n_type(nativeObj);
    }

    /**
     * Unlike OpenCV, these get and put overloads skip the depth and channel-count checks that
     * throw UnsupportedOperationException there.
     */
    public int get(int row, int col, int[] data) {
        return nGetI(nativeObj, row, col, data.length, data);
    }

    public int get(int row, int col, float[] data) {
        return nGetF(nativeObj, row, col, data.length, data);
    }

    public int get(int row, int col, byte[] data) {
        return nGetB(nativeObj, row, col, data.length, data);
    }

    public int put(int row, int col, float[] data) {
        return nPutF(nativeObj, row, col, data.length, data);
    }

    public int put(int row, int col, byte[] data) {
        return nPutB(nativeObj, row, col, data.length, data);
    }

    public void release() {
        n_release(nativeObj);
    }

    @Override
    public String toString() {
        return "Mat [ " + rows() + "*" + cols() + "*" + CvType.typeToString(type()) + ", nativeObj=0x" + Long.toHexString(nativeObj) + " ]";
    }

    static native long n_Mat();

    static native long n_Mat(long m, int rowStart, int rowEnd);

    static native void n_create(long self, int rows, int cols, int type);

    public static native int n_rows(long self);

    public static native int n_cols(long self);

    public static native int n_type(long self);

    public static native void n_release(long self);

    public static native void n_convertTo(long self, long dst, int rtype);

    public static native void n_copyTo(long self, long m);

    static native int nGetI(long self, int row, int col, int count, int[] data);

    static native int nGetF(long self, int row, int col, int count, float[] data);

    static native int nGetB(long self, int row, int col, int count, byte[] data);

    static native int nPutF(long self, int row, int col, int count, float[] data);

    static native int nPutB(long self, int row, int col, int count, byte[] data);
}
