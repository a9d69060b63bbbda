/*
 * Runs one cut-page step on a CutActivity, chosen by the action code passed to the constructor.
 * Codes 0 and 1 size the video surface and set up the crop strip and its thumbnail range, and code
 * 2 closes the page. Codes 3, 4 and the default form a chain. Code 3 marks the activity prepared
 * and posts 4 to a background executor; 4 clears the transcode directory and posts the default
 * step back to the UI thread. That step exports the selected range to a new file in the transcode
 * directory through the activity's exporter, reporting through ExportCallback and
 * ResizeResultConsumer.
 */
package app.video.cut;

import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.velnoza.enhancefox.activity.cut.CutActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.ToastUtil;
import com.velnoza.enhancefox.util.MediaUtil;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

import app.album.listener.TaskRunnable;
import app.callback3.TaskRunnable2;
import app.dialog4.CutDialog;
import app.export2.DebugFlags;
import app.media.metadata.MediaMetadata;
import app.media.metadata.MediaElementType;
import source.VideoSource;
import audio.AudioSource;
import com.prilaren.vavcomposition.export.ExportPreset;
import util.ThumbSizes;
import app.billing.Analytics;
import com.prilaren.utils.FileUtil;
import com.prilaren.vavcomposition.export.ExportConfig;
import com.prilaren.vavcomposition.utils.file.FileUtils;
import util.thread.ThreadUtil;

public final class CutTaskRunnable implements Runnable {
    /**
     * Selects the branch in run. Codes 0 to 4 are distinct steps, and any other value falls
     * through to the transcode step.
     */
    public final int action;
    public final CutActivity activity;

