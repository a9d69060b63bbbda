/*
 * Runs one of many edit-screen actions against an EnhanceEditActivity, chosen by the id given at
 * construction, so one Runnable class can be posted to the UI thread, a main-thread handler or a
 * thread pool. Branches chain to each other by creating new instances. Saving posts step 4 on
 * failure, and project saving posts step 8 to finish the screen. Cancellation queues steps 26 and
 * 7, and one dialog step submits step 29 to the thread pool. Most branches read and write state
 * held on the activity and its project, such as the current mode, the server result flags and the
 * server task.
 */
package app.callback3;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.billing.Analytics;
import app.billing.CreditManager;
import app.billing.InstanceHolder;
import app.billing.ProjectDataManager;
import app.billing.VipManager;
import app.model2.TimedItemSelection;
import app.enhance.EnhanceManager;
import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.model.EnhanceParam;
import com.velnoza.enhancefox.server.EnhanceTaskManager;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.ImageEnhancer;
import com.velnoza.enhancefox.util.MediaUtil;
import com.velnoza.enhancefox.util.SpUtil;
import com.velnoza.enhancefox.util.ToastUtil;
import com.velnoza.enhancefox.util.ToastUtil2;

import org.greenrobot.eventbus.EventBus;

public final class EnhanceEditTask implements Runnable {

    /**
     * Each branch reads or changes this activity's fields, views and dialogs directly, so all
     * steps share its state.
     */
    public final EnhanceEditActivity activity;
    // 决定 run() 执行哪个分支，未列出的值执行 default 分支
    public final int taskId;

