/*
 * Checks and requests runtime permissions for reading the user's media, picking the permission
 * pair by SDK level. A helper instance holds three callbacks that requestPermissions or request
 * run synchronously when permissions are already held or a rationale is due, while the outcome of
 * the system dialog arrives through the activity's own permission result callback.
 */
package com.velnoza.enhancefox.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionHelper {
    /**
     * On API 33 and above the media image and video permissions are used; older versions use the
     * external storage write and read permissions.
     */
    public static final String[] permissions = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU?new String[]{("android.permission.READ_MEDIA_VIDEO"), ("android.permission.READ_MEDIA_IMAGES")}:new String[]{("android.permission.WRITE_EXTERNAL_STORAGE"), ("android.permission.READ_EXTERNAL_STORAGE")});
    /**
     * Default for all three callbacks, so ones never set can still be run.
     */
    public static final Runnable emptyAction = new Runnable() {
        public void run() {
        }
    };
    public Runnable onGranted = emptyAction;
    public Runnable onDenied = emptyAction;
    public Runnable onRationale = emptyAction;

    public PermissionHelper() {
    }

    public static boolean hasPermissions(Activity activity, String... permissions) {
        int count = 0;
        String[] all = permissions;
        int length = permissions.length;

        for(int i = 0; i < length; ++i) {
            String permission = all[i];
            // checkSelfPermission returns 0 when granted and -1 when denied, so the sum stays 0
            // only if all are granted; an empty list also gives true.
            count += ContextCompat.checkSelfPermission(activity, permission);
        }

        return count == 0;
    }

    public static void openAppSettings(Activity activity) {
        // Opens this app's system details page; the new-task flag lets it start as its own task.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        intent.setData(uri);
        activity.startActivity(intent);
    }

    public PermissionHelper requestPermissions(Activity activity, boolean showRationale, String... permissions) {
        boolean denied = false;
        String[] all = permissions;
        int length = permissions.length;

        for(int i = 0; i < length; ++i) {
            String permission = all[i];
            if(ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_DENIED) {
                denied = true;
                break;
            }
        }

        if(!denied) {
            if(this.onGranted != null) {
                this.onGranted.run();
            }
        } else {
            // Only the first permission is asked about a rationale; onRationale runs before, not
            // instead of, the request, which always uses request code 1.
            if(showRationale || ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
                if(this.onRationale != null) {
                    this.onRationale.run();
                }
            }
            ActivityCompat.requestPermissions(activity, permissions, 1);
        }

        return this;
    }

    /**
     * Each request gets its own helper, so its callbacks stay apart from other requests.
     */
    public static PermissionHelper getInstance() {
        return new PermissionHelper();
    }

    /**
     * Runs onGranted at once when the photo permissions are held; otherwise asks for them under
     * requestCode and keeps onGranted.
     */
    public void request(Activity activity, int requestCode, Runnable onGranted) {
        this.onGranted = onGranted;
        if (hasPermissions(activity, permissions)) {
            onGranted.run();
            return;
        }
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
