// Stands for OpenCV's org.opencv.core.CvType: the matrix type codes (depth plus channels).
package org.opencv.core;

/**
 * Depth sits in the low three bits and channels minus one above them. Unlike OpenCV, makeType
 * checks no range, so an out-of-range depth or channel count still gives a code instead of
 * throwing.
 */
public final class CvType {
    public static final int CV_8U = 0, CV_32S = 4, CV_32F = 5;
    public static final int CV_8UC1 = makeType(CV_8U, 1), CV_8UC3 = makeType(CV_8U, 3), CV_8UC4 = makeType(CV_8U, 4);
    public static final int CV_32SC2 = makeType(CV_32S, 2), CV_32FC2 = makeType(CV_32F, 2);

    public static int makeType(int depth, int channels) {
        return (depth & 7) + ((channels - 1) << 3);
    }

    public static int depth(int type) {
        return type & 7;
    }

    public static int channels(int type) {
        return (type >> 3) + 1;
    }

    public static String typeToString(int type) {
        String[] depths = {"CV_8U", "CV_8S", "CV_16U", "CV_16S", "CV_32S", "CV_32F", "CV_64F", "CV_16F"};
        return depths[depth(type)] + "C" + channels(type);
    }
}
