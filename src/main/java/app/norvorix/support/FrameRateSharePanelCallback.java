/*
 * Adapts the share screen's panel, permission and loading-dialog callbacks back onto the
 * frame-rate share activity. A module selection asks for the first permission in
 * PermissionHelper.permissions. It passes a SwitchRunnable wrapping a TaskRunnable for the chosen
 * index, plus a FrameRateShareTask in mode 4, which shows the loading dialog. onResult uses the
 * mode to route a Boolean either into the player's mute state or into needsInit.
 */
package app.norvorix.support;

import com.velnoza.enhancefox.activity.norvorix.FrameRateShareActivity;
import com.velnoza.enhancefox.util.PermissionHelper;
import com.velnoza.enhancefox.view.OneMorePanel;

import app.callback3.SwitchRunnable;
import app.callback3.TaskRunnable;
import app.callback4.ResultCallback;
import app.dialog4.LoadingDialog;
import app.support.PermissionRequester;

public final class FrameRateSharePanelCallback implements OneMorePanel.ModuleSelectListener, ResultCallback, LoadingDialog.Listener {

    // Selects which action onResult performs
    public final int mode;
    public final FrameRateShareActivity activity;

    public FrameRateSharePanelCallback(FrameRateShareActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onModuleSelected(int index) {
        FrameRateShareActivity owner = this.activity;
        TaskRunnable task = new TaskRunnable(owner, index);
        // The requester is created once and cached on the activity, so later selections reuse it.
        if (owner.exportHelper == null) {
            owner.exportHelper = new PermissionRequester();
        }

        owner.exportHelper.requestPermissions(owner, new SwitchRunnable(task, 10), new FrameRateShareTask(owner, 4), PermissionHelper.permissions[0]);
    }

    @Override
    public void onOpenSettings() {
        FrameRateShareActivity owner = this.activity;
        // Sends the user to this app's system settings page.
        PermissionHelper.openAppSettings(owner);
    }

    @Override
    public void onResult(Object result) {
        FrameRateShareActivity owner;
        Boolean value;
        switch (this.mode) {
            case 1:
                owner = this.activity;
                // The result must be a Boolean; any other type throws ClassCastException here.
                value = (Boolean) result;
                owner.binding.videoView.setMuteState(value);
                break;
            // Every mode except 1 lands here, including 2 from the share dialog and 3 from the
            // loading dialog. The stored flag later decides whether FrameRateShareTask mode 3
            // restarts playback.
            default:
                owner = this.activity;
                value = (Boolean) result;
                owner.needsInit = value;
        }

    }
}
