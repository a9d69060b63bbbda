/*
 * Lifecycle callback that records each created activity as a soft reference in ActivityHolder's
 * shared list and removes it again when the activity is destroyed, both under a lock on
 * ActivityHolder.class. On creation it also reapplies a stored language and country pair taken
 * from GlobalFlags. That locale goes to both the application context and the new activity, but
 * only when the activity's current locale differs from it.
 */
package app.support;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import app.task3.GlobalFlags;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.util.LanguageUtil;

import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Creation and destruction both lock ActivityHolder.class, so adds and removals never
        // interleave; the list is created lazily for the first activity.
        synchronized (ActivityHolder.class) {
            if (ActivityHolder.activities == null) {
                ActivityHolder.activities = new LinkedList<>();
            }
            ActivityHolder.activities.add(new SoftReference<>(activity));
        }
        // GlobalFlags.lastUrl and lastToken are read here as language and country codes; if either
        // is empty the locale is left as it is.
        String language = GlobalFlags.lastUrl;
        String country = GlobalFlags.lastToken;
        if (TextUtils.isEmpty(language) || TextUtils.isEmpty(country)) return;
        Locale locale = LanguageUtil.getLocale(activity);
        String locLang = locale.getLanguage();
        String locCountry = locale.getCountry();
        // 比较
        if (locLang.equals(GlobalFlags.lastUrl) && locCountry.equals(GlobalFlags.lastToken)) {
            // The activity already uses the stored language and country, so no locale is set
            // again.
            return;
        }
        // For example, language "en" and country "US" give Locale("en", "US"), which is applied to
        // the application context first and then to this activity.
        Locale locale1 = new Locale(language, country);
        LanguageUtil.setLocale(BaseApplication.appContext, locale1);
        LanguageUtil.setLocale(activity, locale1);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Entries are matched by identity and every one pointing at this activity is removed
        // through the iterator. Cleared soft references stay in the list, because their get()
        // returns null, which never equals the non-null activity.
        synchronized (ActivityHolder.class) {
            List<SoftReference<Activity>> activities = ActivityHolder.activities;
            if (activities != null && activity != null) {
                Iterator<SoftReference<Activity>> iterator = activities.iterator();
                while (iterator.hasNext()) {
                    SoftReference<Activity> reference = iterator.next();
                    if (reference != null && reference.get() == activity) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Objects.toString(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