    /**
     * Only stores both values; the branch is chosen later, each time run() executes.
     */
    public EnhanceEditTask(EnhanceEditActivity activity, int taskId) {
        this.taskId = taskId;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (taskId) {
            case 0:
                // These keep -1 and null when currentMode is not 0, 1 or 2, so nothing is saved
                // and the failure step runs.
                int processType = -1;
                Bitmap result = null;
                EnhanceParam param = null;
                // Mode 0 takes the preview picked by the activity's basic de-noise flag, mode 1
                // the main bitmap picked by the project's portrait de-noise flag, and mode 2 the
                // server result when it is valid, otherwise the base bitmap.
                if (activity.currentMode == 0) {
                    if (activity.project.basicMode == 2) {
                        Analytics.logEvent("主页_图片增强_编辑页_普通_保存", "4.4");
                    } else {
                        Analytics.logEvent("主页_图片增强_编辑页_动漫_保存", "4.4");
                    }
                    processType = 302;
                    result = EnhanceManager.getInstance().getPreview(activity.isBasicDeNoise());
                    param = activity.getParamForMode(activity.currentMode);
                } else if (activity.currentMode == 1) {
                    processType = 303;
                    result = EnhanceManager.getInstance().getMainBitmap(activity.project.isPortraitDeNoise);
                    param = activity.getParamForMode(activity.currentMode);
                } else if (activity.currentMode == 2) {
                    processType = 312;
                    result = BitmapUtil.isBitmapValid(activity.serverResultBitmap) ? activity.serverResultBitmap : EnhanceManager.getInstance().getBaseBitmap();
                    param = activity.getParamForMode(activity.currentMode);
                }
                boolean success = false;
                if (result != null && param != null) {
                    // Unless demoShowResult is set, the image is re-rendered with the mode's
                    // parameters and the blank bitmap before saving, with updateWatermark called
                    // both before and after the render.
                    if (!activity.demoShowResult) {
                        Bitmap watermark = EnhanceManager.getInstance().getBlankBitmap();
                        activity.updateWatermark();
                        result = ImageEnhancer.applyEnhance(result, watermark, param, false);
                        activity.updateWatermark();
                    }
                    // A null from applyEnhance skips both the save and the cache update, leaving
                    // success false.
                    if (result != null) {
                        success = MediaUtil.savePhoto(activity, result, activity.project.saveMimeType);
                        // The saved image becomes the manager's last bitmap, which the crop step
                        // (case 2) later recycles and replaces.
                        EnhanceManager.getInstance().setLastBitmap(result);
                    }
                }
                // Fetched again because the first fetch happens only for modes 0 to 2. The
                // analytics below log whether alphaValue differs from 100, split by mode and by
                // basicMode.
                param = activity.getParamForMode(activity.currentMode);
                if (activity.currentMode == 0) {
                    if (activity.project.basicMode == 2) {
                        if (param.alphaValue != 100) {
                            Analytics.logEvent("图片增强_basic_保存_有调整清晰度", "5.4");
                        } else {
                            Analytics.logEvent("图片增强_basic_保存_无调整清晰度", "5.4");
                        }
                    } else {
                        if (param.alphaValue != 100) {
                            Analytics.logEvent("图片增强_comic_保存_有调整清晰度", "5.4");
                        } else {
                            Analytics.logEvent("图片增强_comic_保存_无调整清晰度", "5.4");
                        }
                    }
                } else if (activity.currentMode == 1) {
                    if (param.alphaValue != 100) {
                        Analytics.logEvent("图片增强_portrait_保存_有调整清晰度", "5.4");
                    } else {
                        Analytics.logEvent("图片增强_portrait_保存_无调整清晰度", "5.4");
                    }
                } else if (activity.currentMode == 2) {
                    if (param.alphaValue != 100) {
                        Analytics.logEvent("图片增强_super_保存_有调整清晰度", "5.4");
                    } else {
                        Analytics.logEvent("图片增强_super_保存_无调整清晰度", "5.4");
                    }
                }
                // Project and cover are saved and the save-dialog flag is set whether or not the
                // photo was written.
                activity.saveCoverAndProject();
                activity.saveDialogPending = true;
                // On success an EnhanceProcessTask carrying the mode's process type goes to the UI
                // thread. On failure, case 4 shows the failure toast and dismisses the save
                // dialog.
                if (success) {
                    activity.runOnUiThread(new EnhanceProcessTask(activity, processType, 0));
                    Analytics.logEvent("编辑页_图片增强_保存成功", "2.4");
                    Analytics.logEvent("图片增强_保存", "2.4");
                    Analytics.logEvent("主页_C版_图片增强_保存", "2.4");
                    if (activity.currentMode == 0) {
                        Analytics.logEvent("编辑页_图片增强_Basic_保存", "2.1");
                    } else if (activity.currentMode == 1) {
                        Analytics.logEvent("编辑页_图片增强_Portrait_保存", "2.1");
                    } else if (activity.currentMode == 2) {
                        Analytics.logEvent("编辑页_图片增强_Super_保存", "2.1");
                    }
                } else {
                    activity.runOnUiThread(new EnhanceEditTask(activity, 4));
                    Analytics.logEvent("编辑页_图片增强_保存失败", "2.4");
                }
                break;
            case 1:
                // The first argument is true when the project is a model, the user is VIP now, or
                // the project is free.
                activity.handleTrialState(activity.project.isModel || VipManager.isVipNow() || activity.project.isFree, activity.isDeNoiseOn());
                break;
            case 2:
                // Decodes the cropped image file with its rotation applied.
                result = BitmapUtil.decodeRotatedFile(activity.croppedImagePath);
                Log.e("EnhanceEditActivity", "onActivityResult: " + result.getWidth() + "  " + result.getHeight());
                EnhanceManager manager = EnhanceManager.getInstance();
                // 回收旧图后替换为裁剪结果
                BitmapUtil.recycleBitmap(manager.lastBitmap);
                manager.lastBitmap = result;
                // Clearing the server task detaches the project from any earlier server run before
                // bindProjectTask is called for the new image.
                activity.project.enhanceServerTask = null;
                activity.bindProjectTask();
                break;
            case 3:
                // Only when the server task should be saved are de-noise bitmaps written, using
                // the blank bitmap and six null slots. The project is then saved and case 8
                // finishes the activity on the UI thread.
                if (activity.project.isEnhanceServerTaskShouldSave()) {
                    ProjectDataManager.getInstance().saveDenoiseBitmaps(activity.project,
                            EnhanceManager.getInstance().getBlankBitmap(), null, null, null, null, null, null);
                }
                activity.saveCoverAndProject();
                activity.runOnUiThread(new EnhanceEditTask(activity, 8));
                break;
            case 4:
                // This guard recurs in many branches: it skips all work once the activity is
                // finishing or destroyed, so no toast or dialog call reaches a dead activity.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    String failMessage = activity.getString(R.string.save_failed);
                    ToastUtil2.instance.showToast(failMessage);
                    activity.getSaveDialog().dismiss();
                }
                break;
            case 5:
                activity.saveEdit();
                break;
            case 6:
                activity.showServerTrialAd(true);
                break;
            case 7:
                Log.e("EnhanceEditActivity", "onEnhanceSuccessed: " + activity.serverResultReady + "  " + activity.serverCancelled);
                // Applies the result only when serverResultReady and serverCancelled are both
                // true. Case 18 sets serverCancelled and then posts this step.
                if (activity.serverResultReady && activity.serverCancelled) {
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                    // Outside mode 2, the enhance type that ran is marked over and visible. Basic
                    // runs use the normal or comic flags by basicMode, portrait runs the face
                    // flags, and showOriginal is stored as that type's de-noise flag.
                    if (activity.currentMode != 2) {
                        int denoiseType = -1;
                        Analytics.logEvent("图片增强_完成处理", "2.4");
                        if (activity.enhanceType == 0) {
                            if (activity.project.basicMode == 2) {
                                activity.project.isNormalOver = true;
                                activity.project.isNormalVisible = true;
                                activity.project.isBasicDeNoise = activity.showOriginal;
                                denoiseType = activity.project.basicDeNoiseMode;
                            } else {
                                activity.project.isComicOver = true;
                                activity.project.isComicVisible = true;
                                activity.project.isComicDeNoise = activity.showOriginal;
                                denoiseType = activity.project.basicDeNoiseMode;
                            }
                        } else if (activity.enhanceType == 1) {
                            activity.project.isFaceOver = true;
                            activity.project.isFaceVisible = true;
                            activity.project.isPortraitDeNoise = activity.showOriginal;
                            denoiseType = activity.project.portraitDeNoiseMode;
                        }
                        activity.project.curShow = activity.currentMode;
                        activity.saveProject();
                        // denoiseType stays -1 when enhanceType is neither 0 nor 1.
                        if (activity.paramPanel != null) {
                            activity.paramPanel.setDenoiseMode(denoiseType);
                        }
                        if (activity.enhanceType == 0) {
                            activity.onEnhanceComplete(EnhanceManager.getInstance().getPreview(activity.isBasicDeNoise()), 0);
                        } else if (activity.enhanceType == 1) {
                            activity.onEnhanceComplete(EnhanceManager.getInstance().getMainBitmap(activity.project.isPortraitDeNoise), 1);
                        }
                        activity.getParamPanel(activity.currentMode).hasPendingChange = false;
                        activity.getParamPanel(activity.enhanceType).refresh();
                        // Start and save buttons use the same rule: in mode 0 the normal or comic
                        // visibility by basicMode, otherwise face visibility. For example, mode 0
                        // with basicMode 2 uses isNormalVisible.
                        boolean isBasicLight = activity.currentMode == 0 ? (activity.project.basicMode == 2 ? activity.project.isNormalVisible : activity.project.isComicVisible) : activity.project.isFaceVisible;
                        activity.updateStartButtons(isBasicLight);

                        boolean isBasicSave = activity.currentMode == 0 ? (activity.project.basicMode == 2 ? activity.project.isNormalVisible : activity.project.isComicVisible) : activity.project.isFaceVisible;
                        activity.updateSaveButtons(isBasicSave);
                        activity.updateProPanel();
                    } else {
                        // A server task of type 1 gets default parameters; any other or missing
                        // task gets a preset built from the portrait filter parameter.
                        if (activity.project.enhanceServerTask != null && activity.project.enhanceServerTask.type == 1) {
                            activity.project.serverParam = new EnhanceParam();
                        } else {
                            activity.project.serverParam = ImageEnhancer.getPresetParam(activity.project.portraitFilterParameter);
                        }
                        long projectId = activity.project.id;
                        // The result is applied once: its own state 11 event runs runFinalize and
                        // this step again, which then waits for the next run's flags.
                        activity.serverCancelled = false;
                        if (activity.project.enhanceServerTask != null) {
                            activity.project.enhanceServerTask.state = 11;
                        }
                        // Clears the process-finish preference and posts an EventBus event
                        // carrying the project id and its task.
                        SpUtil.putBoolean2("SP_SERVER_TASK_PROCESS_FINISH", false);
                        EventBus.getDefault().post(new TimedItemSelection(activity.project.id, activity.project.enhanceServerTask, false));
                        activity.project.curShow = activity.currentMode;
                        InstanceHolder.getInstance();
                        activity.project.neeShowServerWm = false;
                        activity.saveProject();
                        // The screen then leaves server processing: the tip is hidden, the server
                        // button is unselected, the base bitmap is shown as the mode 2 result, and
                        // the cancel and task dialogs are dismissed.
                        activity.processTipView.setVisibility(View.INVISIBLE);
                        activity.updateModeViews();
                        activity.setServerButtonSelected(false);
                        activity.onEnhanceComplete(EnhanceManager.getInstance().getBaseBitmap(), 2);
                        activity.getConfirmCancelDialog(null, null).dismiss();
                        activity.getServerTaskDialog().dismiss();
                        activity.updateStartButtons(true);
                        activity.updateSaveButtons(true);
                        activity.updateRemoveWatermark();
                        activity.updateProPanel();
                        Analytics.logEvent("图片增强_超分_处理成功弹窗", "2.1");
                    }
                }
                break;
            case 8:
                activity.finish();
                break;
            case 9:
                // Adds one ad credit, then confirms it with a short toast.
                CreditManager.getInstance().addAdTimes();
                ToastUtil.showToast(activity.getString(R.string.obtained_free_credit), Toast.LENGTH_SHORT);
                break;
            case 10:
                activity.getAddCreditDialog().show();
                break;
            case 11:
                // A pending action runs only when marked ready. While in the background it is kept
                // and resumed is set instead; after running, it is cleared so it runs at most
                // once.
                if (activity.pendingActionReady && activity.pendingAction != null) {
                    if (activity.inBackground) {
                        activity.resumed = true;
                    } else {
                        activity.pendingAction.run();
                        activity.pendingAction = null;
                    }
                }
                break;
            case 12:
                activity.showServerTrialAd(true);
                break;
            case 13:
                // Cases 13, 14 and 15 all request the same UI update.
                activity.postUpdateUi();
                break;
            case 14:
                activity.postUpdateUi();
                break;
            case 15:
                activity.postUpdateUi();
                break;
            case 16:
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.getServerCustomPanel().taskEnded = true;
                    activity.editView.setShowText(false);
                    activity.getServerCustomPanel().setProject(activity.project);
                    activity.updateModeViews();
                    activity.setServerButtonSelected(false);
                    activity.getConfirmCancelDialog(null, null).dismiss();
                    activity.getServerProcessDialog().dismiss();
                    activity.onEnhanceComplete(activity.serverResultBitmap, 2);
                    activity.updateStartButtons(true);
                    activity.updateSaveButtons(true);
                    activity.updateProPanel();
                }
                break;
            case 17:
                activity.startServerEnhance();
                break;
            case 18:
                // serverCancelled is set while holding the activity's monitor. Case 26 (hide ad
                // tip) and case 7 (apply the server result) are then queued on the main thread
                // with no delay, in that order.
                synchronized (activity) {
                    activity.serverCancelled = true;
                    HandlerUtil.runOnMainDelayed(new EnhanceEditTask(activity, 26), 0L);
                    HandlerUtil.runOnMainDelayed(new EnhanceEditTask(activity, 7), 0L);
                    break;
                }
            case 19:
                // Mode 2 leaves the server-processing UI and disables saving; other modes clear
                // the panel's pending-change flag.
                activity.dismissProcessing();
                if (activity.currentMode == 2) {
                    activity.dismissServerProcessing();
                    activity.updateModeViews();
                    activity.setServerButtonSelected(false);
                    activity.updateSaveButtons(false);
                } else {
                    activity.getParamPanel(activity.currentMode).hasPendingChange = false;
                }
                // With a server result ready the interrupt dialog is shown. Otherwise a cancel
                // toast appears and the running job is stopped. In mode 2 an existing server task
                // shows the dialog and, if unfinished, is set to state 10 and cancelled. Other
                // modes show the top loading and cancel the local enhance.
                if (activity.serverResultReady) {
                    activity.getInterruptDialog().show();
                } else {
                    ToastUtil.showToast(activity.getString(R.string.cancelled), Toast.LENGTH_SHORT);
                    if (activity.currentMode == 2) {
                        if (activity.project.enhanceServerTask != null) {
                            activity.getInterruptDialog().show();
                            if (!activity.project.enhanceServerTask.isFinished()) {
                                activity.project.enhanceServerTask.state = 10;
                                EnhanceTaskManager.instance.cancelTask(activity.project);
                            }
                        }
                    } else {
                        activity.enhanceRunning = true;
                        activity.topLoading.setVisibility(View.VISIBLE);
                        EnhanceManager.getInstance().cancelTask();
                    }
                }
                // && binds tighter than ||, so each mode is tested only against its own bitmap:
                // mode 0 the preview, mode 1 the main bitmap.
                if (activity.currentMode == 0 && EnhanceManager.getInstance().getPreview(activity.isDeNoiseOn()) != null || activity.currentMode == 1 && EnhanceManager.getInstance().getMainBitmap(activity.isDeNoiseOn()) != null) {
                    ToastUtil.showToast(activity.getString(R.string.task_cancel_tip), Toast.LENGTH_SHORT);
                }
                break;
            case 20:
                // Same steps as case 16: marks the server panel's task ended and shows
                // serverResultBitmap as the mode 2 result with start and save enabled.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.getServerCustomPanel().taskEnded = true;
                    activity.editView.setShowText(false);
                    activity.getServerCustomPanel().setProject(activity.project);
                    activity.updateModeViews();
                    activity.setServerButtonSelected(false);
                    activity.getConfirmCancelDialog(null, null).dismiss();
                    activity.getServerProcessDialog().dismiss();
                    activity.onEnhanceComplete(activity.serverResultBitmap, 2);
                    activity.updateStartButtons(true);
                    activity.updateSaveButtons(true);
                    activity.updateProPanel();
                }
                break;
            case 21:
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.getPreProcessDialog().dismiss();
                    activity.getConfirmCancelDialog(null, null).dismiss();
                }
                break;
            case 22:
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.getConfirmCancelDialog(null, null).dismiss();
                    activity.getPreProcessDialog().dismiss();
                    activity.getServerTaskDialog().show();
                    Analytics.logEvent("图片增强_超分_loading弹窗", "2.1");
                    // Id 29 has no branch of its own, so this background task runs the default
                    // branch, the result censor check.
                    EnhanceEditTask task = new EnhanceEditTask(activity, 29);
                    HandlerUtil.threadPool.submit(task);
                }
                break;
            case 23:
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.getPreProcessDialog().dismiss();
                    activity.getConfirmCancelDialog(null, null).dismiss();
                }
                break;
            case 24:
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.editView.ivFlash.setVisibility(View.GONE);
                }
                break;
            case 25:
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.getServerCustomPanel().setProject(activity.project);
                    activity.editView.setShowText(false);
                    // Shows the server result, then resets the filter texture and reapplies the
                    // current mode's parameters so the filters match the new image.
                    activity.editView.setResultBitmap(activity.serverResultBitmap, true, true, false);
                    activity.editView.requestRender();
                    activity.btnChangeContrast.setSelected(false);
                    activity.updateSaveButtons(true);
                    activity.resetFilterTexture();
                    activity.applyParamToFilters(activity.getParamForMode(activity.currentMode));
                }
                break;
            case 26:
                activity.bottomTaskView.setShowAdTip(false);
                break;
            case 27:
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.getConfirmCancelDialog(null, null).dismiss();
                    activity.getPreProcessDialog().dismiss();
                    activity.getServerProcessDialog().show();
                    activity.getServerProcessDialog().startProgress();
                    // Progress starts on the dialog before EnhanceEditTask5 step 15 is submitted
                    // to the thread pool.
                    EnhanceEditTask5 task = new EnhanceEditTask5(activity, 15);
                    HandlerUtil.threadPool.submit(task);
                }
                break;
            case 28:
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.topLoading.setVisibility(View.INVISIBLE);
                    activity.getServerCustomPanel().taskEnded = true;
                    ToastUtil.showToast(activity.getString(R.string.cancelled), Toast.LENGTH_SHORT);
                }
                break;
            // Any id without a case, including 29 from case 22, runs the censor check on the blank
            // bitmap with EnhanceEditTask5 steps 19, 20 and 21 as its three callbacks.
            default:
                activity.checkResultCensor("图片增强", EnhanceManager.getInstance().getBlankBitmap(), false, new EnhanceEditTask5(activity, 19), new EnhanceEditTask5(activity, 20), new EnhanceEditTask5(activity, 21));
                break;
        }
    }
}
