/*
 * Opens the system settings screen from an activity; any failure to start it, such as no matching
 * activity, is printed and otherwise ignored.
 */
package com.velnoza.enhancefox.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

public class SettingsUtils {

    public static void openSettings(Activity activity){
        try {
            Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isEmptyText() {
        return !TextUtils.isEmpty(null) && !TextUtils.isEmpty(null);
    }

}
