/*
 * Runnable that carries a face list built by FaceInfoTask and gives it to the listener once run.
 * The native branches post it to the main thread, and it always passes false as the second
 * argument.
 */
package app.facedetect;

import java.util.List;

// delivers the detected faces to the listener on the main thread

public final class FaceListCallbackTask implements Runnable {

    public final int mode;

    public final FaceDetector.FaceDetectListener callback;
    public final List faces;    // <FaceInfoBean>/<FaceInfoAnimBean>

    public FaceListCallbackTask(FaceDetector.FaceDetectListener callback, List resultFaces, int mode) {
        this.mode = mode;
        this.callback = callback;
        this.faces = resultFaces;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        // Both branches make the same call, so the mode does not change the outcome.
        switch (mode) {
            case 0: {
                callback.onFacesDetected(faces, false);
                break;
            }
            default: {
                callback.onFacesDetected(faces, false);
                break;
            }
        }
    }
}
