/*
 * Runs a runtime permission request through PermissionHelper. requestPermissions wires granted,
 * denied and rationale runnables into a lazily created helper and starts the request.
 * onRequestResult, given the grant results, then runs the granted or denied runnable stored there.
 * The helper is reused, so each request overwrites the previous request's runnables, and
 * onRequestResult does nothing before the first request.
 */
package app.support;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import app.album.listener.TaskRunnable;
import app.task4.PermissionTask;

import com.velnoza.enhancefox.util.PermissionHelper;
import com.velnoza.enhancefox.util.SpUtil;
import com.velnoza.enhancefox.view.dialog.dialogfragment.PermissionDescriptionDialog;

public class PermissionRequester {
    public PermissionHelper permissionHelper;
    public PermissionDescriptionDialog permissionDialog;

    public void requestPermissions(FragmentActivity activity, Runnable onGranted, Runnable onDenied, String... permissions) {
        PermissionTask permissionTask = new PermissionTask(this, permissions, onGranted, activity, onDenied);
        TaskRunnable taskRunnable = new TaskRunnable(this, onDenied);
        // At least one permission is required, since only the first name drives the stored flag
        // and the request; the full array goes to PermissionTask.
        String permission = permissions[0];
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper();
        }
        permissionHelper.onDenied = taskRunnable;
        permissionHelper.onGranted = permissionTask;
        permissionHelper.onRationale = new app.task4.TaskRunnable(this, permission, activity);
        // The stored flag defaults to true and is cleared right after reading. As a result, the
        // first request for a permission passes true and every later one passes false.
        boolean permanentlyDenied = SpUtil.getBoolean2(permission, true);
        SpUtil.putBoolean2(permission, false);
        // A request for PermissionHelper.permissions[0] also asks for permissions[1] in the same
        // call.
        if (permission.equals(PermissionHelper.permissions[0])) {
            permissionHelper.requestPermissions(activity, permanentlyDenied, permission, PermissionHelper.permissions[1]);
        } else {
            permissionHelper.requestPermissions(activity, permanentlyDenied, permission);
        }
    }

    public void onRequestResult(@NonNull int[] grantResults) {
        if (permissionHelper != null) {
            boolean granted = true;
            // granted stays true only if every result is 0, the platform's granted code; for
            // example, {0, -1} runs onDenied. An empty array also counts as denied because of the
            // length check.
            for (int i : grantResults) {
                granted = granted & (i == 0);
            }
            if (grantResults.length > 0 && granted) {
                permissionHelper.onGranted.run();
            } else {
                permissionHelper.onDenied.run();
            }
        }
    }
}
