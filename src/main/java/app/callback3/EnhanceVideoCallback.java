/*
 * Serves EnhanceVideoActivity through several callback interfaces at once. Thumbnail batches are
 * appended to the thumb bar and the thumbnail list, and cancel requests show the activity's cancel
 * dialog. Export requests either start the enhance task (mode 1) or set up a local video export.
 * The export path stops if an exporter already exists, creates the result file, checks the size
 * against the GL texture limit, and hands a video source and an audio source to the exporter.
 */
package app.callback3;

import android.util.Log;
import android.widget.Toast;

import com.velnoza.enhancefox.activity.EnhanceVideoActivity;
import com.velnoza.enhancefox.server.VideoTaskManager;
import com.velnoza.enhancefox.util.MediaUtil;
import com.velnoza.enhancefox.util.ToastUtil;
import com.prilaren.vavcomposition.export.ExportConfig;
import com.prilaren.vavcomposition.utils.file.FileUtils;
import audio.AudioSource;
import com.velnoza.enhancefox.util.GlConstants;
import device.DeviceUtil;
import app.dialog4.PercentLoadingDialog;
import app.export2.DebugFlags;
import app.model.ToneSettings;
import progress.ExportProgressDialog;
import source.VideoSource;
import app.thumb.ThumbClient;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Objects;

public final class EnhanceVideoCallback implements ThumbClient.ThumbBatchListener, EnhanceVideoActivity.Callback, VideoTaskManager.TaskCallback, ExportProgressDialog.ProgressDialogCallback, com.velnoza.enhancefox.view.dialogview.QueryModelVideoDialogView.OkCallback, app.enhance.dialog.ServerProcessDialog.ProcessDialogCallback {
    /**
     * 1 routes startExport to startEnhanceTask; any other value runs the local export.
     */
    public final int mode;

    public final EnhanceVideoActivity activity;

    public EnhanceVideoCallback(EnhanceVideoActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onBatch(List list) {
        EnhanceVideoActivity activity = this.activity;
        // Thumbnails go both to the bar, laid out with the video's aspect, and to the activity's
        // thumbList, which keeps the two in step.
        activity.binding.thumbBar.addThumbs(list, activity.videoMetadata.aspect);
        activity.thumbList.addAll(list);
    }

    @Override
    public void startExport(boolean reservationCompletion, boolean onlyReservationCreative) {
        switch (this.mode) {
            case 1:
                EnhanceVideoActivity activity = this.activity;
                activity.startEnhanceTask();
                return;
            default:
                EnhanceVideoActivity activity2 = this.activity;
                Objects.requireNonNull(activity2);

                // A device score below 5 skips the local export and runs the default enhance with
                // a fresh ToneSettings(false); for example, a score of 4.5 takes this path.
                boolean shouldShowAd = DeviceUtil.getScore(activity2) < 5.0f;
                if (shouldShowAd) {
                    activity2.videoEnhance.adjustParam = new ToneSettings(false);
                    activity2.startDefaultEnhance();
                    return;
                }

                // A non-null exporter means an export is already set up, so a repeated call does
                // nothing; the exporter is assigned further down, before the export starts.
                if (activity2.exporter != null) {
                    return;
                }
                // The dialog is created once and reused, and durationMs is reset to -1 before each
                // show.
                if (activity2.loadingDialog == null) {
                    activity2.loadingDialog = new PercentLoadingDialog(activity2, new EnhanceVideoDialogListener(activity2));
                }
                PercentLoadingDialog percentLoadingDialog = activity2.loadingDialog;
                percentLoadingDialog.durationMs = -1;
                activity2.loadingDialog.show();
                String exportVideoPath = MediaUtil.projectDir + File.separator + activity2.project.id + File.separator + "enhance_result.mp4";
                // Both early returns after the show dismiss the dialog before the toast, so it is
                // not left open on failure.
                try {
                    FileUtils.createFile(exportVideoPath);
                } catch (IOException e) {
                    activity2.loadingDialog.dismiss();
                    ToastUtil.showToastWithDuration("Unknown Error: Create File Failed.", Toast.LENGTH_SHORT);
                    return;
                }
                activity2.videoEnhance.resultPath = exportVideoPath;
                // Display dimensions pass through ExportConfig.alignSize before the config is
                // built, and the duration is the trimmed span, endTime minus startTime.
                int width = ExportConfig.alignSize(activity2.videoMetadata.getDisplayWidth());
                int height = ExportConfig.alignSize(activity2.videoMetadata.getDisplayHeight());
                long curExportDuration = activity2.endTime - activity2.startTime;
                ExportConfig config = ExportConfig.ExportConfigBuilder.create(width, height, exportVideoPath, false, "", "", curExportDuration, (float) activity2.videoMetadata.frameRate, activity2.videoMetadata.hasAudio);
                int maxDimension = GlConstants.getMaxTextureSize(false);
                // If either aligned side is above the max texture size, the export is aborted with
                // a toast.
                if (config.width > maxDimension ||
                        config.height > maxDimension) {
                    activity2.loadingDialog.dismiss();
                    ToastUtil.showToastWithDuration("Video resolution is too large to export.", Toast.LENGTH_SHORT);
                    return;
                }
                Log.e("EnhanceVideoActivity", "test: 111444 ");
                // The video source and the audio source both start at startTime, so both tracks
                // begin at the same trim point.
                VideoSource task = new VideoSource(activity2.videoMetadata, activity2.startTime, "Enhance Video", 2);
                activity2.exporter = new DebugFlags();
                activity2.exporter.setSources(task, new AudioSource(activity2.videoMetadata, activity2.startTime));
                // The two reservation flags are passed unchanged to the export listener.
                activity2.exporter.export(config, new EnhanceVideoExportListener(activity2, reservationCompletion, onlyReservationCreative));
                return;
        }
    }

    @Override
    public void onCancel() {
        EnhanceVideoActivity activity = this.activity;

        // The cancel dialog gets EnhanceVideoTask3 runnables with modes 27 and 28 as its two
        // actions.
        activity.createCancelDialog(new EnhanceVideoTask3(activity, 27), new EnhanceVideoTask3(activity, 28)).show();
    }
}
