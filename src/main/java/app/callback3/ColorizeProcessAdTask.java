/*
 * Runs one of two actions chosen by mode on the colorize edit activity reached through the process
 * runnable. Mode 0 marks that processing has started or finished. For activity mode 2 it sets
 * isServerTrialStarted and refreshes the buttons. Otherwise it sets isColorizeFinished and, while
 * an ad is showing, starts enhancement. Any other mode handles a cancel: it dismisses the result
 * dialog and clears both flags. It then cancels the server task or the local task, or only shows a
 * tip when a result is already cached.
 */
package app.callback3;

import android.view.View;
import android.widget.Toast;

import com.velnoza.enhancefox.activity.ColorizeEditActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.server.EnhanceTaskManager;
import com.velnoza.enhancefox.util.ToastUtil;
import app.enhance.EnhanceManager;

public final class ColorizeProcessAdTask implements Runnable {
    public final int mode;
    public final ColorizeEditActivity.ProcessRunnable task;

    public ColorizeProcessAdTask(ColorizeEditActivity.ProcessRunnable task, int mode) {
        this.mode = mode;
        this.task = task;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                ColorizeEditActivity activity = task.activity;
                if (activity.mode == 2) {
                    activity.isServerTrialStarted = true;
                    activity.updateModeViews();
                    activity.setServerButtonState(false);
                    if (activity.isAdShowing) {
                        // While the ad covers the screen in server mode, the local preview is
                        // stopped.
                        EnhanceManager.getInstance().stopPreview();
                    }
                } else {
                    activity.isColorizeFinished = true;
                    if (activity.isAdShowing) {
                        // The enhance type is 4 for activity mode 1 and 3 for every other
                        // non-server mode.
                        int type = 3;
                        if (activity.mode == 1) {
                            type = 4;
                        }
                        //开始预处理
                        EnhanceManager.getInstance().startEnhance(type);
                    }
                }
                return;
            default:
                ColorizeEditActivity activity1 = task.activity;
                activity1.getResultDialog().dismiss();
                activity1.isColorizeFinished = false;
                activity1.isServerTrialStarted = false;
                // The condition is true when the current mode has no cached result: mode 0 needs a
                // thumbnail and mode 1 needs the original bitmap. Mode 2 always passes. When a
                // result is cached, only the cancel tip and the processing ad dialog are shown.
                if ((activity1.mode != 0 || EnhanceManager.getInstance().getThumbnail() == null) && (activity1.mode != 1 || EnhanceManager.getInstance().getOriginalBitmap() == null)) {
                    if (activity1.mode == 2) {
                        if (activity1.project.enhanceServerTask != null) {
                            ToastUtil.showToastWithDuration(activity1.getString(R.string.cancelled), Toast.LENGTH_SHORT);
                            activity1.getServerProgressDialog().dismiss();
                            activity1.updateModeViews();
                            activity1.setServerButtonState(false);
                            activity1.updateTopButtons(false);
                            activity1.getProcessingAdDialog().show();
                            // An unfinished server task is set to state 10 and submitted again
                            // through the task manager. A finished task is left as it is.
                            if (!activity1.project.enhanceServerTask.isFinished()) {
                                Project project = activity1.project;
                                project.enhanceServerTask.state = 10;
                                EnhanceTaskManager.InstanceHolder.instance.submitTask(project);
                            }
                        }
                    } else {//本地取消
                        // The local cancel shows the top loading view while EnhanceManager cancels
                        // the task.
                        activity1.isBackgroundAdShown = true;
                        activity1.topLoading.setVisibility(View.VISIBLE);
                        EnhanceManager.getInstance().cancelTask();
                    }
                } else {
                    ToastUtil.showToastWithDuration(activity1.getString(R.string.task_cancel_tip), Toast.LENGTH_SHORT);
                    activity1.getProcessingAdDialog().show();
                }
                return;
        }
    }
}
