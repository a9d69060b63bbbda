/*
 * Drives preview seeking from the progress bar. Starting a drag stops playback and flips the play
 * icons. User moves seek the player at most once every 40 ms, and the time label follows both the
 * drag and its release. The seek target depends on whether the selected rate is the source rate.
 */
package app.norvorix.support;

import android.view.View;
import android.widget.SeekBar;

import app.preview.PreviewController;
import com.velnoza.enhancefox.activity.norvorix.FrameRateActivity;

/**
 * 进度条拖动监听器，用于处理插帧补帧播放进度拖动事件。
 * <p>
 * 在拖动过程中暂停播放，并根据帧率历史状态跳转到对应位置。
 */
public class FrameRateSeekListener implements SeekBar.OnSeekBarChangeListener {

    /**
     * 所属的 {@link FrameRateActivity} 引用，便于访问界面和播放控制。
     */
    public final FrameRateActivity activity;

    /**
     * 上一次进度更新的时间戳，用于控制刷新频率。
     */
    public long lastUpdate;

    public FrameRateSeekListener(FrameRateActivity activity) {
        this.activity = activity;
    }

    @Override 
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes not made by the user are ignored, so setting the progress in code neither seeks
        // nor updates the label.
        if (fromUser) {
            // 限制刷新频率，最快每 40ms 更新一次
            long now = System.currentTimeMillis();
            // lastUpdate starts at 0, so the first drag event passes. Skipped events leave
            // lastUpdate unchanged, so the 40 ms window counts from the last accepted event.
            if (now - lastUpdate < 40) {
                return;
            }

            FrameRateActivity activity = this.activity;
            if (activity.playerHolder != null) {
                if (activity.frameRateState.isDefault()) {
                    // 默认帧率直接跳转
                    activity.playerHolder.player.seekTo(activity.rangeStart + (long) progress);
                } else {
                    // 非默认帧率按倍速计算目标时间
                    activity.playerHolder.player.seekTo((long) (progress / activity.playbackSpeed));
                }
            }

            lastUpdate = now;

            // 更新当前时间显示（秒）
            StringBuilder sb = new StringBuilder("");
            // Integer division drops the remainder, so progress 2750 is shown as 2.
            sb.append(activity.formatTime(progress / 1000));
            String timeText = sb.toString();
            activity.binding.hintText.setText(timeText);
        }
    }

    @Override 
    public void onStartTrackingTouch(SeekBar seekBar) {
        activity.binding.endIcon.setSelected(true);
        activity.binding.startIcon.setVisibility(View.VISIBLE);

        // 停止当前播放
        if (activity.playerHolder != null) {
            PreviewController player = activity.playerHolder.player;
            if (player != null) {
                player.stopPlayback();
            }
        }
    }

    @Override 
    public void onStopTrackingTouch(SeekBar seekBar) {
        // 更新当前时间显示（秒）
        StringBuilder sb = new StringBuilder("");
        sb.append(activity.formatTime(seekBar.getProgress() / 1000));
        String timeText = sb.toString();
        activity.binding.hintText.setText(timeText);
    }
}
