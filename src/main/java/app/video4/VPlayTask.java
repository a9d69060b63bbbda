/*
 * Steps for a VPlayVideoView, chained through the shared thread pool and main-thread posts. Kind 0
 * submits kind 1 to the pool when a player exists. Kind 1 builds the VideoPlayerController, posts
 * kind 3 to set sound, sends message 5 to the player's handler, and posts kind 4 after 600 ms to
 * seek to startTime and play. Kind 2 fits the player view to the content view's aspect ratio, kind
 * 5 refreshes the seek bar and time label, and other kinds resume play when a controller exists.
 * Several steps recheck paused because they may run after the user paused.
 */
package app.video4;

import android.opengl.Matrix;
import android.os.Handler;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.ToastUtil;
import com.velnoza.enhancefox.view.VideoView.VPlayVideoView;

import app.util3.CommonUtils;
import app.video.VideoPlayerController;

import java.util.Date;

// The kind selects which step of the player view's setup or update this task runs.
public final class VPlayTask implements Runnable {
    public final int kind;
    @NonNull
    public final VPlayVideoView view;

    public VPlayTask(@NonNull VPlayVideoView view, int kind) {
        this.kind = kind;
        switch (kind) {
            default:
                this.view = view;
                return;
        }
    }

    @Override
    public final void run() {
        Handler handler2;
        switch (this.kind) {
            case 0:
                try {
                    if (this.view.player != null) {
                        // Controller creation moves off the caller's thread; a
                        // NullPointerException here is only printed.
                        HandlerUtil.threadPool.submit(new VPlayTask(this.view, 1));
                    }
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                }
                return;
            case 1:
                if (!this.view.paused) {
                    try {
                        // If construction fails, a short toast is shown and setup stops, leaving
                        // videoController unchanged.
                        this.view.videoController = new VideoPlayerController(this.view.videoPath, this.view.player, false);
                    } catch (Exception e) {
                        ToastUtil.showToastWithDuration("create MediaExtractor fail", Toast.LENGTH_SHORT);
                        return;
                    }
                    try {
                        this.view.videoController.effectPlayer = this.view;
                        // runOnMainDelayed with a 0 delay queues sound setup on the main thread
                        // instead of running it here.
                        HandlerUtil.runOnMainDelayed(new VPlayTask(this.view, 3), 0L);
                        handler2 = this.view.player.handler;
                        if (handler2 != null) {
                            handler2.sendMessage(handler2.obtainMessage(5));
                            Log.e("VideoPlayerController", "onGLSurfaceCreated: 4");
                        }
                        // A 0-degree rotation about z resets identityMatrix to the identity
                        // matrix.
                        Matrix.setRotateM(this.view.videoController.identityMatrix, 0, 0.0f, 0.0f, 0.0f, 1.0f);
                        // Playback starts 600 ms later on the main thread, and kind 4 rechecks
                        // paused at that point.
                        HandlerUtil.runOnMainDelayed(new VPlayTask(this.view, 4), 600L);
                    } catch (NullPointerException e2) {
                        e2.printStackTrace();
                    }
                }
                return;
            case 2:
                int contentViewWidth = this.view.contentView.getWidth();
                int contentViewHeight = this.view.contentView.getHeight();
                // Example: a 1920x1080 video (1.778) in 1080x1920 content (0.5625) is wider,
                // giving 1080x607. A 1080x1920 video in 1080x1080 content gives 607x1080. A
                // videoHeight of 0 makes the ratio infinite, giving a height of 0.
                float videoViewLanguage = ((float) this.view.videoWidth) / ((float) this.view.videoHeight);
                int parentWidth;
                int parentHeight;
                if (videoViewLanguage > (((float) contentViewWidth) / ((float) contentViewHeight))) {
                    parentWidth = contentViewWidth;
                    parentHeight = (int) (((float) contentViewWidth) / videoViewLanguage);
                } else {
                    parentWidth = (int) (videoViewLanguage * ((float) contentViewHeight));
                    parentHeight = contentViewHeight;
                }
                RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(parentWidth, parentHeight);
                parentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                this.view.player.setLayoutParams(parentParams);
                return;
            case 3:
                // If paused meanwhile, the view stays paused and the sound setting is left
                // untouched.
                if (this.view.paused) {
                    this.view.pause();
                    return;
                }
                try {
                    // Sound is on only when hasAudio is true and muted is false; every other
                    // combination silences the controller.
                    if (this.view.hasAudio && !this.view.muted) {
                        this.view.videoController.setSilent(false);
                        return;
                    }
                    this.view.videoController.setSilent(true);
                    return;
                } catch (NullPointerException e3) {
                    e3.printStackTrace();
                    return;
                }
            case 4:
                if (this.view.paused) {
                    this.view.pause();
                    return;
                }
                this.view.ready = true;
                if (this.view.videoController != null) {
                    long getSeekTo = this.view.startTime;
                    // Seeks only when startTime differs from seekTarget by at least
                    // frameIntervalUs. For example, with 33333 and a gap of 20000, no seek
                    // happens.
                    if (Math.abs(getSeekTo - this.view.videoController.seekTarget) >= this.view.videoController.frameIntervalUs) {
                        this.view.videoController.seeking = false;
                        // The fields are updated under lock and notifyAll wakes any thread waiting
                        // on it. playbackTime uses the old lastUpdateTime before that field is
                        // overwritten: 1000000 to 3000000 gives 2000000.
                        synchronized (this.view.videoController.lock) {
                            this.view.videoController.renderCount = 2;
                            this.view.videoController.seekTarget = getSeekTo;
                            this.view.videoController.playbackTime = getSeekTo - this.view.videoController.lastUpdateTime;
                            this.view.videoController.lastUpdateTime = getSeekTo;
                            this.view.videoController.lock.notifyAll();
                        }
                    }
                }
                if (this.view.btnPlay != null) {
                    this.view.play();
                    return;
                }
                return;
            case 5:
                if (this.view.seekBar != null) {
                    // Both values are relative to startTime. A difference of 65000000 becomes
                    // Date(65000), 65 seconds after the epoch, formatted with the mm:ss pattern.
                    this.view.seekBar.setProgress((int) (this.view.playPosition - this.view.startTime));
                    this.view.tvTimePlay.setText(CommonUtils.createDateFormat("mm:ss").format(new Date((this.view.playPosition - this.view.startTime) / 1000)));
                    return;
                }
                return;
            default:
                // Other kinds only resume playback, and only once a controller exists.
                if (this.view.videoController != null) {
                    this.view.play();
                    return;
                }
                return;
        }
    }
}
