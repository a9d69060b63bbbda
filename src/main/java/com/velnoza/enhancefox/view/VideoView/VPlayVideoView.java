/*
 * A FrameLayout that plays a time window of a video through a VideoSurfaceView and a
 * VideoPlayerController instead of a stock video view. setVideoPath reads the rotation, size and
 * duration with MediaMetadataRetriever and fixes the window between startTime and endTime. It then
 * sizes the seek bar and total time label, adds the surface view and posts VPlayTask steps. play()
 * starts the controller from playPosition up to endTime. pause() stops the controller's worker and
 * releases its decoders, GL objects and audio track. All times are in microseconds, so
 * setStartTime and setEndTime must be called before setVideoPath, which derives the duration from
 * them.
 */
package com.velnoza.enhancefox.view.VideoView;

import android.content.Context;
import android.media.AudioTrack;
import android.media.MediaMetadataRetriever;
import android.opengl.GLES20;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.ToastUtil;
import com.velnoza.enhancefox.view.TouchPointView;

import util.thread.ThreadUtil;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import app.callback3.ProgressUpdateTask;
import app.callback3.LogAppender;

import app.video.VideoPlayerController;
import app.video.VideoSurfaceView;

import app.beauty3.LogHelper;

import app.task3.TaskDispatcher;

import app.video4.VPlayTask;

import app.callback4.ResultCallback;

import app.util3.CommonUtils;

public class VPlayVideoView extends FrameLayout implements VideoPlayerController.FrameCallback {
    public static final int INITIAL_VALUE = 0;
    @BindView(R.id.bg_view)
    public View bgView;
    @BindView(R.id.iv_full_screen)
    public ImageView btnFullScreen;
    @BindView(R.id.iv_mute)
    public ImageView btnMute;
    @BindView(R.id.iv_play)
    public ImageView btnPlay;
    @BindView(R.id.content_view)
    public RelativeLayout contentView;
    @BindView(R.id.iv_pause)
    public View ivPause;
    @BindView(R.id.rl_bottom)
    public RelativeLayout rlBottom;
    @BindView(R.id.seek_bar_progress)
    public SeekBar seekBar;
    @BindView(R.id.tv_time_play)
    public TextView tvTimePlay;
    @BindView(R.id.tv_time_whole)
    public TextView tvTimeWhole;
    @BindView(R.id.touchPointView)
    public TouchPointView touchPointView;
    /**
     * The duration in microseconds. It starts as the full clip (metadata ms × 1000) and is then
     * narrowed to the window length.
     */
    public long duration;
    /**
     * An end time of 0 means "to the end" and is replaced by the full duration in setVideoPath.
     */
    public long endTime;
    public boolean hasAudio;
    public VideoSurfaceView player;
    public VideoPlayerController videoController;
    public VideoSizeCallBack infoCallBack;
    public int videoWidth;
    public int videoHeight;
    public int rotation;
    public boolean muted;
    public boolean ready;
    public boolean paused;
    public long startTime;
    /**
     * The position the next play() starts from. setStartTime resets it to the window start.
     */
    public long playPosition;
    public String videoPath;

    public interface VideoSizeCallBack {
        void onVideoSizeChanged(int width, int height);
    }

    public boolean getIsMute() {
        return this.btnMute.isSelected();
    }

