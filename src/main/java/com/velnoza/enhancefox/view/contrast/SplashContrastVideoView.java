/*
 * Shows a still image and a video player for a splash-screen comparison. The constructor binds the
 * layout and creates a PlayerSurfaceView, which stays detached until setVideoResource adds it to
 * videoContainer. That method then registers the player's prepared and completion listeners, marks
 * a pending start and hands the player and path to a task run on ThreadUtil.scheduler.
 */
package com.velnoza.enhancefox.view.contrast;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.velnoza.enhancefox.cn.R;

import app.init.MultiCallback;
import app.callback3.DismissHandler;
import app.video4.PlayerSurfaceView;
import app.contrast.RequestHelper;
import app.contrast.TaskRunnable;
import util.thread.ThreadUtil;

public class SplashContrastVideoView extends FrameLayout {
    public static final int DEFAULT_FLAG = 0;
    public Context context;

    @BindView(R.id.iv_left)
    public ImageView ivLeft;

    @BindView(R.id.video_container)
    public RelativeLayout videoContainer;

    public PlayerSurfaceView videoPlayer;

    public SplashContrastVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.contrast_video_view, this);
        ButterKnife.bind(this);
        // post only queues the task, so it runs after the constructor returns, when videoPlayer
        // below has already been created.
        post(new TaskRunnable(this));
        videoPlayer = new PlayerSurfaceView(context);
    }

    public void setIvLeft(int res) {
        Glide.with(context).clear(ivLeft);
        RequestBuilder<?> requestBuilder = (RequestBuilder<?>) RequestHelper.buildRequest(res, Glide.with(context));
        requestBuilder.into(ivLeft);
    }

    public void setIvLeft(String res) {
        Glide.with(context).clear(ivLeft);
        Glide.with(context).asDrawable().load(res).centerCrop().into(ivLeft);
    }


    public void setContext(Context context) {
        this.context = context;
    }

    public void setVideoResource(String uriPath) {

        // Adding a view that already has a parent throws, so repeated calls reuse the player
        // already in the container.
        if (videoPlayer.getParent() == null) {
            videoContainer.addView(videoPlayer);
        }
        videoPlayer.setOnPreparedListener(DismissHandler.CONTRAST_VIDEO);
        videoPlayer.setOnCompletionListener(MultiCallback.SPLASH_CONTRAST);
        try {
            // Set before the task is queued, so it is already true when the background task
            // starts.
            videoPlayer.pendingStart = true;

            app.album.listener.TaskRunnable videoTask = new app.album.listener.TaskRunnable(videoPlayer, uriPath);
            ThreadUtil.scheduler.execute(videoTask);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
