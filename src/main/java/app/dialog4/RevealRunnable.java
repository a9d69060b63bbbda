package app.dialog4;

import android.view.View;

/**
 * Ends a tap reveal by hiding the reveal view again.
 */
public final class RevealRunnable implements Runnable {
    public final RevealTask task;

    public RevealRunnable(RevealTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.binding.revealView.setVisibility(View.INVISIBLE);
    }
}