    @Override
    public final void run() {
        final CutActivity activity;
        final TaskRunnable updateTask;
        final ExportProgressConsumer progressConsumer;
        switch (action) {
            case 0:
                activity = this.activity;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    MediaMetadata videoMetadata = activity.videoSource;
                    int measuredWidth = activity.binding.controlLayout.getWidth();
                    int measuredHeight = activity.binding.controlLayout.getHeight();
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) activity.binding.videoSurface.getLayoutParams();
                    Rect rect = new Rect();
                    try {
                        // The surface takes the width and height of the rectangle that
                        // centerInside computes from the control layout's measured size and the
                        // video's display aspect ratio.
                        ThumbSizes.Fit.centerInside(rect, measuredWidth, measuredHeight, videoMetadata.getDisplayAspectRatio());
                        layoutParams.width = rect.width();
                        layoutParams.height = rect.height();
                        activity.binding.videoSurface.setLayoutParams(layoutParams);
                    } catch (Exception e) {
                        // On any failure, a toast shows the width, height and ratio, the error is
                        // logged and the page closes, instead of the surface being left at an
                        // unfitted size.
                        Toast.makeText(activity,
                                measuredWidth + " " + measuredHeight + " " + videoMetadata.getDisplayAspectRatio(),
                                Toast.LENGTH_LONG).show();
                        Log.e("CutActivity", "initViews: ", e);
                        activity.finish();
                    }
                    return;
                }
                return;
            case 1:
                activity = this.activity;
                // setupCrop returns a count from which the thumbnail spacing is derived: the whole
                // duration is split into count + 2 steps. For example, a 10,000,000 us video with
                // count 8 gets one request every 1,000,000 us.
                int count = activity.binding.cropProgressView.setupCrop(activity.videoSource, activity, activity.startTime, activity.endTime);
                activity.player.requestRange(0, activity.videoSource.durationUs,
                        activity.videoSource.durationUs / (count + 2));
                return;
            case 2:
                activity = this.activity;
                activity.finish();
                return;
            case 3:
                activity = this.activity;
                // prepared is set on the UI thread before the slower directory clearing moves to
                // the background executor.
                activity.prepared = true;
                ThreadUtil.executor.execute(new CutTaskRunnable(activity, 4));
                return;
            case 4:
                activity = this.activity;
                Objects.requireNonNull(activity);
                // Earlier outputs are removed from the transcode directory before a new one is
                // written there. Control then hops back to the UI thread, because the next step
                // touches views and dialogs.
                FileUtil.clearDir(MediaUtil.transcodeDir);
                ThreadUtil.runOnUiThread(new CutTaskRunnable(activity, 5));
                return;
            default:
                activity = this.activity;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // Hides the toolbar layout that ToolbarClickListener made visible before
                    // releasing the player.
                    activity.binding.toolbarLayout.setVisibility(View.INVISIBLE);
                    final CutActivity.PathHolder pathHolder = activity.new PathHolder(activity.videoPath);
                    final long startTime = activity.startTime;
                    final long endTime = activity.endTime;
                    updateTask = new TaskRunnable(activity, pathHolder);
                    // A fresh exporter is made for every transcode, while the CutDialog below is
                    // created once and reused across attempts.
                    activity.loadingDialog = new DebugFlags();
                    if (activity.convertHelper == null) {
                        activity.convertHelper = new CutDialog(activity, new FramesSelectionCallback(activity, 1));
                    }
                    final CutDialog dialog = activity.convertHelper;
                    // Not cancelable, so the dialog stays up until a result reaches
                    // ResizeResultConsumer, whose branches all dismiss it.
                    dialog.setCancelable(false);
                    dialog.show();
                    Analytics.sendEvent("插帧补帧_导入页_裁剪页_转码弹窗", "4.9");
                    final MediaMetadata createFromLocalMedia = new MediaMetadata(MediaElementType.VIDEO, pathHolder.path, pathHolder.path, 0);
                    String path = new File(pathHolder.path).getName();
                    if (path == null) {
                        ToastUtil.showToastWithDuration(
                                activity.getString(R.string.media_selector_s_resize_failed), Toast.LENGTH_SHORT);
                        dialog.dismiss();
                        activity.initPlayer();
                        return;
                    }
                    // Replaces the last dot-separated part with mp4 and leaves names without a dot
                    // unchanged. For example, clip.mov splits into clip and mov, lastIndexOf finds
                    // mov at index 5, and the name becomes clip.mp4.
                    String[] split = path.split("\\.");
                    if (split.length > 1) {
                        int extIndex = path.lastIndexOf(split[split.length - 1]);
                        path = path.substring(0, extIndex) + "mp4" + path.substring(extIndex + split[split.length - 1].length());
                    }
                    // The current time in milliseconds is prefixed so that repeated cuts of the
                    // same file get different output names.
                    pathHolder.name = MediaUtil.transcodeDir + System.currentTimeMillis() + path;
                    progressConsumer = new ExportProgressConsumer(activity, dialog);
                    final ResizeResultConsumer completeConsumer = new ResizeResultConsumer(activity, dialog, updateTask);
                    final DebugFlags loadingDialog = activity.loadingDialog;
                    // Length of the cut in microseconds, passed to the export config. For example,
                    // start 2,000,000 and end 7,000,000 give 5,000,000.
                    final long calculateDuration = endTime - startTime;
                    // A null end cause makes ResizeResultConsumer show the failure toast, dismiss
                    // the dialog and restart the player.
                    if (activity.isFinishing() || activity.isDestroyed() || TextUtils.isEmpty(pathHolder.name)) {
                        completeConsumer.accept(null);
                        return;
                    }
                    String outputPath = pathHolder.name;
                    // Only media that reads as valid and has a positive duration is exported;
                    // anything else ends like the null result above.
                    if (createFromLocalMedia.isValid() && createFromLocalMedia.durationUs > 0) {
                        try {
                            FileUtils.createFile(outputPath);
                        } catch (IOException e) {
                            // The failure is handed to the UI thread without starting the export.
                            activity.runOnUiThread(new TaskRunnable2(completeConsumer));
                            return;
                        }
                        float width2 = (float) createFromLocalMedia.getDisplayAspectRatio();
                        // The longer display side sets the output size and is capped by
                        // targetHeight when that is positive; the other side follows from the
                        // aspect ratio. For example, ratio 0.5 with a 1001-pixel longer side gives
                        // height 1001 and width 500, and the even rounding below turns the height
                        // into 1000.
                        int max = Math.max(createFromLocalMedia.getDisplayWidth(), createFromLocalMedia.getDisplayHeight());
                        if (activity.targetHeight > 0) {
                            max = Math.min(max, activity.targetHeight);
                        }
                        int width3;
                        int height;
                        if (width2 > 1.0f) {
                            width3 = max;
                            height = (int) (max / width2);
                        } else {
                            height = max;
                            width3 = (int) (max * width2);
                        }
                        float frameRate = (float) createFromLocalMedia.frameRate;
                        // A missing or non-positive frame rate falls back to 30, so the value
                        // computed from it below stays positive.
                        if (frameRate <= 0.0f) {
                            frameRate = 30.0f;
                        }
                        float f = frameRate;
                        boolean hasAudio = createFromLocalMedia.hasAudio;
                        ExportPreset defaultPreset = ExportConfig.ExportConfigBuilder.defaultPreset;
                        // encoders need even dimensions
                        if (width3 % 2 != 0) {
                            width3--;
                        }
                        if (height % 2 != 0) {
                            height--;
                        }
                        // The argument after the frame rate is width * 0.38 * height * frame rate,
                        // truncated to int. For example, 1920x1080 at 30 gives 23,639,040.
                        ExportConfig exportConfig = new ExportConfig(outputPath, false, "", "", calculateDuration,
                                width3, height, f,
                                (int) (width3 * 0.38f * height * f), 10.0f,
                                hasAudio, 192000, null);
                        // The video and audio sources both start at startTime, and together with
                        // the duration above they select the range that is exported.
                        final VideoSource task = new VideoSource(createFromLocalMedia, startTime, 2, "裁剪页");
                        final VideoSource option = task;
                        option.enabled = true;
                        final AudioSource midTask = new AudioSource(createFromLocalMedia, startTime);
                        // Sources are set on the exporter before export is called. Progress and
                        // the end cause come back through ExportCallback, which posts them to the
                        // UI thread.
                        loadingDialog.setSources(task, midTask);
                        loadingDialog.export(exportConfig,
                                new ExportCallback(activity, progressConsumer, loadingDialog, outputPath, completeConsumer));
                        return;
                    }
                    completeConsumer.accept(null);
                }
        }
    }

    public CutTaskRunnable(CutActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }
}
