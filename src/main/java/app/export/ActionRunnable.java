/*
 * Packs many small deferred actions into one Runnable. Each constructor stores its argument in
 * target and fixes taskId, and run() switches on taskId, casts target back to the matching type
 * and performs that action. Whatever thread or handler receives an instance runs the action on
 * that thread. The action reads the target's state at run time, not at construction. Several UI
 * cases first check that the owning activity is neither finishing nor destroyed. Case 0 starts a
 * decode thread for an ExportSession, and case 1 tears down a face-animation exporter's GL
 * resources.
 */
package app.export;

import android.content.Intent;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import app.billing.Analytics;
import app.billing.InstanceHolder;
import app.beauty3.CallbackDispatcher;
import app.callback3.AIGCPolicyReportListener;
import app.callback3.BlurResultCallback;
import app.callback3.CropEditListener;
import app.callback3.DeHazeStartTask;
import app.callback3.EhVideoExportListener;
import app.callback3.EhVideoDemoExportListener;
import app.callback3.EnhanceUndoListener;
import app.callback3.EnhanceEditListener;
import app.callback3.EnhanceTaskViewCallback;
import app.callback3.EnhanceVideoProCardRefreshListener;
import app.callback3.EnhanceVideoServerListener;
import app.callback3.VideoExportCallback;
import app.dialog4.ConfirmDialog;
import app.dialog4.PolicyDialog;
import app.dispatch3.LooperThread;
import app.gl.EglWindowSurface;
import app.model.ServerTask;
import app.panel.IntellFilterPanel;
import app.task3.ShareCodeManager;
import app.task4.FaceAnimExporter;

import com.welnolix.perfectme.view.FaceDetectView;
import com.welnolix.perfectme.view.texture.FaceAnimTextureView;
import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.activity.AIGCPolicyActivity;
import com.velnoza.enhancefox.activity.AdjustEditActivity;
import com.velnoza.enhancefox.activity.AdjustEditListener;
import com.velnoza.enhancefox.activity.BaseActivity;
import com.velnoza.enhancefox.activity.EhVideoResultActivity;
import com.velnoza.enhancefox.activity.EnhanceVideoActivity;
import com.velnoza.enhancefox.activity.GalleryActivity;
import com.velnoza.enhancefox.activity.GuideActivity;
import com.velnoza.enhancefox.activity.HistoryCodeActivity;
import com.velnoza.enhancefox.manager.ShareManager;
import com.velnoza.enhancefox.server.EnhanceTaskManager;
import com.velnoza.enhancefox.util.AppUtils;
import com.velnoza.enhancefox.util.ClipboardUtil;
import com.velnoza.enhancefox.util.SpUtil;
import com.prilaren.utils.ReminiJniUtil;

import org.litepal.R;

import java.util.Objects;

public final class ActionRunnable implements Runnable {

    /**
     * The object the action works on; its runtime type must match the class that the case for
     * taskId casts it to, or run() throws ClassCastException.
     */
    public final Object target;
    /**
     * Selects the branch in run(); only the constructors set it, and the value 29 has no case of
     * its own, so it reaches the default branch.
     */
    public final int taskId;

