package app.callback3;

import com.velnoza.enhancefox.activity.DeScratchActivity;
import com.velnoza.enhancefox.util.ProjectBitmapHolder;

/**
 * The steps of the scratch processing dialog: 0 after "wait here", 1 the cancel is confirmed, 2
 * the cancel is withdrawn.
 */
public final class DeScratchProcessDialogTask implements Runnable {
    public final DeScratchCallback callback;
    public final int kind;

    public DeScratchProcessDialogTask(DeScratchCallback callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        DeScratchActivity activity = callback.activity;
        switch (kind) {
            case 0:
                // A result that came while the dialog was hidden is shown, but only while the
                // screen is alive and still waits for it.
                if (!activity.isFinishing() && !activity.isDestroyed() && !activity.isCancelled
                        && activity.serverResultReady) {
                    activity.resultBitmap = ProjectBitmapHolder.getInstance().thumbBitmap;
                    activity.refreshState();
                }
                return;
            case 1:
                new DeScratchCancelRunnable(new DeScratchActivity.ProcessCallback(activity), 0).run();
                return;
            default:
                new DeScratchCancelRunnable(new DeScratchActivity.ProcessCallback(activity), 1).run();
                return;
        }
    }
}
