/*
 * Gates ad display behind one shared switch. While enabled is false, both entry points return
 * false without touching the ad manager. Otherwise they pass the activity and request to
 * ScreenAdManager and return its result.
 */
package app.gate;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.ad.LaunchRequest;
import app.ad.ScreenAdManager;
import app.config.CommonParams;

/**
 *  入口
 */
public class ActivityGate {
    public static ActivityGate instance = new ActivityGate();
    public Context context;
    public CommonParams config;
    public boolean enabled = false;//控制广告展示
    public boolean initialized;

    public boolean showFromActivity(Activity activity, LaunchRequest request) {
        if (!enabled) {
            return false;
        }
        ScreenAdManager screenAdManager = ScreenAdManager.getInstance();
        boolean showAd = screenAdManager.showAd(activity, request);
        return showAd;
    }

    public boolean showFromView(View view, LaunchRequest request) {
        if (!enabled) {
            return false;
        }
        // The view's context must itself be an Activity, because it is cast directly.
        return ScreenAdManager.getInstance().showAd((Activity) view.getContext(), request);
    }
}
