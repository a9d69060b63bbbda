/*
 * A single Runnable that finishes one of several asynchronous load, preprocess or setup steps,
 * chosen by `kind`. Each constructor overload fixes `kind` by the type of its first argument,
 * keeps that object in `target` and keeps a boolean outcome in `flag`, so the switch in `run`
 * knows how to cast `target` and what `flag` means for that case. Most cases first check that the
 * owning activity is still alive, then either report a failure (toast and finish) or wire bitmaps,
 * filters and views into the screen and post the next step with a delay or onto an executor. Cases
 * 20 and 21 build GL filter passes and are reached when the video branch (case 18) posts new
 * instances of this class to a renderer.
 */
package app.callback3;

import app.detect.DetectFinishRunnable;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.view.View;
import android.widget.Toast;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.activity.AdjustEditActivity;
import com.velnoza.enhancefox.activity.ColorizeEditActivity;
import com.velnoza.enhancefox.activity.CompositeEditActivity;
import app.callback3.CompositeEditCallback;
import com.velnoza.enhancefox.activity.DeHazeActivity;
import com.velnoza.enhancefox.activity.DeScratchActivity;
import com.velnoza.enhancefox.activity.EnhanceEditCallback;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.activity.ReportResultActivity;
import com.velnoza.enhancefox.activity.RetouchActivity;
import com.velnoza.enhancefox.activity.SelfieActivity;
import com.velnoza.enhancefox.activity.SelfieEditCallback;
import com.velnoza.enhancefox.activity.album.AlbumADEditActivity;
import com.velnoza.enhancefox.activity.album.AlbumSLEditActivity;
import com.velnoza.enhancefox.activity.album.AlbumSLEditCallback;
import com.velnoza.enhancefox.activity.album.ScanPhotoActivity;
import com.velnoza.enhancefox.activity.norvorix.FrameRateActivity;
import com.velnoza.enhancefox.bean.IntellFilter;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.http.requestBean.ReportQueryListRequest;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.view.ProjectOptionView;
import com.velnoza.enhancefox.util.AppUtils;
import com.velnoza.enhancefox.util.AssetUtils;
import com.velnoza.enhancefox.util.DeScratchBitmapCache;
import com.velnoza.enhancefox.util.DeHazeBitmapCache;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.FileUtils;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.ImageEditCache;
import com.velnoza.enhancefox.util.MediaUtil;
import com.velnoza.enhancefox.util.SavedDialogUtil;
import com.velnoza.enhancefox.util.ToastUtil;
import com.velnoza.enhancefox.util.ToastUtil2;
import com.velnoza.enhancefox.server.InferenceClient;
import com.velnoza.enhancefox.server.ReportListCallback;
import com.prilaren.prettyo.activity.video.VideoEditActivity;
import com.prilaren.prettyo.activity.video.VideoEditCallback;
import com.prilaren.utils.ColorizationJniUtil;
import com.prilaren.utils.EncryptShaderUtil;
import com.prilaren.utils.JsonUtil;

import app.asset.UriUtils;
import app.billing.AlbumSession;
import app.billing.Analytics;
import app.billing.CreditManager;
import app.billing.ProjectDataManager;
import app.decoder.BodyFrameProcessor;
import app.dialog4.ClickHandler;
import app.enhance.EnhanceListener;
import app.enhance.EnhanceManager;
import app.enhance.LocalEnhanceTask;
import app.enhance.TaskListener;
import app.album.listener.AdEditListener;
import app.album.listener.AdEditTask;
import app.album.listener.AlbumADEditTransitionListener;
import app.album.listener.AlbumSLEditTask;
import app.dispatch3.DispatchTask;
import app.dispatch4.ApiClient;
import app.render2.ViewRunnable;
import app.videoexport.BaseEditModule;
import app.videoexport.ActivityModule;
import app.videoexport.BodyEditModule;
import app.videoexport.EnhanceExportController;
import app.videoexport.ErrorCallback;
import app.videoexport.FaceBodyDetectModule;
import app.videoexport.FaceEditModule;
import app.videoexport.ViewClickListener;
import app.beauty.ImageDrawer;
import app.beauty.filter.FaceMaskFilter;
import app.beauty2.BeautyFilter;
import app.beauty2.BodyReshapeFilter;
import app.beauty2.BeautyFilterGroup;
import app.beauty2.VideoDrawer;
import app.beauty4.EyeBagRemover;
import app.beauty4.EyeBrightenFilter;
import app.beauty4.FaceBeautifyFilter;
import app.beauty4.LipBrightenFilter;
import app.beauty4.NasolabialFilter;
import app.beauty4.SkinRenderer;
import app.beauty4.SkinSmoothFilter;
import app.beauty4.TeethWhitenFilter;
import app.face.ShowFaceProgram;
import app.gl3.FilterChain;
import app.gl3.ShrinkMesh;
import app.media.VideoDecoder;
import app.model.ServerTask;
import app.panel.CallbackHandler;
import app.preview.PreviewController;
import app.render.pass.BaseRenderer;
import app.util3.CommonUtils;
import detect.DetectCachePaths;
import detect.DetectorManager;
import task.TaskPoster;
import bodyfilter.BodyWarpFilter;
import bodyfilter.SlimFilter;
import bodyfilter.TallerFilter;
import app.color.BrightnessFilter;
import app.color.ColorHueFilter;
import crypto.StringCrypto;

import java.io.File;
import java.util.Date;
import java.util.UUID;

public final class TaskRunnable3 implements Runnable {
    /**
     * Selects the switch branch in `run`. Every constructor sets it to a value from 0 to 22, and
     * each value is given by exactly one overload.
     */
    public final int kind;
    /**
     * The object the chosen branch works on. `run` casts it back to the type that the matching
     * constructor accepted, so `kind` and `target` must always come from the same constructor.
     */
    public final Object target;
    /**
     * The boolean outcome handed to the branch. Its meaning depends on the kind: load success,
     * server result present, show or hide a loader, enable a filter, or a flag passed through to a
     * replay.
     */
    public final boolean flag;

    /**
     * Kind 0 reports whether the adjust editor's image load succeeded.
     */
    public TaskRunnable3(AdjustCallback owner, boolean result) { this.kind = 0; this.target = owner; this.flag = result; }
    /**
     * Kind 11 is the album AD editor's counterpart of kind 0.
     */
    public TaskRunnable3(AdEditListener calback, boolean success) { this.kind = 11; this.target = calback; flag = success; }
    /**
     * Kind 19 recomputes the drawer's fit size. The flag chooses the target size or the raw image
     * size.
     */
    public TaskRunnable3(ImageDrawer helper, boolean b) { this.kind = 19; this.target = helper; this.flag = b; }
    /**
     * Kind 20 builds or reuses the body reshape passes and enables them when the flag is true.
     * Case 18 posts one with true.
     */
    public TaskRunnable3(BodyReshapeFilter editView, boolean edit) { this.kind = 20; this.target = editView; flag = edit; }
    /**
     * Kind 21 builds the face beauty filters and enables them when the flag is true. Case 18 posts
     * one with true.
     */
    public TaskRunnable3(BeautyFilter editView, boolean edit) { this.kind = 21; this.target = editView; flag = edit; }
    /**
     * Kind 15 finishes a local enhance task. True takes the de-scratch result path and calls
     * onAbort; false takes the server result path and calls onComplete.
     */
    public TaskRunnable3(LocalEnhanceTask task, boolean taskFinished) { this.kind = 15; this.target = task; this.flag = taskFinished; }

    /**
     * Kind 17: true starts the export, and false tears down the progress dialog and reports a
     * decoder error.
     */
    public TaskRunnable3(EnhanceExportController ctrl, boolean ok) { this.kind = 17; this.target = ctrl; this.flag = ok; }
    /**
     * Kind 1: true reuses the existing server task, and false runs the full colorize preprocessing
     * first.
     */
    public TaskRunnable3(ColorizeEditActivity owner, boolean serverResult) { this.kind = 1; this.target = owner; this.flag = serverResult; }

    public TaskRunnable3(CompositeEditCallback outer, boolean success) {
        this.kind = 2; this.target = outer; this.flag = success;
    }

    public TaskRunnable3(DeHazeActivity loadCallback, boolean success) {
        this.kind = 3; this.target = loadCallback; this.flag = success;
    }

    public TaskRunnable3(DeScratchActivity activity, boolean b) {
        this.kind = 4; this.target = activity; this.flag = b;
    }

    public TaskRunnable3(EnhanceEditCallback loadResultCallback, boolean b) { this.kind = 5; this.target = loadResultCallback; this.flag = b; }

    public TaskRunnable3(MainActivity activity, boolean b) { this.kind = 6; this.target = activity; this.flag = b; }