    public VPlayVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.simple_videoview, this);
        ButterKnife.bind(this);
    }

    public int getVideoHeight() {
        return this.videoHeight;
    }

    public int getVideoWidth() {
        return this.videoWidth;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pause();
    }

    public void pause() {
        this.paused = true;
        VideoSurfaceView videoSurfaceView = this.player;
        if (!(videoSurfaceView == null || videoSurfaceView.handler == null)) {
            // Message 2 is sent to the surface view only once that view and its handler exist.
            videoSurfaceView.handler.sendMessage(videoSurfaceView.handler.obtainMessage(2));
        }
        if (this.videoController != null) {
            VideoPlayerController videoPlayerController = this.videoController;
            videoPlayerController.seeking = false;
            // Clearing running under the lock and calling notifyAll wakes a worker that waits on
            // the lock, so it can see the flag and exit.
            synchronized (videoPlayerController.lock) {
                videoPlayerController.running = false;
                videoPlayerController.lock.notifyAll();
            }
            if (videoPlayerController.finishLatch != null) {
                try {
                    // Waits up to 5 seconds for the worker to finish before releasing what it
                    // uses. On a timeout or an interrupt, release goes ahead anyway.
                    videoPlayerController.finishLatch.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Each resource is nulled after release, so a repeated pause() skips it.
            if (videoPlayerController.videoDecoder != null) {
                videoPlayerController.videoDecoder.release();
                videoPlayerController.videoDecoder = null;
            }
            if (videoPlayerController.frameBuffer != null) {
                videoPlayerController.frameBuffer.destroyFrameBuffer();
                videoPlayerController.frameBuffer = null;
            }
            if (videoPlayerController.formatFilter != null) {
                videoPlayerController.formatFilter.release();
                videoPlayerController.formatFilter = null;
            }
            if (videoPlayerController.drawer != null) {
                // A value of -1 marks a program that is already deleted, so glDeleteProgram runs
                // at most once per program.
                if (videoPlayerController.drawer.program != -1) {
                    GLES20.glDeleteProgram(videoPlayerController.drawer.program);
                    videoPlayerController.drawer.program = -1;
                }
                videoPlayerController.drawer = null;
            }
            if (videoPlayerController.audioDecoder != null) {
                videoPlayerController.audioDecoder.release();
                videoPlayerController.audioDecoder = null;
                // Only a playing track is stopped before release.
                if (videoPlayerController.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                    videoPlayerController.audioTrack.stop();
                }
                // The track is released only inside this branch, so it must exist whenever
                // audioDecoder does.
                videoPlayerController.audioTrack.release();
                videoPlayerController.audioTrack = null;
            }
        }
    }

    public void play() {
        // An unselected play button marks playing, the opposite of pause().
        this.btnPlay.setSelected(false);
        this.ivPause.setVisibility(View.GONE);
        // Nothing starts until the view is ready, a controller exists and no seek is in progress.
        // The UI still switches to the playing look.
        if (this.ready && this.videoController != null && !this.videoController.seeking) {
            StringBuilder sb = new StringBuilder("play: ");
            LogAppender.appendLog(sb, this.playPosition, "VPlayVideoView");
            VideoPlayerController videoPlayerController = this.videoController;
            long positionUs = this.playPosition;
            long endTimeUs = this.endTime;
            if (videoPlayerController.ready && !videoPlayerController.seeking) {
                if (videoPlayerController.readyLatch != null) {
                    try {
                        // Blocks the calling thread, with no timeout, until the controller's ready
                        // latch opens.
                        videoPlayerController.readyLatch.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // These flags flip before the task starts, so a second play() returns early until
                // they are reset.
                videoPlayerController.ready = false;
                videoPlayerController.seeking = true;
                ProgressUpdateTask progressUpdateTask = new ProgressUpdateTask(videoPlayerController, positionUs, endTimeUs);
                // The video side runs on the scheduler with the same start and end as the audio
                // below.
                ThreadUtil.scheduler.execute(progressUpdateTask);
                // Audio runs only when both the decoder and the track exist. A failing
                // track.play() is logged, and the decoder still seeks.
                if (!(videoPlayerController.audioDecoder == null || videoPlayerController.audioTrack == null)) {
                    try {
                        videoPlayerController.audioTrack.play();
                    } catch (Exception e2) {
                        LogHelper.logError("play: ", e2, "VideoPlayerController");
                    }
                    // The audio decoder seeks to the video start position, so both streams begin
                    // together.
                    videoPlayerController.audioDecoder.seekTo(positionUs);
                    TaskDispatcher taskDispatcher = new TaskDispatcher(videoPlayerController);
                    ThreadUtil.scheduler.execute(taskDispatcher);
                }
            }
        }
    }

    public void setEndTime(long endTimeUs) {
        this.endTime = endTimeUs;
    }

    public void setHasAudio(boolean hasAudioTrack) {
        this.hasAudio = hasAudioTrack;
    }

    public void setInfoCallBack(VideoSizeCallBack videoSizeCallBack) {
        this.infoCallBack = videoSizeCallBack;
    }

    public void setMuteState(boolean mute) {
        // The mute state is stored even before the controller exists. The button and controller
        // are updated only if present.
        this.muted = mute;
        if (this.btnMute != null) {
            this.btnMute.setSelected(mute);
        }
        if (this.videoController != null) {
            this.videoController.setSilent(mute);
        }
    }

    public void setOnMuteChangedCallback(ResultCallback<Boolean> resultCallback) {
    }

    public void setOnPlayChangedCallback(ResultCallback<Boolean> resultCallback) {
    }

    public void setNeedFullScreen(boolean needFullScreen) {
    }

    public void setRepeat(boolean repeat) {
    }

    public void setStartTime(long startTimeUs) {
        // Moving the start also moves playPosition, so the next play() begins at the new window
        // start.
        this.startTime = startTimeUs;
        this.playPosition = startTimeUs;
    }

    public void setVideoPath(String videoPath2) {
        // This becomes true only when the path is non-null and width, height and duration are all
        // present. A null path just stores null.
        boolean metadataRead = false;
        this.videoPath = videoPath2;
        if (videoPath2 != null) {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                // If the source cannot be opened, the retriever is released, a toast is shown and
                // no tasks are posted.
                mediaMetadataRetriever.setDataSource(this.videoPath);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    mediaMetadataRetriever.release();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                ToastUtil.showToastWithDuration("Video Error!", Toast.LENGTH_SHORT);
                return;
            }
            // rotation, width, height and duration (ms)
            String rotationText = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            String widthText = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String heightText = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String durationText = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            try {
                mediaMetadataRetriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Width, height and duration are all required. A missing rotation counts as 0.
            if (!TextUtils.isEmpty(widthText) && !TextUtils.isEmpty(heightText)
                    && !TextUtils.isEmpty(durationText)) {
                if (TextUtils.isEmpty(rotationText)) {
                    this.rotation = 0;
                } else {
                    this.rotation = Integer.parseInt(rotationText);
                }
                // A quarter turn swaps the axes. A 1920×1080 clip with rotation 90 is reported as
                // 1080 wide and 1920 high.
                if (this.rotation == 90 || this.rotation == 270) {
                    this.videoWidth = Integer.parseInt(heightText);
                    this.videoHeight = Integer.parseInt(widthText);
                } else {
                    this.videoWidth = Integer.parseInt(widthText);
                    this.videoHeight = Integer.parseInt(heightText);
                }
                if (this.infoCallBack != null) {
                    this.infoCallBack.onVideoSizeChanged(getVideoWidth(), getVideoHeight());
                }
                // Metadata gives milliseconds, so "12345" becomes 12,345,000 µs.
                this.duration = Long.parseLong(durationText) * 1000;
                if (this.endTime == 0) {
                    this.endTime = this.duration;
                }
                // The window length replaces the full duration unless the window is the whole
                // clip. For a 10,000,000 µs clip with start 2,000,000 and end 0, the end becomes
                // 10,000,000 and the duration becomes 8,000,000.
                if (!(this.startTime == 0 && this.endTime == this.duration)) {
                    this.duration = this.endTime - this.startTime;
                }
                // The seek bar range is in microseconds. The int cast keeps windows only up to
                // Integer.MAX_VALUE µs (about 35.8 minutes) intact.
                this.seekBar.setMax((int) this.duration);
                // Divided by 1000 to get back to the milliseconds that Date expects.
                this.tvTimeWhole.setText(CommonUtils.createDateFormat("mm:ss").format(new Date(this.duration / 1000)));
                // The surface view is created once and reused when the path changes.
                if (this.player == null) {
                    this.player = new VideoSurfaceView(getContext());
                    this.contentView.addView(this.player);
                }
                // Keeps the pause indicator above the surface view that was just added.
                this.ivPause.bringToFront();
                // This step is posted on contentView after 100 ms, before the step posted on this
                // view after 500 ms.
                this.contentView.postDelayed(new VPlayTask(this, 2), 100);
                metadataRead = true;
            } else {
                ToastUtil.showToastWithDuration("Video Error!", Toast.LENGTH_SHORT);
            }
        }
        // The delayed step 0 is posted only after the metadata has been read.
        if (metadataRead) {
            postDelayed(new VPlayTask(this, 0), 500);
        }
    }
}
