/*
 * Settles a permission request by reading the activity's live grant state rather than the
 * request's result, so a permission the user revoked elsewhere still leads to onDenied.
 */
package app.task4;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.support.PermissionRequester;

/**
 * Granted branch of PermissionRequester: dismisses the description dialog, then runs onGranted
 * when every asked permission is held, else onDenied.
 */
public class PermissionTask implements Runnable {
    public final PermissionRequester requester;
    public final String[] permissions;
    public final Runnable onGranted;
    public final FragmentActivity activity;
    public final Runnable onDenied;

    public PermissionTask(PermissionRequester requester, String[] permissions, Runnable onGranted,
                          FragmentActivity activity, Runnable onDenied) {
        this.requester = requester;
        this.permissions = permissions;
        this.onGranted = onGranted;
        this.activity = activity;
        this.onDenied = onDenied;
    }

    @Override
    public void run() {
        // The requester's dialog field may be null, and then nothing is dismissed.
        if (requester.permissionDialog != null) {
            requester.permissionDialog.dismiss();
        }
        // Stops at the first permission not held, so onDenied runs at most once; an empty array
        // counts as all held and goes to onGranted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // Either callback may be null; then the check just ends.
                if (onDenied != null) {
                    onDenied.run();
                }
                return;
            }
        }
        if (onGranted != null) {
            onGranted.run();
        }
    }
}
