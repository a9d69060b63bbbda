/*
 * Drives saving of the edited video. Body and face detection callbacks and a processing flag gate
 * tryStartExport, which either exports at once or reloads the media first. startExport picks an
 * output size from memory and CPU class, copies the face, body and extra detection maps into their
 * export maps, and posts an ExportTask for a new VideoExportDrawer onto the render thread's
 * handler. The nested ErrorListener receives exporter callbacks and hands each one to the main
 * thread after a delay. The public fields are shared state, read and written by the other classes
 * in this package.
 */
package app.videoexport;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.util.Size;

import app.asset.MemoryUtils;
import app.asset.ThreadUtils;
import app.asset.ThrottleGate;
import app.asset.UriUtils;
import app.beauty2.UriLoadTask;
import app.beauty2.VideoDrawer;
import app.beauty2.VideoLoadTask;
import app.callback3.MultiTaskRunnable2;
import app.callback3.TaskRunnable;
import app.dialog.DispatchRunnable;
import app.enhance.dialog.VideoOffFrameDialog;
import app.media.VideoDecoder;
import app.render.pass.ExportTask;
import app.render.pass.OpenCallback;
import app.render.pass.OutputHandler;
import app.render.pass.VideoExportDrawer;
import app.util3.CommonUtils;
import device.cpu.CpuModelHelper;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.model.ProjectVideoEnhance;
import com.velnoza.enhancefox.util.MediaUtil;
import com.prilaren.prettyo.activity.video.VideoEditActivity;

import app.beauty.BeautyDataCache;

import java.io.File;

public class EnhanceExportController extends ActivityModule {

    /**
     * Current exporter, created by startExport; onShow and releaseExporter detach its listener and
     * drop it.
     */
    public VideoExportDrawer mediaExporter;

    /**
     * Set by BodyFaceStepListener. Together with processingReady these gate tryStartExport, and
     * all three are reset to false once it proceeds.
     */
    public boolean faceFinished;
    public boolean bodyFinished;
    public boolean processingReady;

    public long startTimeMs;
    /**
     * totalTime is the divisor in updateProgress, so it must be positive before progress is shown.
     */
    public long totalTime;
    public long processedTime;

    /**
     * True from retryExport until an ExportResultRunnable handles the export outcome.
     */
    public boolean retryPending;
    public boolean failed;

    /**
     * Each progress/total pair adds up to 15 percent to the shown progress, but only when its
     * total is positive.
     */
    public int faceProgress = 0;
    public int faceTotal;
    public int bodyProgress = 0;
    public int bodyTotal;

    public int stageIndex = 0;

    public boolean needsReload;

    public VideoOffFrameDialog progressDialog;
    /**
     * lowResolution caps the export at 1280x720, whatever the device's capability; shareUri goes
     * to the share screen after a successful save.
     */
    public Uri  shareUri;
    public  boolean lowResolution;


    public EnhanceExportController(VideoEditActivity activity) {
        super(activity);
    }

    /**
     * Ends any export in progress: the decoder clip is marked finished, the exporter is detached
     * and dropped, and the dialog is dismissed and forgotten, so getProgressDialog builds a fresh
     * one next time.
     */
    @Override
    public void onShow() {


        if (this.mediaExporter != null && this.mediaExporter.clip != null) {
            this.mediaExporter.clip.finished = true;

        }
        if (this.mediaExporter != null){
            this.mediaExporter.listener = null;
            this.mediaExporter = null;
        }

        if (this.progressDialog != null) {
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            this.progressDialog = null;
        }





    }

    public final void tryStartExport() {

        if (!this.bodyFinished || !this.faceFinished || !this.processingReady){
            return;
        }
        if (isInvalid()) {
            return;
        }

        // Because the flags are cleared before acting, a repeated call returns early until all
        // three are set again.
        this.activity.detectModule.listener = null;
        this.bodyFinished = false;
        this.faceFinished = false;
        this.processingReady = false;
        this.needsReload = false;


        // When a drawer is present, the video is reloaded with an ErrorCallback of kind 0, and
        // needsReload records that this path was taken so prepareExport reloads again later.
        if (this.controller == null) {
            startExport();
        } else {
            this.needsReload = true;
            ErrorCallback callback = new ErrorCallback(this, 0);
            loadMedia(this.activity.videoPath, callback);
        }
    }


