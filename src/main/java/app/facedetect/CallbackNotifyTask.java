/*
 * Runnable that reports to a FaceDetectListener that detection ended without any face list. The
 * native branches of FaceInfoTask post it to the main thread through HandlerUtil.runOnMainDelayed.
 */
package app.facedetect;

// modes 0 and 1: detection finished without faces; other modes: detection failed


public final class CallbackNotifyTask implements Runnable {

    public final int mode;

    public final FaceDetector.FaceDetectListener callback;

    /**
     * Both branches store the same callback, so the mode only has an effect in run.
     */
    public CallbackNotifyTask(FaceDetector.FaceDetectListener callback, int mode) {
        this.mode = mode;
        switch (mode) {
            case 0: case 1:
                this.callback = callback;
                break;
            default:
                this.callback = callback;
        }
    }

    @Override
    public void run() {
        // Modes 0 and 1 both pass false to onDetectFinished.
        switch (mode) {
            case 0: case 1: {
                callback.onDetectFinished(false);
                break;
            }
            default: {
                callback.onDetectFailed();
                break;
            }
        }
    }
}
