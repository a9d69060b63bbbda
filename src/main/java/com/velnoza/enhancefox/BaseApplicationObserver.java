/*
 * Watches the whole process's lifecycle. When the app returns to the foreground after its first
 * start, it opens HotStartActivity on top of the current activity, unless the user has VIP or the
 * top activity is an edit, billing, Huawei, ad-SDK or gallery screen. Two static flags carry state
 * between callbacks: isFirstStart stops the first ON_START from launching it, and onStart clears
 * both flags every time. The other events only log.
 */
package com.velnoza.enhancefox;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.billing.VipManager;
import app.support.ActivityHolder;

import com.velnoza.enhancefox.activity.BaseEditActivity;
import com.velnoza.enhancefox.activity.BillingActivity;
import com.velnoza.enhancefox.activity.HotStartActivity;
import com.velnoza.enhancefox.activity.HuaWeiBaseActivity;

import java.lang.ref.SoftReference;

/**
 * Des: APP生命周期监听器
 */

public class BaseApplicationObserver implements LifecycleObserver {

    // 是否是从后台切到前台的
    public static boolean isFromBackground = false;
    // 是否是首次启动
    public static boolean isFirstStart = true;

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        Log.e("ApplicationObserver", "onCreate: " );
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // HotStartActivity is launched only when both flags are false. The very first ON_START
        // sees isFirstStart as true and skips it.
        if (!isFromBackground && !isFirstStart) {
            // 判断是否允许弹出热启动
            if (!VipManager.hasVip()) {
                Activity top = null;
                // The list is read while holding the ActivityHolder class lock, and its last
                // element is taken as the top activity. The SoftReference may already have been
                // cleared, so a null result means no launch.
                synchronized (ActivityHolder.class) {
                    if (ActivityHolder.activities != null && !ActivityHolder.activities.isEmpty()) {
                        SoftReference<Activity> activityReference = ActivityHolder.activities.get(ActivityHolder.activities.size() - 1);
                        if (activityReference != null) {
                            top = activityReference.get();
                        }
                    }
                }
                if (top != null) {
                    // Subclasses also match instanceof, so any activity extending these three
                    // bases suppresses the launch.
                    boolean hasOpenAd = (top instanceof BaseEditActivity) || (top instanceof BillingActivity) || (top instanceof HuaWeiBaseActivity);
                    // The check is a plain substring match on the class name. For example, any
                    // activity whose name contains "openadsdk" or "GalleryActivity" is excluded.
                    boolean hasGallery = top.getLocalClassName().contains("openadsdk") || top.getLocalClassName().contains("GalleryActivity");
                    Log.e("ApplicationObserver", "onMoveToForeground: " + top + " " + hasOpenAd);
                    Log.e("ApplicationObserver", "onMoveToForeground: " + top.getLocalClassName() + " " + hasGallery);
                    if (!hasOpenAd && !hasGallery) {
                        // Starting from the top activity's own context puts HotStartActivity on
                        // that activity's task.
                        top.startActivity(new Intent(top, HotStartActivity.class));
                    }
                }
            }
        }
        // Both flags are cleared whether or not a launch happened, so every later ON_START is
        // eligible.
        isFromBackground = false;
        isFirstStart = false;
        Log.e("ApplicationObserver", "onStart: " );
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        Log.e("ApplicationObserver", "onResume: " );
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        Log.e("ApplicationObserver", "onPause: " );
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        Log.e("ApplicationObserver", "onStop: " );
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        Log.e("ApplicationObserver", "onDestroy: " );
    }
}
