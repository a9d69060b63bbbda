// Stand-in for the ad SDK's activity tracker (com.bytedance.sdk.openadsdk.z.z_2): follows the app's activities and tells listeners when the app comes to the front or goes to the back.
package com.bytedance.sdk.openadsdk.z;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class z_2 implements Application.ActivityLifecycleCallbacks {

    /** z(): the app came to the front; x(): it went to the back. */
    public interface z_3 {
        void x();

        void z();
    }

    private final List<z_3> listeners = new CopyOnWriteArrayList<>();
    private WeakReference<Activity> resumed;
    private int started;

    /** The activity resumed last, or null. */
    public Activity z() {
        return resumed == null ? null : resumed.get();
    }

    public void z(z_3 listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (started++ == 0) {
            for (z_3 listener : listeners) {
                listener.z();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (started > 0 && --started == 0) {
            for (z_3 listener : listeners) {
                listener.x();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed = new WeakReference<>(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
