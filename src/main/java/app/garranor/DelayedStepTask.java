package app.garranor;

import android.view.View;

import app.beauty3.CallbackDispatcher;
import com.welnolix.perfectme.view.gltouch.BaseGLFaceTouchView;

/**
 * The finishing step hands off to the BaseGLFaceTouchView through the dispatcher instead of a finish
 * callback. Modes 0 and 1 only change alpha.
 */
public final class DelayedStepTask implements Runnable {
    public final int mode;
    public final SimpleLandmarkOverlayView view;

    public DelayedStepTask(SimpleLandmarkOverlayView view, int mode) {
        this.mode = mode;
        if (mode != 1) {
            this.view = view;
        } else {
            this.view = view;
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                this.view.setAlpha(0.0f);
                return;
            case 1:
                this.view.setAlpha(1.0f);
                return;
            default: {
                SimpleLandmarkOverlayView view = this.view;
                view.setAlpha(0.0f);
                view.setVisibility(View.INVISIBLE);
                SimpleLandmarkOverlayView.FinishCallback finishCallback = view.callback;
                // callback must be a CallbackDispatcher whose target is a BaseGLFaceTouchView, or
                // these casts throw.
                if (finishCallback != null) {
                    ((BaseGLFaceTouchView) ((CallbackDispatcher) finishCallback).target).animateFaceIn();
                    return;
                }
                return;
            }
        }
    }
}
