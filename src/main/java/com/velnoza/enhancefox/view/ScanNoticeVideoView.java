/*
 * Shows a notice panel that plays a clip inside videoContainer when BaseApplication.videoEnabled
 * is set, and hides itself otherwise. The clip file is loaded on ThreadUtil.scheduler through a
 * TaskRunnable, with pendingStart set on the player beforehand. When playback completes, skipTimer
 * starts. It is a HideControlsTimer with a 2000 ms total and 1000 ms ticks. Touches on the player
 * pass through a GestureDetector to a PlayerGestureListener.
 */
package com.velnoza.enhancefox.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velnoza.enhancefox.BaseApplication;
import com.weltetec.moledetect.R;

import app.callback3.MultiTouchListener;
import app.album.listener.TaskRunnable;
import util.thread.ThreadUtil;
import app.ui2.HideControlsTimer;
import app.ui2.PlayerGestureListener;
import app.video4.PlayerSurfaceView;

public class ScanNoticeVideoView extends FrameLayout {
    public static final int DEFAULT_STATE = 0;
    @BindView(com.velnoza.enhancefox.cn.R.id.iv_skeleton)
    public ImageView ivSkeleton;
    @BindView(R.id.btn_back)
    public ImageView btnBack;
    @BindView(com.velnoza.enhancefox.cn.R.id.btn_skip)
    public TextView btnSkip;
    @BindView(com.velnoza.enhancefox.cn.R.id.video_container)
    public RelativeLayout videoContainer;
    public PlayerSurfaceView videoPlayer;
    public CountDownTimer skipTimer;

    public ScanNoticeVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(com.velnoza.enhancefox.cn.R.layout.scan_notice_video_view, this);
        ButterKnife.bind(this);
        videoPlayer = new PlayerSurfaceView(context);
        if (!BaseApplication.videoEnabled) {
            setVisibility(GONE);
        } else {
            // skipTimer is still null at this point. The lambda reads the field only when the clip
            // completes, so it relies on the assignment further down having run by then.
            videoPlayer.setOnCompletionListener(mp -> skipTimer.start());
            // addView throws IllegalStateException for a child that already has a parent, so the
            // player is added only when it has none.
            if (videoPlayer.getParent() == null) {
                videoContainer.addView(videoPlayer);
            }
            videoPlayer.setOnPreparedListener(mp -> {
            });
            try {
                // The flag is set before the load task is handed to the scheduler, so it is
                // already in place when the task runs on the other thread.
                videoPlayer.pendingStart = true;
                TaskRunnable loadTask = new TaskRunnable(videoPlayer, "scan_course_720.mp4");
                ThreadUtil.scheduler.execute(loadTask);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The timer and the touch listener are set up in both branches, so skipTimer is non-null
        // after construction even when video is off and the player was never added.
        skipTimer = new HideControlsTimer(this, 2000L, 1000L);
        GestureDetector gestureDetector = new GestureDetector(context, new PlayerGestureListener(this));
        videoPlayer.setOnTouchListener(new MultiTouchListener(gestureDetector));
    }
}
