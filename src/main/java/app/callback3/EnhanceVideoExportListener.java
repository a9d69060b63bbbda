/*
 * Forwards export events for the enhance video activity. Progress is posted to the UI thread as a
 * ProgressUpdateTask. Completion, whatever its cause, is handed to a VideoProcessFinishTask on the
 * main thread, together with the keepAudio and keepVideo flags given at construction.
 */
package app.callback3;

import android.net.Uri;

import app.export2.ExportEndCause;
import app.export2.ProgressListener;
import com.velnoza.enhancefox.activity.EnhanceVideoActivity;
import com.velnoza.enhancefox.util.HandlerUtil;

public class EnhanceVideoExportListener implements ProgressListener{

    public final EnhanceVideoActivity activity;
    public final boolean keepAudio;
    public final boolean keepVideo;

    public EnhanceVideoExportListener(EnhanceVideoActivity activity, boolean keepAudio, boolean keepVideo) {
        this.activity = activity;
        this.keepAudio = keepAudio;
        this.keepVideo = keepVideo;
    }

    @Override
    public void onProgress(final long progress, final long max) {
        activity.runOnUiThread(new ProgressUpdateTask(this, progress, max));
    }

    @Override
    public void onComplete(com.prilaren.vavcomposition.export.ExportConfig exportConfig, ExportEndCause code, Uri uri) {
        HandlerUtil.runOnMainDelayed(new VideoProcessFinishTask(this, code, keepAudio, keepVideo), 0);
    }

}
