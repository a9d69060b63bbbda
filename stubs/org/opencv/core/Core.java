// Stands for OpenCV's org.opencv.core.Core: the called array operations, run by the served OpenCV build (org.openpnp:opencv).
package org.opencv.core;

import nu.pattern.OpenCV;

public class Core {
    /** Read by the served build's loader when it logs. */
    public static final String NATIVE_LIBRARY_NAME = "opencv_java490";

    static {
        OpenCV.loadLocally();
    }

    public static native void multiply_5(long src, double s0, double s1, double s2, double s3, long dst);
}
