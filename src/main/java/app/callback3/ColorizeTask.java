/*
 * Bundles the colorize editor's deferred actions into one Runnable whose integer kind selects what
 * run() does to the host ColorizeEditActivity. Instances are posted to the UI thread, submitted to
 * HandlerUtil's thread pool, or handed to dialogs and the censor check as callbacks. Several kinds
 * chain into others: kind 4 ends in a TaskRunnable or kind 12, kind 5 in kind 6, kind 10 in kind
 * 13, kind 17 submits kind 20, and kind 20 passes kinds 21, 22 and 23 to checkResultCensor. All
 * state lives on the activity, its project and the EnhanceManager singleton, so every kind reads
 * and changes shared fields such as mode, isColorizeFinished and enhanceServerTask.
 */
package app.callback3;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import app.billing.Analytics;
import app.billing.CreditManager;
import app.billing.ProjectDataManager;
import app.billing.VipManager;
import app.click.ClickGuard;
import app.dialog4.NoCreditDialog;
import app.enhance.EnhanceManager;
import app.enhance.dialog.PreProcessTipsDialog;
import app.enhance.dialog.ProcessBusyDialog;
import app.model.ColorizeParam;
import app.task3.GlobalFlags;
import com.velnoza.enhancefox.activity.ColorizeEditActivity;
import com.velnoza.enhancefox.activity.GalleryActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.server.EnhanceTaskManager;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.ImageEnhancer;
import com.velnoza.enhancefox.util.MediaUtil;
import com.velnoza.enhancefox.util.NetworkUtils;
import com.velnoza.enhancefox.util.RegionUtils;
import com.velnoza.enhancefox.util.SpUtil;
import com.velnoza.enhancefox.util.ToastUtil;
import com.velnoza.enhancefox.util.ToastUtil2;

/**
 * 黑白上色的各种情况
 */
public final class ColorizeTask implements Runnable {
    /**
     * Every kind reads and mutates state through this host; it is never null-checked here.
     */
    public final ColorizeEditActivity activity;             // 宿主
    /**
     * Selects the branch in run(). Values 0 to 24 have their own cases, and any other value shows
     * the preprocess dialog.
     */
    public final int kind;                 // 任务类型

    //==============================================================================================
    //===============================================任务创建=========================================
    //==============================================================================================

