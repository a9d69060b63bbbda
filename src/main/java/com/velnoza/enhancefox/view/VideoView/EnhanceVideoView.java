/*
 * A FrameLayout video player that inflates its layout, binds its child views and hands play, tap,
 * mute, touch, gesture and seek events to helper listeners that call back into it. Loading a path
 * reads MediaMetadata, whose duration, trimmed by startTime and endTime, sets the seek bar range
 * and the total-time label. The ColorEffectPlayer reports progress through the inner
 * PlaybackListener on the main handler. pause() and resume() share pauseTime, an absolute position
 * equal to startTime plus seek progress, and play up to endTime. Detaching from the window
 * releases the player and nulls it, which makes later reloads return early.
 */
package com.velnoza.enhancefox.view.VideoView;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velnoza.enhancefox.activity.EhVideoResultActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.AppUtils;
import com.velnoza.enhancefox.util.ToastUtil;
import com.velnoza.enhancefox.view.TouchPointView;

import app.model.ToneSettings;

import app.preview.ControllerTask;
import app.preview.PreviewController;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.callback3.VideoSizeListener;

import app.task3.TaskDispatcher;

import app.video.ColorEffectPlayer;
import app.media.metadata.MediaMetadata;
import app.media.metadata.MediaElementType;
import app.callback4.ResultCallback;
import app.util3.CommonUtils;
import app.gfx.MathUtils;
import app.video4.VideoControlClickListener;
import app.video4.EnhanceVideoTouchListener;
import app.video4.EnhanceVideoGestureListener;
import app.video4.EnhanceVideoSeekBarListener;
import app.handler.Handlers;

/**
 * 视频播放控件
 */
public class EnhanceVideoView extends FrameLayout {
    public static final int defaultValue = 0;
    /**
     * Tone settings given to the current player and to each player rebuilt by setVideoPath with a
     * callback, so a reload keeps the user's adjustments.
     */
    public ToneSettings adjustParam;

    /**
     * Stores the settings before touching the player, so they still apply when no player exists
     * yet.
     */
    public void setAdjustParam(ToneSettings p) {
        adjustParam = p;
        ColorEffectPlayer player1 = player;
        if (player1 != null) {
            player1.setFilter(p);
        }
    }

    @BindView(R.id.content_view)
    public RelativeLayout contentView;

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

    @BindView(R.id.touchPointView)
    public TouchPointView touchPointView;

    /**
     * The result activity resets this to 0 when it hides its adjust panel.
     */
    public void setBottomTranslationY(float translationY) {
        rlBottom.setTranslationY(translationY);
    }

    @BindView(R.id.iv_pause)
    public ImageView ivPause;

    /**
     * INVISIBLE rather than GONE, so the background keeps its place in the layout.
     */
    public void setBgVisibility(boolean bgVisibility) {
        if (bgVisibility) {
            bgView.setVisibility(View.VISIBLE);
        } else {
            bgView.setVisibility(View.INVISIBLE);
        }
    }

    @BindView(R.id.sv)
    public SurfaceView mSurface;

    /**
     * Reapplied in onPlay every time playback starts, so a freshly built player picks it up.
     */
    public boolean muteState = false;
    public ColorEffectPlayer player;

    /**
     * These times use the same unit as mediaInfo.durationUs, microseconds. pauseTime and endTime
     * are absolute positions in the source, while seek bar progress is relative to startTime.
     */
    public long pauseTime;
    public long startTime;
    public long endTime;
    public long duration;

    public MediaMetadata mediaInfo;
    public PreviewController.PreviewListener playbackListener;
    public boolean fullScreenFlag = false;
    public InfoCallback infoCallback;
    public ResultCallback<Boolean> playChangedCallback;
    public ResultCallback<Boolean> muteChangedCallback;

    /**
     * Has no methods of its own; setVideoPath casts the object it receives to VideoSizeListener
     * and reads its activity and index.
     */
    public interface LoadCallback {

    }

    /**
     * setVideoPath casts the stored callback to VideoSizeListener before calling it, so any other
     * implementation fails there.
     */
    public interface InfoCallback {
        void onSizeChanged(int width, int height);
    }

