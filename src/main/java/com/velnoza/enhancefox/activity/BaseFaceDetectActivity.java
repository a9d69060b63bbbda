package com.velnoza.enhancefox.activity;

import com.welnolix.perfectme.bean.FaceInfoBean;

/**
 * Face-detection hooks with empty defaults, so subclasses override only the ones they need.
 */
public abstract class BaseFaceDetectActivity extends BaseEditActivity {

    public void onFaceDetectStart() {

    }

    public void onFaceDetectEnd() {

    }

    public void onFaceSelected(FaceInfoBean faceInfoBean) {

    }

    public void onFaceDetectFailed() {

    }

    /**
     * A tap on the face view after a failed detection; it ends the failed state, as
     * onFaceDetectFailed does.
     */
    public void onFaceTapped() {
        onFaceDetectFailed();
    }

    /** The face view picked a face by touch; the same as onFaceSelected. */
    public void selectFace(FaceInfoBean faceInfoBean) {
        onFaceSelected(faceInfoBean);
    }

    public void onFaceZoomEnd() {

    }

    public void onFaceRegionTouched() {

    }

}