    /**
     * 构造
     * @param owner 宿主
     */
    public ColorizeTask(ColorizeEditActivity owner, int kind) {
        this.kind = kind;

        // Every case, including default, stores the same owner, so kind has no effect on
        // construction. Each path still assigns the final field exactly once.
        switch (kind) {
            case 0: this.activity = owner;  return;
            case 1: this.activity = owner;  return;
            case 2: this.activity = owner;  return;
            case 3: this.activity = owner;  return;
            case 4: this.activity = owner;  return;
            case 5: this.activity = owner;  return;
            case 6: this.activity = owner;  return;
            case 7: this.activity = owner;  return;
            case 8: this.activity = owner;  return;
            case 9: this.activity = owner;  return;
            case 10: this.activity = owner; return;
            case 11: this.activity = owner; return;
            case 12: this.activity = owner; return;
            case 13: this.activity = owner; return;
            case 14: this.activity = owner; return;
            case 15: this.activity = owner; return;
            case 16: this.activity = owner; return;
            case 17: this.activity = owner; return;
            case 18: this.activity = owner; return;
            case 19: this.activity = owner; return;
            case 20: this.activity = owner; return;
            case 21: this.activity = owner; return;
            case 22: this.activity = owner; return;
            case 23: this.activity = owner; return;

            default:
                this.activity = owner;  return;
        }
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: { // 重新解码原图并开始任务
                // Decodes the image file with rotation applied. If decoding returns null, nothing
                // is reset and no server task starts.
                Bitmap originalBitmap = BitmapUtil.decodeRotatedFile(activity.imagePath);
                if (originalBitmap != null) {
                    EnhanceManager manager = EnhanceManager.getInstance();
                    // Recycles the previous cached bitmap to free its pixels before the reference
                    // is replaced on the next line.
                    BitmapUtil.recycleBitmap(manager.lastBitmap);
                    manager.lastBitmap = originalBitmap;
                    // Clears the old task reference on the project before startServerTask is
                    // called.
                    activity.project.enhanceServerTask = null;
                    activity.startServerTask();
                }
                break;
            }
            case 1: {
                activity.reportParamChange();
                break;
            }
            case 2: { // 点击使用任务 - onClickUse
                // Model projects, VIP users and free projects all take the same finish path. They
                // mark colorizing done and show the exit ad without touching the usage counter.
                if (activity.project.isModel) {
                    activity.isColorizeFinished = true;
                    activity.showExitAd();
                    return;
                }

                // 会员或免费项目直接处理
                if (VipManager.isVipNow() || activity.project.isFree) {
                    activity.isColorizeFinished = true;
                    activity.showExitAd();
                    return;
                }

                //=============非会员操作

                activity.isColorizeFinished = false;
                // Each non-VIP use of a paid project adds one to the stored tally, which defaults
                // to 0. For example, a stored 2 becomes 3.
                SpUtil.putInt2("enhance_times_without_subscribe",
                SpUtil.getInt2("enhance_times_without_subscribe", 0) + 1
                );

                // With no credits left, the event is logged and the no-credit dialog opens with a
                // listener bound to this activity. Otherwise the network check follows.
                if (!activity.hasRemainingCredits()) {
                    // 统计弹窗
                    Analytics.logEvent("黑白上色_增加次数弹窗", "1.7");

                    NoCreditDialog dialog = new NoCreditDialog(
                        activity, new ColorizeDialogListener(activity)
                    );
                    dialog.style = 1;
                    dialog.show();
                } else {
                    // 检查网络
                    if (!NetworkUtils.isNetworkConnected()) {
                        ToastUtil.showToastWithDuration(activity.
                            getString(R.string.load_ad_fail),
                        Toast.LENGTH_SHORT);
                        return;
                    }

                    // hasVip is a separate check from isVipNow above. When it holds and the
                    // network is up, the flow finishes like the VIP path; otherwise the countdown
                    // ad is offered.
                    if (VipManager.hasVip()) {
                        activity.isColorizeFinished = true;
                        activity.showExitAd();
                        return;
                    }

                    activity.checkCountdownAd();
                    return;
                }
                // Reached only after the no-credit dialog, because every branch of the else side
                // returns.
                break;
            }

            case 3:  { // 超分模式点击开始
                // Reset on entry so a flag from an earlier click does not carry over. It is set
                // again only when the quota dialog opens below.
                activity.isProRequested = false;

                // Only mode 2 is handled here, and ClickGuard then drops rapid repeat taps.
                if (activity.mode != 2) {
                    return;
                }

                if (ClickGuard.isFastClick())
                {
                    return;
                }

                // 非会员但有额度, 或者正在使用服务端试用
                if ((!VipManager.isVipNow() && CreditManager.getInstance().hasEnhanceQuota())
                    || (activity.project.useServerTrial)) {
                    Analytics.logEvent("增强超分试用_开始", "3.8");
                    Analytics.logEvent("增强超分试用_开始_" + RegionUtils.getRegionName(),
                            "3.8"
                    );
                }

                if (activity.project.isModel) {
                    activity.isColorizeFinished = true;
                    activity.showExitAd();
                    return;
                }

                // With no network, a toast is shown and the flow stops before the quota check.
                if (!NetworkUtils.isNetworkConnected()) {
                    Analytics.logEvent("黑白上色_超分_压缩弹窗_OK", "2.6");
                    ToastUtil.showToastWithDuration(activity.
                            getString(R.string.server_start_net_error), Toast.LENGTH_SHORT);
                    return;
                }

                // 非会员、无额度且未使用试用
                if ((!VipManager.isVipNow() &&
                        !CreditManager.getInstance().hasEnhanceQuota()) &&
                        (!activity.project.useServerTrial)) {
                    activity.isProRequested = true;
                    activity.showQueryModelDialog(activity.mode);
                    Analytics.logEvent("新引导方式_黑白上色_点击超分Start进入", "2.6");
                    return;
                }

                // 服务器忙碌弹窗
                if (EnhanceTaskManager.InstanceHolder.instance.isBusy()) {
                    Analytics.logEvent("黑白上色_超分_忙碌提示", "2.6");
                    ProcessBusyDialog busyDialog = new ProcessBusyDialog(activity);
                    busyDialog.show();
                    return;
                }

                // 是否违规
                if (activity.project.isNonCompliance()) {
                    // Non-compliant content shows a dialog built from the blank bitmap and turns
                    // the server button state off.
                    activity.getNonComplianceDialog(EnhanceManager.getInstance()
                    .getBlankBitmap()).show();
                    activity.setServerButtonState(false);
                    return;
                }

                Bitmap preBitmap = EnhanceManager.getInstance().getBlankBitmap();
                if (preBitmap == null) {
                    return;
                }

                // 次数加一
                SpUtil.putInt2("enhance_times_without_subscribe",
                SpUtil.getInt2("enhance_times_without_subscribe", 0) + 1
                );

                // 大于4096 弹压缩提醒
                int maxSide = Math.max(preBitmap.getWidth(), preBitmap.getHeight());
                // The longer side decides. A 5000x3000 bitmap gives 5000 > 4096 and opens the tips
                // dialog with callback 0 instead of starting, while 4096x4096 passes. The counter
                // has already been incremented at this point.
                if (maxSide > 4096) {
                    Analytics.logEvent("黑白上色_超分_压缩弹窗", "2.6");
                    new PreProcessTipsDialog(
                        activity, new ColorizeDialogCallback(activity, 0)
                    ).show();
                    return;
                }

                // If server enhance is not allowed, the trial is marked not started and the
                // countdown ad is offered. Otherwise the server trial begins.
                if (!activity.canUseServerEnhance()) {
                    activity.isServerTrialStarted = false;
                    activity.checkCountdownAd();
                    return;
                }

                activity.startServerTrial();
                break;
            }

            case 4: { // 保存当前模式的结果
                // 获取用户选择的模式对应的参数
                Bitmap bitmap = null;
                ColorizeParam param = null;
                // Stays -1, with a null bitmap and param, when mode is not 0, 1 or 2. That case
                // leads to the save-failed kind 12.
                int taskType = -1;

                // Mode 0 uses the thumbnail with the default param and task type 304. Mode 1 uses
                // the original bitmap or the thumbnail depending on the de-noise flag, with type
                // 305. Mode 2 uses the mask bitmap, with type 313.
                if (activity.mode == 0) {
                    taskType = 304;
                    bitmap = EnhanceManager.getInstance().getThumbnail();
                    param = activity.defaultParam;
                } else if (activity.mode == 1) {
                    taskType = 305;
                    if (activity.projectColorization.isStrengthenDeNoise) {
                        bitmap = EnhanceManager.getInstance().getOriginalBitmap();
                        param = activity.projectColorization.strengthenDeNoiseParam;
                    } else {
                        bitmap = EnhanceManager.getInstance().getThumbnail();
                        param = activity.projectColorization.strengthenNotDeNoiseParam;
                    }
                } else if (activity.mode == 2) {
                    taskType = 313;
                    bitmap = EnhanceManager.getInstance().getMaskBitmap();
                    param = activity.getParamForMode(activity.mode, false);
                }

                // Success requires a bitmap, a param and a non-null colorize result, plus a true
                // return from savePhoto.
                boolean savePhotoSuccess = false;
                if (bitmap != null && param != null) {
                    Bitmap result = ImageEnhancer.applyColorize(bitmap, param);

                    if (result != null) {
                        savePhotoSuccess = MediaUtil.savePhoto(activity, result, activity.
                                        project.saveMimeType
                        );

                        // The result becomes the cached last bitmap even when writing it to
                        // storage failed.
                        EnhanceManager.getInstance().setLastBitmap(result);
                    }
                }

                // Cover and project are saved whether or not the photo was written.
                activity.saveCoverAndProject();

                activity.dismissSaveLoadingOnResume = true;
                GlobalFlags.isNetworkReady = true;

                // Both follow-ups go through runOnUiThread. On success the task type goes to
                // TaskRunnable; on failure kind 12 runs.
                if (savePhotoSuccess) {
                    activity.runOnUiThread(new TaskRunnable(activity, taskType));
                }
                else {
                    activity.runOnUiThread(new ColorizeTask(activity, 12));
                }
                break;
            }
            case 5: { // saveAndFinishTask
                // The blank bitmap is persisted only when the project says its server task should
                // be saved. The two trailing nulls pass no extra bitmaps.
                if (activity.project.isEnhanceServerTaskShouldSave()) {
                    ProjectDataManager.getInstance().saveColorizeBitmaps(activity.
                                    project, EnhanceManager.getInstance().getBlankBitmap(), null, null
                    );
                }

                activity.saveCoverAndProject();

                // Finishing runs as kind 6 on the UI thread, after the cover and project are
                // saved.
                activity.runOnUiThread(new ColorizeTask(activity, 6));
                break;
            }
            case 6:
                activity.finish();
                break;
            case 7: {
                // In mode 2 this marks the server trial started and refreshes the views. Other
                // modes mark colorizing finished and, while an ad is showing, set stage 4 for mode
                // 1 and stage 3 otherwise.
                if (activity.mode == 2) {
                    activity.isServerTrialStarted = true;
                    activity.updateModeViews();
                    activity.setServerButtonState(false);
                    if (activity.isAdShowing) {
                        EnhanceManager.getInstance().stopPreview();
                    }
                } else {
                    activity.isColorizeFinished = true;
                    if (activity.isAdShowing) {
                        EnhanceManager.getInstance().setStage(activity.mode != 1 ? 3 : 4);
                    }
                }
                break;
            }
            case 8: { // cancelProcess
                // Dismisses the result dialog and clears both the finished and trial flags before
                // choosing how to cancel.
                activity.getResultDialog().dismiss();

                activity.isColorizeFinished = false;
                activity.isServerTrialStarted = false;
                // A local mode whose source bitmap exists only gets a toast and the processing ad.
                // Mode 2 cancels its server task. Any other case shows the top spinner and cancels
                // the local enhance task.
                if ((activity.mode == 0
                        && EnhanceManager.getInstance(
                        ).getThumbnail() != null) || (
                        activity.mode == 1
                                && EnhanceManager.getInstance().getOriginalBitmap() != null
                )) {
                    ToastUtil.showToastWithDuration(activity.
                            getString(R.string.task_cancel_tip), Toast.LENGTH_SHORT);
                    activity.getProcessingAdDialog().show();
                } else if (activity.mode == 2) {
                    if (activity.project.enhanceServerTask != null) {
                        ToastUtil.showToastWithDuration(activity.getString(R.string.cancelled),
                                Toast.LENGTH_SHORT
                        );
                        activity.getServerProgressDialog().dismiss();
                        activity.updateModeViews();
                        activity.setServerButtonState(false);
                        activity.updateTopButtons(false);
                        activity.getProcessingAdDialog().show();

                        // 未结束的服务端任务标记为取消并提交
                        if (!activity.project.enhanceServerTask.isFinished()) {
                            activity.project.enhanceServerTask.state = 10;
                            EnhanceTaskManager.InstanceHolder.instance.submitTask(
                                    activity.project);
                        }
                    }
                } else {
                    activity.isBackgroundAdShown = true;
                    activity.topLoading.setVisibility(View.VISIBLE);
                    EnhanceManager.getInstance().cancelTask();
                }
                break;
            }
            case 9: {
                if (activity.mode == 2) {
                    // A finished server task is dispatched as is. Otherwise the project switches
                    // to server trial and server enhance starts.
                    if (activity.project.enhanceServerTask != null
                            && activity.project.enhanceServerTask.isFinished()) {
                        EnhanceTaskManager.InstanceHolder.instance.dispatchTask(
                                activity.project, activity.project.enhanceServerTask
                        );
                    } else {
                        activity.project.useServerTrial = true;
                        activity.startServerEnhance();
                    }
                } else {
                    activity.showExitAd();
                }
                break;
            }
            case 10: {
                activity.saveCoverAndProject();

                // Kind 10 saves first and then posts kind 13 to open the result page.
                activity.runOnUiThread(new ColorizeTask(activity, 13));
                break;
            }
            case 11: {
                // Most UI kinds from here on stop early on a finishing or destroyed activity,
                // because they touch its views and dialogs.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }

                // Records which local mode started: mode 0 starts stage 3 and mode 1 starts stage
                // 4. Other modes start nothing but still report the start.
                if (activity.mode == 0) {
                    activity.lastEditMode = 0;
                    EnhanceManager.getInstance().startEnhance(3);
                } else if (activity.mode == 1) {
                    activity.lastEditMode = 1;
                    EnhanceManager.getInstance().startEnhance(4);
                }
                activity.reportEnhanceStart();
                break;
            }

            case 12: {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }

                // Shows the save-failed toast and closes the loading dialog left open by the save.
                String sm = activity.getString(R.string.save_failed);
                ToastUtil2.instance.showToast(sm);
                activity.getLoadingAdDialog().dismiss();
                break;
            }
            case 13: {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }

