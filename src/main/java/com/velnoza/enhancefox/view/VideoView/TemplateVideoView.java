/*
 * A FrameLayout that inflates a player layout and binds its video view and controls with
 * ButterKnife. It routes play and mute clicks and seek bar changes to listener objects that
 * receive this view. The mute state lives in the mute button's selected flag, and the paused state
 * in the play button's selected flag. A Timer is cancelled on detach and replaced on reattach,
 * because a cancelled java.util.Timer cannot schedule again. A WeakHandler turns message 0 into a
 * TaskDispatcher run on the main thread.
 */
package com.velnoza.enhancefox.view.VideoView;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.HandlerUtil;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Timer;

import app.callback3.PreparedListener;
import app.callback3.VideoLoopListener;
import app.task3.TaskDispatcher;

import app.video4.TemplateControlClickListener;
import app.video4.TemplateSeekListener;

import app.util3.CommonUtils;

public class TemplateVideoView extends FrameLayout {

    /**
     * Holds the view only weakly, so a queued message does not keep a detached view alive. When
     * the view has been collected, or the message is not 0, nothing is dispatched.
     */
    public static class WeakHandler extends Handler {
        public WeakReference<TemplateVideoView> viewRef = null;

        public WeakHandler(TemplateVideoView templateVideoView) {
            this.viewRef = new WeakReference<>(templateVideoView);
        }

        @Override
        public void handleMessage(Message message) {
            TemplateVideoView view = this.viewRef.get();

            super.handleMessage(message);
            if (null != view && 0 == message.what) {
                HandlerUtil.runOnMainDelayed(new TaskDispatcher(view), 0L);
            }
        }
    }

    /**
     * Replaced in onAttachedToWindow after a detach, so callers must read this field again rather
     * than keep an old reference.
     */
    public Timer timer = new Timer();
    /**
     * Set on detach, so the next attach knows the current Timer is dead.
     */
    private boolean timerCancelled = false;
    public boolean paused = false;

    public interface VideoSizeCallBack {
        void onVideoSizeChanged(int width, int height);
    }

    @BindView(R.id.video_view)
    public MutableVideoView videoView;
    @BindView(R.id.iv_mute)
    public ImageView btnMute;
    @BindView(R.id.iv_play)
    public ImageView btnPlay;
    @BindView(R.id.seek_bar_progress)
    public SeekBar seekBar;
    @BindView(R.id.tv_time_play)
    public TextView tvTimePlay;
    @BindView(R.id.tv_time_whole)
    public TextView tvTimeWhole;
    @BindView(R.id.iv_full_screen)
    public ImageView btnFullScreen;
    @BindView(R.id.rl_bottom)
    public RelativeLayout rlBottom;
    @BindView(R.id.bg_view)
    public View bgView;

    public String videoPath;
    public boolean needFullScreen;
    public boolean repeat;
    public VideoSizeCallBack infoCallBack;

    public boolean hasAudio = false;
    public long duration = 0;
    public int rotation = 0;
    public Handler handler;

    public TemplateVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.repeat = true;
        needFullScreen = true;
        LayoutInflater.from(context).inflate(R.layout.template_videoview, this);
        // Binding must follow inflation, because the listener setup below dereferences the bound
        // fields.
        ButterKnife.bind(this);
        // 0: play button, 1: mute button
        btnPlay.setOnClickListener(new TemplateControlClickListener(this, 0));
        btnMute.setOnClickListener(new TemplateControlClickListener(this, 1));
        seekBar.setOnSeekBarChangeListener(new TemplateSeekListener(this));
        // Created after binding so a dispatched task finds the controls already set.
        this.handler = new WeakHandler(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A plain reattach with a live Timer keeps it. Only a cancelled Timer is replaced.
        if (timerCancelled) {
            timer = new Timer();
            timerCancelled = false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here stops any scheduled tasks from touching the view while it is off screen.
        timer.cancel();
        timerCancelled = true;
        super.onDetachedFromWindow();
    }

    public final String formatTime(long millis) {
        // Only the minutes and seconds of the Date are printed, so an hour or more is not shown.
        // For example, 75000 ms prints as 01:15 under a whole-hour time zone offset.
        return CommonUtils.createDateFormat("mm:ss").format(new Date(millis));
    }

    public void pause() {
        MutableVideoView videoView2 = this.videoView;
        // If the player cannot pause, the button and the paused flag are left unchanged.
        if (videoView2 != null && videoView2.canPause()) {
            this.videoView.pause();
            btnPlay.setSelected(true);
            paused = true;
        }
    }

    public boolean getIsMute() {
        // The mute state is read from the button, which setMuteState keeps in step with the
        // player.
        return btnMute.isSelected();
    }

    public void setInfoCallBack(VideoSizeCallBack infoCallBack) {
        this.infoCallBack = infoCallBack;
    }

    public void setMuteState(boolean isMute) {
        if (!isMute) {
            btnMute.setSelected(false);
            videoView.setMuted(false);
            return;
        }
        btnMute.setSelected(true);
        videoView.setMuted(true);
    }

    public void setNeedFullScreen(boolean need) {
        this.needFullScreen = need;
    }

    public void setRepeat(boolean repeat2) {
        this.repeat = repeat2;
    }

    public void setVideoPath(String path) {
        // The listeners are attached before the path is handed over, so a quick preparation still
        // reaches them.
        this.videoPath = path;
        // prepared, it sizes the player and plays from the start; ended, it plays again while repeat
        videoView.setOnPreparedListener(new PreparedListener(this));
        videoView.setOnCompletionListener(new VideoLoopListener(this));
        videoView.setVideoPath(path);
    }
}
