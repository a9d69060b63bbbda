/*
 * Runnable that finishes a deferred step on a face touch view and then redraws it: mode 0 clears
 * the shared face-detection busy flag, and any other mode marks the view's face as ready.
 */
package app.gesture;

import app.facedetect.FaceDetectState;
import com.welnolix.perfectme.view.gltouch.BaseGLFaceTouchView;

public final class DelayedRedraw implements Runnable {
    public final int mode;
    public final BaseGLFaceTouchView view;

    public DelayedRedraw(BaseGLFaceTouchView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                FaceDetectState.INSTANCE.busy = false;
                view.invalidate();
                return;
            default:
                view.faceReady = true;
                view.invalidate();
                return;
        }
    }
}
