/*
 * Guards the save button. After the fast-click filter, it saves only when a pending rate exists,
 * differs from the source rate, equals the selected rate and already has a converted entry. It
 * then passes FrameRateTask action 6 through the watch-ad helper.
 */
package app.norvorix.support;

import android.view.View;

import app.billing.WatchAdHelper;
import app.click.ClickGuard;
import com.velnoza.enhancefox.activity.norvorix.FrameRateActivity;
import com.velnoza.enhancefox.activity.norvorix.FrameRateOptions;

/**
 * 保存按钮点击事件监听器，用于处理插帧补帧结果的保存操作。
 * <p>
 * 用户点击时检查当前帧率状态，
 * 如帧率已更改且存在对应的历史条目，则经 {@link WatchAdHelper} 执行保存任务。
 */
public class FrameRateExportClickListener implements View.OnClickListener {

    /**
     * 所属的 {@link FrameRateActivity} 引用，便于访问界面和播放控制。
     */
    public final FrameRateActivity activity;

    public FrameRateExportClickListener(FrameRateActivity activity) {
        this.activity = activity;
    }

    /**
     * 点击事件回调
     * @param v 被点击的视图
     */
    @Override
    public void onClick(View v) {
        FrameRateActivity activity = this.activity;

        // 防止快速重复点击
        if (ClickGuard.isFastClick()) {
            return;
        }

        FrameRateHistory history = activity.frameRateState;
        FrameRateOptions pendingRate = history.pendingRate;

        // 判断是否允许保存：帧率已更改、已应用且存在对应历史条目
        boolean canExport = pendingRate == null
                ? false
                : !pendingRate.equals(history.currentRate)
                && activity.frameRateState.selectedRate.equals(activity.frameRateState.pendingRate)
                && activity.frameRateState.getCurrent() != null;

        if (canExport) {
            WatchAdHelper.showWatchAdOrRun(
                    activity,
                    new FrameRateTask(activity, 6),
                    activity.binding.chooseIcon
            );
        }
    }
}
