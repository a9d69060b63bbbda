/*
 * Runs one of three main-thread steps on the activity reached through holder, chosen by mode. Mode
 * 0 marks the result received and shows it only when the bitmap is valid. Mode 1 records a failed
 * server attempt: it consumes the trial, hides the trial badge, shows a reusable confirm dialog,
 * resubmits the project with state 10 if the server task is unfinished, and ends processing. Any
 * other mode refreshes the result unless the activity is finishing or destroyed.
 */
package app.callback3;

import android.view.View;

import com.velnoza.enhancefox.server.EnhanceTaskManager;
import com.velnoza.enhancefox.util.BitmapUtil;

import app.dialog4.ConfirmDialog;

public final class ToonServerResultTask implements Runnable {
    public final int mode;
    public final ToonPhotoStartRunnable holder;

    public ToonServerResultTask(ToonPhotoStartRunnable holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                holder.activity.resultReceived = true;
                if (BitmapUtil.isBitmapValid(holder.activity.resultBitmap)) {
                    holder.activity.showResult();
                }
                break;
            case 1:
                holder.activity.resultReceived = false;
                holder.activity.trialConsumed = true;
                holder.activity.project.useServerTrial = false;
                holder.activity.binding.trialBadge.setVisibility(View.GONE);
                holder.activity.getLoadingDialog().dismiss();
                // The dialog is created on first failure only and reused afterwards.
                if (holder.activity.backgroundDialog == null) {
                    holder.activity.backgroundDialog = new ConfirmDialog(holder.activity, new ToonServerFailedCallback(holder.activity));
                }
                holder.activity.backgroundDialog.show();
                if (!holder.activity.serverTask.isFinished()) {
                    holder.activity.serverTask.state = 10;
                    EnhanceTaskManager.InstanceHolder.instance.submitTask(holder.activity.project);
                }
                holder.activity.setProcessing(false);
                break;
            default:
                if (!holder.activity.isFinishing() && !holder.activity.isDestroyed()) {
                    holder.activity.refreshResult();
                }
                break;
        }
    }
}
