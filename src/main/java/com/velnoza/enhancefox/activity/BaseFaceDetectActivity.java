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

    public void onFaceInfoUpdate(FaceInfoBean faceInfoBean) {

    }

    public void onFaceDetectFailed() {

    }

}