    public TaskRunnable3(ReportResultActivity activity, boolean b) { this.kind = 7; this.target = activity; this.flag = b; }

    public TaskRunnable3(RetouchActivity activity, boolean b) { this.kind = 8; this.target = activity; this.flag = b; }

    public TaskRunnable3(SelfieEditCallback callback, boolean b) { this.kind = 10; this.target = callback; this.flag = b; }

    public TaskRunnable3(SelfieActivity selfieActivity, boolean b) { this.kind = 9; this.target = selfieActivity; this.flag = b; }

    public TaskRunnable3(AlbumSLEditCallback callback, boolean b) { this.kind = 13; this.target = callback; this.flag = b; }

    public TaskRunnable3(AlbumSLEditActivity activity, boolean b) { this.kind = 12; this.target = activity; this.flag = b; }

    public TaskRunnable3(FrameRateActivity frameRateActivity, boolean b) { this.kind = 14; this.target = frameRateActivity; this.flag = b; }

    public TaskRunnable3(ProjectOptionView testOptionView, boolean successful) { this.kind = 16; this.target = testOptionView; flag = successful; }

    public TaskRunnable3(VideoEditCallback callback, boolean result) { this.kind = 18; this.target = callback; this.flag = result; }

    public TaskRunnable3(PreviewController owner, boolean paused) { this.kind = 22; this.target = owner; this.flag = paused; }

