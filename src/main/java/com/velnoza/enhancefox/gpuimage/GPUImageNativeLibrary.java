package com.velnoza.enhancefox.gpuimage;

/**
 * The native YUV conversion behind the camera preview path.
 */
public class GPUImageNativeLibrary {

    /**
     * Converts an NV21 camera frame of width x height into RGBA pixels written to out.
     */
    public static native void YUVtoRBGA(byte[] yuv, int width, int height, int[] out);
}
