/*
 * Handles the video result screen's buttons; the action code fixed at construction picks the
 * behaviour. 0 shows the original video, 1 the enhanced one, 2 slides up the adjust panel, 3
 * closes the screen, and any other value saves. With a ready basic result (enhanceType 0),
 * switching only toggles buttons, indicators and the title. Otherwise a new video path loads
 * behind a loading view, and a VideoSizeListener tagged 1 to 4 records which case started it.
 * Saving either exports through a new DebugFlags exporter stored on the activity or runs an
 * EhVideoResultTask on the thread pool; once saved, it goes to sharing.
 */
package app.callback3;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.velnoza.enhancefox.activity.EhVideoResultActivity;
import app.billing.Analytics;
import com.velnoza.enhancefox.cn.R;
import app.dialog4.ProgressDialog;
import app.export2.DebugFlags;
import app.media.metadata.MediaMetadata;
import app.media.metadata.MediaElementType;
import com.velnoza.enhancefox.model.ProjectVideoEnhance;
import app.panel.AdjustFilterPanel;
import com.velnoza.enhancefox.util.AppUtils;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.MediaUtil;
import com.velnoza.enhancefox.util.ToastUtil;
import com.prilaren.vavcomposition.export.ExportConfig;
import com.prilaren.vavcomposition.utils.file.FileUtils;

import audio.AudioSource;
import com.velnoza.enhancefox.util.GlConstants;
import source.VideoSource;

import java.io.File;
import java.io.IOException;

public final class EhVideoResultClickListener implements View.OnClickListener {
    public final int action;
    public final EhVideoResultActivity activity;

