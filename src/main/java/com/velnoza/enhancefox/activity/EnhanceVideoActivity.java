/*
 * Holds one video enhance project, found by the "curProjectId" extra or newly made from a picked
 * video, and previews its trimmed range through a PreviewController built over one VideoSource.
 * The committed range (startTime, endTime) and the pending crop (cropStartTime, cropEndTime) are
 * kept apart until updateCropRange copies one into the other. Each enhance path writes the range
 * into the project, switches to the processing page and then either posts an EnhanceVideoTask3
 * command to the main thread or dispatches the project to VideoTaskManager with an
 * EnhanceVideoCallback mode. The dialogs are built on first use and cached in fields, except the
 * cancel and abort confirmations, which are built fresh on every call. pageState and instanceTag
 * are static, so they are shared by every instance of the screen.
 */
package com.velnoza.enhancefox.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.databinding.ActivityEnhanceVideoBinding;
import com.velnoza.enhancefox.manager.ProCardManager;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ProjectVideoEnhance;
import com.velnoza.enhancefox.view.dialogview.QueryModelVideoDemoDialogView;
import com.velnoza.enhancefox.view.dialogview.QueryModelVideoDialogView;

import app.billing.CreditManager;
import app.billing.VipManager;
import app.billing.ProjectDataManager;
import app.util3.CommonUtils;
import app.callback3.EnhanceVideoCallback;
import app.callback3.EnhanceVideoClickListener;
import app.callback3.EnhanceVideoTask3;
import app.callback3.MultiTaskRunnable2;
import app.callback4.Cancelable;
import app.dialog4.AdDialog;
import app.dialog4.CancelableConfirmDialog;
import app.dialog4.PercentLoadingDialog;
import app.dialog4.ProgressDialog;
import app.dialog4.SaveLoadingDialog;
import app.dialog4.ServerDemoDialog;
import app.enhance.dialog.CancelVideoEnhanceDialog;
import app.enhance.dialog.PreProcessDialog;
import app.enhance.dialog.ProcessFailedDialog;
import app.enhance.dialog.ServerProcessDialog;
import app.export2.DebugFlags;
import app.media.metadata.MediaMetadata;
import app.media.metadata.MediaElementType;
import app.model.MediaItem;
import app.preview.PreviewController;
import app.thumb.Thumb;
import app.thumb.ThumbClient;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.server.VideoTaskManager;
import progress.ExportProgressDialog;
import source.VideoSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Enhances a picked video. The clip from startTime to endTime (microseconds) is preprocessed by
 * the VideoPreServerEngine, enhanced by the video task flow (basic or portrait mode) and exported
 * to the project's folder.
 */
public class EnhanceVideoActivity extends BaseEditActivity {

    /**
     * Both defaults are 0; pageState goes back to DEFAULT_STATE whenever processing ends.
     */
    public static final int DEFAULT_VALUE = 0;
    public static final int DEFAULT_STATE = 0;
    /** Which page the screen shows: 0 edit, 1 processing, 2 result. */
    public static int pageState = DEFAULT_STATE;
    /** Counts the screens opened, so a late task can tell its screen apart. */
    public static int instanceTag = DEFAULT_VALUE;

    public ActivityEnhanceVideoBinding binding;
    public Project project;
    public ProjectVideoEnhance videoEnhance;
    public String videoPath;
    public MediaMetadata videoMetadata;
    public VideoSource videoSource;
    public PreviewController player;
    /**
     * Kept in a final field so that releasePlayer can remove this exact instance from the player's
     * listener list.
     */
    public final PreviewController.PreviewListener playerListener = new PlayCallback() {
        @Override
        public void onPrepared() {
        }

        @Override
        public void onPlay() {
        }

        @Override
        public void onProgressChanged(long progress) {
            // Microseconds; the seek bar follows on the main thread.
            currentTime = progress;
            // Here "this" is the listener, not the activity, so the runnable receives the listener
            // together with the position.
            HandlerUtil.runOnMainDelayed(new MultiTaskRunnable2(this, progress), 0L);
        }

        @Override
        public void onComplete() {
            // Callbacks arrive on the main thread: the end of the cropped range goes back to its
            // start, ready to play again.
            seekToStart();
            updateUi();
        }

        @Override
        public android.os.Handler getNotifyHandler() {
            return HandlerUtil.mainHandler;
        }
    };
    public DebugFlags exporter;
    public ThumbClient thumbClient;
    public final List<Thumb> thumbList = new ArrayList<>();

