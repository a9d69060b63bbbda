/*
 * Lifecycle callbacks that keep ActivityRegistry's soft activity references in creation order and
 * fan resume events out to registered callbacks. Creation appends and destruction removes matching
 * entries, both while locking ActivityRegistry.class, the same lock DialogUtils holds while
 * reading the list.
 */
package app.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.LinkedList;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        synchronized(ActivityRegistry.class) {
            // The list is created lazily when the first activity is created.
            if (ActivityRegistry.activityRefs == null) {
                ActivityRegistry.activityRefs = new LinkedList<>();
            }
            ActivityRegistry.activityRefs.add(new SoftReference(activity));
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized(ActivityRegistry.class) {
            if (ActivityRegistry.activityRefs != null && activity != null) {
                Iterator<SoftReference<Activity>> iterator = ActivityRegistry.activityRefs.iterator();

                // The whole list is scanned, so every entry pointing at this activity is removed,
                // including duplicates.
                while(iterator.hasNext()) {
                    SoftReference<Activity> next = iterator.next();
                    if (next != null && next.get() == activity) {
                        iterator.remove();
                    }
                }
            }

        }
    }

    @Override public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityResumed(Activity activity) {
        // Resume callbacks are called in list order without taking the class lock; nothing runs
        // while the list is null.
        if (ActivityRegistry.resumeCallbacks != null) {
            Iterator<ActivityRegistry.ResumeCallback> iterator = ActivityRegistry.resumeCallbacks.iterator();

            while(iterator.hasNext()) {
                ActivityRegistry.ResumeCallback resumeCallback = iterator.next();
                resumeCallback.onResumed(activity);
            }
        }

    }

    @Override public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}
    @Override public void onActivityStarted(Activity activity) {}
    @Override public void onActivityStopped(Activity activity) {}
}
