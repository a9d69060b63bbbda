package app.task4;

import androidx.core.util.Consumer;

import java.io.File;

import app.export2.DebugFlags;
import app.export2.ExportEndCause;
import app.video.cut.ExportCallback;

/**
 * Ends a cut transcode on the UI thread: the exporter is released (and dropped by the activity if
 * it is still its current one), an output that did not finish (any code but 1000) is deleted, and
 * the end cause goes to the consumer.
 */
public final class CompleteTaskRunnable implements Runnable {
    public final ExportCallback owner;
    public final DebugFlags exporter;
    public final ExportEndCause cause;
    public final String outputPath;
    public final Consumer consumer;

    public CompleteTaskRunnable(ExportCallback owner, DebugFlags exporter, ExportEndCause cause,
                                String outputPath, Consumer consumer) {
        this.owner = owner;
        this.exporter = exporter;
        this.cause = cause;
        this.outputPath = outputPath;
        this.consumer = consumer;
    }

    @Override
    public void run() {
        if (exporter != null) {
            exporter.release();
            if (owner.activity.loadingDialog == exporter) {
                owner.activity.loadingDialog = null;
            }
        }
        if ((cause == null || cause.errCode != 1000) && outputPath != null) {
            new File(outputPath).delete();
        }
        consumer.accept(cause);
    }
}
