/*
 * Hides the retouch activity's top loading view, which is reached through a RetouchListener, but
 * only while the activity is neither finishing nor destroyed. Both switch branches do the same
 * work, so the mode does not change the result.
 */
package app.callback3;

import android.view.View;

public final class TopLoadingHideRunnable
        implements Runnable {
    public final int mode;
    /**
     * Supplies the activity whose topLoading view is hidden.
     */
    public final RetouchListener listener;

    public TopLoadingHideRunnable(RetouchListener listener, int mode) {
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                RetouchListener listener = this.listener;
                // The lifecycle check keeps the view from being changed on an activity that is
                // going away.
                if (!listener.activity.isFinishing() && !listener.activity.isDestroyed()) {
                    // INVISIBLE rather than GONE, so the view keeps its layout space.
                    listener.activity.topLoading.setVisibility(View.INVISIBLE);
                }
                return;
            }
            default: {
                RetouchListener listener = this.listener;
                if (!listener.activity.isFinishing() && !listener.activity.isDestroyed()) {
                    listener.activity.topLoading.setVisibility(View.INVISIBLE);
                }
                return;
            }
        }
    }
}