                // 取消加载转圈
                activity.topLoading.setVisibility(View.INVISIBLE);

                // 当前模式有可展示的结果才进入结果页
                boolean canGoGallery = false;
                // The gallery opens only when the selected mode has a visible result. Mode 2
                // requires a succeeded server task.
                switch (activity.mode) {
                    case 0:
                        canGoGallery = activity.projectColorization.isColorizeVisible;
                        break;
                    case 1:
                        canGoGallery = activity.projectColorization.isStrengthenColorizeVisible;
                        break;
                    case 2:
                        if (activity.project.enhanceServerTask != null
                                && activity.project.enhanceServerTask.isSucceeded()) {
                            canGoGallery = true;
                        }
                        break;
                    default:
                        break;
                }

                if (!canGoGallery) {
                    return;
                }

                Intent intent = new Intent(activity, GalleryActivity.class);
                intent.putExtra("isFromHistory", activity.isHistory);
                intent.putExtra("saveMimeType",
                                activity.project.saveMimeType
                );

                // 传递当前有效结果状态
                intent.putExtra("isNormalVisible", activity.projectColorization.isColorizeVisible);
                intent.putExtra("isFaceVisible", activity.projectColorization.isStrengthenColorizeVisible);
                intent.putExtra("isServerVisible",
                        activity.project.enhanceServerTask != null
                                && activity.project.enhanceServerTask.isSucceeded()
                );
                intent.putExtra("projectType",
                                activity.project.type
                );
                intent.putExtra("userSelectMode", activity.mode);

