/*
 * Relays image-edit cache results to the AD edit activity. Each callback first returns early once
 * the activity is finishing or destroyed. Otherwise it hands the work to the UI thread through
 * runOnUiThread.
 */
package app.album.listener;

import com.velnoza.enhancefox.activity.album.AlbumADEditActivity;
import com.velnoza.enhancefox.util.ImageEditCache;

import app.callback3.TaskRunnable3;

public class AdEditListener implements ImageEditCache.ProcessCallback {
    public final AlbumADEditActivity activity;

    public AdEditListener(AlbumADEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean changed) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        // The changed flag travels inside the TaskRunnable3, so the UI-thread step sees the value
        // reported here.
        TaskRunnable3 task = new TaskRunnable3(this, changed);
        activity.runOnUiThread(task);
    }

    @Override
    public void onFinished() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        // Posts kind 1 of AdEditTask, which applies the optimisation only while the activity's
        // currentMode is 0.
        AdEditTask finishedTask = new AdEditTask(this, 1);
        activity.runOnUiThread(finishedTask);
    }
}
