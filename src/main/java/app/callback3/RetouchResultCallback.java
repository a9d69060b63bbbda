package app.callback3;

import com.velnoza.enhancefox.activity.RetouchActivity;

import app.support.RenderCache;

/**
 * RenderCache's callback for the retouch screen: keeps the redo and undo buttons in step with the
 * history. Both updates are posted to the UI thread.
 */
public final class RetouchResultCallback implements RenderCache.HistoryCallback {
    public final RetouchActivity activity;

    public RetouchResultCallback(RetouchActivity activity) {
        this.activity = activity;
    }

    /** Sets whether redo is available (called with false when the history starts anew). */
    public void onTaskFailed(boolean enabled) {
        activity.runOnUiThread(new UndoChangeRunnable(this, enabled, 0));
    }

    /** Sets whether undo is available (called with true after an entry is added). */
    public void onTaskSucceeded(boolean enabled) {
        activity.runOnUiThread(new UndoChangeRunnable(this, enabled, 1));
    }
}
