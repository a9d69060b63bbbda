// Stands for OpenCV's org.opencv.imgproc.Imgproc: the called image operations, run by the served OpenCV build (org.openpnp:opencv).
package org.opencv.imgproc;

import nu.pattern.OpenCV;

public class Imgproc {
    public static final int COLOR_RGB2GRAY = 7, THRESH_BINARY = 0, MORPH_RECT = 0, RETR_EXTERNAL = 0, CHAIN_APPROX_SIMPLE = 2;

    static {
        // Unlike OpenCV's Imgproc, this stub loads the native library itself and exposes only raw
        // native methods, which OpenCV keeps private behind Mat-taking wrappers.
        OpenCV.loadLocally();
    }

    public static native void cvtColor_1(long src, long dst, int code);

    public static native void bilateralFilter_1(long src, long dst, int d, double sigmaColor, double sigmaSpace);

    public static native double threshold_0(long src, long dst, double thresh, double maxval, int type);

    public static native long getStructuringElement_1(int shape, double width, double height);

    public static native void erode_4(long src, long dst, long kernel);

    public static native void dilate_4(long src, long dst, long kernel);

    public static native void Canny_1(long image, long edges, double threshold1, double threshold2, int apertureSize);

    public static native void findContours_1(long image, long contours, long hierarchy, int mode, int method);

    public static native double arcLength_0(long curve, boolean closed);

    public static native void approxPolyDP_0(long curve, long approxCurve, double epsilon, boolean closed);

    public static native double contourArea_1(long contour);

    public static native boolean isContourConvex_0(long contour);

    public static native long getPerspectiveTransform_1(long src, long dst);

    public static native void warpPerspective_3(long src, long dst, long matrix, double width, double height);
}