    /**
     * The committed range in microseconds; enhance runs copy it into the project before they
     * start.
     */
    public long startTime;
    public long endTime;
    /**
     * The pending crop range; it only takes effect once updateCropRange copies it into startTime
     * and endTime.
     */
    public long cropStartTime;
    public long cropEndTime;
    public long currentTime;
    /**
     * Set by pauseVideo to the position reached when playback stopped.
     */
    public long playPosition;
    public int videoType;
    public int demoType;
    public int enhanceMode;
    public boolean demoMode;
    public boolean needPreprocess = true;
    public boolean usedProCard;
    public boolean task1Ready;
    public boolean task2Ready;
    public boolean seeking;
    public boolean previewStarted;
    public boolean hasFace;
    public boolean hasBody;
    public boolean detectDone;
    public boolean processing;
    public boolean queueing;
    public boolean checkingQueue;
    public boolean isRating;
    public long rateStartTime;

    public Runnable enhanceTask;
    public PercentLoadingDialog loadingDialog;
    public CancelVideoEnhanceDialog abortConfirmDialog;
    public QueryModelVideoDialogView queryDialog;
    public ServerDemoDialog demoDialog;
    public QueryModelVideoDemoDialogView demoDialogView;

    private ServerProcessDialog processDialog;
    private ExportProgressDialog progressDialog;
    private PreProcessDialog preprocessDialog;
    private ProcessFailedDialog failedDialog;
    private SaveLoadingDialog waitDialog;
    private SaveLoadingDialog uploadDialog;
    private ProgressDialog downloadDialog;
    private AdDialog adDialog;
    private CancelableConfirmDialog confirmDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The counter grows with each created screen, so a task that kept an earlier value can see
        // that its screen has been replaced.
        instanceTag++;
        // pageState is static and may still hold the last screen's page, so each new screen starts
        // again on the edit page.
        pageState = DEFAULT_STATE;
        binding = ActivityEnhanceVideoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Intent intent = getIntent();
        // A missing extra gives -1, and the lookup for it is treated the same as an unknown id.
        project = ProjectDataManager.getInstance().findProjectById(intent.getLongExtra("curProjectId", -1L));
        // A video picked in the album (its "video" extra) starts a new project at the list's front.
        com.velnoza.enhancefox.bean.Video picked = (com.velnoza.enhancefox.bean.Video) intent.getSerializableExtra("video");
        if (project == null && picked != null) {
            project = new Project(8);
            project.projectVideoEnhance.srcPath = picked.path;
            project.isModel = picked.isModel();
            ProjectDataManager.getInstance().moveProjectToFront(project);
        }
        // Reached when neither the id matched a project nor a video was picked.
        if (project == null) {
            finish();
            return;
        }
        videoEnhance = project.projectVideoEnhance;
        videoPath = videoEnhance.srcPath;
        videoMetadata = MediaMetadata.fetch(MediaElementType.VIDEO, videoPath);
        startTime = videoEnhance.startTime;
        // A stored end that is not after the start counts as unset: start 0 and end 0 take the
        // whole duration, while start 1_000_000 and end 5_000_000 keep 5_000_000.
        endTime = videoEnhance.endTime > startTime ? videoEnhance.endTime : videoMetadata.durationUs;
        // The crop begins equal to the committed range, so calling updateCropRange before any crop
        // changes nothing.
        cropStartTime = startTime;
        cropEndTime = endTime;
        // The source is built once, from the start that holds at creation; resetPlayer builds each
        // new player over this same source.
        videoSource = new VideoSource(videoMetadata, startTime, "Enhance Video", 2);
        // Each tab's whole area (its word and indicator) takes the touch: the chosen tab's indicator hides the other's.
        ((View) binding.basicIndicator.getParent()).setOnClickListener(new EnhanceVideoClickListener(this, 0));
        ((View) binding.portraitIndicator.getParent()).setOnClickListener(new EnhanceVideoClickListener(this, 1));
        binding.playBtn.setOnClickListener(new EnhanceVideoClickListener(this, 7));
        // Each mode's panel starts its enhance (actions 3 and 4).
        binding.basicPanel.setOnClickListener(new EnhanceVideoClickListener(this, 3));
        binding.portraitPanel.setOnClickListener(new EnhanceVideoClickListener(this, 4));
        // The timeline's frames come from a thumb client over the clip (as the cut screen's strip).
        app.thumb.ThumbManager thumbManager = new app.thumb.ThumbManager();
        // The second argument is the frame's pixel count, for example 1920 × 1080 = 2_073_600.
        thumbManager.init(2, videoMetadata.width * videoMetadata.height);
        thumbClient = thumbManager.newTask(videoMetadata);
        thumbClient.listener = new EnhanceVideoCallback(this, 0);
        // The surface is fitted and the timeline filled once the views are laid out.
        binding.videoContainer.post(new EnhanceVideoTask3(this, 2));
        binding.timelineView.post(new EnhanceVideoTask3(this, 4));
        // No player exists yet at this point, so the play button is shown.
        updateUi();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing through pauseVideo also records the position in playPosition.
        pauseVideo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The thumb client is nulled after it is abandoned, so a second pass through here skips
        // it.
        releasePlayer();
        if (thumbClient != null) {
            thumbClient.abandon();
            thumbClient = null;
        }
    }

    /**
     * A static accessor: the dialog is built once per screen and cached; OK exports the video and
     * cancel does nothing.
     */
    public static CancelableConfirmDialog getConfirmDialog(EnhanceVideoActivity activity) {
        if (activity.confirmDialog == null) {
            activity.confirmDialog = new CancelableConfirmDialog(activity, R.string.video_export_confirm, new Cancelable() {
                @Override
                public void start() {
                    activity.exportVideo();
                }

                @Override
                public void cancel() {
                }
            });
        }
        return activity.confirmDialog;
    }

    /**
     * Cached like the confirm dialog, so each later call returns the same instance.
     */
    public static PercentLoadingDialog getLoadingDialog(EnhanceVideoActivity activity) {
        if (activity.loadingDialog == null) {
            activity.loadingDialog = new PercentLoadingDialog(activity, new app.callback3.EnhanceVideoDialogListener(activity));
        }
        return activity.loadingDialog;
    }

    /**
     * This and getExportProgressView both return the one dialog cached by getProgressDialog.
     */
    public static ExportProgressDialog getExportDialog(EnhanceVideoActivity activity) {
        return activity.getProgressDialog();
    }

    public static ExportProgressDialog getExportProgressView(EnhanceVideoActivity activity) {
        return activity.getProgressDialog();
    }

    /** Shows a frame of the clip on the compare view of the given mode (0 basic, 1 portrait). */
    public static void setPreviewBitmap(EnhanceVideoActivity activity, Bitmap bitmap, int index) {
        // A frame that arrives after the screen has begun closing is dropped; index 0 goes to the
        // first compare view, and any other index goes to the second.
        if (bitmap == null || activity.isFinishing()) {
            return;
        }
        (index == 0 ? activity.binding.compareView1 : activity.binding.compareView2).setIvLeft(bitmap);
    }

    public ExportProgressDialog getProgressDialog() {
        if (progressDialog == null) {
            // Uses callback mode 0, the same mode that exportVideo builds.
            progressDialog = new ExportProgressDialog(this, new EnhanceVideoCallback(this, 0));
        }
        return progressDialog;
    }

    public ServerProcessDialog getProcessDialog() {
        if (processDialog == null) {
            // Its buttons (ServerProcessDialogClickListener) act through the server run's callback.
            processDialog = new ServerProcessDialog(this, 0, new EnhanceVideoCallback(this, 3));
        }
        return processDialog;
    }

    public PreProcessDialog getPreprocessDialog() {
        if (preprocessDialog == null) {
            // Every time the preprocess dialog asks to abort, a new abort confirmation is built,
            // with command 27 on OK and 28 on cancel.
            preprocessDialog = new PreProcessDialog(this, () -> createAbortDialog(
                    new EnhanceVideoTask3(this, 27), new EnhanceVideoTask3(this, 28)).show());
        }
        return preprocessDialog;
    }

    public ProcessFailedDialog getFailedDialog() {
        if (failedDialog == null) {
            // Retry runs processVideo again with whatever enhanceMode is current, and cancel takes
            // the screen back to the edit page.
            failedDialog = new ProcessFailedDialog(this, getString(R.string.process_failed_title),
                    getString(R.string.process_failed_tip), new ProcessFailedDialog.Listener() {
                @Override
                public void onRetry() {
                    processVideo();
                }

                @Override
                public void onCancel() {
                    setProcessing(false);
                }
            });
        }
        return failedDialog;
    }

    public SaveLoadingDialog getWaitDialog() {
        if (waitDialog == null) {
            // Wait and upload use two separate instances, so showing or dismissing one leaves the
            // other untouched.
            waitDialog = new SaveLoadingDialog(this);
        }
        return waitDialog;
    }

    public SaveLoadingDialog getUploadDialog() {
        if (uploadDialog == null) {
            uploadDialog = new SaveLoadingDialog(this);
        }
        return uploadDialog;
    }

    public ProgressDialog getDownloadDialog() {
        if (downloadDialog == null) {
            downloadDialog = new ProgressDialog(this, getString(R.string.server_hide_downloading_tip));
        }
        return downloadDialog;
    }

    public AdDialog getAdDialog() {
        if (adDialog == null) {
            // Watching an ad reruns processVideo in the current mode, purchasing opens the pro
            // screen, and tip changes are ignored.
            adDialog = new AdDialog(this, new AdDialog.AdDialogListener() {
                @Override
                public void onWatchAd() {
                    processVideo();
                }

                @Override
                public void onPurchase() {
                    openProPurchase();
                }

                @Override
                public void onNeedShowTipChanged(boolean needShow) {
                }
            });
        }
        return adDialog;
    }

    /**
     * Unlike confirmDialog this one is not cached; both actions run the Runnables passed in, and
     * the dialog differs from createAbortDialog only in its message.
     */
    public CancelableConfirmDialog createCancelDialog(Runnable onOk, Runnable onCancel) {
        return new CancelableConfirmDialog(this, R.string.video_cancel_confirm, new Cancelable() {
            @Override
            public void start() {
                onOk.run();
            }

            @Override
            public void cancel() {
                onCancel.run();
            }
        });
    }

    public CancelableConfirmDialog createAbortDialog(Runnable onOk, Runnable onCancel) {
        return new CancelableConfirmDialog(this, R.string.video_abort_confirm, new Cancelable() {
            @Override
            public void start() {
                onOk.run();
            }

            @Override
            public void cancel() {
                onCancel.run();
            }
        });
    }

    /**
     * Only the process, preprocess, progress and loading dialogs are counted, and one never built
     * counts as not showing.
     */
    public boolean isDialogShowing() {
        return (processDialog != null && processDialog.isShowing())
                || (preprocessDialog != null && preprocessDialog.isShowing())
                || (progressDialog != null && progressDialog.isShowing())
                || (loadingDialog != null && loadingDialog.isShowing());
    }

    public void updateUi() {
        // INVISIBLE keeps the layouts' space, so showing or hiding them does not shift the
        // surrounding views.
        binding.processingLayout.setVisibility(processing ? android.view.View.VISIBLE : android.view.View.INVISIBLE);
        binding.resultLayout.setVisibility(pageState == 2 ? android.view.View.VISIBLE : android.view.View.INVISIBLE);
        // The play button hides only while a player exists and is playing.
        binding.playBtn.setVisibility(player != null && player.isPlaying() ? android.view.View.GONE : android.view.View.VISIBLE);
    }

    public void setProcessing(boolean processing) {
        this.processing = processing;
        // Ending processing always goes back to page 0, even when onExportSuccess had already set
        // page 2.
        pageState = processing ? 1 : DEFAULT_STATE;
        updateUi();
    }

    /** Mode 0 is basic, 1 portrait, 2 the server enhance. */
    public void selectMode(int mode) {
        enhanceMode = mode;
        processVideo();
    }

    public void processVideo() {
        pauseVideo();
        // Playback stops first; mode 0 posts command 8, mode 1 posts 9, and mode 2 or any other
        // value posts 10.
        HandlerUtil.runOnMainDelayed(new EnhanceVideoTask3(this, enhanceMode == 0 ? 8 : enhanceMode == 1 ? 9 : 10), 0L);
    }

    /** The local enhance: the callback exports the range through the device's enhance (its startExport). */
    public void startEnhance(EnhanceVideoCallback callback, boolean small) {
        // The range is written into the project first, so the export reads the trimmed clip from
        // it.
        videoEnhance.startTime = startTime;
        videoEnhance.endTime = endTime;
        setProcessing(true);
        callback.startExport(false, false);
    }

    public void exportVideo() {
        // Called from the confirm dialog; unlike startEnhance it leaves the project's range and
        // the processing page as they are.
        new EnhanceVideoCallback(this, 0).startExport(false, false);
    }

    public void onExportSuccess() {
        // The page moves to the result here, but the views are not refreshed until the next
        // updateUi.
        pageState = 2;
        ProjectDataManager.getInstance().saveProjectAsync(project);
        // The player is released and the result screen opened (commands 11 and 16).
        HandlerUtil.runOnMainDelayed(new EnhanceVideoTask3(this, 11), 0L);
    }

    /** Portrait enhance: the clip goes on to the portrait editor (commands 13 and 15), which History reopens it in. */
    public void startEnhanceTask() {
        // The portrait flag is set on the project before the command runs, and the posted task is
        // kept in enhanceTask.
        videoEnhance.usePortrait = true;
        enhanceTask = new EnhanceVideoTask3(this, 13);
        HandlerUtil.runOnMainDelayed(enhanceTask, 0L);
    }

    /** Plain enhance with the default tone, used when the device is too weak for the model. */
    public void startDefaultEnhance() {
        videoEnhance.startTime = startTime;
        videoEnhance.endTime = endTime;
        setProcessing(true);
        // Mode 2 of the callback receives this dispatch's progress and result.
        VideoTaskManager.Holder.INSTANCE.dispatchTask(project, new EnhanceVideoCallback(this, 2));
    }

    /** Sends the trimmed clip to the server (command 14 hands the result back). */
    public void startServerEnhance() throws InterruptedException {
        videoEnhance.startTime = startTime;
        videoEnhance.endTime = endTime;
        // Like the other runs, the range is written into the project before the processing page
        // shows.
        setProcessing(true);
        HandlerUtil.runOnMainDelayed(new EnhanceVideoTask3(this, 14), 0L);
    }

    public void startUpload() {
        // Both flags are raised before dispatch; mode 3 is the same mode that the process dialog's
        // buttons use.
        queueing = true;
        checkingQueue = true;
        getUploadDialog().show();
        VideoTaskManager.Holder.INSTANCE.dispatchTask(project, new EnhanceVideoCallback(this, 3));
    }

    public void startPreview() {
        previewStarted = true;
        // A fresh controller replaces any old one, then the playhead is placed at the crop start.
        resetPlayer();
        seekToStart();
    }

    public void updateCropRange() {
        startTime = cropStartTime;
        endTime = cropEndTime;
        // With a crop of 2_000_000..4_000_000, a playhead at 5_000_000 jumps back to 2_000_000,
        // while one at 3_000_000 stays where it is.
        if (currentTime < startTime || currentTime > endTime) {
            seekToStart();
        }
    }

    public void refreshWatermark() {
        // Only saves the project asynchronously; no view is touched here.
        ProjectDataManager.getInstance().saveProjectAsync(project);
    }

    /** Shows the demo of the mode picked in demoType over the screen. */
    public void startDemo() {
        demoMode = true;
        prepareDemoShow();
        // demoType 0 posts command 8 and any other value posts 9, the same commands as
        // processVideo's modes 0 and 1, but with demoMode set.
        HandlerUtil.runOnMainDelayed(new EnhanceVideoTask3(this, demoType == 0 ? 8 : 9), 0L);
    }

    public void prepareDemoShow() {
        pauseVideo();
        if (queryDialog != null) {
            // The query dialog is hidden only if it was ever built.
            queryDialog.hide();
        }
    }

    /** OK on the demo overlay closes it; the overlay is kept for the next demo. */
    public void onDemoOkClicked() {
        demoMode = false;
        if (demoDialogView != null) {
            demoDialogView.setVisibility(android.view.View.GONE);
        }
        resumeVideo();
    }

    /** Without VIP and without enhance quota the purchase screen opens instead of processing. */
    public boolean isCreditsBlocked() {
        // Blocks only when both hold: the user is not VIP and has no enhance quota left.
        if (!VipManager.isVipNow() && !CreditManager.getInstance().hasEnhanceQuota()) {
            openProPurchase();
            return true;
        }
        return false;
    }

    public void openProPurchase() {
        CommonUtils.startPurchaseActivity(this, "enhance_video");
    }

    public void resetPlayer() {
        releasePlayer();
        player = new PreviewController(videoSource);
        player.addListener(playerListener);
    }

    public void releasePlayer() {
        if (player != null) {
            // The listener comes off before the release starts, so the controller being released
            // no longer calls playerListener.
            player.listeners.remove(playerListener);
            player.releaseAsync(null, null);
            // Nulling it makes updateUi and the play controls treat the screen as having no
            // player.
            player = null;
        }
    }

    public void pauseVideo() {
        // Nothing happens when nothing is playing, so playPosition keeps the last paused position.
        if (player != null && player.isPlaying()) {
            playPosition = currentTime;
            player.stopPlayback();
        }
        updateUi();
    }

    public void resumeVideo() {
        if (player != null) {
            // Playing resumes at currentTime until it reaches the crop end: with an end of
            // 4_000_000 and a playhead at 4_000_000, it restarts from cropStartTime; it always
            // stops at cropEndTime.
            player.play(currentTime < cropEndTime ? currentTime : cropStartTime, cropEndTime);
        }
        updateUi();
    }

    public void seekToStart() {
        // currentTime moves even with no player, so a later resumeVideo starts from the crop
        // start.
        currentTime = cropStartTime;
        if (player != null) {
            player.seekTo(cropStartTime);
        }
    }

    public void onDetectDone() {
        // Each flag is true when detection stored at least one entry of that kind in the project.
        hasFace = !videoEnhance.faceInfo.isEmpty();
        hasBody = !videoEnhance.bodyInfo.isEmpty();
        updateUi();
    }

    public void updateDetectProgress(long time, int kind) {
        long range = endTime - startTime;
        // With start 1_000_000, end 5_000_000 and time 3_000_000 this gives 2_000_000 * 100 /
        // 4_000_000 = 50; an empty range shows 100, and a time before the start clamps to 0.
        int percent = range > 0 ? (int) ((time - startTime) * 100 / range) : 100;
        binding.tvProgress.setText(Math.max(0, Math.min(100, percent)) + "%");
    }

    /**
     * Shows the processing page's progress from 0 while the user waits here for the server run
     * (mode is the run's callback mode).
     */
    public void showServerProgress(int mode) {
        binding.tvProgress.setVisibility(android.view.View.VISIBLE);
        // Only the text is reset; the mode argument is not read.
        binding.tvProgress.setText("0%");
    }

    public void handleServerTask(MediaItem task) {
        // The project is saved only for a task that exists and has a type above 0; the views
        // refresh either way.
        if (task != null && task.type > 0) {
            ProjectDataManager.getInstance().saveProjectAsync(project);
        }
        updateUi();
    }

    public void checkServerTask() {
        // Checks the server task stored on the project, which may be null.
        handleServerTask(videoEnhance.enhanceVideoServerTask);
    }

    /** Drops the results of a cancelled run, so the next run starts clean. */
    public void clearResults() {
        // Only resultPath is cleared; the project's other stored paths are kept.
        videoEnhance.resultPath = null;
        task1Ready = false;
        task2Ready = false;
        pageState = DEFAULT_STATE;
    }

    public void onProcessSuccess() {
        // The pro card is marked used on both the screen and the project before the run starts
        // again in the current mode.
        usedProCard = true;
        videoEnhance.useProCards = true;
        processVideo();
    }

    public void onProcessFailed() {
        // The failure dialog's retry goes through processVideo again, and its cancel leaves
        // processing.
        usedProCard = false;
        setProcessing(false);
        getFailedDialog().show();
    }

    /** A check of the server task that runs later, on the main thread. */
    public final class DelayedTask {
        /**
         * Bound to the screen that created it through this reference.
         */
        public final EnhanceVideoActivity owner = EnhanceVideoActivity.this;
    }

    /** Receives the result of the enhance and export steps. */
    public interface Callback {
        /**
         * The two flags are passed through unchanged; every call in this class passes false for
         * both.
         */
        void startExport(boolean reservationCompletion, boolean onlyReservationCreative);
    }

    public abstract class PlayCallback implements PreviewController.PreviewListener {
        /**
         * Subclasses such as playerListener reach their screen through this reference.
         */
        public final EnhanceVideoActivity outer = EnhanceVideoActivity.this;
    }

    /** Result of the pro card check: success runs the enhance on a pro card, failure reports it. */
    public class ProCardCheckListener implements ProCardManager.ProCardFailListener {
        public final EnhanceVideoActivity activity = EnhanceVideoActivity.this;

        /**
         * The fallback text is ignored; any failure goes through onProcessFailed.
         */
        public void onCheckFailed(String fallback) {
            activity.onProcessFailed();
        }
    }
}
