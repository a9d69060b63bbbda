/*
 * Reports a ColorizeTask's progress by adding 500 to its progress counter on each tick.
 */
package app.enhance;

import android.os.CountDownTimer;

public class ProgressTimer extends CountDownTimer {

    public final ColorizeTask task;

    public ProgressTimer(ColorizeTask task, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.task = task;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (task.listener == null || task.cancelled) {
            return;
        }
        task.progress += 500;
        // The fraction is capped at 0.99, e.g. with durationMs 1000 the second tick gives 1.0,
        // reported as 0.99.
        float ratio = task.progress / task.durationMs;
        if (ratio > 0.99f) {
            ratio = 0.99f;
        }
        task.listener.onProgress(ratio);

    }

    @Override
    public void onFinish() {

    }
}