    @Override
    public final void run() {
        // Dispatches on `kind`. No branch has an effect after the switch, so a `return` inside a
        // case behaves like `break`.
        switch (kind) {
            case 18: {
                // Video editor setup after the decoder reports. False or an empty frame size
                // closes the editor; otherwise times, modules, detectors and filters are wired in
                // the order below.
                VideoEditCallback callback = (VideoEditCallback) target;
                final boolean result = flag;
                VideoEditActivity videoEditActivity = callback.outer;
                if (!videoEditActivity.isDestroyed()) {
                    VideoDrawer videoDrawer = videoEditActivity.videoDrawer;
                    if (videoDrawer != null) {
                        if (!result) {
                            //视频解析失败
                            videoEditActivity.release();
                            videoEditActivity.finish();
                        } else {
                            //初始化时间
                            Size videoSize = videoDrawer.getVideoSize();
                            int videoWidth = videoSize.getWidth();
                            int videoHeight = videoSize.getHeight();
                            // A product of zero means at least one dimension is zero. This is
                            // handled the same way as a failed parse: release and finish.
                            if (videoWidth * videoHeight == 0) {
                                videoEditActivity.release();
                                videoEditActivity.finish();
                            } else {
                                videoEditActivity.binding.thirdIcon.setSelected(true);
                                videoEditActivity.duration = videoEditActivity.videoDrawer.getDuration();
                                // An end time of 0 means no trim end was set, so the whole
                                // duration is used. For example, a duration of 10,000,000 with
                                // start 0 and end 0 gives end 10,000,000 and leaves the duration
                                // unchanged.
                                if (videoEditActivity.endTime == 0) {
                                    videoEditActivity.endTime = videoEditActivity.duration;
                                }
                                // With a trim, the working duration becomes the trimmed span. For
                                // example, start 2,000,000 and end 10,000,000 give 8,000,000.
                                if (videoEditActivity.startTime != 0 || videoEditActivity.endTime != videoEditActivity.duration) {
                                    videoEditActivity.duration = videoEditActivity.endTime - videoEditActivity.startTime;
                                }

                                videoEditActivity.binding.progressSeekBar.setMax((int) videoEditActivity.duration);
                                // The duration is divided by 1000 before it becomes a Date, which
                                // treats it as microseconds (the same values feed
                                // `startUs`/`endUs`). The 8,000,000 example becomes 8000 ms and
                                // shows as "00:08"; the "mm:ss" pattern has no hour field.
                                videoEditActivity.binding.secondLabel.setText("" + CommonUtils.createDateFormat("mm:ss").format(new Date(videoEditActivity.duration / 1000)));
                                VideoDecoder decoder = videoEditActivity.videoDrawer.player;
                                // The decoder is limited to the trimmed range so that playback
                                // only covers start to end.
                                if (decoder != null) {
                                    decoder.startUs = videoEditActivity.startTime;
                                    decoder.endUs = videoEditActivity.endTime;
                                }

                                // The layout step receives the video's width and height and runs
                                // 100 ms later on `videoLayout`, after the current frame of work.
                                videoEditActivity.videoLayout.postDelayed(new ViewRunnable(videoEditActivity, videoWidth, videoHeight), 100L);

                                // Every edit module and activity module gets the drawer as its
                                // controller. This happens before the detect, body and face setup
                                // below, which read the `controller` field of their modules.
                                for (BaseEditModule editModule : videoEditActivity.editModules) {
                                    editModule.controller = videoEditActivity.videoDrawer;
                                }
                                for (ActivityModule activityModule : videoEditActivity.activityModules) {
                                    activityModule.controller = videoEditActivity.videoDrawer;
                                }

                                // 首次进入时启动人脸与身体检测
                                FaceBodyDetectModule detectModule = videoEditActivity.detectModule;
                                // Detection starts only once: when no face detector exists yet and
                                // this module has not started. A second pass through this branch
                                // skips it.
                                if (DetectorManager.faceDetector == null && !detectModule.started) {
                                    String videoPath = detectModule.activity.videoPath;
                                    // A "content:" URI is resolved to a file path for the shared
                                    // cache setting. `startDetect` still receives the unresolved
                                    // `videoPath`.
                                    String realPath = (!TextUtils.isEmpty(videoPath) && videoPath.startsWith("content:"))
                                            ? UriUtils.getFilePathFromUri(detectModule.activity, Uri.parse(videoPath)) : videoPath;
                                    DetectCachePaths.videoPath = realPath;
                                    // Turns caching off, so the detector runs on the video instead
                                    // of loading stored detections.
                                    DetectCachePaths.useCache = false;
                                    // Type 1 uses the face listener and type 2 uses the body
                                    // listener, both with the drawer's current rotation.
                                    detectModule.startDetect(1, detectModule.activity.videoPath, detectModule.controller.getRotation(), detectModule.faceListener);
                                    detectModule.startDetect(2, detectModule.activity.videoPath, detectModule.controller.getRotation(), detectModule.bodyListener);
                                    // The face landmarks' detector (type 1, held as bodyDetector)
                                    // that the first startDetect call created.
                                    VideoEditActivity detectActivity = (VideoEditActivity) (DetectorManager.bodyDetector.hostActivity = detectModule.activity);
                                    // The processor kept in `skinDetector` is bound to the same
                                    // activity, and its frame counter is reset before
                                    // `initialize`.
                                    BodyFrameProcessor bodyDetector = DetectorManager.skinDetector;
                                    bodyDetector.hostActivity = detectActivity;
                                    bodyDetector.frameCount = 0;
                                    bodyDetector.initialize();
                                    // If the manager is already initialized, scene detection
                                    // starts at once. Otherwise the module is wrapped in a
                                    // DetectFinishRunnable kept as the manager's listener.
                                    if (DetectorManager.initializedFlag) {
                                        detectModule.startSceneDetect();
                                    } else {
                                        DetectorManager.listener = new DetectFinishRunnable(detectModule);
                                    }
                                }

                                BodyEditModule bodyModule = videoEditActivity.bodyModule;
                                VideoEditActivity bodyActivity = bodyModule.activity;
                                // Enables the control panel and installs the click handler for
                                // choosing among several bodies.
                                bodyActivity.controlPanel.enabled = true;
                                bodyActivity.multiBodyIv.setOnClickListener(new ClickHandler(bodyModule));
                                BodyReshapeFilter bodyFilter = bodyModule.controller.getBodyFilter();
                                // Posts a kind 20 instance with true to the body filter's
                                // renderer, which finds or adds the body passes and enables them.
                                bodyFilter.renderer.postEncode(new TaskRunnable3(bodyFilter, true));

                                FaceEditModule faceModule = videoEditActivity.faceModule;
                                VideoEditActivity faceActivity = faceModule.activity;
                                faceActivity.controlPanel.enabled = true;
                                faceActivity.multiFaceIv.setOnClickListener(new ViewClickListener(faceModule));
                                BeautyFilterGroup faceRenderer = faceModule.controller;
                                // Creates the beauty filter on first use, so the kind 21 post
                                // below always has a non-null target.
                                if (faceRenderer.beautyFilter == null) {
                                    faceRenderer.beautyFilter = new BeautyFilter(faceRenderer);
                                }
                                BeautyFilter beautyFilter = faceRenderer.beautyFilter;
                                // Posts a kind 21 instance with true to the same renderer chain,
                                // which creates the face filters once and enables them.
                                beautyFilter.renderer.postEncode(new TaskRunnable3(beautyFilter, true));

                                // Re-applies face and body selections kept from an earlier
                                // session, but only when the matching restore flag is set.
                                if (videoEditActivity.restoreFace) {
                                    videoEditActivity.selectFace(videoEditActivity.videoEnhance.selectFace);
                                }
                                if (videoEditActivity.restoreBody) {
                                    videoEditActivity.selectBody(videoEditActivity.videoEnhance.selectBody);
                                }

                                //更新检测当前播放帧
                                videoEditActivity.detectModule.updateDetectTime(videoEditActivity.startTime);

                                videoEditActivity.videoDrawer.refreshFrame(false);

                                videoEditActivity.seekTo(videoEditActivity.startTime, false, true);
                            }
                        }
                    }
                }
                break;
            }
            case 17: {
                // Export controller outcome: true starts the export, and false recovers and
                // reports.
                EnhanceExportController ctrl = (EnhanceExportController) target;
                boolean ok = flag;
                if (ok) {
                    ctrl.startExport();
                } else {
                    // After a failure, media is reloaded only when the controller asks for it.
                    // ErrorCallback kind 1 handles the result of that reload.
                    if (ctrl.needsReload) {
                        ctrl.loadMedia(ctrl.activity.videoPath, new ErrorCallback(ctrl, 1));
                    }
                    // The dialog is dismissed only if it is showing.
                    if (ctrl.getProgressDialog().isShowing()) {
                        ctrl.getProgressDialog().dismiss();
                    }
                    // The error text is posted through TaskPoster regardless of whether a reload
                    // was started.
                    TaskPoster.postTask("Error decoder");
                }
                break;
            }
            case 16: {
                ProjectOptionView projectOptionView = (ProjectOptionView) target;
                boolean flag1 = flag;
                Activity context;
                // Continues only when the view is hosted in a MainActivity that is neither
                // finishing nor destroyed. Any other host leaves `context` null and the whole case
                // is skipped.
                if (projectOptionView.getContext() instanceof MainActivity) {
                    context = (MainActivity) projectOptionView.getContext();
                } else {
                    context = null;
                }
                if (context != null && !context.isFinishing() && !context.isDestroyed()) {
                    projectOptionView.activity.getChooseDialog().dismiss();
                    if (flag1) {
                        MainActivity mainActivity = projectOptionView.activity;
                        // On success a saved-tip dialog is added to the main layout, and
                        // MainActivityActionRunnable kind 9 runs on it one second later.
                        mainActivity.savedTipDialog = SavedDialogUtil.addSavedDialog(mainActivity, mainActivity.rlMain);
                        mainActivity.savedTipDialog.postDelayed(new MainActivityActionRunnable(mainActivity, 9), 1000L);
                    } else {
                        ToastUtil2.instance.showToast(projectOptionView.getContext().getString(R.string.project_error_tip));
                    }
                }
                break;
            }
            case 15: {
                LocalEnhanceTask localEnhanceTask = (LocalEnhanceTask) target;
                boolean taskFinished = flag;
                // True and false follow the same steps with different fields. Each decodes its
                // result once, saves all denoise bitmaps, then notifies the listener.
                if (taskFinished) {
                    // A missing de-scratch result is loaded from the project's de-scratch server
                    // task. If the project, the task or the result path is missing, the case exits
                    // with `break` and the listener is never notified.
                    if (localEnhanceTask.deScratchResult == null) {
                        Project project0 = localEnhanceTask.project;
                        if (project0 == null) {
                            break;
                        }
                        ServerTask enhanceTask = project0.enhanceDeScratchServerTask;
                        if (null == enhanceTask) {
                            break;
                        }
                        String resultPath = enhanceTask.resultPath;
                        if (TextUtils.isEmpty(resultPath)) {
                            break;
                        }
                        // Decodes the result file with its rotation applied, then saves all seven
                        // project bitmaps together so the stored set includes the new result.
                        localEnhanceTask.deScratchResult = BitmapUtil.decodeRotatedFile(resultPath);
                        ProjectDataManager.getInstance().saveDenoiseBitmaps(localEnhanceTask.project, localEnhanceTask.originBitmap, localEnhanceTask.basicW2Result, localEnhanceTask.basicResult, localEnhanceTask.portraitResult, localEnhanceTask.basicW2DeNoiseResult, localEnhanceTask.basicDeNoiseResult, localEnhanceTask.portraitDeNoiseResult);
                    }
                    TaskListener taskListener1 = localEnhanceTask.listener;
                    // The true path ends with `onAbort`, and only for listeners that are
                    // EnhanceListener instances.
                    if (taskListener1 instanceof EnhanceListener) {
                        EnhanceListener enhanceListener = (EnhanceListener) taskListener1;
                        enhanceListener.onAbort();
                    }
                } else {
                    // The false path loads the general server result from `enhanceServerTask`. It
                    // has the same three early exits that skip notification.
                    if (localEnhanceTask.serverResult == null) {
                        Project project = localEnhanceTask.project;
                        if (project == null) {
                            break;
                        }
                        ServerTask enhanceTask = project.enhanceServerTask;
                        if (null == enhanceTask) {
                            break;
                        }
                        String resultPath = enhanceTask.resultPath;
                        if (TextUtils.isEmpty(resultPath)) {
                            break;
                        }
                        localEnhanceTask.serverResult = BitmapUtil.decodeRotatedFile(resultPath);
                        ProjectDataManager.getInstance().saveDenoiseBitmaps(localEnhanceTask.project, localEnhanceTask.originBitmap, localEnhanceTask.basicW2Result, localEnhanceTask.basicResult, localEnhanceTask.portraitResult, localEnhanceTask.basicW2DeNoiseResult, localEnhanceTask.basicDeNoiseResult, localEnhanceTask.portraitDeNoiseResult);
                    }
                    TaskListener taskListener0 = localEnhanceTask.listener;
                    // The false path ends with `onComplete`, again only for EnhanceListener
                    // listeners.
                    if (taskListener0 instanceof EnhanceListener) {
                        EnhanceListener enhanceListener = (EnhanceListener) taskListener0;
                        enhanceListener.onComplete();
                    }
                }
                break;
            }
            case 0: {
                AdjustCallback context = (AdjustCallback) target;
                boolean result = flag;

                // On a failed load the error string is shown as a toast and the adjust editor
                // closes.
                if (!result) {
                    String msg = context.activity.getString(R.string.error);
                    ToastUtil2.instance.showToast(msg);
                    context.activity.finish();
                } else {
                    // Stores the edit area's size in static fields, then derives two scale factors
                    // that leave a 50 dp strip at the bottom. This assumes the area is laid out
                    // with a non-zero height.
                    AdjustEditActivity.targetWidth = context.activity.rlEdit.getWidth();
                    AdjustEditActivity.targetHeight = context.activity.rlEdit.getHeight();
                    // Width scale: the width that keeps the area's aspect ratio at the reduced
                    // height, truncated to int and divided by the full width. For example,
                    // 1080×1920 with a 150 px strip gives (int)(0.5625 × 1770) = 995 and 995 /
                    // 1080 ≈ 0.9213.
                    AdjustEditActivity.lastScaleX = (int) (1.0f * AdjustEditActivity.targetWidth / AdjustEditActivity.targetHeight * (AdjustEditActivity.targetHeight - AppUtils.dpToPx(50.0F))) * 1.0f / AdjustEditActivity.targetWidth;
                    // Height scale: the reduced height over the full height. With the same
                    // numbers, (1920 − 150) / 1920 = 0.921875, so the two scales nearly match.
                    AdjustEditActivity.lastScaleY = (AdjustEditActivity.targetHeight - AppUtils.dpToPx(50.0F)) * 1.0f / AdjustEditActivity.targetHeight;

                    // The image size is taken from the original bitmap only when it is still unset
                    // (0) and that bitmap exists. A size set earlier is kept.
                    if (context.activity.imageWidth == 0 && ImageEditCache.getInstance().getOriginBitmap() != null) {
                        context.activity.imageWidth = ImageEditCache.getInstance().getOriginBitmap().getWidth();
                        context.activity.imageHeight = ImageEditCache.getInstance().getOriginBitmap().getHeight();
                    }

                    // The main bitmap is both the comparison origin in the edit view and the
                    // comparison filter's input.
                    context.activity.editView.setOriginBm(ImageEditCache.getInstance().getMainBitmap());
                    context.activity.concatFilter.setBitmap(ImageEditCache.getInstance().getMainBitmap(), false);

                    context.activity.editView.setFilter(context.activity.filterGroup);
                    // Clears the busy flag before `switchMode`, so the mode switch and later input
                    // are not blocked.
                    context.activity.busy = false;
                    context.activity.switchMode(context.activity.mode);
                    // A project reopened from history restores its save state, hints, optimise
                    // values and smart filter before its result is shown.
                    if (context.activity.fromHistory) {
                        context.activity.updateSaveState(true);
                        context.activity.updateHints();
                        context.activity.applyOptimiseParam(context.activity.projectAdjust.optimiseParam);
                        final IntellFilter filter = context.activity.projectAdjust.intellFilterParam.intellFilter;
                        if (filter != null) {
                            final String folder = filter.getLookupPath();
                            // A lookup image that is present is read from the app assets when the
                            // folder exists there, and otherwise from its full file path. A
                            // missing one is downloaded, and LoadResultCallback receives the
                            // filter.
                            boolean exist = filter.isLookupFileExists();
                            if (exist) {
                                if (AssetUtils.assetExists(BaseApplication.appContext, folder)) {
                                    context.activity.filterBitmap = EncryptShaderUtil.instance.getImageFromAsset(folder);
                                } else {
                                    context.activity.filterBitmap = EncryptShaderUtil.instance.getImageFromFullPath(filter.getLookupFilePath());
                                }

                            } else {
                                filter.downloadFile(new LoadResultCallback(context.activity, filter));
                            }
                            // Stores whatever `filterBitmap` holds at this point. While a download
                            // is pending, that is the value it had before this step.
                            context.activity.projectAdjust.intellFilterParam.bitmap = context.activity.filterBitmap;
                        }
                        // The custom filter is only configured when a lookup bitmap is available,
                        // and the saved intensity is applied with it.
                        if (context.activity.filterBitmap != null) {
                            context.activity.customFilter.setBitmap(context.activity.filterBitmap);
                            context.activity.customFilter.setIntensity(context.activity.projectAdjust.intellFilterParam.intensityValue);
                        }

                        // A denoised project shows the cache's preview bitmap as the result;
                        // otherwise the main bitmap is shown.
                        context.activity.editView.setResultBitmap(context.activity.projectAdjust.isDeNoise ? ImageEditCache.getInstance().previewBitmap : ImageEditCache.getInstance().getMainBitmap(), false, false, false);
                        context.activity.refreshTexture();

                        // Queues DispatchTask on the shared executor, with AdjustEditCallback kind
                        // 1 receiving its outcome.
                        DispatchTask dispatchTask = new DispatchTask(context.activity, new AdjustEditCallback(context.activity, 1));
                        HandlerUtil.executor.submit(dispatchTask);
                    } else{
                        context.activity.editView.setResultBitmap(ImageEditCache.getInstance().getMainBitmap(),false, false, false);
                    }
                    // In both the history and the fresh case, AdjustTask kind 1 runs on the white
                    // mask view 300 ms after setup.
                    context.activity.whiteMaskView.postDelayed(new AdjustTask(context, 1), 300L);
                }
                break;
            }
            case 1: {
                ColorizeEditActivity activity = (ColorizeEditActivity) target;
                final boolean serverResult = flag;
                boolean success = true;
                // With a server result, the existing server task is reused. It is marked type 2,
                // state 1, and pointed at "server_result.jpg" in the project folder, so
                // `enhanceServerTask` must already exist.
                if (serverResult) {
                    Project project = activity.project;
                    project.enhanceServerTask.type = 2;
                    project.enhanceServerTask.state = 1;
                    project.enhanceServerTask.resultPath = MediaUtil.projectDir + File.separator
                            + activity.project.id + File.separator
                            + "server_result.jpg";
                } else {
                    String ext;
                    boolean flatError = false;
                    // Colorize preprocessing starts from the blank bitmap held by EnhanceManager.
                    // If it is null, a toast is shown, ColorizeTask kind 14 runs on the UI thread,
                    // and nothing else happens.
                    Bitmap originBitmap = EnhanceManager.getInstance().getBlankBitmap();
                    if (originBitmap == null) {
                        ToastUtil.showToastWithDuration("Pre Process failed", Toast.LENGTH_SHORT);
                        activity.runOnUiThread(new ColorizeTask(activity, 14));
                        return;
                    }

                    String dir = MediaUtil.projectDir + File.separator + activity.project.id;
                    // The current-origin file is written only when its path is empty or the file
                    // is missing. The extension follows the save type ("jpeg" gives .jpg, anything
                    // else .png), and the path is recorded only if the save succeeds.
                    if (TextUtils.isEmpty(activity.project.curOrigin) || !new File(activity.project.curOrigin).exists()) {
                        String path;
                        if ("jpeg".equals(activity.project.saveMimeType)) {
                            path = dir + File.separator + "curOrigin.jpg";
                        } else {
                            path = dir + File.separator + "curOrigin.png";
                        }
                        if (BitmapUtil.saveBitmap(originBitmap, path, 100, activity.project.saveMimeType)) {
                            activity.project.curOrigin = path;
                        }
                    }
                    if ("jpeg".equals(activity.project.saveMimeType)) {
                        ext = ".jpg";
                    } else {
                        ext = ".png";
                    }
                    // Logs one analytics event chosen by the longest edge, with bounds at 360,
                    // 720, 1080, 1920, 2048, 3072 and 4096. For example, 1500×1000 has a longest
                    // edge of 1500 and falls in the 1080–1920 bucket.
                    int maxSize = Math.max(originBitmap.getWidth(),originBitmap.getHeight());
                    if (maxSize<360){
                        Analytics.logEvent("黑白上色_超分_尺寸最长边小于360", "2.6");
                    }else if (maxSize<720){
                        Analytics.logEvent("黑白上色_超分_尺寸最长边360_720", "2.6");
                    }else if (maxSize<1080){
                        Analytics.logEvent("黑白上色_超分_尺寸最长边720_1080", "2.6");
                    }else if (maxSize<1920){
                        Analytics.logEvent("黑白上色_超分_尺寸最长边1080_1920", "2.6");
                    }else if (maxSize<2048){
                        Analytics.logEvent("黑白上色_超分_尺寸最长边1920_2048", "2.6");
                    }else if (maxSize<3072){
                        Analytics.logEvent("黑白上色_超分_尺寸最长边2048_3072", "2.6");
                    }else if (maxSize<4096){
                        Analytics.logEvent("黑白上色_超分_尺寸最长边3072_4096", "2.6");
                    }else {
                        Analytics.logEvent("黑白上色_超分_尺寸最长边大于4096", "2.6");
                    }
                    String originPath = MediaUtil.projectDir + File.separator + activity.project.id + File.separator + "src" + ext;
                    // The gray image is written into a mutable copy with the same config, so the
                    // blank bitmap itself is left unchanged.
                    Bitmap grayBit = originBitmap.copy(originBitmap.getConfig(), true);
                    try {
                        ColorizationJniUtil.gray(originBitmap, grayBit);
                    } catch (Exception e) {
                        flatError = true;
                        Log.e("ColorizeEditActivity", "preProcessServerTask: " + e);
                    }

                    // If the native gray conversion threw, loading is dismissed and the case stops
                    // without saving or creating a task.
                    if (flatError) {
                        activity.dismissLoadingOnUi();
                        return;
                    }
                    if (null != grayBit && !grayBit.isRecycled()) {
                        int width = grayBit.getWidth();
                        int height = grayBit.getHeight();
                        int shortestEdge = Math.min(width, height);
                        // Images whose shorter edge is over 560 are scaled so that the shorter
                        // edge becomes 560 and the aspect ratio is kept. For example, 1200×1600
                        // becomes 560 × (int)(560 × 1.3333334) = 560×746.
                        if (shortestEdge > 560) {
                            int newWidth;
                            int newHeight;
                            if (width < height) {
                                newWidth = 560;
                                newHeight = (int) (560 * (1.0f * height / width));
                            } else {
                                newHeight = 560;
                                newWidth = (int) (560 * (1.0f * width / height));
                            }
                            // The scaled copy is recycled right after saving, and the gray copy
                            // after that, whichever branch ran. `success` reflects the save
                            // result.
                            Bitmap newBitmap = BitmapUtil.scaleBitmap(grayBit, newWidth, newHeight, false);
                            success = BitmapUtil.saveBitmap(newBitmap, originPath, 100, activity.project.saveMimeType);
                            BitmapUtil.recycleBitmap(newBitmap);
                        } else {
                            success = BitmapUtil.saveBitmap(grayBit, originPath, 100, activity.project.saveMimeType);
                        }
                        BitmapUtil.recycleBitmap(grayBit);
                    }

                    // An interruption requested during preprocessing stops the case here, after
                    // the gray source has been written but before any task is created.
                    if (activity.isServerInterrupted) {
                        activity.dismissLoadingOnUi();
                        return;
                    }

                    // A failed save runs ColorizeTask kind 15 on the UI thread.
                    if (!success) {
                        activity.runOnUiThread(new ColorizeTask(activity, 15));
                        return;
                    }

                    String preTaskPath = MediaUtil.projectDir + File.separator + activity.project.id + File.separator + "deoldify" + ext;
                    // The source is copied to a "deoldify" file, which becomes the task's upload
                    // file. A failed copy runs ColorizeTask kind 16.
                    if (!FileUtils.copyFile(originPath, preTaskPath)) {
                        activity.runOnUiThread(new ColorizeTask(activity, 16));
                        return;
                    }
                    // Creates a new server task: type 2, state 1, a result path that is always
                    // "server_result.jpg" whatever the source extension, and a random UUID as its
                    // task id.
                    activity.project.enhanceServerTask = new ServerTask();
                    activity.project.enhanceServerTask.localPath = preTaskPath;
                    activity.project.enhanceServerTask.type = 2;
                    activity.project.enhanceServerTask.state = 1;
                    activity.project.enhanceServerTask.resultPath = MediaUtil.projectDir + File.separator
                            + activity.project.id + File.separator
                            + "server_result.jpg";
                    activity.project.enhanceServerTask.taskId = UUID.randomUUID().toString();
                    // Deletes the intermediate "src" file once its copy exists, leaving only the
                    // upload file.
                    File file = new File(originPath);
                    if (file.exists()) {
                        file.delete();
                    }

                    // Records the colorize mode in the project before saving project state.
                    activity.projectColorization.curMode = activity.mode;
                    activity.updateProjectState();
                }

                // This check covers both branches. An interruption sets the server task's state to
                // 10 and dismisses loading; otherwise ColorizeTask kind 17 runs on the UI thread.
                if (activity.isServerInterrupted) {
                    activity.project.enhanceServerTask.state = 10;
                    activity.dismissLoadingOnUi();
                } else {
                    activity.runOnUiThread(new ColorizeTask(activity, 17));
                }
                break;
            }
            case 2: {
                CompositeEditCallback cb = (CompositeEditCallback) target;
                final boolean flag = this.flag;
                // Composite editor load result. Nothing is done if the activity is finishing or
                // destroyed.
                if (cb.activity.isFinishing() || cb.activity.isDestroyed()) {
                    break;
                }
                if (!flag) {
                    String msg = cb.activity.getString(R.string.error);
                    ToastUtil2.instance.showToast(msg);
                    cb.activity.finish();
                } else {
                    // Stores the edit area's size in static fields shared by
                    // CompositeEditActivity.
                    CompositeEditActivity.previewWidth = cb.activity.binding.rlEdit.getWidth();
                    CompositeEditActivity.previewHeight = cb.activity.binding.rlEdit.getHeight();
                    AppUtils.dpToPx(50.0F);
                    // The image size comes from the blank bitmap only when it is unset and not
                    // marked fixed, and only if that bitmap exists.
                    if ( cb.activity.imageWidth == 0
                            && !cb.activity.imageSizeFixed)
                    {
                        if (EnhanceManager.getInstance().getBlankBitmap() != null) {
                            cb.activity.imageWidth = EnhanceManager.getInstance().getBlankBitmap().getWidth();
                            cb.activity.imageHeight = EnhanceManager.getInstance().getBlankBitmap().getHeight();
                        }
                    }
                    // Sets the comparison split to 1.0 before the filter group is attached and the
                    // UI is refreshed.
                    cb.activity.contrastFilter.setSubLine(1.0f);
                    cb.activity.binding.contrastView.setFilter(cb.activity.filterGroup);
                    cb.activity.busy = false;
                    cb.activity.refreshUi();
                    // CompositeEditRunnable kind 1 runs on the white mask view 300 ms after setup.
                    cb.activity.binding.whiteMaskView.postDelayed(new CompositeEditRunnable(cb, 1), 300L);
                    if (EnhanceManager.getInstance().getBlankBitmap() != null) {
                        EnhanceManager.getInstance().getBlankBitmap().getWidth();
                        EnhanceManager.getInstance().getBlankBitmap().getHeight();
                    }
                }
                break;
            }
            case 3: {
                DeHazeActivity activity = (DeHazeActivity) target;
                boolean success = flag;
                // De-haze load result. A dead activity is skipped; a failure shows the error toast
                // and finishes.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    break;
                }
                if (!success) {
                    String msg = activity.getString(R.string.error);
                    ToastUtil2.instance.showToast(msg);
                    activity.finish();
                    break;
                }
                // Takes three bitmaps from the de-haze cache: slot one as the origin, slot two as
                // the normal result and slot three as the strong result.
                activity.originBitmap = DeHazeBitmapCache.getInstance().bitmapOne;
                activity.dehazedBitmap = DeHazeBitmapCache.getInstance().bitmapTwo;
                activity.strongDehazedBitmap = DeHazeBitmapCache.getInstance().bitmapThree;
                // 加载原图进行展示
                activity.binding.contrastView.setOriginBm(activity.originBitmap);
                activity.contrastFilter.setBitmap(activity.originBitmap, false);
                activity.contrastFilter.setSubLine(1.0f);
                activity.binding.contrastView.setFilter(activity.filterGroup);
                activity.binding.progressView.setVisibility(View.GONE);
                // Save and compare wait for a result (a reopened project may bring one).
                activity.updateUi();

                // The image size is copied only when an origin bitmap exists, so a null origin
                // leaves the earlier size.
                if (null != activity.originBitmap) {
                    activity.imageWidth = activity.originBitmap.getWidth();
                    activity.imageHeight = activity.originBitmap.getHeight();
                }

                // 从历史进入时按模式加载缓存结果
                if (activity.isFromHistory) {
                    // Mode 1 shows the normal result and mode 2 the strong one, each only if that
                    // bitmap is valid. Any other mode, or an invalid bitmap, leaves only the
                    // origin shown.
                    if (activity.projectDeHaze.mode == 1) {
                        if (BitmapUtil.isBitmapValid(activity.dehazedBitmap)) {
                            activity.updateLoadingState(false, true);
                            activity.binding.contrastView.updateResultBitmap(activity.dehazedBitmap, true, true, false, false);
                            activity.onResultShown();
                            // Re-applies the stored strength after the result bitmap is set, so
                            // the restored view matches the saved project.
                            activity.applyIntensity(activity.projectDeHaze.param);
                        }
                    } else if (activity.projectDeHaze.mode == 2) {
                        if (BitmapUtil.isBitmapValid(activity.strongDehazedBitmap)) {
                            activity.updateLoadingState(false, true);
                            activity.binding.contrastView.updateResultBitmap(activity.strongDehazedBitmap, true, true, false, false);
                            activity.onResultShown();
                            activity.applyIntensity(activity.projectDeHaze.param);
                        }
                    }
                }
                break;
            }
            case 4: {
                DeScratchActivity activity = (DeScratchActivity) target;
                boolean success = flag;
                // De-scratch load result. The same alive check and failure handling as the de-haze
                // case.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    break;
                }
                if (!success) {
                    String msg = activity.getString(R.string.error);
                    ToastUtil2.instance.showToast(msg);
                    activity.finish();
                    break;
                }
                // Slot one of the de-scratch cache is the origin and slot two the stored result.
                activity.originBitmap = DeScratchBitmapCache.getInstance().bitmapOne;
                activity.resultBitmap = DeScratchBitmapCache.getInstance().bitmapTwo;
                // 加载原图进行展示
                activity.binding.contrastView.setOriginBm(activity.originBitmap);
                activity.contrastFilter.setBitmap(activity.originBitmap, false);
                activity.contrastFilter.setSubLine(1.0f);
                activity.binding.contrastView.setFilter(activity.filterGroup);
                activity.binding.loadingView.setVisibility(View.GONE);

                if (BitmapUtil.isBitmapValid(activity.originBitmap)) {
                    activity.imageWidth = activity.originBitmap.getWidth();
                    activity.imageHeight = activity.originBitmap.getHeight();
                }

                // 从历史进入时加载缓存结果，否则按服务端任务状态处理
                if (activity.fromHistory) {
                    // `hasResult` is set for every history entry, even when no valid result bitmap
                    // is found below.
                    activity.hasResult = true;
                    // A valid stored result is shown directly. Texel size is refreshed for the new
                    // texture, a render is requested, and the saved strength and save state are
                    // restored.
                    if (BitmapUtil.isBitmapValid(activity.resultBitmap)) {
                        activity.binding.contrastView.updateResultBitmap(activity.resultBitmap, true, true, false, false);
                        activity.deScratchFilter.refreshTexelSize();
                        activity.binding.contrastView.requestRender();
                        activity.applyIntensity(activity.projectDeScratch.param);
                        activity.updateSaveState(true);
                    } else if (null != activity.project.enhanceServerTask) {
                        if (activity.project.isNonCompliance()) {
                            activity.getNonComplianceDialog(activity.originBitmap).show();
                        } else if (activity.project.enhanceServerTask.isSucceeded()) {
                            // A succeeded task starts DeScratchTask kind 0 on the executor, unless
                            // polling is already running.
                            if (!activity.isPolling) {
                                DeScratchTask task = new DeScratchTask(activity, activity.project.enhanceServerTask, 0);
                                HandlerUtil.executor.submit(task);
                            }
                        } else if (activity.project.enhanceServerTask.isFailed()) {
                            // A failed task runs DeScratchTask kind 1 synchronously on the current
                            // thread. Any other finished state posts the same task through
                            // `runOnUiThread`.
                            new DeScratchTask(activity, activity.project.enhanceServerTask, 1).run();
                        } else if (activity.project.enhanceServerTask.isFinished()) {
                            activity.runOnUiThread(new DeScratchTask(activity, activity.project.enhanceServerTask, 1));
                        }
                    }
                } else {
                    // A new photo: Save waits for a result, Start for no running task.
                    activity.initView();
                }
                break;
            }
            case 5: {
                EnhanceEditCallback loadResultCallback = (EnhanceEditCallback) target;
                boolean success = flag;
                // Enhance editor load result. A dead outer activity is skipped, and a failure
                // shows the error toast and finishes.
                if (loadResultCallback.outer.isFinishing() || loadResultCallback.outer.isDestroyed()) {
                    break;
                }
                if (!success) {
                    String msg = loadResultCallback.outer.getString(R.string.error);
                    ToastUtil2.instance.showToast(msg);
                    loadResultCallback.outer.finish();
                } else {
                    // Applies the project's basic mode first, then stores the edit area size in
                    // two static fields of EnhanceEditActivity.
                    loadResultCallback.outer.setBasicMode(loadResultCallback.outer.project.basicMode);
                    com.velnoza.enhancefox.activity.EnhanceEditActivity.instanceTagA = loadResultCallback.outer.rlEdit.getWidth();
                    com.velnoza.enhancefox.activity.EnhanceEditActivity.instanceTagB = loadResultCallback.outer.rlEdit.getHeight();
                    AppUtils.dpToPx(50.0F);
                    // The album image size is filled from the blank bitmap only when it is unset
                    // and the image was not cropped.
                    if (loadResultCallback.outer.albumImageW == 0 && !loadResultCallback.outer.cropped)
                    {
                        if (EnhanceManager.getInstance().getBlankBitmap() != null) {
                            loadResultCallback.outer.albumImageW = EnhanceManager.getInstance().getBlankBitmap().getWidth();
                            loadResultCallback.outer.albumImageH = EnhanceManager.getInstance().getBlankBitmap().getHeight();
                        }
                    }
                    // The blank bitmap is used as the origin for the edit view and as the input of
                    // both the concat and overlay filters.
                    loadResultCallback.outer.editView.setOriginBm(EnhanceManager.getInstance().getBlankBitmap());
                    loadResultCallback.outer.concatFilter.setBitmap(EnhanceManager.getInstance().getBlankBitmap(), false);
                    loadResultCallback.outer.overlayFilter.setBitmap(EnhanceManager.getInstance().getBlankBitmap(), false);
                    loadResultCallback.outer.concatFilter.setSubLine(1.0f);
                    loadResultCallback.outer.editView.setFilter(loadResultCallback.outer.filterGroup);
                    loadResultCallback.outer.touchBlocked = false;
                    // The compare bitmap becomes the server result. When it is valid, the edit
                    // view's text is hidden.
                    loadResultCallback.outer.serverResultBitmap = EnhanceManager.getInstance().getCompareBitmap();
                    if (BitmapUtil.isBitmapValid(loadResultCallback.outer.serverResultBitmap)) {
                        loadResultCallback.outer.editView.setShowText(false);
                    }
                    // Switches to the current mode with both flags true, then
                    // EnhanceEditCallbackTask kind 2 runs 300 ms later.
                    loadResultCallback.outer.switchMode(loadResultCallback.outer.currentMode, true, true);
                    loadResultCallback.outer.whiteMaskView.postDelayed(new EnhanceEditCallbackTask(loadResultCallback, 2), 300L);
                }
                break;
            }
            case 6: {
                MainActivity mainActivity = (MainActivity) target;
                boolean isHistory = flag;
                // True means the scan was opened from the history page, which logs two events;
                // false logs the home-page entry event.
                if (isHistory) {
                    Analytics.logEvent("照片扫描_历史页进入", "3.1");
                    Analytics.logEvent("历史页_相册_新相册", "3.1");
                } else {
                    Analytics.logEvent("照片扫描_应用主页进入", "3.1");
                }
                // Clears the shared album session (project, folder, state and selected items)
                // before ScanPhotoActivity starts, so the scan screen begins empty.
                AlbumSession session = AlbumSession.getInstance();
                session.project = null;
                session.selectedFolder = null;
                session.reset();
                session.selectedItems.clear();

                Intent i = new Intent(mainActivity, ScanPhotoActivity.class);
                mainActivity.startActivity(i);
            }
            break;
            case 7: {
                ReportResultActivity ac = (ReportResultActivity) target;
                boolean next = flag;
                // Builds a paged report query: `lastId` marks where the next page starts, and
                // `uid` comes from the credit manager.
                ReportQueryListRequest request = new ReportQueryListRequest();
                request.lastId = ac.lastId;
                request.uid = CreditManager.getInstance().getUserUuid();
                InferenceClient client = InferenceClient.Holder.instance;
                // ReportResultCallback receives `flag` as its `next` argument and is wrapped in a
                // ReportListCallback bound to the inference client.
                ReportResultCallback resultCallback = new ReportResultCallback(ac, next);
                Log.e("ServerManager", "asyncQueryReportListTask: " + request.appId + "  " + request.uid);
                // The request is serialized to JSON and encrypted with StringCrypto, then sent as
                // the multipart field "data" to the report list path on the base URL.
                String data = StringCrypto.encrypt(JsonUtil.serialize(request), "REPORT_ENCRYPT_KEY");
                ApiClient.SingletonHolder.instance.postMultipart(InferenceClient.getBaseUrl(false), "/mldl/aigc/report/list", "data", data,
                        "", new ReportListCallback(client, resultCallback));
            }
            break;
            case 8: {
                RetouchActivity activity = (RetouchActivity) target;
                boolean ok = flag;
                // Retouch result. A dead activity is skipped; otherwise the top loader is hidden
                // whatever the outcome.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    break;
                }
                if (null != activity.topLoading) {
                    activity.topLoading.setVisibility(View.INVISIBLE);
                }
                // Only a true flag closes the screen, with RESULT_CANCELED as the result.
                if (ok) {
                    activity.setResult(Activity.RESULT_CANCELED);
                    activity.finish();
                }
            }
            break;
            case 9: {
                SelfieActivity selfieActivity = (SelfieActivity) target;
                boolean show = flag;
                // Shows (true) or removes (false) the selfie top loader, unless the activity is
                // already gone.
                if (selfieActivity.isDestroyed() || selfieActivity.isFinishing()) {
                    break;
                }
                if (show) {
                    selfieActivity.topLoading.setVisibility(View.VISIBLE);
                } else {
                    selfieActivity.topLoading.setVisibility(View.GONE);
                }
            }
            break;
            case 10: {
                SelfieEditCallback callback = (SelfieEditCallback) target;
                boolean success = flag;
                // Selfie editor load result. A dead outer activity is skipped, and a failure shows
                // the error toast and finishes.
                if (callback.outer.isDestroyed() || callback.outer.isFinishing()) {
                    break;
                }
                if (!success) {
                    String msg = callback.outer.getString(R.string.error);
                    ToastUtil2.instance.showToast(msg);
                    callback.outer.finish();
                } else {
                    // Stores the edit area size in SelfieActivity's static preview fields, then
                    // unblocks input and sets the blank bitmap as the origin.
                    SelfieActivity.previewWidth = callback.outer.rlEdit.getWidth();
                    SelfieActivity.previewHeight = callback.outer.rlEdit.getHeight();
                    AppUtils.dpToPx(60.0F);

                    callback.outer.inputBlocked = false;
                    callback.outer.editView.setOriginBm(EnhanceManager.getInstance().getBlankBitmap());

                    // A save width of 0 or below is taken as unset and filled from the blank
                    // bitmap's width, if that bitmap exists.
                    if (callback.outer.project.projectSelfie.saveImageMinWidth <= 0) {
                        if (EnhanceManager.getInstance().getBlankBitmap() != null) {
                            callback.outer.project.projectSelfie.saveImageMinWidth = EnhanceManager.getInstance().getBlankBitmap().getWidth();
                        }
                    }
                    if (callback.outer.imageWidth == 0) {
                        if (EnhanceManager.getInstance().getBlankBitmap() != null) {
                            callback.outer.imageWidth = EnhanceManager.getInstance().getBlankBitmap().getWidth();
                            callback.outer.imageHeight = EnhanceManager.getInstance().getBlankBitmap().getHeight();
                            // The scale factor is the loaded width over the save width. A first
                            // load sets both from the same bitmap and gives 1.0; a saved width of
                            // 1000 with a 2000 px bitmap gives 2.0.
                            callback.outer.scaleFactor = 1.0f * callback.outer.imageWidth / callback.outer.project.projectSelfie.saveImageMinWidth;
                            // SelfieSaveRunnable kind 0 is queued only on this first sizing, when
                            // `imageWidth` was 0 and the blank bitmap exists.
                            HandlerUtil.executor.submit(new SelfieSaveRunnable((SelfieActivity.SelfieCallback) callback,0));
                        }
                    }
                    callback.outer.refreshEditView(false);

                    // The comparison split is set to 1.0 only outside history mode. A view left in
                    // contrast mode 1 is taken out of it.
                    if (!callback.outer.historyMode) {
                        callback.outer.textureView.setSubLine(1.0f);
                    }
                    if (callback.outer.editView != null && callback.outer.editView.getContrastMode() == 1) {
                        callback.outer.editView.exitContrastMode();
                    }
                }
            }
            break;
            case 11: {
                AdEditListener loadResultCallback = (AdEditListener) target;
                boolean success = flag;
                // Album AD editor load result. It follows the adjust editor flow (case 0) with
                // this activity's fields and has no alive check.
                if (!success) {
                    String msg = loadResultCallback.activity.getString(R.string.error);
                    ToastUtil2.instance.showToast(msg);
                    loadResultCallback.activity.finish();
                } else {
                    AlbumADEditActivity.targetWidth = loadResultCallback.activity.rlEdit.getWidth();
                    AlbumADEditActivity.targetHeight = loadResultCallback.activity.rlEdit.getHeight();
                    // The same bottom-strip scale factors as in case 0. For example, 1080×1920
                    // with a 150 px strip gives about 0.9213 and 0.921875.
                    AlbumADEditActivity.cropScaleX = (int) (1.0f * AlbumADEditActivity.targetWidth / AlbumADEditActivity.targetHeight * (AlbumADEditActivity.targetHeight - AppUtils.dpToPx(50.0F))) *
                            1.0f / AlbumADEditActivity.targetWidth;
                    AlbumADEditActivity.cropScaleY = (AlbumADEditActivity.targetHeight - AppUtils.dpToPx(50.0F)) * 1.0f / AlbumADEditActivity.targetHeight;

                    if (loadResultCallback.activity.imageWidth == 0 && ImageEditCache.getInstance().getOriginBitmap() != null) {
                        loadResultCallback.activity.imageWidth = ImageEditCache.getInstance().getOriginBitmap().getWidth();
                        loadResultCallback.activity.imageHeight = ImageEditCache.getInstance().getOriginBitmap().getHeight();
                    }

                    loadResultCallback.activity.editView.setOriginBm(ImageEditCache.getInstance().getMainBitmap());
                    loadResultCallback.activity.concatFilter.setBitmap(ImageEditCache.getInstance().getMainBitmap(), false);

                    loadResultCallback.activity.editView.setFilter(loadResultCallback.activity.filterGroup);
                    loadResultCallback.activity.processing = false;
                    loadResultCallback.activity.switchMode(loadResultCallback.activity.currentMode);
                    // History restore works as in case 0, with the lookup image held in
                    // `previewBitmap`. While a download is pending, the earlier value of
                    // `previewBitmap` is stored.
                    if (loadResultCallback.activity.fromHistory) {
                        loadResultCallback.activity.updateSaveButtons(true);
                        loadResultCallback.activity.updateHintVisibility();
                        loadResultCallback.activity.applyOptimiseParam(loadResultCallback.activity.projectAdjust.optimiseParam);
                        final IntellFilter filter = loadResultCallback.activity.projectAdjust.intellFilterParam.intellFilter;
                        if (filter != null) {
                            final String folder = filter.getLookupPath();
                            boolean exist = filter.isLookupFileExists();
                            if (exist) {
                                if (AssetUtils.assetExists(BaseApplication.appContext, folder)) {
                                    loadResultCallback.activity.previewBitmap = EncryptShaderUtil.instance.getImageFromAsset(folder);
                                } else {
                                    loadResultCallback.activity.previewBitmap = EncryptShaderUtil.instance.getImageFromFullPath(filter.getLookupFilePath());
                                }

                            } else {
                                filter.downloadFile(new LoadResultCallback(loadResultCallback.activity, filter));
                            }
                            loadResultCallback.activity.projectAdjust.intellFilterParam.bitmap = loadResultCallback.activity.previewBitmap;
                        }
                        if (loadResultCallback.activity.previewBitmap != null) {
                            loadResultCallback.activity.customFilter.setBitmap(loadResultCallback.activity.previewBitmap);
                            loadResultCallback.activity.customFilter.setIntensity(loadResultCallback.activity.projectAdjust.intellFilterParam.intensityValue);
                        }
                        loadResultCallback.activity.editView.setResultBitmap(loadResultCallback.activity.projectAdjust.isDeNoise ? ImageEditCache.getInstance().previewBitmap : ImageEditCache.getInstance().getMainBitmap(), false, false, false);
                        loadResultCallback.activity.resetFilterTexture();
                        // Queues ActionRunnable on the executor, with
                        // AlbumADEditTransitionListener kind 1 receiving its outcome.
                        ActionRunnable actionRunnable = new ActionRunnable(loadResultCallback.activity, new AlbumADEditTransitionListener(loadResultCallback.activity, 1));
                        HandlerUtil.executor.submit(actionRunnable);
                    } else{
                        loadResultCallback.activity.editView.setResultBitmap(ImageEditCache.getInstance().getMainBitmap(),false, false, false);
                    }
                    // In both paths, AdEditTask kind 0 runs on the white mask view 300 ms after
                    // setup.
                    loadResultCallback.activity.whiteMaskView.postDelayed(new AdEditTask(loadResultCallback,0), 300L);
                }
            }
            break;
            case 12: {
                AlbumSLEditActivity activity = (AlbumSLEditActivity) target;
                boolean result = flag;
                // Shows (true) or removes (false) the album top loader, unless the activity is
                // already gone.
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
                if (result) {
                    activity.topLoading.setVisibility(View.VISIBLE);
                } else {
                    activity.topLoading.setVisibility(View.GONE);
                }
            }
            break;
            case 13: {
                AlbumSLEditCallback callback = (AlbumSLEditCallback) target;
                boolean success = flag;
                // Album SL editor load result, parallel to the selfie case. A dead activity is
                // skipped, and a failure shows the error toast and finishes.
                if (callback.outer.isDestroyed() || callback.outer.isFinishing()) {
                    break;
                }
                if (!success) {
                    String msg = callback.outer.getString(R.string.error);
                    ToastUtil2.instance.showToast(msg);
                    callback.outer.finish();
                } else {
                    // The edit area's width and height go into the static fields `faceCursor` and
                    // `faceCursorBackup`.
                    AlbumSLEditActivity.faceCursor = callback.outer.rlEdit.getWidth();
                    AlbumSLEditActivity.faceCursorBackup = callback.outer.rlEdit.getHeight();
                    AppUtils.dpToPx(60.0F);
                    callback.outer.eventBlocked = false;
                    callback.outer.editView.setOriginBm(EnhanceManager.getInstance().getBlankBitmap());

                    // Unlike the selfie case, the blank bitmap is read here without null checks,
                    // so it must be loaded before a success result arrives.
                    if (callback.outer.project.projectSelfie.saveImageMinWidth <= 0) {
                        callback.outer.project.projectSelfie.saveImageMinWidth = EnhanceManager.getInstance().getBlankBitmap().getWidth();
                    }
                    if (callback.outer.imageWidth == 0) {
                        callback.outer.imageWidth = EnhanceManager.getInstance().getBlankBitmap().getWidth();
                        callback.outer.imageHeight = EnhanceManager.getInstance().getBlankBitmap().getHeight();
                        // The zoom scale is the loaded width over the save width, which is 1.0
                        // when both come from the same bitmap. AlbumSLEditTask kind 1 is then
                        // queued on the executor.
                        callback.outer.zoomScale = 1.0f * callback.outer.imageWidth / callback.outer.project.projectSelfie.saveImageMinWidth;
                        HandlerUtil.executor.submit(new AlbumSLEditTask(callback, 1));
                    }
                    callback.outer.refreshEditView(false);
                    if (!callback.outer.isHistory) {
                        callback.outer.textureView.setSubLine(1.0f);
                    }

                    if (null != callback.outer.editView && callback.outer.editView.getContrastMode() == 1) {
                        callback.outer.editView.exitContrastMode();
                    }
                    // Debug builds append the source size, save type, loaded size, face count and
                    // largest face size to the activity's log.
                    if (BaseApplication.isDebug) {
                        AlbumSLEditActivity.appendLog(callback.outer, "原图尺寸：" + callback.outer.imageWidth + "X" + callback.outer.imageHeight);
                        AlbumSLEditActivity.appendLog(callback.outer, "\n原图类型：" + callback.outer.project.saveMimeType);
                        AlbumSLEditActivity.appendLog(callback.outer, "\n导入尺寸:" + EnhanceManager.getInstance().getBlankBitmap().getWidth() + "X" +
                                EnhanceManager.getInstance().getBlankBitmap().getHeight());
                        AlbumSLEditActivity.appendLog(callback.outer, "\n人脸数：" + callback.outer.project.faceCount);
                        AlbumSLEditActivity.appendLog(callback.outer, "\n最大人脸边长:" + callback.outer.faceMaxSize);
                    }
                }
            }
            break;
            case 14: {
                FrameRateActivity activity = (FrameRateActivity) target;
                boolean success = flag;
                // Frame rate screen. A dead activity is skipped; otherwise the player is
                // initialized, progress is reset, and the guide visibility is updated using the
                // success flag.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    break;
                }
                activity.initPlayer();
                activity.resetProgress(true);
                activity.updateGuideVisibility(false, success);
            }
            break;
            case 19: {
                ImageDrawer drawer = (ImageDrawer) target;
                final boolean ok = flag;
                //计算缩放
                Size fitSize;
                // A true flag fits the target size and a false flag fits the raw image size.
                // True shows the original (the beauty pass lets the frame through), false the result.
                if (ok) {
                    fitSize = drawer.calcFitSize(drawer.targetWidth2, drawer.targetHeight2);
                } else {
                    fitSize = drawer.calcFitSize(drawer.imageWidth, drawer.imageHeight);
                }
                // The stages are resized only when the fit size actually changed. Both stages
                // receive the same size and the drawer's current offsets.
                boolean change = drawer.fitWidth != fitSize.getWidth() || drawer.fitHeight != fitSize.getHeight();
                if (change) {
                    drawer.fitWidth = fitSize.getWidth();
                    drawer.fitHeight = fitSize.getHeight();
                    drawer.getFrameStage().updateSize(drawer.fitWidth, drawer.fitHeight, drawer.offsetX, drawer.offsetY);
                    drawer.getImageStage().updateSize(drawer.fitWidth, drawer.fitHeight, drawer.offsetX, drawer.offsetY);
                }
                // The frame stage and the drawer take the flag as their draw switch, whether or
                // not the size changed.
                drawer.getFrameStage().drawEnabled = ok;
                drawer.drawEnabled = ok;
            }
            break;
            case 20: {
                BodyReshapeFilter filter = (BodyReshapeFilter) target;
                boolean ok = flag;
                if (ok) {
                    // Each body pass is created only once. An instance already registered on the
                    // renderer is reused through `findKey`, and a new one is added as a pass with
                    // this filter as owner, so repeated posts add no duplicates.
                    if (filter.bodyWarpFilter == null) {
                        filter.bodyWarpFilter = ((BaseRenderer) filter.renderer).findKey(BodyWarpFilter.class);
                        if (filter.bodyWarpFilter == null) {
                            filter.bodyWarpFilter = new BodyWarpFilter(3);
                            ((BaseRenderer) filter.renderer).addPass(filter.bodyWarpFilter, filter);
                        }
                    }
                    if (filter.slimFilter == null) {
                        filter.slimFilter = ((BaseRenderer) filter.renderer).findKey(SlimFilter.class);
                        if (filter.slimFilter == null) {
                            filter.slimFilter = new SlimFilter(3);
                            ((BaseRenderer) filter.renderer).addPass(filter.slimFilter, filter);
                        }
                    }
                    if (filter.tallerFilter == null) {
                        filter.tallerFilter = ((BaseRenderer) filter.renderer).findKey(TallerFilter.class);
                        if (filter.tallerFilter == null) {
                            filter.tallerFilter = new TallerFilter();
                            ((BaseRenderer) filter.renderer).addPass(filter.tallerFilter, filter);
                        }
                    }
                    if (filter.shrinkMesh == null) {
                        filter.shrinkMesh = ((BaseRenderer) filter.renderer).findKey(ShrinkMesh.class);
                        if (filter.shrinkMesh == null) {
                            filter.shrinkMesh = new ShrinkMesh();
                            ((BaseRenderer) filter.renderer).addPass(filter.shrinkMesh, filter);
                        }
                    }
                    // The texture pool is taken from the renderer's fbo the first time only.
                    if (filter.texturePool == null) {
                        filter.texturePool = ((BaseRenderer) filter.renderer).fbo;
                    }
                }
                // False only disables the body effect. Passes created earlier stay attached to the
                // renderer.
                filter.beautyEnabled = ok;
            }
            break;
            case 21: {
                BeautyFilter filter = (BeautyFilter) target;
                boolean ok = flag;
                if (ok) {
                    // A null `quad` marks the first enable, so the whole set below is built once
                    // per filter. Later true posts only set `enabled`.
                    if (filter.quad == null) {
                        filter.quad = new FilterChain();
                        if (filter.blendFilter == null) {
                            filter.blendFilter = new ShowFaceProgram();
                        }
                        // Only the face mask is looked up and registered as a renderer pass. The
                        // other filters are created as plain fields, and each only if still null.
                        filter.faceData = ((BaseRenderer) filter.renderer).findKey(FaceMaskFilter.class);
                        if (filter.faceData == null) {
                            filter.faceData = new FaceMaskFilter();
                            ((BaseRenderer) filter.renderer).addPass(filter.faceData, filter);
                        }
                        if (filter.smoothFilter == null) {
                            filter.smoothFilter = new FaceBeautifyFilter(2);
                        }
                        if (filter.teethFilter == null) {
                            filter.teethFilter = new TeethWhitenFilter();
                        }
                        if (filter.eyeBagFilter == null) {
                            filter.eyeBagFilter = new EyeBagRemover();
                        }
                        if (filter.matteFilter == null) {
                            filter.matteFilter = new FaceBeautifyFilter(0);
                        }
                        if (filter.nasolabialFilter == null) {
                            filter.nasolabialFilter = new NasolabialFilter();
                        }
                        if (filter.lipsFilter == null) {
                            filter.lipsFilter = new LipBrightenFilter();
                        }
                        if (filter.eyesBrightenFilter == null) {
                            filter.eyesBrightenFilter = new EyeBrightenFilter(true);
                        }
                        if (filter.brightnessFilter == null) {
                            filter.brightnessFilter = new BrightnessFilter(1);
                        }
                        if (filter.colorFilter == null) {
                            filter.colorFilter = new BrightnessFilter(0);
                        }
                        if (filter.saturationFilter == null) {
                            filter.saturationFilter = new ColorHueFilter();
                        }

                        if (filter.toneFilter == null) {
                            // The tone renderer is configured with (1, 0) right after it is
                            // created.
                            filter.toneFilter = new SkinRenderer();
                            filter.toneFilter.configure(1, 0);
                        }
                        if (filter.skinTextureFilter == null) {
                            filter.skinTextureFilter = new SkinSmoothFilter();
                        }
                        filter.texturePool = ((BaseRenderer) filter.renderer).fbo;
                    }
                }
                // False disables the face effects and keeps the objects built earlier.
                filter.enabled = ok;
            }
            break;
            default: {
                // Reached only by kind 22, the PreviewController overload, since every other
                // constructor kind has its own case.
                PreviewController previewController = (PreviewController) target;
                boolean ok = flag;
                // Reads the loop state under the controller's lock. A replay is started only while
                // a loop remains, and `flag` is passed through to it.
                synchronized (previewController.lock) {
                    if(previewController.loopsLeft > 0) {
                        previewController.playLooped(previewController.rangeStart,
                                previewController.rangeEnd,
                                previewController.loopsLeft,
                                previewController.loopDelay,
                                ok);
                    }
                }
            }
            break;
        }
    }
}
