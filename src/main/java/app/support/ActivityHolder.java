/*
 * Shared static list of soft references to activities, filled by ActivityTracker.
 */
package app.support;

import android.app.Activity;

import java.lang.ref.SoftReference;
import java.util.List;

public class ActivityHolder {
    public static List<SoftReference<Activity>> activities;
}
