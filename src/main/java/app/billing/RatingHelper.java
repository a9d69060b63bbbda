package app.billing;

import android.app.Activity;

/**
 * Ends the start-up rating prompt: the start-up chain goes on from the step it was holding.
 */
public class RatingHelper {

    public static void onRated(Activity host) {
        RatingStats stats = RatingStats.InstanceHolder.INSTANCE;
        Runnable next = stats.pendingTask;
        // Cleared first, so the chain goes on once even if both buttons answer.
        stats.pendingTask = null;
        if (next != null && host != null && !host.isFinishing()) {
            next.run();
        }
    }
}
