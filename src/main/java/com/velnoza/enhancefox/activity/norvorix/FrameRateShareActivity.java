/*
 * Shows a finished video for sharing. It reads a project id, share Uri and video path from the
 * launching intent and closes at once if no project matches. Otherwise it plays the video, starts
 * the panel's bounce animation, schedules a delayed task, and pulls one still frame at the
 * project's stored frame time. A valid frame is handed to a background task. Every button and the
 * panel callback are served by shared listener classes that take this activity and an integer
 * code. frameBitmap belongs to this activity and is recycled in onDestroy.
 */
package com.velnoza.enhancefox.activity.norvorix;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;

import com.velnoza.enhancefox.activity.BaseActivity;
import com.velnoza.enhancefox.databinding.ActivityFramerateShareBinding;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.view.dialogview.SavedDialogView;

import app.dialog4.LoadingDialog;

import app.model.ProjectFrameRate;

import app.billing.ProjectDataManager;

import app.support.PermissionRequester;

import app.norvorix.support.FrameRateShareClickListener;
import app.norvorix.support.FrameRateSharePanelCallback;
import app.norvorix.support.FrameRateShareTask;

public class FrameRateShareActivity extends BaseActivity {
    public final static int INITIAL_STATE = 0;
    public Project project;
    public ActivityFramerateShareBinding binding;
    public String videoPath;
    public boolean needsInit = true;
    public LoadingDialog projectRepo;
    public Uri shareUri;
    public PermissionRequester exportHelper;
    public SavedDialogView savedDialog;
    public Bitmap frameBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityFramerateShareBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // A missing extra yields -1. A project lookup returning null finishes the activity before
        // any view is wired up.
        long curProjectId = getIntent().getLongExtra("curProjectId", -1);
        shareUri = getIntent().getParcelableExtra("videoShareUri");
        videoPath = getIntent().getStringExtra("videoPath");

        project = ProjectDataManager.getInstance().findProjectById(curProjectId);
        if (project == null) {
            finish();
            return;
        }

        binding.videoView.setVideoPath(videoPath);
        binding.videoView.setBgVisibility(true);

        binding.morePanel.startBounceAnimation();
        // Posting on the close icon delays task code 0 by 100 ms, so it runs on the UI thread
        // after the current layout pass.
        binding.closeIcon.postDelayed(new FrameRateShareTask(this, 0), 100);

        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // Stays 0, the start of the video, when the project has no frame-rate data.
            long frameTime = 0L;
            if (project != null) {
                ProjectFrameRate projectFrameRate = project.projectFrameRate;
                if (projectFrameRate != null) {
                    frameTime = projectFrameRate.frameTime;
                }
            }
            // The time is in microseconds. The sync frame at or before that time is picked, so
            // the preview can come from slightly earlier.
            bitmap = retriever.getFrameAtTime(frameTime, MediaMetadataRetriever.OPTION_PREVIOUS_SYNC);
        } catch (RuntimeException e) {
            // unreadable or corrupt video: no preview frame
        } finally {
            // Sits in finally so the retriever is freed whether or not frame extraction threw.
            try {
                retriever.release();
            } catch (Exception e) {
                // nothing more to release
            }
        }
        // Left null when the data source or the frame read failed, and then no background task is
        // submitted.
        frameBitmap = bitmap;
        if (frameBitmap != null && !frameBitmap.isRecycled()) {
            // Task code 1 is submitted to HandlerUtil's executor instead of running here. The
            // frame is only passed on when it exists and has not been recycled.
            HandlerUtil.executor.submit(new FrameRateShareTask(this, 1));
        }

        // One listener class serves four controls, told apart by code: 0 full screen, 1 close, 2
        // share, 3 home. The panel callback uses code 0 of its own class.
        binding.videoView.btnFullScreen.setOnClickListener(new FrameRateShareClickListener(this, 0));
        binding.closeIcon.setOnClickListener(new FrameRateShareClickListener(this, 1));
        binding.shareIcon.setOnClickListener(new FrameRateShareClickListener(this, 2));
        binding.morePanel.setCallback(new FrameRateSharePanelCallback(this, 0));
        binding.ivHome.setOnClickListener(new FrameRateShareClickListener(this, 3));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the extracted frame's pixels when the screen goes away, after the base class
        // teardown.
        BitmapUtil.recycleBitmap(frameBitmap);
    }
}