                activity.startActivity(intent);
                break;
            }

            case 14: {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }

                // Kind 14 closes both the preprocess dialog and the progress dialog.
                activity.getPreprocessDialog().dismiss();
                activity.getProgressDialog(null, null
                ).dismiss();

                break;
            }
            case 15: {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }

                // Kinds 15 and 16 perform identical steps: they reset the server button, close the
                // preprocess dialog and show a retry toast.
                activity.setServerButtonState(false);
                activity.getPreprocessDialog().dismiss();
                ToastUtil.showToastWithDuration("Sorry, Please Try Again",
                        Toast.LENGTH_SHORT
                );
                break;
            }
            case 16: {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }

                activity.setServerButtonState(false);
                activity.getPreprocessDialog().dismiss();
                ToastUtil.showToastWithDuration("Sorry, Please Try Again",
                        Toast.LENGTH_SHORT
                );
                break;
            }
            case 17: {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }

                activity.getProgressDialog(null, null
                ).dismiss();
                activity.getPreprocessDialog().dismiss();
                // Replaces the progress dialogs with the server progress dialog, then submits kind
                // 20 to HandlerUtil's thread pool.
                activity.getServerProgressDialog().show();

                Analytics.logEvent("黑白上色_超分_loading弹窗", "2.6");

                ColorizeTask task = new ColorizeTask(activity, 20);
                HandlerUtil.threadPool.submit(task);
                break;
            }

            case 18: {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                activity.editView.ivFlash.setVisibility(View.GONE);
                break;
            }
            case 19: {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // 取消加载转圈
                activity.topLoading.setVisibility(View.INVISIBLE);
                ToastUtil.showToastWithDuration(activity.getString(R.string.cancelled),
                        Toast.LENGTH_SHORT
                );
                break;
            }

            case 20: {
                // Passes kinds 21, 22 and 23 as the three callbacks of the censor check on the
                // blank bitmap.
                activity.checkResultCensor("黑白上色",
                        EnhanceManager.getInstance().getBlankBitmap(), false,
                        new ColorizeTask(activity, 21),
                        new ColorizeTask(activity, 22),
                        new ColorizeTask(activity, 23));
                break;
            }
            case 21: {
                // Project state is updated before the current server task is dispatched.
                activity.updateProjectState();
                EnhanceTaskManager.InstanceHolder.instance.dispatchTask(
                        activity.project, activity.project.enhanceServerTask
                );
                break;
            }
            case 22: {

                // Closes both progress dialogs, turns the server button state off and calls
                // addEhTime on the credit manager.
                activity.getProgressDialog(null, null
                ).dismiss();
                activity.getServerProgressDialog().dismiss();
                activity.setServerButtonState(false);
                CreditManager.getInstance().addEhTime();
                break;
            }
            case 23: {
                // Forwards the project's current server task, which may be null, to the activity's
                // server UI handler.
                activity.onServerTaskUi(activity.project.enhanceServerTask);
                break;
            }
            case 24: {
                Analytics.logEvent("黑白上色_超分_预处理弹窗_成功取消",
                        "2.6"
                );

                // Shows the spinner, flags the interruption and gives any existing server task
                // state 10, as the cancel path of kind 8 does.
                activity.topLoading.setVisibility(View.VISIBLE);
                activity.isServerInterrupted = true;
                if (activity.project.enhanceServerTask != null) {
                    activity.project.enhanceServerTask.state = 10;
                }
                activity.setServerButtonState(false);
                break;
            }

            // Any kind outside 0 to 24 shows the preprocess dialog.
            default: {
                activity.getPreprocessDialog().show();
                break;
            }
        }
    }
}
