/*
 * Takes a Float progress fraction from ProgressRunnable and posts a TaskRunnable carrying it and
 * the cut dialog to the UI thread.
 */
package app.video.cut;

import androidx.core.util.Consumer;

import com.velnoza.enhancefox.activity.cut.CutActivity;

import java.util.Objects;

import app.dialog4.CutDialog;
import app.task4.TaskRunnable;

public final class ExportProgressConsumer implements Consumer {
    public final CutActivity activity;
    public final CutDialog dialog;

    @Override
    public final void accept(Object obj) {
        CutActivity activity = this.activity;
        CutDialog dialog = this.dialog;
        Float progress = (Float) obj;
        Objects.requireNonNull(activity);
        // A null progress is dropped, so only real values reach the dialog update.
        if (progress != null) {
            activity.runOnUiThread(new TaskRunnable(activity, progress, dialog));
        }
    }

    public ExportProgressConsumer(CutActivity activity, CutDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}
