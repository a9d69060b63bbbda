/*
 * Static shared registry of resume callbacks and of soft references to activities; ActivityTracker
 * fills the references under the class lock.
 */
package app.ui;

import android.app.Activity;

import java.lang.ref.SoftReference;
import java.util.List;

public class ActivityRegistry {
    public interface ResumeCallback {
        void onResumed(Activity activity);
    }
    public static List<ResumeCallback> resumeCallbacks;

    public static List<SoftReference<Activity>> activityRefs;
}