    @Override
    public final void run() {
        // Each reachable case ends in break or a throw, so one call of run() performs exactly one
        // action.
        switch (taskId) {
            // Creates a new decode thread, starts it, then queues on it an ExportTask built with
            // 0, wrapped in a TaskRunnable built with 1.
            case 0: {
                final ExportSession session = (ExportSession) target;
                Objects.requireNonNull(session);
                session.exportThread = new LooperThread("export decode ");
                // The thread is started here, before queueRunnable below, so the decode step is
                // posted to a thread that is already running.
                session.exportThread.start();
                final ExportTask task = new ExportTask(session, 0);
                // finish() sets exportThread to null under the session lock, but this step does
                // not hold that lock, so the field is read once and that value is checked and used.
                final LooperThread exportThread = session.exportThread;
                if (exportThread != null) {
                    exportThread.queueRunnable(new TaskRunnable(task, 1));
                }
                break;
            }
            // Releases the exporter's GL resources; glLock guards only the window surface, while
            // texture, frame buffers, pixel reader and renderer are released after the lock is
            // dropped.
            case 1: {
                FaceAnimExporter faceAnimExporter = (FaceAnimExporter) target;
                synchronized (faceAnimExporter.glLock) {
                    EglWindowSurface windowSurface = faceAnimExporter.glSurface;
                    if (windowSurface != null) {
                        // The EGL surface is destroyed on the display of the core that made it,
                        // and the field becomes EGL_NO_SURFACE so later code sees no surface.
                        EGL14.eglDestroySurface(windowSurface.eglCore.display, windowSurface.eglSurface);
                        windowSurface.eglSurface = EGL14.EGL_NO_SURFACE;
                        if (windowSurface.surface != null) {
                            // The Android Surface is released only when this window surface owns
                            // it; a surface it does not own is just dropped, leaving its release
                            // to the owner.
                            if (windowSurface.ownsSurface) {
                                windowSurface.surface.release();
                            }
                            windowSurface.surface = null;
                        }
                        faceAnimExporter.glSurface = null;
                    }
                }
                // -1 marks no texture, so resetting textureId to -1 below makes a later run skip
                // glDeleteTextures; the GL delete acts on whichever context is current on the
                // calling thread.
                if (faceAnimExporter.textureId != -1) {
                    GLES20.glDeleteTextures(1, new int[] { faceAnimExporter.textureId }, 0);
                }
                faceAnimExporter.textureId = -1;
                // Both buffers are destroyed and nulled and the frame buffer's texture id reset to
                // -1, while frameBuffer itself stays assigned.
                if (faceAnimExporter.frameBuffer != null) {
                    faceAnimExporter.frameBuffer.bufferA.destroy();
                    faceAnimExporter.frameBuffer.bufferA = null;
                    faceAnimExporter.frameBuffer.bufferB.destroy();
                    faceAnimExporter.frameBuffer.bufferB = null;
                    faceAnimExporter.frameBuffer.textureId = -1;
                }
                // The pixel reader and the renderer are each released and then nulled, so a later
                // run finds null and skips them.
                if (faceAnimExporter.pixelReader != null) {
                    faceAnimExporter.pixelReader.release();
                    faceAnimExporter.pixelReader = null;
                }
                if (faceAnimExporter.frameRenderer != null) {
                    faceAnimExporter.frameRenderer.deleteProgram();
                    faceAnimExporter.frameRenderer = null;
                }
                break;
            }
            case 2: {
                ((FaceDetectView) target).initialize();
                break;
            }
            case 3: {
                FaceAnimTextureView textureView = (FaceAnimTextureView) target;
                // onInit runs only once the view has a GL core; without one this action does
                // nothing.
                if (textureView.glCore != null) {
                    textureView.onInit();
                }
                break;
            }
            case 4: {
                AIGCPolicyActivity activity = (AIGCPolicyActivity) target;
                // The dialog is built on the first run and reused on later runs, so repeated shows
                // keep one instance per activity.
                if (activity.policyDialog == null) {
                    activity.policyDialog = new PolicyDialog(activity, new CallbackDispatcher(activity));
                }
                activity.policyDialog.show();
                break;
            }
            // Opens a content picker for any image type; the choice comes back to the listener's
            // activity in onActivityResult with request code 100.
            case 5: {
                AIGCPolicyReportListener reportListener = (AIGCPolicyReportListener)target;
                Objects.requireNonNull(reportListener);
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                reportListener.activity.startActivityForResult(intent, 100);
                break;
            }
            case 6: {
                CastGuard.ensureNull(target);
                Objects.requireNonNull(null);
                throw null;
            }
            // Runs after adjust-edit loading ends: hides the optimise controller, refreshes view
            // state and hides the top loading view, only while the activity is alive, so a late
            // call does nothing once it is closing.
            case 7: {
                final AdjustEditActivity.LoadingCallback adjustEditActivity$LoadingCallback = (AdjustEditActivity.LoadingCallback) target;
                if (!adjustEditActivity$LoadingCallback.owner.isFinishing() && !adjustEditActivity$LoadingCallback.owner.isDestroyed()) {
                    adjustEditActivity$LoadingCallback.owner.getOptimiseController().hide();
                    AdjustEditActivity.updateViewState(adjustEditActivity$LoadingCallback.owner);
                    adjustEditActivity$LoadingCallback.owner.topLoading.setVisibility(View.INVISIBLE);
                }
                break;
            }
            // The filter panel is created lazily only so hide() has an instance to act on; unlike
            // case 7 there is no finishing or destroyed check here.
            case 8: {
                final AdjustEditListener adjustEditListener = (AdjustEditListener) target;
                if (adjustEditListener.activity.filterPanel == null) {
                    adjustEditListener.activity.filterPanel = new IntellFilterPanel(adjustEditListener.activity, adjustEditListener.activity.rlMain, new AdjustEditListener(adjustEditListener.activity));
                }
                adjustEditListener.activity.filterPanel.hide();
                AdjustEditActivity.updateViewState(adjustEditListener.activity);
                adjustEditListener.activity.topLoading.setVisibility(View.INVISIBLE);
                break;
            }
            // Looks for a share code at the end of the clipboard text and, if it is new, offers it
            // to the user in a dialog.
            case 9: {
                final BaseActivity baseActivity = (BaseActivity) target;
                Objects.requireNonNull(baseActivity);
                final String clipboardText = ClipboardUtil.getClipboardText();
                // More than 10 characters are required, so the text holds a 10-character code plus
                // at least one character before it.
                if (clipboardText.length() > 10) {
                    final String string = baseActivity.getString(R.string.app_name);
                    ShareManager instance = ShareManager.instance;
                    // the last 10 characters form a share code that is alphanumeric and not yet known
                    boolean isNewCode = false;
                    // The code is only examined when the text mentions the localized app name or
                    // the literal lowercase marker.
                    if (clipboardText.contains(string) || clipboardText.contains("enhancefox")) {
                        final String pendingLanguage = clipboardText.substring(clipboardText.length() - 10);
                        boolean known = false;
                        // The candidate is compared against every saved share code; any match
                        // means it is already known and stops the loop.
                        for (int i = 0; i < ShareCodeManager.getShareCodes().size(); ++i) {
                            if (ShareCodeManager.getShareCodes().get(i).getCode().equals(pendingLanguage)) {
                                known = true;
                                break;
                            }
                        }
                        // Example: text "join me on <app name> Ab3dE5fG7h" yields Ab3dE5fG7h; with
                        // no saved match and only letters and digits, isNewCode is true, while a
                        // tail like "e5fG7h-x9!" fails the pattern.
                        isNewCode = !known && pendingLanguage.matches("^[A-Za-z0-9]+$");
                    }
                    if (isNewCode) {
                        // The code is stored on the activity before the clipboard is cleared, so
                        // it survives the clear and the same clipboard text cannot raise the
                        // dialog again.
                        baseActivity.pendingLanguage = clipboardText.substring(clipboardText.length() - 10);
                        ClipboardUtil.clearClipboard();
                        Analytics.logEvent("历史页_相册_云分享_下载弹窗", "3.5");
                        final CallbackDispatcher callbackDispatcher = new CallbackDispatcher(baseActivity);
                        // The confirm dialog is created once per activity and reused; the
                        // dispatcher built above is used only on that first creation.
                        if (baseActivity.permissionDialog == null) {
                            baseActivity.permissionDialog = new ConfirmDialog(baseActivity, com.velnoza.enhancefox.cn.R.string.invite_tips, com.velnoza.enhancefox.cn.R.string.accept, callbackDispatcher);
                        }
                        baseActivity.permissionDialog.show();
                    }
                }
                break;
            }
            // Opens the gallery after a blur result, passing history origin, save MIME type,
            // projectType 2 and selection mode; nothing happens for a closing activity.
            case 10: {
                final BlurResultCallback blurResultCallback = (BlurResultCallback) target;
                if (!blurResultCallback.activity.isFinishing() && !blurResultCallback.activity.isDestroyed()) {
                    blurResultCallback.activity.topLoading.setVisibility(View.INVISIBLE);
                    final Intent intent2 = new Intent(blurResultCallback.activity, GalleryActivity.class);
                    intent2.putExtra("isFromHistory", blurResultCallback.activity.isFromHistory);
                    intent2.putExtra("saveMimeType", blurResultCallback.activity.project.saveMimeType);
                    intent2.putExtra("projectType", 2);
                    intent2.putExtra("userSelectMode", blurResultCallback.activity.userSelectMode);
                    blurResultCallback.activity.startActivity(intent2);
                    break;
                }
                break;
            }
            case 12: {
                CastGuard.ensureNull(target);
                Objects.requireNonNull(null);
                throw null;
            }
            case 13: {
                CastGuard.ensureNull(target);
                Objects.requireNonNull(null);
                throw null;
            }
            case 14: {
                final CropEditListener cropEditListener = (CropEditListener) target;
                // Refreshes the transparent preview's renderer only while the activity is alive.
                if (!cropEditListener.activity.isFinishing() && !cropEditListener.activity.isDestroyed()) {
                    cropEditListener.activity.ivTransparent.renderer.refresh();
                    break;
                }
                break;
            }
            case 15: {
                final DeHazeStartTask deHazeStartTask = (DeHazeStartTask) target;
                // The flag is set before updateLoadingState, so that call sees the request.
                deHazeStartTask.activity.pendingSave = true;
                deHazeStartTask.activity.updateLoadingState(false, false);
                break;
            }
            // Places the tip view 120 dp from the right screen edge: on a 1080 px wide screen
            // where 120 dp is 360 px, the start margin is 720 px.
            case 16: {
                final EhVideoResultActivity ehVideoResultActivity = (EhVideoResultActivity) target;
                final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)ehVideoResultActivity.binding.tipView.getLayoutParams();
                layoutParams.setMarginStart(BaseApplication.screenWidth - AppUtils.dpToPx(120.0f));
                ehVideoResultActivity.binding.tipView.setLayoutParams(layoutParams);
                break;
            }
            case 17: {
                final EhVideoExportListener ehVideoExportListener = (EhVideoExportListener) target;
                // The loading dialog is dismissed before onExportDone runs; both steps are skipped
                // when the activity is closing, and case 18 does the same for the demo export.
                if (!ehVideoExportListener.activity.isDestroyed() && !ehVideoExportListener.activity.isFinishing()) {
                    ehVideoExportListener.activity.getLoadingDialog().dismiss();
                    ehVideoExportListener.activity.onExportDone();
                    break;
                }
                break;
            }
            case 18: {
                final EhVideoDemoExportListener ehVideoDemoExportListener = (EhVideoDemoExportListener) target;
                if (!ehVideoDemoExportListener.activity.isDestroyed() && !ehVideoDemoExportListener.activity.isFinishing()) {
                    ehVideoDemoExportListener.activity.getLoadingDialog().dismiss();
                    ehVideoDemoExportListener.activity.onExportDone();
                    break;
                }
                break;
            }
            // Records the current time under the watermark-removal key, then reapplies the current
            // mode's parameters and refreshes the watermark state.
            case 19: {
                final EnhanceEditListener enhanceEditListener = (EnhanceEditListener) target;
                Objects.requireNonNull(enhanceEditListener);
                InstanceHolder instanceHolder = InstanceHolder.getInstance();
                long currentTimeMillis = System.currentTimeMillis();
                Objects.requireNonNull(instanceHolder);
                SpUtil.putLong("KEY_WATCH_AD_REMOVE_WM_TIME", currentTimeMillis);
                enhanceEditListener.activity.applyParamToFilters(enhanceEditListener.activity.getParamForMode(enhanceEditListener.activity.currentMode));
                enhanceEditListener.activity.updateRemoveWatermark();
                Analytics.logEvent("图片增强_去水印_去水印24小时", "5.5");
                break;
            }
            // Cancels a server enhancement: the server trial flag is cleared and credits are
            // refunded before the processing view is dismissed and the pending-action flag reset.
            case 20: {
                final EnhanceTaskViewCallback enhanceTaskViewCallback = (EnhanceTaskViewCallback) target;
                if (enhanceTaskViewCallback.activity.project.useServerTrial) {
                    enhanceTaskViewCallback.activity.project.useServerTrial = false;
                }
                enhanceTaskViewCallback.activity.refundCredits();
                enhanceTaskViewCallback.activity.dismissProcessing();
                enhanceTaskViewCallback.activity.pendingActionReady = false;
                // A pending action is just discarded and the case ends here, so the server cancel,
                // task resubmission and button resets below run only when no pending action was
                // set.
                if (enhanceTaskViewCallback.activity.pendingAction != null) {
                    enhanceTaskViewCallback.activity.pendingAction = null;
                    break;
                }
                // The panel is marked ended before the native cancel is sent and the result is
                // flagged invalid.
                enhanceTaskViewCallback.activity.getServerCustomPanel().taskEnded = true;
                ReminiJniUtil.nativeSendServerCropCancel();
                final ServerTask enhanceServerTask = enhanceTaskViewCallback.activity.project.enhanceServerTask;
                enhanceTaskViewCallback.activity.resultInvalid = true;
                // With a server task, its state is set to 10 before the project is submitted, so
                // the task manager receives the updated state; without one nothing is submitted.
                if (enhanceServerTask != null) {
                    enhanceServerTask.state = 10;
                    EnhanceTaskManager.Holder.instance.submitTask(enhanceTaskViewCallback.activity.project);
                }
                // Last, the tip is hidden and the server and save buttons are reset to unselected.
                enhanceTaskViewCallback.activity.processTipView.setVisibility(View.INVISIBLE);
                enhanceTaskViewCallback.activity.setServerButtonSelected(false);
                enhanceTaskViewCallback.activity.updateSaveButtons(false);
                break;
            }
            case 21: {
                final EnhanceUndoListener enhanceUndoListener = (EnhanceUndoListener) target;
                // Undo restores the editor: the panel gets the project, mode 2 is entered,
                // transform and contrast toggle are reset, and the filter texture is reset before
                // filters are rebuilt.
                if (!enhanceUndoListener.activity.isFinishing() && !enhanceUndoListener.activity.isDestroyed()) {
                    enhanceUndoListener.activity.getServerCustomPanel().setProject(enhanceUndoListener.activity.project);
                    enhanceUndoListener.activity.editView.setShowText(true);
                    enhanceUndoListener.activity.switchMode(2, false, false);
                    enhanceUndoListener.activity.editView.resetTransform();
                    enhanceUndoListener.activity.btnChangeContrast.setSelected(false);
                    enhanceUndoListener.activity.resetFilterTexture();
                    // currentMode is read after switchMode, so the parameters applied are those of
                    // the mode switchMode leaves in place.
                    enhanceUndoListener.activity.applyParamToFilters(enhanceUndoListener.activity.getParamForMode(enhanceUndoListener.activity.currentMode));
                    break;
                }
                break;
            }
            case 22: {
                CastGuard.ensureNull(target);
                Objects.requireNonNull(null);
                throw null;
            }
            case 23: {
                // The player is released before updateUi runs; this case has no finishing or
                // destroyed check.
                final VideoExportCallback videoExportCallback = (VideoExportCallback) target;
                videoExportCallback.activity.releasePlayer();
                videoExportCallback.activity.updateUi();
                break;
            }
            case 24: {
                final EnhanceVideoServerListener enhanceVideoServerListener = (EnhanceVideoServerListener) target;
                if (!enhanceVideoServerListener.activity.isFinishing() && !enhanceVideoServerListener.activity.isDestroyed()) {
                    // The server task is handled first, then the dialog's status page follows the
                    // task's status, while the activity is alive.
                    enhanceVideoServerListener.activity.handleServerTask(enhanceVideoServerListener.activity.videoEnhance.enhanceVideoServerTask);
                    enhanceVideoServerListener.activity.getProcessDialog().setStatusPage(enhanceVideoServerListener.activity.videoEnhance.enhanceVideoServerTask.status);
                    // The elapsed value is the time difference integer-divided by 1,000,000:
                    // endTime minus startTime of 2,500,000,000 gives 2500.
                    enhanceVideoServerListener.activity.getProcessDialog().updateProcessingTip((enhanceVideoServerListener.activity.endTime - enhanceVideoServerListener.activity.startTime) / 1000000L);
                    break;
                }
                break;
            }
            case 25: {
                final EnhanceVideoProCardRefreshListener enhanceVideoProCardRefreshListener = (EnhanceVideoProCardRefreshListener) target;
                if (!enhanceVideoProCardRefreshListener.activity.isFinishing() && !enhanceVideoProCardRefreshListener.activity.isDestroyed()) {
                    // Rechecks the server task only while the activity is alive; case 26 makes the
                    // same call with no such check.
                    enhanceVideoProCardRefreshListener.activity.checkServerTask();
                    break;
                }
                break;
            }
            case 26: {
                ((EnhanceVideoActivity.DelayedTask)target).owner.checkServerTask();
                break;
            }
            case 28: {
                final GuideActivity guideActivity = (GuideActivity) target;
                // containerRatio is the width-to-height ratio of the container minus 200 dp. For
                // 1080x2000 px, where 200 dp is 600 px, containerRatio = 1080/1400 ≈ 0.77.
                final float containerRatio = guideActivity.container.getWidth() * 1.0f / (guideActivity.container.getHeight() - AppUtils.dpToPx(200.0f));
                Log.e("GuideActivity", "initVideoViewSize: " + 0.6497175f + " " + containerRatio);
                final RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams)guideActivity.mediumView.getLayoutParams();
                // A container wider than 0.6497175 fills the available height and derives the
                // width. In that example, height is 1400 and width is 909. If the usable height is
                // 0, containerRatio becomes Infinity and this branch is taken.
                if (0.6497175f < containerRatio) {
                    layoutParams2.height = guideActivity.container.getHeight() - AppUtils.dpToPx(200.0f);
                    layoutParams2.width = (int)(layoutParams2.height * 0.6497175f);
                }
                else {
                    // Otherwise the view keeps its current width and only the height follows the
                    // ratio: width 600 gives height 600 / 0.6497175 ≈ 923.
                    layoutParams2.height = (int)(guideActivity.mediumView.getWidth() / 0.6497175f);
                }
                guideActivity.mediumView.setLayoutParams(layoutParams2);
                // The view pager takes focus once the medium view is resized.
                guideActivity.viewPager.requestFocus();
                break;
            }
            default: {
                // Reached by taskId 29, which only the HistoryCodeActivity constructor sets.
                final HistoryCodeActivity historyCodeActivity = (HistoryCodeActivity) target;
                final RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams)historyCodeActivity.binding.emptyText.getLayoutParams();
                // The empty-state text sits two fifths down the space left by its own height:
                // screen 2000 px with height 100 gives 1900 / 5 * 2 = 760.
                layoutParams3.topMargin = (int)((BaseApplication.screenHeight - layoutParams3.height) / 5.0f * 2.0f);
                historyCodeActivity.binding.emptyText.setLayoutParams(layoutParams3);
                // The text is only ever made visible here; when records exist its visibility is
                // left as it was.
                if (historyCodeActivity.shareRecords.size() == 0) {
                    historyCodeActivity.binding.emptyText.setVisibility(View.VISIBLE);
                    break;
                }
                break;
            }
        }
    }

    /**
     * Each constructor pairs one target type with one taskId, and run() relies on that pairing
     * when it casts target.
     */
    public ActionRunnable(FaceDetectView target) {
        taskId = 2;
        this.target = target;
    }

    public ActionRunnable(FaceAnimTextureView target) {
        taskId = 3;
        this.target = target;
    }

    public ActionRunnable(AIGCPolicyActivity target) {
        taskId = 4;
        this.target = target;
    }

    public ActionRunnable(AdjustEditActivity.LoadingCallback target) {
        taskId = 7;
        this.target = target;
    }

    public ActionRunnable(BaseActivity target) {
        taskId = 9;
        this.target = target;
    }

    public ActionRunnable(EhVideoResultActivity target) {
        taskId = 16;
        this.target = target;
    }

    public ActionRunnable(EnhanceVideoActivity.DelayedTask target) {
        taskId = 26;
        this.target = target;
    }

    public ActionRunnable(GuideActivity target) {
        taskId = 28;
        this.target = target;
    }

    public ActionRunnable(HistoryCodeActivity target) {
        taskId = 29;
        this.target = target;
    }

    public ActionRunnable(AdjustEditListener target) {
        taskId = 8;
        this.target = target;
    }

    public ActionRunnable(ExportSession target) {
        taskId = 0;
        this.target = target;
    }

    public ActionRunnable(VideoExportCallback target) {
        taskId = 23;
        this.target = target;
    }

    public ActionRunnable(AIGCPolicyReportListener target) {
        taskId = 5;
        this.target = target;
    }

    public ActionRunnable(EnhanceVideoServerListener target) {
        taskId = 24;
        this.target = target;
    }

    public ActionRunnable(EnhanceVideoProCardRefreshListener target) {
        taskId = 25;
        this.target = target;
    }

    public ActionRunnable(EnhanceEditListener target) {
        taskId = 19;
        this.target = target;
    }

    public ActionRunnable(CropEditListener target) {
        taskId = 14;
        this.target = target;
    }

    public ActionRunnable(BlurResultCallback target) {
        taskId = 10;
        this.target = target;
    }

    public ActionRunnable(EnhanceTaskViewCallback target) {
        taskId = 20;
        this.target = target;
    }

    public ActionRunnable(EhVideoExportListener target) {
        taskId = 17;
        this.target = target;
    }

    public ActionRunnable(EhVideoDemoExportListener target) {
        taskId = 18;
        this.target = target;
    }

    public ActionRunnable(EnhanceUndoListener target) {
        taskId = 21;
        this.target = target;
    }

    public ActionRunnable(DeHazeStartTask target) {
        taskId = 15;
        this.target = target;
    }

    public ActionRunnable(FaceAnimExporter target) {
        taskId = 1;
        this.target = target;
    }
}
