/*
 * Stores an activity and a runnable as final fields for a save-watch-ad view listener, with no
 * behaviour of its own.
 */
package app.billing;

import android.app.Activity;

import app.ui2.SaveWatchAdView;

public class ActivityCallbackHolder implements SaveWatchAdView.Listener {
    public final Activity activity;
    public final Runnable callback;

    public ActivityCallbackHolder(Activity activity, Runnable runnable) {
        this.activity = activity;
        this.callback = runnable;
    }

}
