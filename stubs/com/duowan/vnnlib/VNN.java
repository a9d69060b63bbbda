// Stands for the VNN native face library (com.duowan.vnnlib.VNN): a plain stand-in, its detectors find nothing.
package com.duowan.vnnlib;

public class VNN {
    /** An image handed to a detector. */
    public static class VNN_Image {
        public int width;
        public int height;
        public byte[] data;
        public long ori_fmt;
        public int pix_fmt;
        public int mode_fmt;
    }

    /** One face a detector found. */
    public static class VNN_FaceFrameData {
        /** Landmark x, y pairs in pixels of the image. */
        public float[] faceLandmarks = new float[0];
    }

    /** The faces a detector found: none here. */
    public static class VNN_FaceFrameDataArr {
        public int facesNum;
        public VNN_FaceFrameData[] facesArr = new VNN_FaceFrameData[0];
    }
}
