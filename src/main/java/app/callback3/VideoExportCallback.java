/*
 * Relays video export progress and completion to the enhance video screen's UI thread. On
 * completion it first releases and clears the activity's exporter, if one is set, and then
 * dispatches the end cause through DispatchTask.
 */
package app.callback3;

import android.net.Uri;

import com.velnoza.enhancefox.activity.EnhanceVideoActivity;
import com.prilaren.vavcomposition.export.ExportConfig;
import app.dispatch3.DispatchTask;
import app.export2.DebugFlags;
import app.export2.ExportEndCause;
import app.export2.ProgressListener;

public class VideoExportCallback implements ProgressListener {

    public final EnhanceVideoActivity activity;

    public VideoExportCallback(EnhanceVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(long current, long total) {
        // Current and total are wrapped with this callback in ProgressUpdateTask, so the update
        // runs on the UI thread.
        activity.runOnUiThread(new ProgressUpdateTask(this, current, total));
    }

    @Override
    public void onComplete(ExportConfig exportConfig, ExportEndCause exportEndCause, final Uri uri) {
        DebugFlags debugFlags = activity.exporter;
        // Release and clearing happen only while an exporter is still set on the activity, before
        // the end cause is dispatched.
        if (debugFlags != null) {
            debugFlags.release();
            activity.exporter = null;
        }
        activity.runOnUiThread(new DispatchTask(this, exportEndCause));
    }
}
