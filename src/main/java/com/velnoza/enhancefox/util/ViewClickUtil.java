/*
 * Routes a click action through ActivityGate.
 */
package com.velnoza.enhancefox.util;

import android.view.View;

import app.callback3.RunAfterAdRequest;
import app.gate.ActivityGate;

public class ViewClickUtil {
    public static boolean postDebouncedClick(View targetView, Runnable r) {
        // The runnable is wrapped in a RunAfterAdRequest built with the value 8, and
        // ActivityGate's boolean result is passed back unchanged.
        return ActivityGate.instance.showFromView(targetView, new RunAfterAdRequest(r, 8));
    }
}
