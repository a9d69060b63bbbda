package app.billing;

import android.app.Activity;

import com.velnoza.enhancefox.util.SpUtil;

/**
 * Ends the start-up rating prompt: counts the prompt as shown and goes on with the start-up chain.
 */
public class RatingHelper {

    public static void onRated(Activity host) {
        SpUtil.putInt2("rating_show_up", SpUtil.getInt2("rating_show_up", 0) + 1);
        RatingStats stats = RatingStats.InstanceHolder.INSTANCE;
        Runnable next = stats.pendingTask;
        // Cleared first, so the chain goes on once even if both buttons answer.
        stats.pendingTask = null;
        if (next != null && host != null && !host.isFinishing()) {
            next.run();
        }
    }
}