    public EhVideoResultClickListener(EhVideoResultActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                EhVideoResultActivity act = this.activity;
                if (act.resultReady) {
                    if (act.enhanceType == 0) {
                        // Adjusting is disabled while the original is shown, so an open adjust
                        // panel is closed first and the control bar's offset reset to 0.
                        if (act.getAdjustPanel().shown) {
                            act.getAdjustPanel().hidePanel();
                            act.binding.videoControlView.setBottomTranslationY(0.0f);
                        }
                        act.binding.btnAdjust.setEnabled(false);
                        act.binding.videoControlView.setShowAdjust(false);
                        act.binding.btnOriginal.setEnabled(false);
                        act.binding.btnEnhanced.setEnabled(true);
                        act.binding.originalIndicator.setVisibility(View.VISIBLE);
                        act.binding.enhancedIndicator.setVisibility(View.INVISIBLE);
                        act.binding.tvTitle.setText(act.originalTitle);
                    } else {
                        // switchingVideo and the loading view are set before the path changes, so
                        // they are in place while the new video loads.
                        act.switchingVideo = true;
                        act.binding.loadingView.setVisibility(View.VISIBLE);
                        // For non-model projects the original is given the project's trim range.
                        if (!act.project.isModel) {
                            act.binding.videoControlView.setStartTime(act.videoEnhance.startTime);
                            act.binding.videoControlView.setEndTime(act.videoEnhance.endTime);
                        }
                        act.binding.videoControlView.setVideoPath(act.originalVideoPath, new VideoSizeListener(act, 2));
                    }
                } else {
                    // Without a ready result, the trim range is applied whether or not the project
                    // is a model.
                    act.switchingVideo = true;
                    act.binding.loadingView.setVisibility(View.VISIBLE);
                    act.binding.videoControlView.setStartTime(act.videoEnhance.startTime);
                    act.binding.videoControlView.setEndTime(act.videoEnhance.endTime);
                    act.binding.videoControlView.setVideoPath(act.originalVideoPath, new VideoSizeListener(act, 1));
                }
                return;
            }
            case 1: {
                EhVideoResultActivity act = this.activity;
                if (act.resultReady) {
                    if (act.enhanceType == 0) {
                        act.binding.btnAdjust.setEnabled(true);
                        act.binding.videoControlView.setShowAdjust(true);
                        act.binding.btnOriginal.setEnabled(true);
                        act.binding.btnEnhanced.setEnabled(false);
                        act.binding.originalIndicator.setVisibility(View.INVISIBLE);
                        act.binding.enhancedIndicator.setVisibility(View.VISIBLE);
                        act.binding.tvTitle.setText(act.resultTitle);
                    } else {
                        act.switchingVideo = true;
                        act.binding.loadingView.setVisibility(View.VISIBLE);
                        if (!act.project.isModel) {
                            // For the result the start and end times are reset to 0, replacing the
                            // trim range set for the original.
                            act.binding.videoControlView.setStartTime(0L);
                            act.binding.videoControlView.setEndTime(0L);
                        }
                        act.binding.videoControlView.setVideoPath(act.resultVideoPath, new VideoSizeListener(act, 3));
                    }
                } else {
                    act.switchingVideo = true;
                    act.binding.loadingView.setVisibility(View.VISIBLE);
                    if (!act.project.isModel) {
                        act.binding.videoControlView.setStartTime(0L);
                        act.binding.videoControlView.setEndTime(0L);
                    }
                    act.binding.videoControlView.setVideoPath(act.resultVideoPath, new VideoSizeListener(act, 4));
                }
                return;
            }
            case 2: {
                EhVideoResultActivity act = this.activity;
                AdjustFilterPanel q = act.getAdjustPanel();
                // Values are refreshed before the panel becomes visible, so it opens showing the
                // current settings.
                q.refreshValues();
                q.panelLayout.setVisibility(View.VISIBLE);
                q.shown = true;
                // Slide the adjust panel up from the bottom
                ObjectAnimator ofFloat = ObjectAnimator.ofFloat(q.panelLayout, View.TRANSLATION_Y,
                        new float[]{q.parent.getHeight(),
                                q.parent.getHeight() - AppUtils.dpToPx(220.0f)});
                // translationY runs from the parent's height to 220 dp less. E.g. a 2000 px parent
                // at density 3 goes from 2000 to 1340.
                if (ofFloat != null) {
                    ofFloat.setDuration(300);
                    ofFloat.start();
                }
                // The control bar is lifted 122 dp while the panel is open; case 0 moves it back
                // to 0 when it hides the panel.
                act.binding.videoControlView.setBottomTranslationY(-AppUtils.dpToPx(122.0f));
                return;
            }
            case 3: {
                Activity activity2 = this.activity;
                activity2.finish();
                Analytics.sendEvent("视频增强_编辑页_返回", "3.7");
                return;
            }
            default: {
                EhVideoResultActivity act = this.activity;
                Analytics.sendEvent("视频增强_编辑页_保存", "3.7");
                // Once saved, a second press shares instead of exporting again.
                if (!act.saved) {
                    if (act.project.isModel) {
                        ProjectVideoEnhance progVe = act.videoEnhance;
                        // A model project exports its own file only when trimmed, meaning the
                        // start isn't 0 or the end isn't the full duration. Untrimmed model
                        // projects fall through to the enhanceType branches below.
                        if (progVe.startTime != 0 || progVe.endTime != act.videoDuration) {
                            act.getLoadingDialog().show();
                            act.binding.videoControlView.pause();
                            // Output path: projectDir, separator, project id, separator,
                            // demo_enhance_result.mp4.
                            StringBuilder sb = new StringBuilder();
                            sb.append(MediaUtil.projectDir);
                            String separator = File.separator;
                            sb.append(separator);
                            sb.append(act.project.id);
                            sb.append(separator);
                            sb.append("demo_enhance_result.mp4");
                            String outputPath = sb.toString();
                            try {
                                FileUtils.createFile(outputPath);
                            } catch (IOException e) {
                                ToastUtil.showToastWithDuration("Unknown Error: Create File Failed.", Toast.LENGTH_SHORT);
                                return;
                            }
                            MediaMetadata metadata = MediaMetadata.fetch(MediaElementType.VIDEO, act.resultVideoPath);
                            // Size and frame rate come from the result video, not the original.
                            int width = ExportConfig.alignSize(metadata.getDisplayWidth());
                            int height = ExportConfig.alignSize(metadata.getDisplayHeight());
                            ProjectVideoEnhance progVe2 = act.videoEnhance;
                            // The duration is the trimmed span, endTime minus startTime: 2,000,000
                            // and 7,000,000 give 5,000,000.
                            ExportConfig exportConfig = ExportConfig.ExportConfigBuilder.create(width, height, outputPath, false, "", "",
                                    progVe2.endTime - progVe2.startTime, (float) metadata.frameRate, metadata.hasAudio);
                            int maxSize = GlConstants.getMaxTextureSize(false);
                            // Export starts only when both sides fit within
                            // getMaxExportSize(false). Otherwise the loading dialog is closed and
                            // a message is shown.
                            if (exportConfig.width <= maxSize && exportConfig.height <= maxSize) {
                                act.exporter = new DebugFlags();
                                // Video and audio sources both start at the trim start, so the
                                // exported tracks stay aligned.
                                VideoSource videoSource = new VideoSource(metadata, act.videoEnhance.startTime, 3, true);
                                act.exporter.setSources(videoSource, new AudioSource(metadata, act.videoEnhance.startTime));
                                // EhVideoDemoExportListener gets the output path to act on when
                                // the export reports back.
                                act.exporter.export(exportConfig, new EhVideoDemoExportListener(act, outputPath));
                            } else {
                                act.getLoadingDialog().dismiss();
                                ToastUtil.showToastWithDuration("Video size exceeds the supported maximum.", Toast.LENGTH_SHORT);
                            }
                            return;
                        }
                    }
                    if (act.enhanceType == 0) {
                        Analytics.sendEvent("视频增强_编辑页_保存_basic", "3.9");
                        act.getLoadingDialog().show();
                        act.binding.videoControlView.pause();
                        StringBuilder sb3 = new StringBuilder();
                        sb3.append(MediaUtil.projectDir);
                        String separator = File.separator;
                        sb3.append(separator);
                        sb3.append(act.project.id);
                        sb3.append(separator);
                        sb3.append("basic_enhance_result.mp4");
                        // Same path layout as the demo export, but named basic_enhance_result.mp4.
                        String outputPath = sb3.toString();
                        try {
                            FileUtils.createFile(outputPath);
                        } catch (IOException e) {
                            ToastUtil.showToastWithDuration("Unknown Error: Create File Failed.", Toast.LENGTH_SHORT);
                            return;
                        }
                        MediaMetadata metadata = MediaMetadata.fetch(MediaElementType.VIDEO, act.resultVideoPath);
                        // The basic export keeps the result's full duration, metadata.durationUs,
                        // and both sources start at 0.
                        ExportConfig exportConfig = ExportConfig.ExportConfigBuilder.create(ExportConfig.alignSize(metadata.getDisplayWidth()),
                                ExportConfig.alignSize(metadata.getDisplayHeight()), outputPath, false, "", "",
                                metadata.durationUs, (float) metadata.frameRate, metadata.hasAudio);
                        // The export starts only if both aligned sides fit within
                        // getMaxTextureSize(false); otherwise the loading dialog closes and a
                        // toast is shown.
                        int maxSize = GlConstants.getMaxTextureSize(false);
                        if (exportConfig.width <= maxSize && exportConfig.height <= maxSize) {
                            act.exporter = new DebugFlags();
                            VideoSource videoSource = new VideoSource(metadata, 0L, 3, true);
                            // The user's adjustment parameters are attached to the video source,
                            // so the exported file includes them.
                            videoSource.adjustments = act.videoEnhance.adjustParam;
                            act.exporter.setSources(videoSource, new AudioSource(metadata, 0L));
                            act.exporter.export(exportConfig, new EhVideoExportListener(act, outputPath));
                        } else {
                            act.getLoadingDialog().dismiss();
                            ToastUtil.showToastWithDuration("Video size exceeds the supported maximum.", Toast.LENGTH_SHORT);
                        }
                    } else {
                        Analytics.sendEvent("视频增强_编辑页_保存_super", "3.9");
                        // Other enhance types save through a progress dialog, and
                        // EhVideoResultTask kind 0 is submitted to HandlerUtil.threadPool, so the
                        // work runs off the click thread.
                        ProgressDialog progressDialog = new ProgressDialog(act, act.getString(R.string.saving));
                        progressDialog.show();
                        EhVideoResultTask task = new EhVideoResultTask(act, progressDialog, 0);
                        HandlerUtil.threadPool.submit(task);
                    }
                } else {
                    act.goToShare();
                }
                return;
            }
        }
    }
}
