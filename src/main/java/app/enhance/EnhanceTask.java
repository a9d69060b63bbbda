/*
 * Holds the state every enhancement task shares: project, listener, source bitmap, timer and a
 * cancel flag. Subclasses supply release and getBitmap, and cancelAll frees their bitmaps through
 * release before stopping the timer.
 */
package app.enhance;

import android.graphics.Bitmap;
import android.os.CountDownTimer;

import com.velnoza.enhancefox.model.Project;

public abstract class EnhanceTask {

    public Project project;

    public TaskListener listener;

    public boolean finished = false;
    public boolean useCurrent;

    public CountDownTimer timer;

    public Bitmap originBitmap;

    /**
     * Volatile so a cancel from one thread is seen by a task running on another.
     */
    public volatile boolean cancelled;

    public EnhanceTask(Project project, boolean useCurrent, Bitmap bitmap, TaskListener listener) {
        super();
        this.project = project;
        this.useCurrent = useCurrent;
        this.listener = listener;
        this.originBitmap = bitmap;
    }

    public abstract Project getProject();

    public void cancel() {
        cancelled = true;
        EnhanceManager.running = true;
    }


    public void cancelAll() {
        cancelled = true;
        EnhanceManager.running = true;
        release();
        cancelTimer();
    }

    /**
     * Clearing the field makes a second call a no-op.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public abstract void release();

    public abstract Bitmap getBitmap();

}
