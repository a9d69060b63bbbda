package app.export2;

import android.net.Uri;

import com.prilaren.vavcomposition.export.ExportConfig;
import com.prilaren.vavcomposition.export.TestExportActivity;

import app.callback3.ProgressUpdateTask;
import app.dispatch4.UiUpdateTask;

/**
 * Export listener of the test screen's second export: progress goes to the progress text, the end
 * cause to UiUpdateTask on the UI thread.
 */
public class ExportResultB implements ProgressListener {

    public final TestExportActivity activity;

    public ExportResultB(TestExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(long idx, long totalCount) {
        activity.runOnUiThread(new ProgressUpdateTask(new SecondProgressTextHolder(activity), idx, totalCount));
    }

    @Override
    public void onComplete(ExportConfig config, ExportEndCause cause, Uri exportUri) {
        activity.runOnUiThread(new UiUpdateTask(this, cause, config));
    }
}
