/*
 * Handles the ad dialog on the dehaze screen. Watching an ad prepares the dehaze resource with a
 * DeHazeTask of action 6 and starts a 4000 progress. Purchase opens the purchase screen, the tip
 * choice is stored under NEED_SHOW_AD_TIP_DIALOG, and closing does nothing.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.DeHazeActivity;
import com.velnoza.enhancefox.util.SpUtil;

import java.util.Objects;

import app.dialog4.AdDialog;
import app.init.DeferredTask;
import app.util3.CommonUtils;

public class DeHazeListener implements AdDialog.AdDialogListener {
    public final DeHazeActivity activity;

    @Override
    public void onWatchAd() {
        final DeHazeActivity activity = this.activity;
        activity.prepareResource(DeferredTask.INIT_DEHAZE, new DeHazeTask(activity, 6), false);
        // The progress starts as soon as the resource is requested; it does not wait for the task
        // to finish.
        this.activity.startProgress(4000, 1, null);
    }

    @Override
    public void onPurchase() {
        Objects.requireNonNull(this.activity);
        DeHazeActivity activity = this.activity;
        Objects.requireNonNull(activity);
        CommonUtils.startPurchaseActivity(activity, null);
    }

    @Override
    public void onNeedShowTipChanged(boolean toShow) {
        SpUtil.putBoolean2("NEED_SHOW_AD_TIP_DIALOG", toShow);
    }

    @Override
    public void onClose() {

    }

    public DeHazeListener(DeHazeActivity deHazeActivity) {
        this.activity = deHazeActivity;
    }
}
