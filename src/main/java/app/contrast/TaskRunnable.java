/*
 * Packs about thirty small UI and background jobs into one Runnable, so callers can hand any of
 * them to a handler, executor or thread as the same type. Each constructor stores its argument in
 * target and sets a taskType code from 0 to 29. run switches on that code, casts target back to
 * the matching class and does that class's job. Most jobs reach straight into the target's fields
 * to resize views, start playback or animations, or step a dialog, while a few do blocking or file
 * work: the fetch loop, the censor report upload and loading the project list. The only state is
 * two final fields, so an instance repeats the same job on every run.
 */
package app.contrast;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.beauty.BeautyDataCache;
import app.billing.ProjectDataManager;
import app.callback3.CallbackRouter;
import app.callback3.SettingActionHandler;
import app.dialog.DispatchRunnable;
import app.dialog3.BaseDialog;
import app.dialog4.FullVideoDialog;
import app.dialog4.TutorialDialog;
import app.enhance.dialog.DeletedOnlineImageDialog;
import app.enhance.dialog.DeletingOnlineImageDialog;
import app.enhance.dialog.DeletingOnlineImageDialog.ConfirmCallback;
import app.enhance.dialog.EnhanceProcessDialogV2Legacy;
import app.enhance.dialog.HistoryProcessTipsDialog;
import app.enhance.dialog.ProcessDialogV2;
import app.enhance.dialog.ProcessDialogV3;
import app.enhance.dialog.ProcessDialogV5;
import app.enhance.dialog.ProcessDialogV6;
import app.enhance.dialog.ServerProcessDialog;
import app.gate.ActivityGate;
import app.history2.HistoryView;
import app.model.ProjectToon;
import app.model.ServerTask;
import app.panel.CallbackHandler;
import app.portrait.detect.FaceDetectModule;
import app.portrait.detect.FaceDetectModule.FaceRefreshCallback;
import app.portrait.detect.FaceRectCallback;
import app.report.ReportSession;
import app.videoexport.BaseEditModule;
import app.videoexport.DetectListener;
import app.videoexport.FaceBodyDetectModule;
import app.videoexport.FaceEditModule;
import app.worker.FetchWorker;
import app.util.DensityUtil;

import censor.feedback.CensorFeedbackHelper;
import censor.feedback.CensorUploadListener;

import face.overlay.FaceLandmarkView;

