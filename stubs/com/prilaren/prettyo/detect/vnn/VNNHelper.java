// Stands for the helper over the VNN native face library (com.duowan.vnnlib), whose models can't be had: it finds no face.
package com.prilaren.prettyo.detect.vnn;

import android.content.Context;

import com.duowan.vnnlib.VNN;

public class VNNHelper {
    /** Faces of the last apply call. */
    public VNN.VNN_FaceFrameDataArr faceDetectionFrameData = new VNN.VNN_FaceFrameDataArr();

    public VNNHelper(Context context) {
    }

    public void createModels(int type) {
    }

    public void apply(int type, VNN.VNN_Image image, Object extra) {
        faceDetectionFrameData = new VNN.VNN_FaceFrameDataArr();
    }
}
