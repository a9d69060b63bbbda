/*
 * Receives export events for the video result activity. Progress is posted to the UI thread as a
 * ProgressUpdateTask. On completion the activity's exporter is released and cleared. On success
 * the output path is stored on the video enhance record, the project is saved, the activity is
 * told the result was saved, and an ActionRunnable runs on the UI thread.
 */
package app.callback3;

import android.net.Uri;

import app.export2.DebugFlags;
import app.export2.ExportEndCause;
import app.export2.ProgressListener;
import com.velnoza.enhancefox.activity.EhVideoResultActivity;
import app.export.ActionRunnable;

public class EhVideoExportListener implements ProgressListener{

    public final EhVideoResultActivity activity;
    public final String outputPath;

    public EhVideoExportListener(final EhVideoResultActivity activity, final String outputPath) {
        this.activity = activity;
        this.outputPath = outputPath;
    }

    @Override
    public void onProgress(final long progress, final long max) {
        activity.runOnUiThread(new ProgressUpdateTask(this, progress, max));
    }

    @Override
    public void onComplete(final com.prilaren.vavcomposition.export.ExportConfig exportConfig, final ExportEndCause code, final Uri uri) {
        // Release happens before the result code is checked, so it runs for every completion,
        // whatever the code.
        DebugFlags tracker = activity.exporter;
        if (tracker != null) {
            tracker.release();
            activity.exporter = null;
        }

        // Only errCode 1000 records the output; any other code leaves resultPath and the project
        // info untouched.
        if (code.errCode == 1000) {
            activity.videoEnhance.resultPath = outputPath;
            activity.project.saveProjectInfo();
            activity.onResultSaved(outputPath);
            activity.runOnUiThread(new ActionRunnable(this));
        }
    }

}
