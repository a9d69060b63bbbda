/*
 * Turns elapsed time into a progress fraction: each tick adds 500 ms, divides by the estimate
 * stored in progress, caps the result at 0.99, and reports it while the task is not cancelled.
 */
package app.enhance;

import android.os.CountDownTimer;

public class EnhanceProgressTimer extends CountDownTimer {

    public final LocalEnhanceTask task;

    public EnhanceProgressTimer(LocalEnhanceTask task, long mm, long dd) {
        super(mm, dd);
        this.task = task;
    }

    @Override
    public void onTick(long t) {
        if (task.listener != null && !task.cancelled) {
            task.elapsedMillis += 500L;
            float value = (float) task.elapsedMillis / task.progress;
            if (value > 0.99) {
                value = 0.99f;
            }
            task.listener.onProgress(value);
        }
    }

    @Override
    public void onFinish() {
    }
}
