package app.garranor;

import android.view.View;

/**
 * Mode 0 hides the view and mode 1 shows it. Any other mode hides it, makes it INVISIBLE, then
 * fires the finish callback if one is set.
 */
public final class FadeStepTask implements Runnable {
    public final int mode;
    public final LandmarkOverlayView view;

    public FadeStepTask(LandmarkOverlayView view, int mode) {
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
                LandmarkOverlayView view = this.view;
                view.setAlpha(0.0f);
                view.setVisibility(View.INVISIBLE);
                LandmarkOverlayView.FinishCallback finishCallback = view.callback;
                if (finishCallback != null) {
                    finishCallback.onFinished();
                    return;
                }
                return;
            }
        }
    }
}