    public EnhanceVideoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come before bind, because binding looks the children up inside this view.
        LayoutInflater.from(context).inflate(R.layout.enhance_videoview, this);
        ButterKnife.bind(this);
        playbackListener = new PlaybackListener();
        initData();
    }


    private void initData() {
        // The second argument tells the shared VideoControlClickListener which control it serves:
        // 0 is the play button, 1 the touch view and 2 the mute button.
        btnPlay.setOnClickListener(new VideoControlClickListener(this, 0));
        touchPointView.setOnClickListener(new VideoControlClickListener(this, 1));
        btnMute.setOnClickListener(new VideoControlClickListener(this, 2));
        touchPointView.touchListener = new EnhanceVideoTouchListener(this);
        touchPointView.gestureListener = new EnhanceVideoGestureListener(this);
        seekBar.setOnSeekBarChangeListener(new EnhanceVideoSeekBarListener(this));
    }

    //更换视频播放链接
    public void setVideoPath(String videoPath, LoadCallback loadCallback) {
        // Rebuilds the player for a new file and then sets the result activity's compare controls
        // according to the callback's index.
        if (player == null) {
            //播放控件已被释放
            return;
        }
        // Playback stops first; if the metadata then turns out null or bad, the method returns and
        // leaves the old player stopped.
        player.stopPlayback();
        mediaInfo = MediaMetadata.fetch(MediaElementType.VIDEO, videoPath);

        if (mediaInfo == null) {
            return;
        }
        if (!mediaInfo.isOk()) {
            String tip = getContext().getString(R.string.video_error_tip);
            if (mediaInfo.exception != null) {
                tip = mediaInfo.exception.getMessage();
            }
            ToastUtil.showToastWithDuration(tip, Toast.LENGTH_SHORT);
            return;
        }
        // Example: durationUs 10,000,000 with startTime 2,000,000 and endTime 0 gives endTime
        // 10,000,000 and duration 8,000,000. An endTime from an earlier load is not zero, so it is
        // kept.
        duration = mediaInfo.durationUs;

        if (endTime == 0) {
            endTime = duration;
        }
        if (startTime != 0 || endTime != duration) {
            duration = endTime - startTime;
        }
        Log.d("SimpleVideoView", "changeVideoPath: duration" + duration);
        tvTimeWhole.setText("" + formatTime(duration / 1000));
        seekBar.setMax((int) duration);
        // The seek progress is relative, so a new file resumes at the same offset from startTime
        // as the old one.
        pauseTime = startTime + seekBar.getProgress();
        if (infoCallback != null) {
            ((VideoSizeListener) infoCallback).onSizeChanged(mediaInfo.getDisplayWidth(), mediaInfo.getDisplayHeight());
        }
        if (!mediaInfo.hasAudio) {
            btnMute.setVisibility(View.INVISIBLE);
        }
        adjustSurfaceSize();
        // The listener and surface are detached before release, so the old player no longer
        // updates the views or draws into the surface.
        player.listeners.remove(playbackListener);
        player.setPreviewSurface(null, 0, 0);
        // The Handler is bound to the calling thread's looper, so the rebuild below runs on that
        // thread once release finishes.
        Handler handler = new Handler();
        player.releaseAsync(handler, new Runnable() {
            @Override
            public void run() {
                // A null player here means onDetachedFromWindow ran in the meantime, so no new
                // player is built.
                if (player == null) {
                    return;
                }
                player = null;
                player = new ColorEffectPlayer(mediaInfo, adjustParam);
                player.setFilter(adjustParam);
                player.seekTo(pauseTime);
                player.setPreviewSurface(mSurface.getHolder().getSurface(), mSurface.getWidth(), mSurface.getHeight());
                player.addListener(playbackListener);
                // pause() marks the button as selected, so playback restarts only if the user had
                // not paused.
                if (!btnPlay.isSelected()) {
                    resume();
                }
                VideoSizeListener listener = (VideoSizeListener) loadCallback;
                EhVideoResultActivity activity = listener.activity;
                // Cases 1 and 2 show the original video and case 3 and default show the enhanced
                // one. Case 1 disables the adjust control and default enables it, but only when
                // enhanceType is 0 or the project is a model.
                switch (listener.index) {
                    case 1:
                        activity.binding.btnOriginal.setEnabled(false);
                        activity.binding.btnEnhanced.setEnabled(true);
                        activity.binding.tipView.setVisibility(View.INVISIBLE);
                        activity.comparing = false;
                        activity.binding.originalIndicator.setVisibility(View.VISIBLE);
                        activity.binding.enhancedIndicator.setVisibility(View.INVISIBLE);
                        activity.binding.tvLabel.setText(activity.originalText);
                        if (activity.enhanceType != 0 && !activity.project.isModel) {
                            break;
                        }
                        if (activity.getAdjustPanel().shown) {
                            activity.getAdjustPanel().hidePanel();
                            activity.binding.videoView.setBottomTranslationY(0.0f);
                        }
                        activity.binding.btnAdjust.setEnabled(false);
                        activity.binding.videoView.setShowAdjust(false);
                        break;
                    case 2:
                        activity.binding.btnOriginal.setEnabled(false);
                        activity.binding.btnEnhanced.setEnabled(true);
                        activity.binding.tipView.setVisibility(View.INVISIBLE);
                        activity.comparing = false;
                        activity.binding.originalIndicator.setVisibility(View.VISIBLE);
                        activity.binding.enhancedIndicator.setVisibility(View.INVISIBLE);
                        activity.binding.tvLabel.setText(activity.originalText);
                        break;
                    case 3:
                        activity.binding.btnOriginal.setEnabled(true);
                        activity.binding.btnEnhanced.setEnabled(false);
                        activity.binding.tipView.setVisibility(View.INVISIBLE);
                        activity.comparing = false;
                        activity.binding.originalIndicator.setVisibility(View.INVISIBLE);
                        activity.binding.enhancedIndicator.setVisibility(View.VISIBLE);
                        activity.binding.tvLabel.setText(activity.enhancedText);
                        break;
                    default:
                        activity.binding.btnOriginal.setEnabled(true);
                        activity.binding.btnEnhanced.setEnabled(false);
                        activity.binding.tipView.setVisibility(View.INVISIBLE);
                        activity.comparing = false;
                        activity.binding.originalIndicator.setVisibility(View.INVISIBLE);
                        activity.binding.enhancedIndicator.setVisibility(View.VISIBLE);
                        activity.binding.tvLabel.setText(activity.enhancedText);
                        if (activity.enhanceType != 0 && !activity.project.isModel) {
                            break;
                        }
                        activity.binding.btnAdjust.setEnabled(true);
                        activity.binding.videoView.setShowAdjust(true);
                        break;
                }
            }
        });
    }

    public class PlaybackListener implements PreviewController.PreviewListener {
        public long lastUpdateTime;

        @Override
        public void onProgressChanged(long progressTime) {
            long nowTime = System.currentTimeMillis();
            // This reads as (player present and not playing) or more than 40 ms since the last
            // update. While playing, the views refresh at most about every 40 ms; otherwise every
            // callback refreshes them, for example during seeks.
            if (player != null && !player.isPlaying() || nowTime - lastUpdateTime > 40) {
                // The label takes microseconds divided by 1000; for example 65,000,000 µs past
                // startTime becomes 65,000 ms, shown as "01:05".
                tvTimePlay.setText("" + formatTime((progressTime - startTime) / 1000));
                lastUpdateTime = nowTime;
                seekBar.setProgress((int) (progressTime - startTime));
            }
        }

        @Override
        public void onPrepared() {

        }

        @NonNull
        @Override
        public Handler getNotifyHandler() {
            // Callbacks arrive on the main thread, so the handlers can touch views directly.
            return Handlers.mainHandler;
        }

        @Override
        public void onPlay() {
            Log.d("SimpleVideoView", "onPlayStart: ");
            if (player != null) {
                player.setMute(muteState);
            }

        }

        @Override
        public void onComplete() {
            // Resetting to startTime and resuming when the player does not loop restarts the clip
            // from its trimmed start.
            pauseTime = startTime;
            if (player != null && !player.isLooping()) {
                resume();
            }
        }

    }

    /**
     * Fits the surface to the video's display aspect inside this view's measured size, so it must
     * run after layout. A video taller than the view gets a width scaled from the view height and
     * is centred horizontally. Otherwise it gets a height scaled from the view width and is
     * centred vertically in the space above the bottom bar.
     */
    public final void adjustSurfaceSize() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSurface.getLayoutParams();
        float viewRatio = getMeasuredHeight() * 1f / getMeasuredWidth();
        int vWidth = mediaInfo.getDisplayWidth();
        int vHeight = mediaInfo.getDisplayHeight();
        if (vHeight * 1f / vWidth > viewRatio) {
            params.width = (int) MathUtils.scaleValue(getMeasuredHeight(), 1f, vHeight, vWidth);
            params.setMarginStart((getMeasuredWidth() - params.width) / 2);
        } else {
            params.height = (int) MathUtils.scaleValue(getMeasuredWidth(), 1f, vWidth, vHeight);
            params.topMargin = (getMeasuredHeight() - params.height - rlBottom.getMeasuredHeight()) / 2;
        }
        mSurface.setLayoutParams(params);
    }

    /**
     * Despite its name, the argument is milliseconds, because Date takes milliseconds; for example
     * 95,000 formats as "01:35".
     */
    public final String formatTime(long sec) {
        SimpleDateFormat sdf = CommonUtils.createDateFormat("mm:ss");
        return "" + sdf.format(new Date(sec));
    }

    public void pause() {
        // The button's selected state is the paused flag that setVideoPath reads.
        btnPlay.setSelected(true);
        ivPause.setVisibility(INVISIBLE);
        if (player != null) {
            player.stopPlayback();
            // The position is saved only while a player exists, so resume() continues from the
            // seek bar's position.
            pauseTime = startTime + seekBar.getProgress();
        }
        if (playChangedCallback != null) {
            playChangedCallback.onResult(false);
        }
    }

    public void resume() {
        btnPlay.setSelected(false);
        ivPause.setVisibility(INVISIBLE);
        if (player != null) {
            // Playback starts at pauseTime and stops at endTime.
            player.play(pauseTime, endTime);
            Log.d("SimpleVideoView", "pauseTime: " + pauseTime);
        }
        if (playChangedCallback != null) {
            playChangedCallback.onResult(true);
        }
    }

    /**
     * Reads the button's state, not muteState; setMuteState keeps the two in step.
     */
    public boolean getMuteState() {
        return btnMute.isSelected();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (player != null) {
            player.listeners.remove(playbackListener);
            player.setPreviewSurface(null, 0, 0);
            // Release has no handler or callback. Setting player to null makes a pending rebuild
            // in setVideoPath skip its work.
            player.releaseAsync(null, null);
            player = null;
        }
    }

    public void setNeedFullScreen(boolean needFullScreen) {
        if (needFullScreen) {
            btnFullScreen.setVisibility(VISIBLE);
            findViewById(R.id.tv_full_screen).setVisibility(VISIBLE);
        } else {
            btnFullScreen.setVisibility(GONE);
            findViewById(R.id.tv_full_screen).setVisibility(GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvTimeWhole.getLayoutParams();
            // With the full-screen button gone, the total-time label gets a 10 dp right margin
            // instead.
            params.rightMargin = AppUtils.dpToPx(10.0f);
            tvTimeWhole.setLayoutParams(params);
        }
    }

    public void setMuteState(boolean muteState) {
        this.muteState = muteState;
        if (player != null) {
            player.setMute(muteState);
        }
        btnMute.setSelected(muteState);
    }

    /**
     * Must be called before setVideoPath, which computes the duration and seek range. A value of 0
     * means "to the end of the media".
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setPauseTime(long pauseTime) {
        this.pauseTime = pauseTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Unlike the callback variant, this builds the metadata directly, does not stop or rebuild a
     * player and does not change pauseTime. Starting playback is left to the TaskDispatcher posted
     * on the surface.
     */
    public void setVideoPath(String path) {
        mediaInfo = new MediaMetadata(MediaElementType.VIDEO, path, path, 0);


        if (!mediaInfo.isOk()) {
            String tip = getContext().getString(R.string.video_error_tip);
            if (mediaInfo.exception != null) {
                tip = mediaInfo.exception.getMessage();
            }
            ToastUtil.showToastWithDuration(tip, Toast.LENGTH_SHORT);
            return;
        }
        duration = mediaInfo.durationUs;
        if (endTime == 0) {
            endTime = duration;
        }
        if (startTime != 0 || endTime != duration) {
            duration = endTime - startTime;
        }
        tvTimeWhole.setText("" + formatTime(duration / 1000));
        seekBar.setMax((int) duration);

        if (infoCallback != null) {
            ((VideoSizeListener) infoCallback).onSizeChanged(mediaInfo.getDisplayWidth(), mediaInfo.getDisplayHeight());
        }
        if (!mediaInfo.hasAudio) {
            btnMute.setVisibility(View.INVISIBLE);
        }
        // post runs the task later on the UI thread, after the current message has been handled.
        mSurface.post(new TaskDispatcher(this));
    }

    public void setOnPlayChangedCallback(ResultCallback<Boolean> playChangedCallback) {
        this.playChangedCallback = playChangedCallback;
    }

    public void setOnMuteChangedCallback(ResultCallback<Boolean> muteChangedCallback) {
        this.muteChangedCallback = muteChangedCallback;
    }

    public void setInfoCallBack(InfoCallback callBack) {
        this.infoCallback = callBack;
    }

    /**
     * Showing copies the saved filterParams into the active filter. Hiding first saves the active
     * filter into filterParams and then overwrites it with colorParams. Reversing that order would
     * lose the user's adjustments. Either way, a ControllerTask with code 5 then goes to the
     * player's scheduler.
     */
    public void setShowAdjust(boolean showAdjust) {
        if (player != null) {
            if (showAdjust) {
                if (player.filter != null) {
                    player.filterParams.copyTo(player.filter);
                }
            } else {
                if (player.filter != null) {
                    player.filter.copyTo(player.filterParams);
                    player.colorParams.copyTo(player.filter);
                }
            }
            player.scheduler.execute(new ControllerTask(player, 5));
        }
    }
}
