/*
 * Single animation step for the finish layout of a delete-loading dialog, posted by
 * DeleteLoadingTimer on each tick. Mode 0 handles the first 500 ms of the countdown and any other
 * mode the last 500 ms, both setting alpha and scale from the remaining time. A step applies only
 * when the dialog's context is an EnhanceEditActivity that is neither finishing nor destroyed; in
 * any other context it changes nothing.
 */
package app.dialog;

import android.app.Activity;

import com.velnoza.enhancefox.activity.EnhanceEditActivity;

public final class EnhanceEditAnimationTask implements Runnable {
    public final int mode;
    public final DeleteLoadingTimer timer;
    public final long millisUntilFinished;

    @Override
    public final void run() {
        Activity activity = null;
        switch (this.mode) {
            case 0: {
                // Fades and shrinks the finish view while more than 1.5 s remain
                DeleteLoadingTimer timer = this.timer;
                long millis = this.millisUntilFinished;
                if (timer.dialogView.getContext() instanceof EnhanceEditActivity) {
                    activity = (EnhanceEditActivity) timer.dialogView.getContext();
                }
                // Skips the step once the activity is finishing or destroyed, so no view of a
                // closing screen is touched.
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    // With 1750 ms remaining, offset is 250, so scale is 0.75 and alpha is 0.5; at
                    // 2000 ms scale is 0.5 and alpha 0, and at 1500 ms both reach 1.
                    float offset = millis - 1500.0f;
                    float scale = 1.0f - offset / 1000.0f;
                    timer.finishLayout.setAlpha(1.0f - offset / 500.0f);
                    timer.finishLayout.setScaleX(scale);
                    timer.finishLayout.setScaleY(scale);
                }
                return;
            }
            default: {
                // Scales the finish view with the remaining time below 0.5 s
                DeleteLoadingTimer timer = this.timer;
                long millis = this.millisUntilFinished;
                if (timer.dialogView.getContext() instanceof EnhanceEditActivity) {
                    activity = (EnhanceEditActivity) timer.dialogView.getContext();
                }
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    // With 250 ms remaining, alpha and both scales are 0.5; they fall linearly to
                    // 0 as the countdown reaches its end.
                    float scale = millis / 500.0f;
                    timer.finishLayout.setAlpha(scale);
                    timer.finishLayout.setScaleX(scale);
                    timer.finishLayout.setScaleY(scale);
                }
                return;
            }
        }
    }

    /**
     * j is the remaining time reported by the tick and i is the mode.
     */
    public EnhanceEditAnimationTask(DeleteLoadingTimer deleteLoadingTimer, long j, int i) {
        this.mode = i;
        this.timer = deleteLoadingTimer;
        this.millisUntilFinished = j;
    }
}
