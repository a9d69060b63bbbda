/*
 * Collects the callbacks that ShareActivity's template adapter, module panel, report dialog, share
 * manager, click dialog and loading dialog need into one object. Each callback acts directly on
 * the activity or on a helper, using the activity's fields permissionRequester and paths as shared
 * state. Choosing a module wraps the action type in a task and starts it through a permission
 * request. The activity is the only state this class holds.
 */
package app.callback3;

import android.app.Activity;
import android.content.Intent;

import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.activity.ShareActivity;
import com.velnoza.enhancefox.adapter.TemplateAdapter;
import com.velnoza.enhancefox.manager.ShareManager;
import com.velnoza.enhancefox.util.AppUtil;
import com.velnoza.enhancefox.util.PermissionHelper;
import com.velnoza.enhancefox.view.OneMorePanel;
import com.velnoza.enhancefox.view.dialog.report.ReportProjectDialog;
import dialog.ClickDialog;
import app.dialog4.LoadingDialog;
import app.support.PermissionRequester;

import java.util.List;

public final class ShareCallbacks implements TemplateAdapter.TemplateListener, OneMorePanel.ModuleSelectListener, ReportProjectDialog.ReportProjectCallback, ShareManager.PathsCallback, ClickDialog.ClickListener, LoadingDialog.Listener {
    public final ShareActivity activity;

    @Override
    public void onModuleSelected(int actionType) {
        TaskRunnable task = new TaskRunnable(this.activity, actionType);
        if (activity.permissionRequester == null) {
            activity.permissionRequester = new PermissionRequester();
        }
        // Only the first entry of PermissionHelper.permissions is requested, and both runnables
        // passed along carry the id 7.
        activity.permissionRequester.requestPermissions(activity, new SwitchRunnable(task, 7), new ShareActivityRunnable(activity, 7), PermissionHelper.permissions[0]);
    }

    @Override
    public void onResult(List paths) {
        // The list reference is stored directly on the activity, replacing any earlier paths.
        activity.paths = paths;
    }

    @Override
    public void onOpenSettings() {
        PermissionHelper.openAppSettings(activity);
    }

    public void returnToHistory() {
        // The activity finishes only after MainActivity has been started with the history flag.
        activity.setResult(Activity.RESULT_OK);
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("KEY_GOTO_HISTORY", true);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onClick() {
        AppUtil.moveToAppStore();
    }

    public ShareCallbacks(ShareActivity act, int id) {
        activity = act;
    }
}
