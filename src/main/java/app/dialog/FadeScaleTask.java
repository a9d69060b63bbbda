/*
 * Animates the finish layout of a FinishCountdown for one timer tick. Mode 0 grows and fades the
 * layout in, and any other mode shrinks and fades it out. Each run uses the remaining time it was
 * built with. It changes no view unless the dialog view's context is an Activity that is neither
 * finishing nor destroyed.
 */
package app.dialog;

import android.app.Activity;

public final class FadeScaleTask implements Runnable {
    /**
     * Selects the branch in run: 0 takes the growing branch and every other value takes the
     * shrinking one.
     */
    public final int mode;
    public final FinishCountdown countdown;
    public final long millisUntilFinished;

    public FadeScaleTask(FinishCountdown countdown, long millisUntilFinished, int mode) {
        this.mode = mode;
        this.countdown = countdown;
        this.millisUntilFinished = millisUntilFinished;
    }

    @Override // java.lang.Runnable
    public final void run() {
        float currentAlpha;
        switch (this.mode) {
            // Grow and fade in while more than 1.5 s remain
            case 0: {
                FinishCountdown countdown = this.countdown;
                long millisUntilFinished = this.millisUntilFinished;
                Activity activity = null;
                if (countdown.dialogView.getContext() instanceof Activity) {
                    activity = (Activity) countdown.dialogView.getContext();
                }
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    // With m ms left, d = m - 1500 gives scale 1 - d/1000 and alpha 1 - d/500, so
                    // m = 2000 yields scale 0.5 and alpha 0, and m = 1500 yields scale 1 and alpha
                    // 1.
                    currentAlpha = millisUntilFinished - 1500.0f;
                    float currentScale = 1.0f - (currentAlpha / 1000.0f);
                    countdown.finishLayout.setAlpha(1.0f - (currentAlpha / 500.0f));
                    countdown.finishLayout.setScaleX(currentScale);
                    countdown.finishLayout.setScaleY(currentScale);
                    return;
                }
                return;
            }
            // Shrink and fade out during the last 0.5 s
            default: {
                FinishCountdown countdown = this.countdown;
                long millisUntilFinished = this.millisUntilFinished;
                Activity activity = null;
                if (countdown.dialogView.getContext() instanceof Activity) {
                    activity = (Activity) countdown.dialogView.getContext();
                }
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    // One ratio sets alpha and both scales, so at 250 ms left the layout is half
                    // size and half transparent, and it reaches 0 at 0 ms.
                    currentAlpha = millisUntilFinished / 500.0f;
                    countdown.finishLayout.setAlpha(currentAlpha);
                    countdown.finishLayout.setScaleX(currentAlpha);
                    countdown.finishLayout.setScaleY(currentAlpha);
                    return;
                }
                return;
            }
        }
    }
}
