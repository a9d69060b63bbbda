/*
 * Runs on the UI thread for one progress report. Unless the activity is finishing or destroyed, it
 * logs the position and passes currentUs / totalUs to the consumer as a Float fraction.
 */
package app.video.cut;

import androidx.core.util.Consumer;

import app.callback3.LogAppender;
import app.facedetect.LogBuilder;

public final class ProgressRunnable implements Runnable {
    public final ExportCallback owner;
    public final long currentUs;
    public final long totalUs;
    public final Consumer consumer;

    @Override
    public final void run() {
        ExportCallback owner = this.owner;
        long currentUs = this.currentUs;
        long totalUs = this.totalUs;
        Consumer consumer = this.consumer;
        if (!owner.activity.isFinishing() && !owner.activity.isDestroyed()) {
            LogAppender.appendLog(LogBuilder.build("onProgressed  curUs: ", currentUs, "  "), totalUs, "CutActivity");
            // For example, 2,500,000 of 10,000,000 us gives 0.25. The division is in float, so a
            // totalUs of 0 yields NaN or Infinity rather than an exception.
            consumer.accept(Float.valueOf(((float) currentUs) * 1.0f / ((float) totalUs)));
        }
    }

    public ProgressRunnable(ExportCallback owner, long currentUs, long totalUs, Consumer consumer) {
        this.owner = owner;
        this.currentUs = currentUs;
        this.totalUs = totalUs;
        this.consumer = consumer;
    }
}
