/*
 * Plays and manages the finished face animation video of one album photo. onCreate takes the photo
 * from the "AlbumPhoto" extra, or failing that from AlbumSession, and loads its face animation
 * project from the photo's JSON path. It finishes at once when that project or its face animation
 * part is missing. Otherwise it points the video view at the result path and wires the container
 * and the six buttons to click handlers by index. getProject is overridden to return the loaded
 * project, and saveVideo keeps the uri of the exported copy.
 */
package com.velnoza.enhancefox.activity.album;

import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.album.listener.AlbumFaFinishClickListener;
import app.album.listener.FaFinishClickBinder;
import app.billing.AlbumSession;
import app.billing.ProjectDataManager;
import app.callback3.PreparedListener;
import app.callback3.VideoLoopListener;
import app.dialog4.CancelableConfirmDialog;
import app.util2.AppUtils;

import com.velnoza.enhancefox.bean.faceAnim.FaceAnim;
import com.velnoza.enhancefox.databinding.ActivityAlbumFaFinishBinding;
import com.velnoza.enhancefox.model.AlbumPhoto;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.view.dialogview.SavedDialogView;

import java.util.ArrayList;
import java.util.List;

/**
 * The finish page of an album photo's face animation: plays its saved video, saves, shares,
 * replaces or deletes it.
 */
public class AlbumFaFinishActivity extends BaseShareActivity {

    public ActivityAlbumFaFinishBinding binding;
    public Project album;
    public AlbumPhoto albumPhoto;
    public Project faProject;
    public CancelableConfirmDialog deleteDialog;
    /**
     * Null until saveVideo runs.
     */
    public Uri savedPath;
    public SavedDialogView savedTipView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        albumPhoto = (AlbumPhoto) getIntent().getSerializableExtra("AlbumPhoto");
        if (albumPhoto == null) {
            // The intent extra wins, and the session photo is the fallback.
            albumPhoto = AlbumSession.getInstance().selectedPhoto;
        }
        album = AlbumSession.getInstance().project;
        if (albumPhoto != null) {
            faProject = ProjectDataManager.getInstance().loadProject(albumPhoto.getFaJsonPath());
        }
        // Every later step reads faProject.projectFaceAnim, so a missing project or face animation
        // part ends the activity before the layout is inflated.
        if (faProject == null || faProject.projectFaceAnim == null) {
            finish();
            return;
        }
        // binding is set only after the check above passes, which is why onResume and onPause test
        // it for null.
        binding = ActivityAlbumFaFinishBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.videoView.setOnPreparedListener(new PreparedListener(this));
        binding.videoView.setOnCompletionListener(new VideoLoopListener(this));
        binding.videoView.setVideoPath(faProject.projectFaceAnim.resultPath);
        binding.videoContainer.setOnClickListener(new AlbumFaFinishClickListener(this, 0));
        // Indexes 1 to 6 pick the handler for each button, while the container uses index 0 of a
        // separate listener class.
        FaFinishClickBinder.bindClickListener(this, 1, binding.btnSave);
        FaFinishClickBinder.bindClickListener(this, 2, binding.btnReplace);
        FaFinishClickBinder.bindClickListener(this, 3, binding.btnMute);
        FaFinishClickBinder.bindClickListener(this, 4, binding.btnDelete);
        FaFinishClickBinder.bindClickListener(this, 5, binding.btnShare);
        FaFinishClickBinder.bindClickListener(this, 6, binding.btnBack);
    }

    @Override
    public Project getProject() {
        return faProject;
    }

    public FaceAnim getCurrentTemplate() {
        // Relies on onCreate having found both faProject and its face animation part.
        return faProject.projectFaceAnim.faceAnim;
    }

    /**
     * The made video, for the full-screen preview.
     */
    public List<String> getImages() {
        List<String> images = new ArrayList<>();
        // The list always holds exactly one entry, the result video's path.
        images.add(faProject.projectFaceAnim.resultPath);
        return images;
    }

    /**
     * Exports the made video into the device's album and keeps its uri.
     */
    public void saveVideo() {
        // exportAnimVideo returns a pair, and only its first value, the saved uri, is kept.
        savedPath = AppUtils.exportAnimVideo(this, faProject.projectFaceAnim).first;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (binding != null && binding.videoView.isReady()) {
            binding.videoView.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (binding != null && binding.videoView.isReady()) {
            binding.videoView.pause();
        }
    }
}