    /**
     * Creates the dialog lazily, so a caller that only checks isShowing may still create it.
     */
    public final VideoOffFrameDialog getProgressDialog() {
        if (this.progressDialog == null) {
            this.progressDialog = new VideoOffFrameDialog(this.activity);
        }

        return this.progressDialog;
    }


    /**
     * Does nothing without a drawer. retryPending stays true until an ExportResultRunnable clears
     * it.
     */
    public void retryExport() {
        if (this.controller == null) {
            return;
        }

        this.activity.setPlaying(false);
        this.retryPending = true;
        ThreadUtils.runOnMainDelayed(new TaskRunnable(this, 0), 500L);
    }


    /**
     * A content or file URI is loaded through UriLoadTask with the app context, and any other path
     * through VideoLoadTask. The drawer must be non-null. If its render handler or that handler's
     * Handler is missing, the task is never posted. The speed is 0.5 once CPU info has loaded and
     * 1 otherwise.
     */
    public final void loadMedia(String path, OpenCallback callback) {
        float speed;

        if (CpuModelHelper.cpuInfoLoaded){
            speed=0.5f;
        }else {
            speed=1;
        }
        if (UriUtils.isContentOrFileUri(path)) {
            VideoDrawer videoDrawer = this.controller;
            Context context = BaseApplication.appContext;
            Uri parse = Uri.parse(path);

            UriLoadTask uriLoadTask = new UriLoadTask(videoDrawer, context, parse, speed, callback);
            OutputHandler outputHandler = videoDrawer.renderHandler;
            if (outputHandler != null) {
                Handler handler = outputHandler.handler;
                if (handler != null) {
                    handler.post(uriLoadTask);
                }
            }
        } else {
            VideoDrawer videoDrawer = this.controller;
            VideoLoadTask videoLoadTask = new VideoLoadTask(videoDrawer, path, speed, callback);
            OutputHandler outputHandler = videoDrawer.renderHandler;
            if (outputHandler != null) {
                Handler handler = outputHandler.handler;
                if (handler != null) {
                    handler.post(videoLoadTask);
                }
            }
        }
    }

    /**
     * Each detection stage with a positive total takes a 0.15 share away from the timeline share.
     * Example: both totals are positive, processedTime is 5000 of 10000, face is complete and body
     * is half done. That gives (0.35 + 0.15 + 0.075) × 100, which is cast to 57. Without force, a
     * hidden dialog stays hidden but its text is still updated.
     */
    public final void updateProgress(boolean force) {
        float alpha = 0.0f;
        float latentFactor = 1.0f;
        float faceProgress = 0.0f;

        if (this.faceTotal > 0) {
            faceProgress = (0.15f * this.faceProgress) / this.faceTotal;
            latentFactor -= 0.15f;
        }

        float bodyProgress = 0.0f;
        if (this.bodyTotal > 0) {
            bodyProgress = (0.15f * this.bodyProgress) / this.bodyTotal;
            alpha = 0.15f;
            latentFactor -= alpha;
        }

        int percent = (int) (((((this.processedTime * latentFactor) / totalTime) + faceProgress + bodyProgress + 0.0f) * 100.0f));

        if (!getProgressDialog().isShowing() && force) {
            getProgressDialog().show();
        }
        getProgressDialog().setProgressText(CommonUtils.formatPercent(percent));
    }



