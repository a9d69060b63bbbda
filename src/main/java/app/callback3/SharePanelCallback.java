/*
 * Bridges EhVideoShareActivity's share panel, settings prompt and boolean result callbacks.
 * Selecting a module goes through a permission request, and a boolean result sets either the
 * video's mute state or the autoplay flag, depending on mode.
 */
package app.callback3;

import app.callback4.ResultCallback;
import app.dialog4.LoadingDialog;
import app.support.PermissionRequester;
import com.velnoza.enhancefox.activity.EhVideoShareActivity;
import com.velnoza.enhancefox.util.PermissionHelper;
import com.velnoza.enhancefox.view.OneMorePanel;

public final class SharePanelCallback implements OneMorePanel.ModuleSelectListener, ResultCallback, LoadingDialog.Listener {
    public final EhVideoShareActivity activity;
    public final int mode;
    @Override
    public void onModuleSelected(int module) {
        EhVideoShareActivity activity = this.activity;
        // The module choice is captured in a TaskRunnable, which is wrapped as SwitchRunnable mode
        // 3 for the permission request, alongside VideoShareRunnable mode 4 as its other runnable.
        TaskRunnable callback = new TaskRunnable(activity, module);
        // The requester is created once and reused by later selections.
        if (activity.permissionHelper == null)
            activity.permissionHelper = new PermissionRequester();
        activity.permissionHelper.requestPermissions(activity, new SwitchRunnable(callback, 3), new VideoShareRunnable(activity, 4), PermissionHelper.permissions[0]);
    }
    @Override
    public void onOpenSettings() {
        EhVideoShareActivity activity = this.activity;
        PermissionHelper.openAppSettings(activity);
    }
    @Override
    public void onResult(Object ascendingExp) {
        switch (mode) {
            case 1:{
                EhVideoShareActivity activity = this.activity;
                Boolean finalPlayStatus = (Boolean) ascendingExp;
                activity.binding.videoView.setMuteState(finalPlayStatus);
                break;
            }
            default:{
                EhVideoShareActivity activity = this.activity;
                Boolean finalPlayStatus = (Boolean) ascendingExp;
                activity.autoPlay = finalPlayStatus;
            }
        }
    }
    public SharePanelCallback(EhVideoShareActivity activity, int mode) {
        this.mode = mode;
        {
            this.activity = activity;
        }
    }
}
