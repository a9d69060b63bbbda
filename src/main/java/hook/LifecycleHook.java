/*
 * Logs the simple class name of each activity when it is created, started, resumed, paused,
 * stopped and destroyed. It takes effect only once registered with an Application.
 */
package hook;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

/**
 * Debug hook: logs each activity's lifecycle steps.
 */
public class LifecycleHook implements Application.ActivityLifecycleCallbacks {
    /**
     * Every message shares this tag, so the log can be filtered to just these lines.
     */
    private static final String TAG = "LifecycleHook";

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Log.d(TAG, "created: " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Log.d(TAG, "started: " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Log.d(TAG, "resumed: " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Log.d(TAG, "paused: " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Log.d(TAG, "stopped: " + activity.getClass().getSimpleName());
    }

    /**
     * Saving instance state is left out of the log.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.d(TAG, "destroyed: " + activity.getClass().getSimpleName());
    }
}
