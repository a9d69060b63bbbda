/*
 * Shows the finished face animation. It loads the project by the "curProjectId" extra and closes
 * at once when that project or its face animation part is missing, then plays the video at
 * projectFaceAnim.resultPath. Clicks on six controls go to FaceAnimFinishClickListener with codes
 * 0–5. Playback pauses and resumes with the activity's lifecycle once the video view is ready.
 */
package com.velnoza.enhancefox.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import app.billing.ProjectDataManager;
import app.callback3.FaceAnimFinishClickListener;
import app.callback3.PreparedListener;
import app.callback3.VideoLoopListener;

import com.velnoza.enhancefox.activity.album.BaseShareActivity;
import com.velnoza.enhancefox.bean.faceAnim.FaceAnim;
import com.velnoza.enhancefox.databinding.ActivityFaceAnimFinishBinding;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.view.dialogview.SavedDialogView;

/**
 * The finish page of a face animation: plays the made video, saves and shares it.
 */
public class FaceAnimFinishActivity extends BaseShareActivity {

    public ActivityFaceAnimFinishBinding binding;
    public Project project;
    public Uri savedUri;
    public SavedDialogView savedTipView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the extra is absent, -1 is looked up, and a null result closes the screen just
        // below.
        long projectId = getIntent().getLongExtra("curProjectId", -1L);
        project = ProjectDataManager.getInstance().findProjectById(projectId);
        if (project == null || project.projectFaceAnim == null) {
            finish();
            // Returning here leaves binding null, and onResume and onPause test for that before
            // touching the video view.
            return;
        }
        binding = ActivityFaceAnimFinishBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.videoView.setOnPreparedListener(new PreparedListener(this));
        binding.videoView.setOnCompletionListener(new VideoLoopListener(this));
        binding.videoView.setVideoPath(project.projectFaceAnim.resultPath);
        binding.videoContainer.setOnClickListener(new FaceAnimFinishClickListener(this, 0));
        binding.muteButton.setOnClickListener(new FaceAnimFinishClickListener(this, 1));
        binding.btnShare.setOnClickListener(new FaceAnimFinishClickListener(this, 2));
        binding.btnHome.setOnClickListener(new FaceAnimFinishClickListener(this, 3));
        binding.btnBack.setOnClickListener(new FaceAnimFinishClickListener(this, 4));
        binding.btnSave.setOnClickListener(new FaceAnimFinishClickListener(this, 5));
    }

    @Override
    public Project getProject() {
        return project;
    }

    public FaceAnim getFaceAnim() {
        // Valid only after onCreate has passed its null checks, since it dereferences project and
        // projectFaceAnim directly.
        return project.projectFaceAnim.faceAnim;
    }

    public FaceAnim getTemplate() {
        return getFaceAnim();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The binding check covers the early finish in onCreate, and isReady keeps start from
        // running before the video is prepared.
        if (binding != null && binding.videoView.isReady()) {
            binding.videoView.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (binding != null && binding.videoView.isReady()) {
            // Uses the same readiness guard as onResume, so a video that was never prepared is not
            // paused.
            binding.videoView.pause();
        }
    }
}
