/*
 * Two-step task for restarting body detection in a new mode. Kind 0 can run on any thread and
 * re-posts itself as kind 1 on the UI thread while the module is still valid. Any other kind
 * stores the value as progress, resets the body results, restarts type 2 detection with the body
 * listener, sets the skin detector mode and then runs the callback.
 */
package app.videoexport;

import app.beauty.BeautyDataCache;
import detect.DetectorManager;

public final class DetectRunnable implements Runnable {
    public final int kind;
    public final FaceBodyDetectModule owner;
    public final int value;
    public final Runnable callback;
    @Override
    public final void run() {
        switch(kind) {
            case 0: {
                FaceBodyDetectModule module = owner;
                int progress = value;
                Runnable taskCallback = callback;
                if (!module.isInvalid()) {
                    module.activity.runOnUiThread(new DetectRunnable(module, progress, taskCallback, 1));
                }
            }
            break;
            default:
                FaceBodyDetectModule module = owner;
                int progress = value;
                Runnable taskCallback = callback;
                module.progress = progress;
                module.bodyDetected = false;
                // Clearing the cached body data before the restart keeps frames from the earlier
                // run from being read.
                BeautyDataCache.bodyData.clear();

                module.startDetect(2, module.activity.videoPath, module
                        .controller.getRotation(), module.bodyListener);
                DetectorManager.skinDetector.mode = progress;
                taskCallback.run();
                break;
        }

    }

    public DetectRunnable(FaceBodyDetectModule owner, int value, Runnable callback, int flag) {

        this.kind = flag;
        this.owner = owner;
        this.value = value;
        this.callback = callback;
    }
}
