/*
 * Hides the loading dialog of the history-code activity, which is reached through a
 * HistoryCodeInvalidTask listener's outer task, but only while that activity is still alive. Both
 * switch branches do the same work, so the mode passed to the constructor does not change the
 * result.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.HistoryCodeActivity;

public final class HistoryRefreshRunnable
        implements Runnable {
    public final int mode;
    public final HistoryCodeInvalidTask.Listener holder;

    public HistoryRefreshRunnable(HistoryCodeInvalidTask.Listener holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                HistoryCodeInvalidTask.Listener holder = this.holder;
                // The finishing and destroyed checks keep showLoading from acting on an activity
                // that is going away.
                if (!holder.outer.activity.isFinishing() && !holder.outer.activity.isDestroyed()) {
                    HistoryCodeActivity activity = holder.outer.activity;
                    // A null loadingDialog means no dialog was created, so nothing is hidden.
                    if (activity.loadingDialog != null) {
                        activity.showLoading(false);
                    }
                }
                return;
            }
            default: {
                HistoryCodeInvalidTask.Listener holder = this.holder;
                if (!holder.outer.activity.isFinishing() && !holder.outer.activity.isDestroyed()) {
                    HistoryCodeActivity activity = holder.outer.activity;
                    if (activity.loadingDialog != null) {
                        activity.showLoading(false);
                    }
                }
                return;
            }
        }
    }
}
