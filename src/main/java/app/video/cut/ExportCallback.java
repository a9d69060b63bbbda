/*
 * Receives exporter callbacks and re-posts each one to the activity's UI thread. Progress goes
 * through ProgressRunnable to the progress consumer. Completion goes to CompleteTaskRunnable
 * together with the exporter, end cause, output path and completion consumer.
 */
package app.video.cut;

import android.app.Activity;
import android.net.Uri;

import androidx.core.util.Consumer;

import com.velnoza.enhancefox.activity.cut.CutActivity;
import com.prilaren.vavcomposition.export.ExportConfig;

import app.export2.DebugFlags;
import app.export2.ExportEndCause;
import app.export2.ProgressListener;
import app.task4.CompleteTaskRunnable;

public class ExportCallback implements ProgressListener {

    public final CutActivity activity;
    public final Consumer progressConsumer;
    public final Consumer completeConsumer;
    public final DebugFlags exporter;
    public final String outputPath;

    public ExportCallback(CutActivity _activity, Consumer _progressConsumer, DebugFlags _exporter, String _outputPath, final Consumer _completeConsumer) {
        activity = _activity;
        progressConsumer = _progressConsumer;
        exporter = _exporter;
        outputPath = _outputPath;
        completeConsumer = _completeConsumer;
    }

    @Override
    public void onProgress(long v, long totalUs) {
        Activity activity = this.activity;
        Consumer consumer = this.progressConsumer;
        // v is the current position. The ratio is computed later on the UI thread, so nothing is
        // divided here.
        activity.runOnUiThread(new ProgressRunnable(this, v, totalUs, consumer));
    }

    @Override
    public void onComplete(ExportConfig config, ExportEndCause endCause, Uri uri) {
        Activity activity = this.activity;
        DebugFlags helper = this.exporter;
        String path = this.outputPath;
        Consumer consumer = this.completeConsumer;
        // Only the end cause comes from this call. The exporter, output path and consumer were
        // fixed at construction, so each callback object serves one export.
        activity.runOnUiThread(new CompleteTaskRunnable(this, helper, endCause, path, consumer));
    }
}
