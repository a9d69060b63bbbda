package app.norvorix.support;

import app.album.listener.TaskRunnable;
import app.billing.Analytics;
import app.billing.CreditManager;
import app.billing.VipManager;
import app.dialog4.SaveRetryDialog;
import app.export2.DebugFlags;
import app.export2.ExportEndCause;
import app.media.metadata.MediaMetadata;
import app.media.metadata.MediaElementType;
import com.velnoza.enhancefox.activity.norvorix.FrameRateActivity;
import com.velnoza.enhancefox.activity.norvorix.FrameRateOptions;
import com.velnoza.enhancefox.util.SpUtil;

/**
 * 插帧补帧导出任务，用于在导出完成后处理结果显示、历史记录、积分扣减，并触发可选回调。
 */
public final class FrameRateExportTask implements Runnable {

    /**
     * 导出回调的持有者，用于访问所属页面。
     */
    public final FrameRateActivity.ExportHolder owner;

    /**
     * 导出进度弹窗对象。任务执行时先关闭此弹窗。
     */
    public final DebugFlags dialog;

    /**
     * 导出的结果信息，用于判断导出成功、失败或取消。
     */
    public final ExportEndCause result;

    /**
     * 导出生成的文件路径，用于解析媒体元数据与生成历史记录。
     */
    public final String outputPath;

    /**
     * 本次导出所选的帧率选项。
     */
    public final FrameRateOptions rate;

    /**
     * 原始视频的媒体信息，用于导出失败时的重试逻辑。
     */
    public final MediaMetadata video;

    /**
     * 导出完成后额外执行的回调任务，可能为空。
     */
    public final Runnable onDone;

    /**
     * 任务执行主体，根据导出结果决定不同流程：
     * <ul>
     *     <li>成功：记录历史、扣减积分、保存工程状态</li>
     *     <li>取消：关闭转换弹窗</li>
     *     <li>失败：弹出提示，允许重试</li>
     * </ul>
     * 成功或取消后执行可选回调 {@code onDone}；失败时在重试框关闭后执行。
     */
    @Override
    public final void run() {
        FrameRateActivity host = owner.activity;

        // 先关闭导出进度弹窗
        DebugFlags processDialog = dialog;
        // The progress dialog is dismissed before the lifecycle check, so it closes even when the
        // page is gone.
        if (processDialog != null) {
            processDialog.release();
        }

        // 页面被销毁时直接返回，避免无效操作
        if (host.isDestroyed() || host.isFinishing()) {
            // A destroyed or finishing page gets no history update, credit deduction or onDone.
            return;
        }

        // 结果码，用于区分不同导出情况
        int resultCode = result.errCode;

        // --- 分支 1：导出成功 ---
        if (resultCode == 1000) {
            // 关闭转换弹窗
            host.getConvertDialog().dismiss();

            // 上报成功事件
            Analytics.logEvent("插帧补帧_编辑页_convert_弹窗_成功", "4.9");

            // 根据输出文件路径构建媒体元信息
            MediaMetadata metadata = MediaMetadata.fetch(MediaElementType.VIDEO, outputPath);

            // 将此条导出记录加入帧率转换历史
            FrameRateHistory state = host.frameRateState;
            // If this rate already has an entry, the new file is ignored and the first export
            // stays.
            state.addEntry(metadata, rate);

            CreditManager.getInstance();

            // 扣减积分逻辑（vip 用户跳过）
            boolean isVip = VipManager.isVipNow();
            // VIP users are never charged.
            if (!isVip) {
                // Only one credit is charged, in this order: eh_times, then ad_times, then
                // purchased_credit. With eh 0 and ad 2, ad drops to 1. If all three are 0, nothing
                // is deducted.
                int eh = SpUtil.getInt2("eh_times", 0);
                int ad = SpUtil.getInt2("ad_times", 0);

                if (eh > 0) {
                    eh--;
                    SpUtil.putInt2("eh_times", eh);
                } else if (ad > 0) {
                    ad--;
                    SpUtil.putInt2("ad_times", ad);
                } else {
                    int pd = SpUtil.getInt2("purchased_credit", 0);
                    if (pd > 0) {
                        pd--;
                        SpUtil.putInt2("purchased_credit", pd);
                    }
                }
            }

            // 保存当前工程状态
            host.saveProjectState();
        }

        // --- 分支 2：用户取消导出 ---
        else if (resultCode == 1001) {
            // Cancelling closes the convert dialog and still runs onDone below.
            host.getConvertDialog().dismiss();
        }

        // --- 分支 3：导出失败 ---
        else {
            // 上报失败事件
            Analytics.logEvent("插帧补帧_编辑页_convert_弹窗_失败", "4.9");

            // 弹出保存失败重试框
            SaveRetryDialog dialog = new SaveRetryDialog(
                    host,
                    new SaveDialogCallback(host, onDone, video, rate)
            );
            // The retry dialog receives onDone, the source and the rate, so a retry reuses the
            // same inputs.
            // Closing it (its button, back or a tap outside) closes the convert dialog and runs
            // onDone, as a failed file creation in startExport does, so the preview is rebuilt.
            dialog.setOnDismissListener(d -> new TaskRunnable(host, onDone).run());
            dialog.show();

            // Here onDone waits for the retry dialog to close.
            return; // 失败时不执行 onDone
        }

        // 执行可选回调（成功或取消时会走到这里）
        Runnable done = onDone;
        if (done != null) {
            done.run();
        }
    }

    /**
     * 将必要参数存入字段便于 run() 内部调用。
     *
     * @param host         导出回调持有者
     * @param processDialog 导出进度弹窗
     * @param result       导出结果
     * @param outputPath   输出文件路径
     * @param rate         导出帧率
     * @param flag         未使用
     * @param video        原始视频元数据
     * @param onDone       可选完成回调
     */
    public FrameRateExportTask(
            FrameRateActivity.ExportHolder host,
            DebugFlags processDialog,
            ExportEndCause result,
            String outputPath,
            FrameRateOptions rate,
            boolean flag,
            MediaMetadata video,
            Runnable onDone
    ) {
        // All fields are final and set only here, so run() sees the values captured when the
        // export ended.
        this.owner = host;
        this.dialog = processDialog;
        this.result = result;
        this.outputPath = outputPath;
        this.rate = rate;
        this.video = video;
        this.onDone = onDone;
    }
    
}
