/*
 * Checks a picked video before import on the album screen and sends the result to the UI thread.
 * Kind 0 runs the frame-interpolation checks and posts a TaskRunnable; any other kind runs the
 * video-enhance checks and posts a DispatchTask that also carries the metadata. Both paths read
 * metadata with MediaMetadata.fetch and build a hint that stays null when the video passes every
 * check. The first check that fails sets the hint and sends an analytics event. The posted task
 * gets the hint and the video.
 */
package app.callback3;

import android.text.TextUtils;
import android.util.Log;

import com.velnoza.enhancefox.activity.AlbumVideoActivity;
import com.velnoza.enhancefox.bean.Video;
import com.velnoza.enhancefox.cn.R;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Objects;

import app.billing.Analytics;
import app.dispatch2.DispatchTask;
import app.export2.HardwareInfo;
import app.media.metadata.MediaMetadata;
import app.media.metadata.MediaElementType;
import app.task4.TaskRunnable;

public final class VideoImportCheck implements Runnable {
    public final AlbumVideoActivity activity;
    public final Video video;
    // 0: frame interpolation import check, otherwise: video enhance import check
    public final int kind;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                final AlbumVideoActivity activity = this.activity;
                final Video video = this.video;
                Objects.requireNonNull(activity);
                String hint = null;
                final MediaMetadata data = MediaMetadata.fetch(MediaElementType.VIDEO, video.path);
                Log.e("AlbumVideoActivity", "onClickVideo: " + data);
                // Invalid metadata, or a width or height of zero, counts as an unsupported format.
                if (!data.isValid() ||
                        data.width == 0 ||
                        data.height == 0) {
                    Analytics.sendEvent("插帧补帧_视频格式限制弹窗", "4.9");
                    hint = activity.getString(R.string.video_import_unsupported_format);
                }
                // Each later check runs only while no hint has been set, so the first failure
                // decides the message.
                if (TextUtils.isEmpty(hint)) {
                    // durationUs is in microseconds, so 1000000 is one second; shorter clips get
                    // the cut tip.
                    if (data.durationUs < 1000000L) {
                        Analytics.sendEvent("插帧补帧_裁剪页_视频时长限制弹窗", "4.9");
                        hint = activity.getString(R.string.video_cut_tip2);
                    }
                }
                if (TextUtils.isEmpty(hint)) {
                    // Resolution limits use display size. Above 3840 on either side is always
                    // refused. Above 2560 is refused unless hardwareFlag is set, and above 1920
                    // unless hardwareChecked is set. For example, 2200x1200 passes only when
                    // hardwareChecked is set.
                    if (data.getDisplayWidth() > 3840 || data.getDisplayHeight() > 3840) {
                        Analytics.sendEvent("插帧补帧_视频分辨率限制弹窗", "4.9");
                        hint = activity.getString(R.string.video_import_unsupported_4k);
                    } else if (data.getDisplayWidth() > 2560 || data.getDisplayHeight() > 2560) {
                        if (!HardwareInfo.getInstance().hardwareFlag) {
                            Analytics.sendEvent("插帧补帧_视频分辨率限制弹窗", "4.9");
                            hint = activity.getString(R.string.video_import_unsupported_1080p);
                        }
                    } else if (data.getDisplayWidth() > 1920 || data.getDisplayHeight() > 1920) {
                        if (!HardwareInfo.getInstance().hardwareChecked) {
                            Analytics.sendEvent("插帧补帧_视频分辨率限制弹窗", "4.9");
                            hint = activity.getString(R.string.video_import_unsupported_1080p);
                        }
                    }
                }
                // Frame-rate events are sent even when a hint was set. Each rate goes into the
                // first bucket whose upper bound it does not exceed, so 29.97 lands in 24_30.
                // Rates of 0 or less, or above 240, send nothing.
                final double frameRate = data.frameRate;
                if (frameRate > 0.0) {
                    if (frameRate <= 5.0) {
                        Analytics.sendEvent("插帧补帧_导入页_视频帧率_0_5", "4.9");
                    } else if (frameRate <= 12.0) {
                        Analytics.sendEvent("插帧补帧_导入页_视频帧率_5_12", "4.9");
                    } else if (frameRate <= 24.0) {
                        Analytics.sendEvent("插帧补帧_导入页_视频帧率_12_24", "4.9");
                    } else if (frameRate <= 30.0) {
                        Analytics.sendEvent("插帧补帧_导入页_视频帧率_24_30", "4.9");
                    } else if (frameRate <= 60.0) {
                        Analytics.sendEvent("插帧补帧_导入页_视频帧率_30_60", "4.9");
                    } else if (frameRate <= 120.0) {
                        Analytics.sendEvent("插帧补帧_导入页_视频帧率_60_120", "4.9");
                    } else if (frameRate <= 240.0) {
                        Analytics.sendEvent("插帧补帧_导入页_视频帧率_120_240", "4.9");
                    }
                }
                // The hint is null here only if every check above passed.
                activity.runOnUiThread(new TaskRunnable(activity, hint, video));
                break;
            }
            default: {
                final AlbumVideoActivity activity = this.activity;
                final Video video = this.video;
                Objects.requireNonNull(activity);
                String hint = null;
                final MediaMetadata data = MediaMetadata.fetch(MediaElementType.VIDEO, video.path);
                Log.e("AlbumVideoActivity", "onClickVideo: " + data);
                // getDuration must lie between 1000 and 180000, both included. After that, the
                // resolution, format and file-size checks are nested, so at most one hint is set.
                if (video.getDuration() >= 1000L && video.getDuration() <= 180000L) {
                    if (data.getDisplayWidth() <= 2048 && data.getDisplayHeight() <= 2048) {
                        if (data.isValid() && data.width != 0 && data.height != 0) {
                            try (FileInputStream stream = new FileInputStream(video.path)) {
                                // The size comes from FileInputStream.available and is turned into
                                // megabytes by dividing by 1024 twice. For example, 120586240
                                // bytes is 115 and is over the limit of 100.
                                final float size = stream.available() * 1.0f;
                                if (size / 1024.0f / 1024.0f > 100.0f) {
                                    hint = activity.getString(R.string.video_import_hint_size);
                                    Analytics.sendEvent("视频增强_导入页_触发大小上限", "3.7");
                                }
                            }
                            catch (IOException e) {
                                e.printStackTrace();
                                hint = activity.getString(R.string.video_import_hint_format);
                            }
                        }
                        else {
                            hint = activity.getString(R.string.video_import_hint_format);
                            Analytics.sendEvent("视频增强_导入页_触发格式限制", "3.7");
                        }
                    }
                    else {
                        hint = activity.getString(R.string.video_import_hint_resolution);
                        Analytics.sendEvent("视频增强_导入页_触发分辨率上限", "3.7");
                    }
                }
                else {
                    hint = activity.getString(R.string.video_import_hint_duration);
                    Analytics.sendEvent("视频增强_导入页_触发时长上限", "3.7");
                }
                // Unlike kind 0, the metadata goes to the posted task along with the hint and the
                // video.
                activity.runOnUiThread(new DispatchTask(activity, hint, video, data));
                break;
            }
        }
    }

    public VideoImportCheck(final AlbumVideoActivity mActivity, final Video mVideo, int mConst) {
        this.kind = mConst;
        this.activity = mActivity;
        this.video = mVideo;
    }
}
