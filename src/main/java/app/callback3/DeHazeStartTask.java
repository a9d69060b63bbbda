/*
 * Runnable that, unless the DeHazeActivity is finishing, destroyed or stopped, asks it to prepare
 * resources with a no-op preset task and an ActionRunnable wrapping this runnable.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.DeHazeActivity;

public class DeHazeStartTask implements Runnable {
    public final DeHazeActivity activity;

    public DeHazeStartTask(DeHazeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.isDestroyed() || activity.stopped) {
            return;
        }
        activity.prepareResource(PresetTask.NOOP_TASK, new app.export.ActionRunnable(this), false);
    }
}
