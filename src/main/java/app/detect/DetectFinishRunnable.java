package app.detect;

import app.videoexport.FaceBodyDetectModule;
import video.edit.EditDetectModule;

/**
 * Runs once the face count has been decided: face detection is over, so the scene detector (type
 * 3) is set up and the face detector's release is scheduled.
 */
public final class DetectFinishRunnable implements Runnable, detect.DetectorManager.DetectorListener {
    public final FaceBodyDetectModule faceBodyModule;
    public final EditDetectModule editModule;

    public DetectFinishRunnable(FaceBodyDetectModule module) {
        this.faceBodyModule = module;
        this.editModule = null;
    }

    public DetectFinishRunnable(EditDetectModule module) {
        this.faceBodyModule = null;
        this.editModule = module;
    }

    @Override
    public void run() {
        if (faceBodyModule != null) {
            faceBodyModule.startSceneDetect();
        } else {
            editModule.resetDetect();
        }
    }
}
