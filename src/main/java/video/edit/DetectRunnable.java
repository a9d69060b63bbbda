/*
 * Carries one step of restarting detection for an EditDetectModule, chosen by mode. Mode 0 hands
 * the work to the activity's UI thread as a new mode 1 instance unless the module is released. Any
 * other mode resets the module's detection state and then runs the given task.
 */
package video.edit;

import app.beauty.BeautyDataCache;

import detect.DetectorManager;

public final class DetectRunnable implements Runnable {
    public final int mode;
    public final EditDetectModule owner;
    public final int arg;
    public final Runnable task;
    
    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                EditDetectModule detector = owner;
                int progress = arg;
                Runnable callback = task;
                
                if (!detector.isReleased()) {
                    detector.activity.runOnUiThread(new DetectRunnable(detector, progress, callback, 1));
                }
                
                return;
            }
            
            default: {
                EditDetectModule detector = owner;
                int progress = arg;
                Runnable callback = task;
                
                // The body flag is cleared before the detector is rebound, so it is set again only
                // by the body listener's onError. The callback runs last, after the skin
                // detector's mode already holds the new progress value.
                detector.progress = progress;
                detector.bodyDetected = false;
                
                BeautyDataCache.entries.clear();
                
                detector.configureDetector(
                    2,
                    detector.activity.videoPath,
                    detector.controller.getRotation(),
                    detector.bodyListener
                );
                
                DetectorManager.skinDetector.mode = progress;
                callback.run();
            }
        }
    }
    
    public DetectRunnable(EditDetectModule detector, int progress, Runnable progressCallback, int opcode) {
        this.mode = opcode;
        this.owner = detector;
        this.arg = progress;
        this.task = progressCallback;
    }
}
