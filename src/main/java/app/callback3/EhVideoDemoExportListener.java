/*
 * Receives export progress and completion for an EhVideoResultActivity demo video. Progress is
 * passed to the UI thread through ProgressUpdateTask. On completion, the exporter is released.
 * Only a successful end records outputPath as the demo result, saves the project and runs the
 * follow-up steps.
 */
package app.callback3;

import android.net.Uri;

import app.export.ActionRunnable;
import app.export2.ExportEndCause;
import app.export2.ProgressListener;
import com.velnoza.enhancefox.activity.EhVideoResultActivity;

public class EhVideoDemoExportListener implements ProgressListener {
    public final EhVideoResultActivity activity;
    public final String outputPath;

    public EhVideoDemoExportListener(EhVideoResultActivity activity, String outputPath) {
        this.activity = activity;
        this.outputPath = outputPath;
    }

    @Override
    public void onProgress(long cur, long total) {
        // Progress can arrive off the UI thread, so each update is wrapped and run with
        // runOnUiThread.
        activity.runOnUiThread(new ProgressUpdateTask(this, cur, total));
    }

    @Override
    public void onComplete(
            com.prilaren.vavcomposition.export.ExportConfig exportConfig, ExportEndCause ending, Uri uri) {
        // The exporter is released and cleared on every ending, before the end cause is checked.
        if (activity.exporter != null) {
            activity.exporter.release();
            activity.exporter = null;
        }
        // Only an end cause with errCode 1000 stores the path, saves the project and notifies. Any
        // other code leaves these steps out.
        if (ending.errCode == 1000) {
            activity.videoEnhance.demoResultPath = outputPath;
            activity.project.saveProjectInfo();
            activity.onExportSuccess(outputPath);
            activity.runOnUiThread(new ActionRunnable(this));
        }
    }
}
