/*
 * Builds a compact player view: it inflates simple_videoview, binds the children through
 * ButterKnife, and hands play, mute, seek and touch handling to listener objects that receive this
 * view. Playback covers startTime to endTime through the ExportPipeline in player, in the units of
 * the metadata's durationUs. PlayerListener writes progress back into the seek bar and time label.
 * setStartTime and setEndTime must come before setVideoPath, which derives the shown duration from
 * them.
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

import app.callback4.ResultCallback;
import app.util3.CommonUtils;
import app.handler.Handlers;
import app.video4.SimpleVideoClickListener;
import app.video4.SimpleVideoGestureListener;
import app.video4.SimpleVideoSeekBarListener;
import app.video4.SimpleVideoTouchListener;
import app.media.metadata.MediaMetadata;
import app.media.metadata.MediaElementType;
import export.ExportPipeline;
import app.preview.PreviewController;
import app.task3.TaskDispatcher;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velnoza.enhancefox.cn.R;
import app.util.DensityUtil;
import com.velnoza.enhancefox.view.TouchPointView;

import java.util.Date;

public class SimpleVideoView extends FrameLayout {

    @BindView(R.id.content_view)
    public RelativeLayout contentView;
    @BindView(R.id.iv_mute)
    public ImageView btnMute;
    @BindView(R.id.iv_play)
    public ImageView btnPlay;
    /**
     * 进度条
     */
    @BindView(R.id.seek_bar_progress)
    public SeekBar seekBar;
    /**
     * 左边时间栏
     */
    @BindView(R.id.tv_time_play)
    public TextView tvTimePlay;
    /**
     * 右边完整时间,需要格式化为分秒
     */
    @BindView(R.id.tv_time_whole)
    public TextView tvTimeWhole;
    /**
     * 全屏
     */
    @BindView(R.id.iv_full_screen)
    public ImageView btnFullScreen;
    /**
     * 进度条栏容器
     */
    @BindView(R.id.rl_bottom)
    public RelativeLayout rlBottom;

    @BindView(R.id.bg_view)
    public View bgView;

    @BindView(R.id.touchPointView)
    public TouchPointView touchPointView;

    @BindView(R.id.iv_pause)
    public ImageView ivPause;

    @BindView(R.id.sv)
    public SurfaceView mSurface;

    public ResultCallback<Boolean> muteCallback;
    /**
     * Told true when play runs and false when pause runs.
     */
    public ResultCallback<Boolean> playCallback;

    public MediaMetadata mediaInfo;
    public VideoSizeListener infoCallback;
    public PreviewController.PreviewListener playerListener;
    public ExportPipeline player;
    /**
     * Desired mute state, applied to player in setMuteState and again each time playback starts.
     */
    public boolean muted = false;
    public long duration;
    public long startTime;
    public long endTime;
    /**
     * Where play resumes: startTime after setStartTime or completion, or startTime plus the seek
     * bar progress after pause.
     */
    public long currentPosition;

    public boolean ready = false;
    public static final int INITIAL_VALUE = 0;

    /**
     * The layout must contain every bound id, because the binding fails otherwise. The click
     * listeners differ only by the integer passed with this view.
     */
    public SimpleVideoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.simple_videoview, this);
        ButterKnife.bind(this);
        playerListener = new PlayerListener();

        btnPlay.setOnClickListener(new SimpleVideoClickListener(this,0));
        touchPointView.setOnClickListener(new SimpleVideoClickListener(this,1));
        btnMute.setOnClickListener(new SimpleVideoClickListener(this,2));
        touchPointView.touchListener = new SimpleVideoTouchListener(this);
        touchPointView.gestureListener = new SimpleVideoGestureListener(this);
        seekBar.setOnSeekBarChangeListener(new SimpleVideoSeekBarListener(this));
    }

    public void setOnMuteChangedCallback(ResultCallback<Boolean> callback) {
        muteCallback = callback;
    }

    public void setOnPlayChangedCallback(ResultCallback<Boolean> callback) {
        playCallback = callback;
    }


    /**
     * False while no player is set.
     */
    public boolean isPlaying() {
        if (player == null){
            return false;
        }
        return player.isPlaying();
    }

    /**
     * Records the resume point from the seek bar, whose progress counts from startTime. Example:
     * startTime 2 000 000 and progress 500 000 give currentPosition 2 500 000. Controls and
     * playCallback update even with no player.
     */
    public void pause(){
        btnPlay.setSelected(true);
        ivPause.setVisibility(VISIBLE);
        if (player != null){
            player.stopPlayback();
            currentPosition =  startTime + seekBar.getProgress();
        }
        if (playCallback != null){
            playCallback.onResult(false);
        }
    }

    /**
     * Plays from currentPosition up to endTime; controls and playCallback update even with no
     * player.
     */
    public void play(){
        btnPlay.setSelected(false);
        ivPause.setVisibility(INVISIBLE);
        if (player != null){
            player.play(currentPosition, endTime);
        }
        if (playCallback != null){
            playCallback.onResult(true);
        }
    }

    /**
     * Read from the mute button, which setMuteState keeps in step with muted.
     */
    public boolean getMuteState(){
        return btnMute.isSelected();
    }


    /**
     * Removes the listener so the view stops getting player callbacks, detaches the preview
     * surface, then releases without callbacks. Nulling player makes later calls here skip it.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (player != null){
            player.listeners.remove(playerListener);
            player.setPreviewSurface(null, 0, 0);
            player.releaseAsync(null, null);
            player = null;
        }
    }

    public void setBgVisibility(boolean b){
        if (b){
            bgView.setVisibility(VISIBLE);
        }else {
            bgView.setVisibility(INVISIBLE);
        }
    }

    public void setEndTime(long endTime){
        this.endTime = endTime;
    }


    public void setInfoCallBack(VideoSizeListener callback){
        infoCallback = callback;
    }

    public void setMuteState(boolean mute) {
        muted = mute;
        if (player != null) {
            player.setMute(muted);
        }
        btnMute.setSelected(muted);
    }

    /**
     * When hidden, the full-screen controls leave the layout and the total-time label gets a 10 dp
     * right margin instead.
     */
    public void setNeedFullScreen(boolean need){
        if (need){
            btnFullScreen.setVisibility(VISIBLE);
            findViewById(R.id.tv_full_screen).setVisibility(VISIBLE);
        }else {
            btnFullScreen.setVisibility(GONE);
            findViewById(R.id.tv_full_screen).setVisibility(GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)tvTimeWhole.getLayoutParams();
            layoutParams.rightMargin = DensityUtil.dpToPx(10f);
            tvTimeWhole.setLayoutParams(layoutParams);
        }
    }

    /**
     * Also moves the resume point, so the first play starts at the range start.
     */
    public void setStartTime(long startTime){
        this.startTime = startTime;
        currentPosition = startTime;
    }

    /**
     * On unreadable media it shows a toast, logs any exception and returns with duration and
     * labels unchanged. An endTime of 0 means the full length. Example: durationUs 10 000 000,
     * start 2 000 000, end 0 gives endTime 10 000 000 and duration 8 000 000; duration / 1000 is
     * the millisecond value Date needs, and the seek bar max becomes 8 000 000.
     */
    public void setVideoPath(String path) {
        mediaInfo = MediaMetadata.fetch(MediaElementType.VIDEO,path);
         if (!mediaInfo.isOk()){
             Toast.makeText(getContext(), getContext().getString(R.string.video_error_tip), Toast.LENGTH_SHORT).show();
             if (mediaInfo.exception != null) {
                 Log.e("SimpleVideoView", "setVideoPath: " + mediaInfo.exception.getMessage());
             }
             return;
         }
        duration = mediaInfo.durationUs;
         if (endTime == 0){
             endTime = duration;
         }
         if (startTime != 0 || endTime != duration){
             duration = endTime - startTime;
         }
        tvTimeWhole.setText(""+CommonUtils.createDateFormat("mm:ss").format(new Date(duration/1000)));
        seekBar.setMax((int) duration);
        if (infoCallback != null){
            infoCallback.onVideoSize(mediaInfo.getDisplayWidth(),mediaInfo.getDisplayHeight());
        }
        if (!mediaInfo.hasAudio){
            btnMute.setVisibility(INVISIBLE);
        }
        // Runs TaskDispatcher later on the UI thread through the surface view's queue, after the
        // fields above are set.
        mSurface.post(new TaskDispatcher(this));

    }

    /**
     * Callbacks arrive on the main handler it returns, so it may touch views directly.
     */
    public class PlayerListener implements PreviewController.PreviewListener {
        public long lastRenderTime;

        @Override
        public void onPrepared() {
        }

        /**
         * Reapplies muted each time playback starts.
         */
        @Override
        public void onPlay() {
            Log.d("SimpleVideoView", "onPlayStart: ");
            if (player != null){
                player.setMute(muted);
            }
        }

        /**
         * Rewinds to startTime and, when the player does not loop by itself, starts the range
         * again.
         */
        @Override
        public void onComplete() {
            currentPosition = startTime;
            if (player != null && !player.isLooping()){
                play();
            }
        }

        @NonNull
        @Override
        public Handler getNotifyHandler() {
            return Handlers.mainHandler;
        }




        /**
         * By precedence the test is (player set and paused) or more than 40 ms elapsed: while
         * paused every update shows, while playing at most one per 40 ms. Positions count from
         * startTime, so the bar starts at 0 for a trimmed range.
         */
        @Override
        public void onProgressChanged(long timestamp) {
            long now = System.currentTimeMillis();
            if (player != null && !player.isPlaying() || now - lastRenderTime > 40) {
                tvTimePlay.setText(""+CommonUtils.createDateFormat("mm:ss").format(new Date((timestamp - startTime)/1000)));
                lastRenderTime = now;
                seekBar.setProgress((int) (timestamp - startTime));
            }
        }

    }

    /**
     * Receives the metadata's display width and height once setVideoPath succeeds.
     */
    public interface VideoSizeListener{
        void onVideoSize(int w ,int h);
    }

}
