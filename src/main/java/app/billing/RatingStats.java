package app.billing;

import app.dialog4.EnhanceDialogs;
import app.dialog4.RatingDialog;

/**
 * The start-up rating prompt's state, shared for the process: the dialogs, built on first use and
 * kept, and the chain step that runs once the prompt is over.
 */
public class RatingStats {
    public static class InstanceHolder {
        public static final RatingStats INSTANCE = new RatingStats();
    }

    /** Runs the rest of the start-up chain; RatingHelper.onRated runs it once. */
    public Runnable pendingTask;
    public RatingDialog ratingDialog;
    public EnhanceDialogs enhanceDialog;
    public EnhanceDialogs notReallyDialog;
    public EnhanceDialogs yesDialog;
}