import video.edit.EditDetectModule;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.bean.album.PhotoCutResult;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ProjectSelfie;
import com.velnoza.enhancefox.model.SelfieFaceInfo;
import com.velnoza.enhancefox.server.EnhanceTaskManager;
import com.velnoza.enhancefox.server.InferenceClient;
import com.velnoza.enhancefox.server.VideoPreServerEngine;
import com.velnoza.enhancefox.server.VideoTaskManager;
import com.velnoza.enhancefox.util.AppUtils;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.MediaUtil;
import com.velnoza.enhancefox.util.SpUtil;
import com.velnoza.enhancefox.view.GradientAnimView;
import com.velnoza.enhancefox.view.VideoView.MutableVideoView;
import com.velnoza.enhancefox.view.contrast.ContrastView;
import com.velnoza.enhancefox.view.contrast.ScanContrastView;
import com.velnoza.enhancefox.view.contrast.SplashContrastVideoView;
import com.velnoza.enhancefox.view.dialog.imagecensor.CensorFeedbackDialog;
import com.velnoza.enhancefox.view.dialogview.ShareTipsDialogView;
import com.velnoza.enhancefox.view.main.MainHomeView3;
import com.prilaren.prettyo.activity.BeautyEditActivity;
import com.prilaren.prettyo.activity.BeautyEditActivity.BackPressCallback;
import com.prilaren.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One class stands in for many separate Runnables. The constructor chosen at the call site decides
 * which branch of run executes, so a new job needs a new constructor with an unused code and a
 * matching case in run.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Set once by a constructor to a value from 0 to 29 and never changed. Every case casts target
     * without checking, so this code must match target's class. Code 29 has no case label and is
     * handled by the default branch.
     */
    public final int taskType;
    /**
     * Held as Object so one field serves every constructor; its real class is known only through
     * taskType. The reference is strong, so a queued instance keeps its view, dialog or activity
     * reachable until the runnable itself is released.
     */
    public final Object target;

    // 重载构造函数
    public TaskRunnable(ScanContrastView target) {
        // Each constructor pairs one parameter type with one code. Codes follow constructor order,
        // from 0 for ScanContrastView to 29 for FaceBodyDetectModule.FaceDetectListener.
        this.taskType = 0;
        this.target = target;
    }
    public TaskRunnable(SplashContrastVideoView target) {
        this.taskType = 1;
        this.target = target;
    }
    public TaskRunnable(FullVideoDialog target) {
        this.taskType = 2;
        this.target = target;
    }
    public TaskRunnable(TutorialDialog target) {
        this.taskType = 3;
        this.target = target;
    }
    public TaskRunnable(CensorFeedbackDialog target) {
        this.taskType = 4;
        this.target = target;
    }
    public TaskRunnable(CensorFeedbackHelper target) {
        this.taskType = 5;
        this.target = target;
    }
    public TaskRunnable(ReportSession target) {
        this.taskType = 6;
        this.target = target;
    }
    public TaskRunnable(DeletedOnlineImageDialog target) {
        this.taskType = 7;
        this.target = target;
    }
    public TaskRunnable(DeletingOnlineImageDialog target) {
        this.taskType = 8;
        this.target = target;
    }
    public TaskRunnable(HistoryProcessTipsDialog target) {
        this.taskType = 9;
        this.target = target;
    }
    public TaskRunnable(ProcessDialogV3 target) {
        this.taskType = 10;
        this.target = target;
    }
    public TaskRunnable(ProcessDialogV2 target) {
        this.taskType = 11;
        this.target = target;
    }
    public TaskRunnable(ServerProcessDialog target) {
        this.taskType = 12;
        this.target = target;
    }
    public TaskRunnable(ProcessDialogV5 target) {
        this.taskType = 13;
        this.target = target;
    }
    public TaskRunnable(ProcessDialogV6 target) {
        this.taskType = 14;
        this.target = target;
    }
    public TaskRunnable(EnhanceProcessDialogV2Legacy target) {
        this.taskType = 15;
        this.target = target;
    }
    public TaskRunnable(MutableVideoView target) {
        this.taskType = 16;
        this.target = target;
    }
    public TaskRunnable(ShareTipsDialogView target) {
        this.taskType = 17;
        this.target = target;
    }
    public TaskRunnable(HistoryView target) {
        this.taskType = 18;
        this.target = target;
    }
    public TaskRunnable(MainHomeView3 target) {
        this.taskType = 19;
        this.target = target;
    }
    public TaskRunnable(FetchWorker target) {
        this.taskType = 20;
        this.target = target;
    }
    public TaskRunnable(ActivityGate target) {
        this.taskType = 21;
        this.target = target;
    }
    public TaskRunnable(BackPressCallback target) {
        this.taskType = 22;
        this.target = target;
    }
    public TaskRunnable(FaceRefreshCallback target) {
        this.taskType = 23;
        this.target = target;
    }
    public TaskRunnable(EditDetectModule target) {
        this.taskType = 24;
        this.target = target;
    }
    public TaskRunnable(EditDetectModule.BodyDetectListener target) {
        this.taskType = 25;
        this.target = target;
    }
    public TaskRunnable(EditDetectModule.FaceDetectListener target) {
        this.taskType = 26;
        this.target = target;
    }
    public TaskRunnable(FaceEditModule target) {
        this.taskType = 27;
        this.target = target;
    }
    public TaskRunnable(FaceBodyDetectModule target) {
        this.taskType = 28;
        this.target = target;
    }
    public TaskRunnable(FaceBodyDetectModule.FaceDetectListener target) {
        this.taskType = 29;
        this.target = target;
    }
    // 重载构造函数结束

    @Override
    public final void run() {
        // Every case ends in return, so no case falls through to the next. Because constructors
        // set both fields together, the cast in each case matches the stored target.
        int i = this.taskType;
        int faceIndex = 0;
        switch (i) {
            // Code 0 hands all its work to the view.
            case 0:
                ((ScanContrastView) this.target).prepareClip();
                return;
            case 1:
                SplashContrastVideoView splashContrastVideoView = (SplashContrastVideoView) this.target;
                // A view's context need not be an Activity, for example when it is a wrapper
                // context. Then activity stays null and the whole resize is skipped, as it is when
                // the activity is finishing or destroyed.
                Activity activity = splashContrastVideoView.getContext() instanceof Activity ? (Activity) splashContrastVideoView.getContext() : null;
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    // Side of the square left image is half of the screen width less 10 dp. On a
                    // 1080 px screen at density 3, 10 dp is 30 px, so side = (1080 - 30) / 2 = 525
                    // px. Integer division drops an odd pixel.
                    int screenWidth = (AppUtils.getScreenWidth() - AppUtils.dpToPx(10.0f)) / 2;
                    ImageView imageView = splashContrastVideoView.ivLeft;
                    if (imageView != null) {
                        // Width and height are written into the existing params and set back on
                        // the view, which forces it square whatever its XML size. requestLayout
                        // then schedules a new measure.
                        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                        layoutParams.width = screenWidth;
                        layoutParams.height = screenWidth;
                        splashContrastVideoView.ivLeft.setLayoutParams(layoutParams);
                        splashContrastVideoView.ivLeft.requestLayout();
                    }
                    // Runs even when ivLeft is null, so the view still redraws.
                    splashContrastVideoView.invalidate();
                }
                return;
            case 2:
                // The mute icon's selected state and the player's mute flag both come from the
                // dialog's muted field, so they agree before playback. The seek bar is bound to
                // the player before start is called.
                FullVideoDialog fullVideoHolder = (FullVideoDialog) this.target;
                fullVideoHolder.binding.ivMute.setSelected(fullVideoHolder.muted);
                fullVideoHolder.binding.videoView.setMuted(fullVideoHolder.muted);
                fullVideoHolder.binding.seekBar.bindPlayer(fullVideoHolder.binding.videoView);
                fullVideoHolder.binding.videoView.start();
                return;
            case 3:
                TutorialDialog tutorialDialog = (TutorialDialog) this.target;
                // Builds the tutorial's sample data. Every bitmap is decoded by its own call, even
                // when the drawable repeats, and every call passes 800, 800 to the scaled decoder.
                tutorialDialog.previewBitmap = BitmapUtil.decodeResourceScaled(R.drawable.scan_enhance_before3, 800, 800);
                // The first entry pairs before3 with after3 and leaves points unset. The next two
                // entries each add an eight-value points array.
                PhotoCutResult photoCutResult = new PhotoCutResult();
                photoCutResult.bitmap = BitmapUtil.decodeResourceScaled(R.drawable.scan_enhance_before3, 800, 800);
                photoCutResult.left = BitmapUtil.decodeResourceScaled(R.drawable.scan_enhance_before3, 800, 800);
                photoCutResult.right = BitmapUtil.decodeResourceScaled(R.drawable.scan_enhance_after3, 800, 800);
                tutorialDialog.cutResults.add(photoCutResult);
                // The same local is reused for each new entry, and only after the previous entry
                // has been added to cutResults.
                photoCutResult = new PhotoCutResult();
                photoCutResult.bitmap = BitmapUtil.decodeResourceScaled(R.drawable.scan_enhance_before1, 800, 800);
                photoCutResult.left = BitmapUtil.decodeResourceScaled(R.drawable.scan_enhance_before1, 800, 800);
                photoCutResult.right = BitmapUtil.decodeResourceScaled(R.drawable.scan_enhance_after1, 800, 800);
                photoCutResult.points = new float[]{0.18276973f, 0.20380434f, 0.77938807f, 0.20516305f, 0.7834138f, 0.45471016f, 0.18115942f, 0.45561594f};
                tutorialDialog.cutResults.add(photoCutResult);
                photoCutResult = new PhotoCutResult();
                photoCutResult.bitmap = BitmapUtil.decodeResourceScaled(R.drawable.scan_enhance_before2, 800, 800);
                photoCutResult.left = BitmapUtil.decodeResourceScaled(R.drawable.scan_enhance_before2, 800, 800);
                photoCutResult.right = BitmapUtil.decodeResourceScaled(R.drawable.scan_enhance_after2, 800, 800);
                photoCutResult.points = new float[]{0.2020934f, 0.54574275f, 0.7890499f, 0.54574275f, 0.7890499f, 0.8020833f, 0.19887279f, 0.79891306f};
                tutorialDialog.cutResults.add(photoCutResult);
                // Set only after all three entries are in cutResults, so code that checks
                // dataReady finds the list complete.
                tutorialDialog.dataReady = true;
                return;
            case 4:
                ((CensorFeedbackDialog) this.target).project.saveProjectInfo();
                return;
            case 5:
                final CensorFeedbackHelper censorFeedbackHelper = (CensorFeedbackHelper) this.target;
                // Created before any file work and passed into CensorUploadListener together with
                // the helper. It goes unused if zipping fails.
                CallbackHandler callbackRouter = new CallbackHandler(censorFeedbackHelper);
                List<String> arrayList = new ArrayList<>();
                // The feedback image is written as PNG, with quality 100 passed, under a name made
                // unique by the current time in milliseconds. The zip name takes its own
                // timestamp, so the two numbers can differ.
                String imagePath = MediaUtil.tempAltDir + File.separator + "imagecensor_" + System.currentTimeMillis() + ".png";
                BitmapUtil.saveBitmap(censorFeedbackHelper.feedbackImage, imagePath, 100, "png");
                // The list holds only this one path, so the archive contains a single file.
                arrayList.add(imagePath);
                String reportZipPath = MediaUtil.tempAltDir + File.separator + "report_" + System.currentTimeMillis() + ".zip";
                // The upload happens only if zipping reports success. The task id and the zip file
                // go to the shared InferenceClient instance, and the listener receives the
                // outcome. If zipping fails, runCallback is called right away instead of
                // uploading.
                if (FileUtil.zipFiles(arrayList, reportZipPath)) {
                    InferenceClient.InstanceHolder.INSTANCE.uploadViolationImage(censorFeedbackHelper.feedbackTaskId, new File(reportZipPath), new CensorUploadListener(censorFeedbackHelper, callbackRouter));
                    return;
                } else {
                    censorFeedbackHelper.runCallback();
                    return;
                }
            case 6:
                final ReportSession reportSession = (ReportSession) this.target;
                // CallbackRouter receives the session and a CallbackHandler wrapping it. Its
                // accept call at the end of this case receives the collected paths.
                CallbackRouter callbackRouter2 = new CallbackRouter(reportSession, new CallbackHandler(reportSession));
                // Holds at most two entries: the original image path when it is non-empty, then
                // one result URL chosen by priority.
                final List<String> arrayList2 = new ArrayList<>();
                Project project = reportSession.project;
                if (project != null) {
                    if (!TextUtils.isEmpty(project.curOrigin)) {
                        arrayList2.add(reportSession.project.curOrigin);
                    }
                    // Priority is enhanceServerTask, then enhanceDeScratchServerTask, then
                    // projectToon's serverTask. A task counts only if it is non-null and has a
                    // non-empty resultUrl, so an enhance task with a URL hides the other two. For
                    // example, if enhance has no URL, de-scratch is null and toon has a URL, the
                    // toon URL is added.
                    ServerTask serverTask = reportSession.project.enhanceServerTask;
                    if (serverTask == null || TextUtils.isEmpty(serverTask.resultUrl)) {
                        serverTask = reportSession.project.enhanceDeScratchServerTask;
                        if (serverTask == null || TextUtils.isEmpty(serverTask.resultUrl)) {
                            ProjectToon projectToon = reportSession.project.projectToon;
                            if (projectToon != null) {
                                serverTask = projectToon.serverTask;
                                if (serverTask != null && !TextUtils.isEmpty(serverTask.resultUrl)) {
                                    arrayList2.add(reportSession.project.projectToon.serverTask.resultUrl);
                                }
                            }
                        } else {
                            arrayList2.add(reportSession.project.enhanceDeScratchServerTask.resultUrl);
                        }
                    } else {
                        arrayList2.add(reportSession.project.enhanceServerTask.resultUrl);
                    }
                }
                // Called even when project is null or no URL was found; the list is then empty.
                callbackRouter2.accept(arrayList2);
                return;
            case 7:
                // Dismissal is wrapped because it can throw. Any exception is caught and ignored,
                // so code 7 never passes an error up.
                BaseDialog baseDialog = (DeletedOnlineImageDialog) this.target;
                try {
                    baseDialog.dismiss();
                    return;
                } catch (Exception unused) {
                    return;
                }
            case 8:
                DeletingOnlineImageDialog deletingOnlineImageDialog = (DeletingOnlineImageDialog) this.target;
                // dismiss runs first, and if it throws, the catch skips the listener. When set,
                // the listener must be a SettingActionHandler, because it is cast to that class
                // before cleanServerTasks runs. Exceptions from the cast or the cleanup are
                // swallowed too.
                try {
                    deletingOnlineImageDialog.dismiss();
                    ConfirmCallback confirmCallback = deletingOnlineImageDialog.listener;
                    if (confirmCallback != null) {
                        ((SettingActionHandler) confirmCallback).cleanServerTasks();
                    }
                    return;
                } catch (Exception unused2) {
                    return;
                }
            // Codes 9 through 15 each make a single call on their dialog. run never reposts
            // itself, so any repetition comes from whatever schedules this runnable.
            case 9:
                ((HistoryProcessTipsDialog) this.target).advanceDots();
                return;
            case 10:
                ((ProcessDialogV3) this.target).advanceTick();
                return;
            case 11:
                ((ProcessDialogV2) this.target).advanceTick();
                return;
            case 12:
                ((ServerProcessDialog) this.target).tick();
                return;
            case 13:
                ((ProcessDialogV5) this.target).advance();
                return;
            case 14:
                ((ProcessDialogV6) this.target).advance();
                return;
            case 15:
                ((EnhanceProcessDialogV2Legacy) this.target).advanceTick();
                return;
            case 16:
                MutableVideoView mutableVideoView = (MutableVideoView) this.target;
                // Seeks to 0 before start, so each run replays the video from the beginning.
                mutableVideoView.seekTo(0);
                mutableVideoView.start();
                return;
            case 17:
                // Height of the share row is the screen width less 90 dp, split three ways. At
                // 1080 px and density 3, that is (1080 - 270) / 3 = 270 px.
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) ((ShareTipsDialogView) this.target).shareLayout.getLayoutParams();
                // Only the height field of the existing params object changes; no setLayoutParams
                // or requestLayout follows in this case.
                layoutParams2.height = (AppUtils.getScreenWidth() - AppUtils.dpToPx(90.0f)) / 3;
                return;
            case 18:
                final HistoryView historyView = (HistoryView) this.target;
                // Gets the project list once. The posted UI update and all three task managers
                // share that one list object.
                final List<Project> projects = ProjectDataManager.getInstance().getProjects();
                // The history view is updated through a zero-delay post to the main thread, not a
                // direct call. The manager calls below run on whatever thread executes this
                // runnable.
                HandlerUtil.runOnMainDelayed(new DispatchRunnable(historyView, projects), 0L);
                // Resubmits enhance tasks, resumes video tasks and updates pre-server video tasks,
                // in that order, each from the same list.
                EnhanceTaskManager.InstanceHolder.instance.submitAll(projects);
                VideoTaskManager.InstanceHolder.INSTANCE.resumeTasks(projects);
                VideoPreServerEngine.SingletonHolder.INSTANCE.updateTasks(projects);
                return;
            case 19:
                MainHomeView3 mainHomeView3 = (MainHomeView3) this.target;
                // Card width is the screen width less 50 dp, and height keeps a 250:334 ratio. At
                // 1080 px and density 3, width = 1080 - 150 = 930 and height = (int)(930 * 250 /
                // 334) = (int)696.1 = 696. These are the numbers used in the crop examples below.
                int screenWidth2 = AppUtils.getScreenWidth() - AppUtils.dpToPx(50.0f);
                int cardHeight = (int) ((((float) screenWidth2) * 250.0f) / 334.0f);
                RelativeLayout.LayoutParams layoutParams3;
                // Each module block below checks only its card view for null and uses the paired
                // shadow view without a check, so card and shadow must exist together. Both get
                // identical sizes.
                if (mainHomeView3.rlEnhanceModule != null) {
                    layoutParams3 = (RelativeLayout.LayoutParams) mainHomeView3.rlEnhanceModule.getLayoutParams();
                    layoutParams3.width = screenWidth2;
                    layoutParams3.height = cardHeight;
                    mainHomeView3.rlEnhanceModule.setLayoutParams(layoutParams3);
                    mainHomeView3.rlEnhanceModule.requestLayout();
                    layoutParams3 = (RelativeLayout.LayoutParams) mainHomeView3.enShadow.getLayoutParams();
                    layoutParams3.width = screenWidth2;
                    layoutParams3.height = cardHeight;
                    mainHomeView3.enShadow.setLayoutParams(layoutParams3);
                    mainHomeView3.enShadow.requestLayout();
                    int index = 0;
                    // Each ContrastView's GradientAnimView gets the card size, a 20 dp corner
                    // radius and a destination rect covering the whole card. The source crop is
                    // recomputed only when its front bitmap is valid.
                    while (index < mainHomeView3.contrastViews.size()) {
                        ContrastView contrastView = mainHomeView3.contrastViews.get(index);
                        float dpToPx = DensityUtil.dpToPx(20.0f);
                        GradientAnimView gradientAnimView = contrastView.animView;
                        gradientAnimView.viewWidth = screenWidth2;
                        gradientAnimView.viewHeight = cardHeight;
                        gradientAnimView.radius = dpToPx;
                        gradientAnimView.dstRect = new Rect(0, 0, screenWidth2, cardHeight);
                        if (BitmapUtil.isBitmapValid(gradientAnimView.frontBitmap)) {
                            // The bitmap is cropped around its centre to the card's height/width
                            // ratio cardRatio. For a 1000x1000 bitmap and cardRatio = 696/930 ≈
                            // 0.748, offset = (1000 - 748) / 2 = 126, giving srcRect
                            // (0,126,1000,874).
                            float bitmapRatio = (((float) gradientAnimView.frontBitmap.getHeight()) * 1.0f) / ((float) gradientAnimView.frontBitmap.getWidth());
                            // cardRatio is the card's height over its width, about 0.748 at
                            // 930x696. The comparison picks the axis to trim: a bitmap
                            // proportionally taller than the card loses rows, any other bitmap
                            // loses columns.
                            float cardRatio = (((float) cardHeight) * 1.0f) / ((float) screenWidth2);
                            if (bitmapRatio > cardRatio) {
                                int offset = (int) ((((float) gradientAnimView.frontBitmap.getHeight()) - ((((1.0f * ((float) gradientAnimView.frontBitmap.getWidth())) * cardRatio) / 1.0f))) / 2.0f);
                                gradientAnimView.srcRect = new Rect(0, offset, gradientAnimView.frontBitmap.getWidth(), gradientAnimView.frontBitmap.getHeight() - offset);
                            } else {
                                // A bitmap wider than the card is trimmed left and right. For
                                // 2000x1000 with cardRatio ≈ 0.748, offset = (2000 - 1000/0.748)
                                // / 2 ≈ 331, giving srcRect (331,0,1669,1000).
                                int offset = (int) ((((float) gradientAnimView.frontBitmap.getWidth()) - ((((1.0f * ((float) gradientAnimView.frontBitmap.getHeight())) / cardRatio) / 1.0f))) / 2.0f);
                                gradientAnimView.srcRect = new Rect(offset, 0, gradientAnimView.frontBitmap.getWidth() - offset, gradientAnimView.frontBitmap.getHeight());
                            }
                            // Holds width plus height, 930 + 696 = 1626 in the example above.
                            // invalidate is called only inside this valid-bitmap branch.
                            gradientAnimView.sizeSum = screenWidth2 + cardHeight;
                            gradientAnimView.invalidate();
                        }
                        index++;
                    }
                }
                if (mainHomeView3.cvAdjustModule2 != null) {
                    layoutParams3 = (RelativeLayout.LayoutParams) mainHomeView3.cvAdjustModule2.getLayoutParams();
                    layoutParams3.width = screenWidth2;
                    layoutParams3.height = cardHeight;
                    mainHomeView3.cvAdjustModule2.setLayoutParams(layoutParams3);
                    mainHomeView3.cvAdjustModule2.requestLayout();
                    layoutParams3 = (RelativeLayout.LayoutParams) mainHomeView3.adjustShadow2.getLayoutParams();
                    layoutParams3.width = screenWidth2;
                    layoutParams3.height = cardHeight;
                    mainHomeView3.adjustShadow2.setLayoutParams(layoutParams3);
                    mainHomeView3.adjustShadow2.requestLayout();
                    // Value = top of rlAdjustModule2, plus half the card's current height, minus
                    // (screen height less 135 dp). getHeight returns the size from the last
                    // finished layout pass, not the height just assigned, because requestLayout
                    // does not measure synchronously. Example: top 2000, height 696 and
                    // screenHeight 2340 at density 3 give 2000 + 348 - (2340 - 405) = 413.
                    mainHomeView3.lastHeight = (mainHomeView3.rlAdjustModule2.getTop() + (mainHomeView3.cvAdjustModule2.getHeight() / 2)) - (BaseApplication.screenHeight - AppUtils.dpToPx(135.0f));
                }
                if (mainHomeView3.cvEnhanceVideoModule != null) {
                    layoutParams3 = (RelativeLayout.LayoutParams) mainHomeView3.cvEnhanceVideoModule.getLayoutParams();
                    layoutParams3.width = screenWidth2;
                    layoutParams3.height = cardHeight;
                    mainHomeView3.cvEnhanceVideoModule.setLayoutParams(layoutParams3);
                    mainHomeView3.cvEnhanceVideoModule.requestLayout();
                    layoutParams3 = (RelativeLayout.LayoutParams) mainHomeView3.enhanceVideoShadow.getLayoutParams();
                    layoutParams3.width = screenWidth2;
                    layoutParams3.height = cardHeight;
                    mainHomeView3.enhanceVideoShadow.setLayoutParams(layoutParams3);
                    mainHomeView3.enhanceVideoShadow.requestLayout();
                }
                if (mainHomeView3.cvFrameRateModule != null) {
                    layoutParams3 = (RelativeLayout.LayoutParams) mainHomeView3.cvFrameRateModule.getLayoutParams();
                    layoutParams3.width = screenWidth2;
                    layoutParams3.height = cardHeight;
                    mainHomeView3.cvFrameRateModule.setLayoutParams(layoutParams3);
                    mainHomeView3.cvFrameRateModule.requestLayout();
                    layoutParams3 = (RelativeLayout.LayoutParams) mainHomeView3.frameRateShadow.getLayoutParams();
                    layoutParams3.width = screenWidth2;
                    layoutParams3.height = cardHeight;
                    mainHomeView3.frameRateShadow.setLayoutParams(layoutParams3);
                    mainHomeView3.frameRateShadow.requestLayout();
                }
                if (mainHomeView3.cvToonPhotoModule != null) {
                    layoutParams3 = (RelativeLayout.LayoutParams) mainHomeView3.cvToonPhotoModule.getLayoutParams();
                    layoutParams3.width = screenWidth2;
                    layoutParams3.height = cardHeight;
                    mainHomeView3.cvToonPhotoModule.setLayoutParams(layoutParams3);
                    mainHomeView3.cvToonPhotoModule.requestLayout();
                    layoutParams3 = (RelativeLayout.LayoutParams) mainHomeView3.toonPhotoShadow.getLayoutParams();
                    layoutParams3.width = screenWidth2;
                    layoutParams3.height = cardHeight;
                    mainHomeView3.toonPhotoShadow.setLayoutParams(layoutParams3);
                    mainHomeView3.toonPhotoShadow.requestLayout();
                    // Same formula as for lastHeight, using rlToonPhotoModule's top and
                    // cvToonPhotoModule's height, stored in lastScrollY.
                    mainHomeView3.lastScrollY = (mainHomeView3.rlToonPhotoModule.getTop() + (mainHomeView3.cvToonPhotoModule.getHeight() / 2)) - (BaseApplication.screenHeight - AppUtils.dpToPx(135.0f));
                }
                if (mainHomeView3.cvDeScratchModule != null) {
                    layoutParams3 = (RelativeLayout.LayoutParams) mainHomeView3.cvDeScratchModule.getLayoutParams();
                    layoutParams3.width = screenWidth2;
                    layoutParams3.height = cardHeight;
                    mainHomeView3.cvDeScratchModule.setLayoutParams(layoutParams3);
                    mainHomeView3.cvDeScratchModule.requestLayout();
                    layoutParams3 = (RelativeLayout.LayoutParams) mainHomeView3.deScratchShadow.getLayoutParams();
                    layoutParams3.width = screenWidth2;
                    layoutParams3.height = cardHeight;
                    mainHomeView3.deScratchShadow.setLayoutParams(layoutParams3);
                    mainHomeView3.deScratchShadow.requestLayout();
                    // Same formula again for the de-scratch card, stored in lastWidth.
                    mainHomeView3.lastWidth = (mainHomeView3.rlDeScratchModule.getTop() + (mainHomeView3.cvDeScratchModule.getHeight() / 2)) - (BaseApplication.screenHeight - AppUtils.dpToPx(135.0f));
                }
                // screenWidth2 is reused for the square tiles: half of the screen width less 70
                // dp. At 1080 px and density 3, (1080 - 210) / 2 = 435, so each tile and its
                // shadow below becomes 435x435.
                screenWidth2 = (AppUtils.getScreenWidth() - AppUtils.dpToPx(70.0f)) / 2;
                if (mainHomeView3.rlColorizeModule != null) {
                    layoutParams3 = (RelativeLayout.LayoutParams) mainHomeView3.rlColorizeModule.getLayoutParams();
                    layoutParams3.width = screenWidth2;
                    layoutParams3.height = screenWidth2;
                    mainHomeView3.rlColorizeModule.setLayoutParams(layoutParams3);
                    mainHomeView3.rlColorizeModule.requestLayout();
                    layoutParams3 = (RelativeLayout.LayoutParams) mainHomeView3.colorShadow.getLayoutParams();
                    layoutParams3.width = screenWidth2;
                    layoutParams3.height = screenWidth2;
                    mainHomeView3.colorShadow.setLayoutParams(layoutParams3);
                    mainHomeView3.colorShadow.requestLayout();
                }
                if (mainHomeView3.rlSelfieModule != null) {
                    layoutParams3 = (RelativeLayout.LayoutParams) mainHomeView3.rlSelfieModule.getLayoutParams();
                    layoutParams3.width = screenWidth2;
                    layoutParams3.height = screenWidth2;
                    mainHomeView3.rlSelfieModule.setLayoutParams(layoutParams3);
                    mainHomeView3.rlSelfieModule.requestLayout();
                    layoutParams3 = (RelativeLayout.LayoutParams) mainHomeView3.selfieShadow.getLayoutParams();
                    layoutParams3.width = screenWidth2;
                    layoutParams3.height = screenWidth2;
                    mainHomeView3.selfieShadow.setLayoutParams(layoutParams3);
                    mainHomeView3.selfieShadow.requestLayout();
                }
                if (mainHomeView3.rlAdjustModule != null) {
                    layoutParams3 = (RelativeLayout.LayoutParams) mainHomeView3.rlAdjustModule.getLayoutParams();
                    layoutParams3.width = screenWidth2;
                    layoutParams3.height = screenWidth2;
                    mainHomeView3.rlAdjustModule.setLayoutParams(layoutParams3);
                    mainHomeView3.rlAdjustModule.requestLayout();
                    layoutParams3 = (RelativeLayout.LayoutParams) mainHomeView3.adjustShadow.getLayoutParams();
                    layoutParams3.width = screenWidth2;
                    layoutParams3.height = screenWidth2;
                    mainHomeView3.adjustShadow.setLayoutParams(layoutParams3);
                    mainHomeView3.adjustShadow.requestLayout();
                }
                if (mainHomeView3.rlAdjustModule3 != null) {
                    layoutParams3 = (RelativeLayout.LayoutParams) mainHomeView3.rlAdjustModule3.getLayoutParams();
                    layoutParams3.width = screenWidth2;
                    layoutParams3.height = screenWidth2;
                    mainHomeView3.rlAdjustModule3.setLayoutParams(layoutParams3);
                    mainHomeView3.rlAdjustModule3.requestLayout();
                    layoutParams3 = (RelativeLayout.LayoutParams) mainHomeView3.adjustShadow3.getLayoutParams();
                    layoutParams3.width = screenWidth2;
                    layoutParams3.height = screenWidth2;
                    mainHomeView3.adjustShadow3.setLayoutParams(layoutParams3);
                    mainHomeView3.adjustShadow3.requestLayout();
                }
                if (mainHomeView3.rlRetouchModule != null) {
                    layoutParams3 = (RelativeLayout.LayoutParams) mainHomeView3.rlRetouchModule.getLayoutParams();
                    layoutParams3.width = screenWidth2;
                    layoutParams3.height = screenWidth2;
                    mainHomeView3.rlRetouchModule.setLayoutParams(layoutParams3);
                    mainHomeView3.rlRetouchModule.requestLayout();
                    layoutParams3 = (RelativeLayout.LayoutParams) mainHomeView3.retouchShadow.getLayoutParams();
                    layoutParams3.width = screenWidth2;
                    layoutParams3.height = screenWidth2;
                    mainHomeView3.retouchShadow.setLayoutParams(layoutParams3);
                    mainHomeView3.retouchShadow.requestLayout();
                }
                if (mainHomeView3.rlBlurModule != null) {
                    layoutParams3 = (RelativeLayout.LayoutParams) mainHomeView3.rlBlurModule.getLayoutParams();
                    layoutParams3.width = screenWidth2;
                    layoutParams3.height = screenWidth2;
                    mainHomeView3.rlBlurModule.setLayoutParams(layoutParams3);
                    mainHomeView3.rlBlurModule.requestLayout();
                    layoutParams3 = (RelativeLayout.LayoutParams) mainHomeView3.blurShadow.getLayoutParams();
                    layoutParams3.width = screenWidth2;
                    layoutParams3.height = screenWidth2;
                    mainHomeView3.blurShadow.setLayoutParams(layoutParams3);
                    mainHomeView3.blurShadow.requestLayout();
                }
                if (mainHomeView3.rlDeHazeModule != null) {
                    layoutParams3 = (RelativeLayout.LayoutParams) mainHomeView3.rlDeHazeModule.getLayoutParams();
                    layoutParams3.width = screenWidth2;
                    layoutParams3.height = screenWidth2;
                    mainHomeView3.rlDeHazeModule.setLayoutParams(layoutParams3);
                    mainHomeView3.rlDeHazeModule.requestLayout();
                    layoutParams3 = (RelativeLayout.LayoutParams) mainHomeView3.dehazeShadow.getLayoutParams();
                    layoutParams3.width = screenWidth2;
                    layoutParams3.height = screenWidth2;
                    mainHomeView3.dehazeShadow.setLayoutParams(layoutParams3);
                    mainHomeView3.dehazeShadow.requestLayout();
                }
                if (mainHomeView3.rlRetouchModule1 != null) {
                    layoutParams3 = (RelativeLayout.LayoutParams) mainHomeView3.rlRetouchModule1.getLayoutParams();
                    layoutParams3.width = screenWidth2;
                    layoutParams3.height = screenWidth2;
                    mainHomeView3.rlRetouchModule1.setLayoutParams(layoutParams3);
                    mainHomeView3.rlRetouchModule1.requestLayout();
                    layoutParams3 = (RelativeLayout.LayoutParams) mainHomeView3.retouchShadow1.getLayoutParams();
                    layoutParams3.width = screenWidth2;
                    layoutParams3.height = screenWidth2;
                    mainHomeView3.retouchShadow1.setLayoutParams(layoutParams3);
                    mainHomeView3.retouchShadow1.requestLayout();
                }
                // Scrolls back to the top only after every size above has been set.
                mainHomeView3.scrollView.scrollTo(0, 0);
                mainHomeView3.csEh.startAnim();
                // The bounce starts only while the stored flag is true; it defaults to true when
                // the flag was never written.
                if (SpUtil.getBoolean2("SHOW_TOON_HUB_ANIM", true)) {
                    float translationY = mainHomeView3.btToonHub.getTranslationY();
                    // Keyframes go from the current translationY to an absolute 20 px and back. 20
                    // is a position, not an offset, so a button already at 20 would not move. Each
                    // cycle lasts 500 ms and restarts from the first keyframe.
                    float[] translationValues = new float[3];
                    translationValues[0] = translationY;
                    translationValues[1] = 20.0f;
                    translationValues[2] = translationY;
                    mainHomeView3.toonHubAnimator = ObjectAnimator.ofFloat(mainHomeView3.btToonHub, "translationY", translationValues);
                    mainHomeView3.toonHubAnimator.setDuration(500);
                    mainHomeView3.toonHubAnimator.start();
                    // Both are set after start() on the running animator.
                    mainHomeView3.toonHubAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    mainHomeView3.toonHubAnimator.setRepeatMode(ValueAnimator.RESTART);
                    return;
                }
                return;
            case 20:
                // Loops for as long as the calling thread is not interrupted, so it occupies that
                // thread for the worker's whole life.
                FetchWorker fetchWorker = (FetchWorker) this.target;
                fetchWorker.running = true;
                // Thread.interrupted both tests and clears the flag, so the loop ends at the first
                // check after an interrupt.
                while (!Thread.interrupted()) {
                    try {
                        // take blocks until a path is queued. The path enters pending before
                        // fetch, so while the lock is not held, waiters can tell that it is in
                        // flight.
                        String path = fetchWorker.queue.take();
                        fetchWorker.pending.add(path);
                        ArrayList<Long> fetch = fetchWorker.fetch(path);
                        // The outcome is recorded under the lock: a non-null list goes to results
                        // and null goes to failed. The path leaves pending in the same block, and
                        // notifyAll wakes every thread waiting on lock, so a woken waiter sees the
                        // outcome and the pending removal together.
                        synchronized (fetchWorker.lock) {
                            if (fetch != null) {
                                fetchWorker.results.put(path, fetch);
                            } else {
                                fetchWorker.failed.add(path);
                            }
                            fetchWorker.pending.remove(path);
                            fetchWorker.lock.notifyAll();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // An interrupt while blocked in take lands here. Setting the flag again
                        // lets the loop's next check end the loop.
                        Thread.currentThread().interrupt();
                    }
                }
                // Cleared once the loop has exited.
                fetchWorker.running = false;
                return;
            case 21:
                ((ActivityGate) this.target).initialized = true;
                return;
            case 22:
                BackPressCallback backPressCallback = (BackPressCallback) this.target;
                // While the activity is processing, back presses are ignored and the timestamp
                // stays unchanged.
                if (!backPressCallback.activity.processing) {
                    long currentTimeMillis = System.currentTimeMillis();
                    long lastPressTime = backPressCallback.activity.lastBackPressTime;
                    // A press more than 2000 ms after the last one only shows the toast and
                    // records the time; a later press within 2000 ms leaves the edit. Example: a
                    // press at 10000 with the last at 0 shows the toast; a press at 11500 gives
                    // 1500, not above 2000, so exitEdit runs. A gap of exactly 2000 also exits.
                    if (currentTimeMillis - lastPressTime > 2000) {
                        backPressCallback.activity.lastBackPressTime = currentTimeMillis;
                        Toast.makeText(backPressCallback.activity.getApplicationContext(), backPressCallback.activity.getString(R.string.double_press), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Recorded before exitEdit, so the next press is timed from this one.
                    backPressCallback.activity.lastBackPressTime = currentTimeMillis;
                    backPressCallback.activity.exitEdit();
                    return;
                }
                return;
            case 23:
                FaceRefreshCallback refreshCallback = (FaceRefreshCallback) this.target;
                // Nothing runs once the module reports its activity gone.
                if (!refreshCallback.module.isActivityGone()) {
                    FaceDetectModule faceDetectModule = refreshCallback.module;
                    // Face data is looked up by the module's roundIndex. Its first element is the
                    // face count, as faceCount is taken from it below, so null or a count under 1
                    // means no face was found.
                    float[] faceData = BeautyDataCache.faceDataMap.get(faceDetectModule.roundIndex);
                    if (faceData == null || faceData[0] < 1.0f) {
                        // With no face, the detect view is attached to the renderer and shown over
                        // a transparent mask, and the loading view is hidden.
                        BeautyEditActivity beautyEditActivity = faceDetectModule.activity;
                        beautyEditActivity.renderer.detectView = beautyEditActivity.faceDetectView;
                        beautyEditActivity.ivMask2.setVisibility(View.VISIBLE);
                        beautyEditActivity.ivMask2.setBackgroundColor(Color.TRANSPARENT);
                        beautyEditActivity.rlDetect.setVisibility(View.VISIBLE);
                        beautyEditActivity.faceDetectView.setActivity(beautyEditActivity);
                        // INVISIBLE rather than GONE, so the view keeps its layout space.
                        faceDetectModule.activity.faceLoading.setVisibility(View.INVISIBLE);
                        return;
                    }
                    BeautyEditActivity beautyEditActivity2 = faceDetectModule.activity;
                    // Reads the map entry again rather than reusing faceData.
                    float[] faceData2 = BeautyDataCache.faceDataMap.get(faceDetectModule.roundIndex);
                    if (faceData2 != null && faceData2.length > 0) {
                        Project selfieProject = beautyEditActivity2.project;
                        // The float count is truncated to int; for example 2.0 gives 2.
                        selfieProject.faceCount = (int) faceData2[0];
                        ProjectSelfie projectSelfie = selfieProject.projectSelfie;
                        // The face info list is rebuilt only when it is missing or a redetect was
                        // requested, with one blank SelfieFaceInfo per detected face. Otherwise
                        // the existing entries are kept, even if the count changed.
                        if (projectSelfie.faceInfos == null || beautyEditActivity2.redetect) {
                            projectSelfie.faceInfos = new ArrayList<>();
                            // faceIndex is declared at the top of run and is used only here, so it always
                            // starts at 0.
                            for (; faceIndex < beautyEditActivity2.project.faceCount; faceIndex++) {
                                SelfieFaceInfo info = new SelfieFaceInfo();
                                beautyEditActivity2.project.projectSelfie.faceInfos.add(info);
                            }
                        }
                    }
                    // Runs after faceInfos has been settled for this round.
                    beautyEditActivity2.refreshFaceViews();
                    BeautyEditActivity beautyEditActivity3 = faceDetectModule.activity;
                    // overlayView is used directly right after this, so getOverlayView must leave
                    // this field set.
                    if (beautyEditActivity3.overlayView == null) {
                        beautyEditActivity3.getOverlayView();
                    }
                    // The overlay is resized to the renderer's current size only when the two
                    // differ, which keeps its stored width and height in step with its layout
                    // params. The cast needs the overlay's params to be ConstraintLayout params.
                    Size currentSize = beautyEditActivity3.renderer.getSize();
                    if (!currentSize.equals(beautyEditActivity3.overlayView.getViewSize())) {
                        FaceLandmarkView faceLandmarkView = beautyEditActivity3.overlayView;
                        int width = currentSize.getWidth();
                        faceLandmarkView.height = currentSize.getHeight();
                        faceLandmarkView.width = width;
                        ViewGroup.MarginLayoutParams layoutParams4 = (ConstraintLayout.LayoutParams) beautyEditActivity3.overlayView.getLayoutParams();
                        layoutParams4.width = currentSize.getWidth();
                        layoutParams4.height = currentSize.getHeight();
                        beautyEditActivity3.overlayView.setLayoutParams(layoutParams4);
                    }
                    // The overlay gets the same face data array and a FaceRectCallback on the
                    // module. Then the mask and loading views are hidden and tvStart is enabled,
                    // so tvStart turns on only after the face data reaches the overlay.
                    faceDetectModule.activity.getOverlayView().setImageFaceInfo(BeautyDataCache.faceDataMap.get(faceDetectModule.roundIndex));
                    faceDetectModule.activity.getOverlayView().setCallback(new FaceRectCallback(faceDetectModule, 1));
                    faceDetectModule.activity.ivMask2.setVisibility(View.INVISIBLE);
                    faceDetectModule.activity.faceLoading.setVisibility(View.INVISIBLE);
                    faceDetectModule.activity.tvStart.setEnabled(true);
                    return;
                }
                return;
            case 24:
                // nothing to run for this target
                return;
            case 25:
                // Body callback: the first argument is false and the second is the negation of the
                // outer module's bodyDetected.
                EditDetectModule eh = ((EditDetectModule.BodyDetectListener) this.target).outer;
                eh.updateDetectState(false, !eh.bodyDetected);
                return;
            case 26:
                // Mirror of code 25: the first argument is the negation of faceDetected and the
                // second is false.
                EditDetectModule eh2 = ((EditDetectModule.FaceDetectListener) this.target).outer;
                eh2.updateDetectState(!eh2.faceDetected, false);
                return;
            case 27:
                FaceEditModule faceEditModule = (FaceEditModule) this.target;
                // Face rects are refreshed for the controller's position at the moment this runs.
                faceEditModule.updateFaceRects(faceEditModule.controller.getCurrentPosition());
                return;
            case 28:
                FaceBodyDetectModule detectModule28 = (FaceBodyDetectModule) this.target;
                // Every registered listener receives state 1. The loop walks the activity's list
                // directly, so adding or removing listeners during it would throw
                // ConcurrentModificationException.
                for (DetectListener listener : detectModule28.activity.detectListeners) {
                    listener.onDetectStateChanged(1);
                }
                return;
            default:
                // Reached only by code 29, since codes 0 to 28 each have a case. Same pattern as
                // code 26, but it calls refreshDetect on the outer module.
                FaceBodyDetectModule faceBodyDetectModule = ((FaceBodyDetectModule.FaceDetectListener) this.target).outer;
                faceBodyDetectModule.refreshDetect(!faceBodyDetectModule.faceDetected, false);
                return;
        }
    }
}
