/*
 * Carries what a retry after a failed conversion needs: the screen, the source media, the target
 * rate and the follow-up task, all fixed at construction.
 */
package app.norvorix.support;

import app.dialog4.SaveRetryDialog;
import app.media.metadata.MediaMetadata;
import com.velnoza.enhancefox.activity.norvorix.FrameRateActivity;
import com.velnoza.enhancefox.activity.norvorix.FrameRateOptions;

/**
 * 转换失败后弹出的保存重试对话框的回调，
 * 保存重试所需的 {@link MediaMetadata}、{@link FrameRateOptions} 及可选回调 {@code onDone}。
 */
public class SaveDialogCallback implements SaveRetryDialog.Listener {

    /**
     * 所属的 {@link FrameRateActivity} 引用。
     */
    public final FrameRateActivity activity;

    /**
     * 可选的后续回调。
     */
    public final Runnable onDone;

    /**
     * 源媒体的元数据信息。
     */
    public final MediaMetadata video;

    /**
     * 本次转换选择的帧率选项。
     */
    public final FrameRateOptions rate;

    /**
     * All four values are final and stored as given; onDone may be null, matching the optional
     * follow-up task of FrameRateExportTask.
     */
    public SaveDialogCallback(FrameRateActivity activity, Runnable onDone, MediaMetadata video, FrameRateOptions rate) {
        this.activity = activity;
        this.onDone = onDone;
        this.video = video;
        this.rate = rate;
    }
}