    /**
     * Render callbacks are cleared and the drawer flags are set around the copy of the live
     * detection maps into the export maps. A failed copy is only printed, and export continues
     * with whatever was copied.
     */
    @SuppressLint("NewApi")
    public final void startExport() {
        if (this.controller == null || isInvalid()) {
            return;
        }


        this.controller.clearRenderCallbacks();
        this.controller.syncFlag(true);
        BeautyDataCache.clearExportData();

        try {
            BeautyDataCache.exportFaceInfoMap.putAll(BeautyDataCache.faceInfoMap);
            BeautyDataCache.exportBodyInfoMap.putAll(BeautyDataCache.bodyInfoMap);
            BeautyDataCache.exportExtraInfoMap.putAll(BeautyDataCache.extraInfoMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.controller.setFlag(true);


        Size source = this.controller.getVideoSize();
        int sourceW = source.getWidth();
        int sourceH = source.getHeight();

        Size target;

        // Later tier checks overwrite earlier ones, so the strictest matching cap wins. For
        // example, a 6 GB high-end device with ample memory gets 2560x1440, while any device under
        // 4 GB gets 1280x720.
        if (this.lowResolution) {
            target = CommonUtils.fitSize(sourceW, sourceH, 1280, 720);
        } else {
            int memoryScore = MemoryUtils.getTotalMemoryGb();
            boolean highEnd = CpuModelHelper.isHighEnd();
            boolean midCpu;
            if (!highEnd) {
                // the cpu level is read lazily
                if (CpuModelHelper.cpuLevel == -1) {
                    CpuModelHelper.refreshCpuLevel();
                }
                // Level 2 counts as mid. A non-high-end CPU at any other level counts as low,
                // which drops the cap to 1920x1080.
                midCpu = CpuModelHelper.cpuLevel == 2;
            } else {
                midCpu = false;
            }
            boolean lowCpu = !highEnd && !midCpu;

            long memoryAvailMB = MemoryUtils.getAvailableHeapMemoryMb();
            float memoryAvailGB = MemoryUtils.getAvailableMemoryGb();
            // Memory is low only when it is not enough and either figure is small. For example,
            // 300 MB heap with 1.0 GB available is neither enough nor low, and it changes no tier.
            boolean isMemoryEnough = memoryAvailMB > 400L && memoryAvailGB > 1.6f;

            boolean isMemoryLow = !isMemoryEnough &&
                    (memoryAvailMB <= 160L || memoryAvailGB <= 0.8f);

            String model = Build.MODEL != null ? Build.MODEL : "";
            boolean isSpecialModel = model.equals("SM-A7070");

            int limitW = 3840;
            int limitH = 2160;

            if (memoryScore < 8 || !highEnd) {
                limitW = 2560;
                limitH = 1440;
            }

            if (memoryScore < 6 || lowCpu || isMemoryLow || isSpecialModel) {
                limitW = 1920;
                limitH = 1080;
            }

            if (memoryScore < 4) {
                limitW = 1280;
                limitH = 720;
            }

            target = CommonUtils.fitSize(sourceW, sourceH, limitW, limitH);
        }

        // Every export of a project writes the same file name inside that project's folder.
        String outputPath = MediaUtil.projectDir + File.separator
                + this.activity.project.id + File.separator
                + "portrait_enhance_result.mp4";

        this.mediaExporter = new VideoExportDrawer(this.controller);
        this.mediaExporter.listener = new ErrorListener(outputPath);

        Context context = BaseApplication.appContext;
        int width = target.getWidth();
        int height = target.getHeight();
        // If the renderer, its output handler or that handler's Handler is null, no export starts,
        // yet the exporter stays assigned.
        ExportTask task = new ExportTask(this.mediaExporter,width, height,null, context, outputPath);
        VideoDrawer drawer = this.mediaExporter.renderer;
        if (drawer != null) {

            OutputHandler outputHandler = drawer.renderHandler;
            if (outputHandler != null) {
                Handler handler = outputHandler.handler;
                if (handler != null) {
                    handler.post(task);
                }
            }
        }
    }

    /**
     * Receives the export callbacks and posts their handling to the main thread.
     */
    public final class ErrorListener extends VideoExportDrawer.LegacyExportListener {
        public final EnhanceExportController owner = EnhanceExportController.this;
        public final String outputPath;

        public ErrorListener(String outputPath) {
            this.outputPath = outputPath;
        }

        /**
         * Acts only while an exporter exists and the drawer's GL is ready. It copies the project's
         * trim start and end into the decoder clip and seeks back to the start if the clip is
         * already past it. Without a decoder, muxer and renderer it only logs an error.
         */
        @Override
        public void onStarted() {
            if (mediaExporter != null) {
                VideoDrawer drawer = controller;
                if (drawer != null && drawer.glReady) {

                    VideoExportDrawer exporter = mediaExporter;
                    ProjectVideoEnhance enhance = activity.videoEnhance;
                    long startTime = enhance.startTime;
                    VideoDecoder clip = exporter.clip;
                    if (clip != null) {
                        clip.startUs = startTime;
                    }


                    long endTime = enhance.endTime;
                    if (clip != null) {
                        clip.endUs = endTime;
                    }

                    if (clip != null && exporter.muxer != null && exporter.renderer != null) {

                        if (clip.getPositionUs() > clip.startUs) {
                            clip.seekTo(clip.startUs);
                        }

                        exporter.clip.requestSeek(false, -1.0f, -1L);
                    } else {
                        Log.e("VideoExportDrawer", "start: null");
                    }
                }
            }
        }

        @Override
        public void onReleased() {
            ThreadUtils.runOnMainDelayed(new DispatchRunnable(this, outputPath), 500L);
        }

        /**
         * Throttled through the static ThrottleGate.savedTime, which every listener shares. If
         * calls come at t, t+150 ms and t+220 ms, the middle one is dropped.
         */
        @Override
        public void onProgress(long currentTimeMs, long startTimeMs, long totalTimeMs, long durationMs) {
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - ThrottleGate.savedTime < 200L) {
                return;
            }
            ThrottleGate.savedTime = currentTimeMillis;
            ThreadUtils.runOnMainDelayed(new MultiTaskRunnable2(this, currentTimeMs), 0L);
        }

        /**
         * ExportResultRunnable action 0 then tears down the export and returns the screen to
         * editing.
         */
        @Override
        public void onTimestamp( long currentTimeMs) {
            ThreadUtils.runOnMainDelayed(new ExportResultRunnable(this, 0), 400L);
        }

        /**
         * Reads the field itself, so once onShow or an earlier call has cleared it, this does
         * nothing.
         */
        public final void releaseExporter() {
            VideoExportDrawer exporter = mediaExporter;
            if (exporter != null) {
                exporter.listener = null;
                mediaExporter = null;
            }
        }
    }

    /**
     * Reads the layout size on the calling thread. If tryStartExport took the reload path, it
     * reloads the media with an ErrorCallback of kind 1, then posts a DispatchRunnable carrying
     * that size on the drawer's render handler.
     */
    public static void prepareExport(EnhanceExportController controller1) {
        VideoDrawer videoDrawer = controller1.controller;
        if (videoDrawer == null || controller1.isInvalid()) {
            return;
        }


        Size videoSize = new Size(controller1.activity.videoLayout.getWidth(), controller1.activity.videoLayout.getHeight());
        if (controller1.needsReload) {
            ErrorCallback callback = new ErrorCallback(controller1, 1);
            controller1.loadMedia(controller1.activity.videoPath, callback);
        }


        DispatchRunnable runnable = new DispatchRunnable(controller1, videoSize);
        VideoDrawer drawer = controller1.controller;
        OutputHandler outputHandler = drawer.renderHandler;
        if (outputHandler != null) {

            Handler handler = outputHandler.handler;
            if (handler != null) {
                handler.post(runnable);
            }
        }
    }
    /**
     * Goes through getProgressDialog, so it creates a dialog if none exists.
     */
    public static void dismissProgressDialog(EnhanceExportController controller1) {
        if (controller1.getProgressDialog().isShowing()) {
            controller1.getProgressDialog().dismiss();
        }
    }



}
