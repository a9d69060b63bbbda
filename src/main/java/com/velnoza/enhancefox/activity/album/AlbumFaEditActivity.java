/*
 * Runs the face animation editor for the photo picked in AlbumSession, and finishes at once when
 * the session has no photo. onCreate reads the template from the "faceAnim" extra and stores it in
 * a new Project. It then wires the four buttons to FaEditClickListener indexes 0 to 3 and submits
 * FaEditTask 2 to the thread pool. Detection results reach detectCallback, which moves them to the
 * UI thread, and applyFaces keeps them and writes the first face into the project. playFaceAnim
 * puts a reward ad before the export step, and showExitAd first sets the export controller's
 * canExport to false.
 */
package com.velnoza.enhancefox.activity.album;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import app.album.listener.FaEditClickListener;
import app.album.listener.FaEditDialogCallback;
import app.album.listener.FaEditTask;
import app.billing.AlbumSession;
import app.dialog4.ProcessingInterruptedDialog;
import app.image.ImageCache;
import app.panel.FaceAnimExportController;
import app.callback3.ActionRunnable;
import app.facedetect.FaceDetector;

import com.velnoza.enhancefox.activity.BaseFaceDetectActivity;
import com.velnoza.enhancefox.bean.faceAnim.FaceAnim;
import com.velnoza.enhancefox.databinding.ActivityAlbumFaEditBinding;
import com.velnoza.enhancefox.model.AlbumPhoto;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.welnolix.perfectme.bean.FaceInfoBean;

import java.util.List;

import rewardad.RewardAdManager;

/**
 * The face animation editor for an album photo: finds the faces of the photo and exports the
 * chosen template into the photo's folder (through FaceAnimExportController).
 */
public class AlbumFaEditActivity extends BaseFaceDetectActivity {

    public ActivityAlbumFaEditBinding binding;
    public Project project;
    public FaceAnim selectedAnim;
    public AlbumPhoto selectedPhoto;
    public AlbumPhoto folder;
    public String previewPath;
    public String imagePath;
    public int imageWidth;
    public int imageHeight;
    public boolean hasCropRect;
    public boolean needsCrop;
    public RectF cropRect;
    public float[] cropMatrix;
    /**
     * Starts out true, before any detection has run.
     */
    public boolean detectPending = true;
    public boolean adWatched;
    public boolean exitRequested;
    public List<FaceInfoBean> faces;
    public FaceAnimExportController exportController;
    public ProcessingInterruptedDialog confirmDialog;

    /**
     * Only found faces and failures reach the UI; hasPose and the single-face and finished events
     * are ignored.
     */
    public final FaceDetector.FaceDetectListener detectCallback = new FaceDetector.FaceDetectListener() {
        @Override
        public void onFacesDetected(List<FaceInfoBean> faceInfoBeans, boolean hasPose) {
            runOnUiThread(new ActionRunnable(AlbumFaEditActivity.this, faceInfoBeans));
        }

        @Override
        public void onDetectFailed() {
            // A failure only hides both loading views, and faces keeps its previous value.
            runOnUiThread(AlbumFaEditActivity.this::dismissLoading);
        }

        @Override
        public void onDetectFinished(boolean unavailable) {
        }

        @Override
        public void onFaceDetected(FaceInfoBean faceInfoBean) {
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAlbumFaEditBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // May be null when the extra is absent, in which case the project holds no template.
        selectedAnim = (FaceAnim) getIntent().getSerializableExtra("faceAnim");
        selectedPhoto = AlbumSession.getInstance().selectedPhoto;
        folder = selectedPhoto;
        // Without a session photo there is nothing to edit, so the activity finishes before any
        // view is wired.
        if (selectedPhoto == null) {
            finish();
            return;
        }
        // The preview and the working image both start at the photo's edit path.
        previewPath = selectedPhoto.editPath;
        imagePath = selectedPhoto.editPath;
        project = new Project(5);
        project.projectFaceAnim.faceAnim = selectedAnim;
        binding.btnBack.setOnClickListener(new FaEditClickListener(this, 0));
        binding.btnCrop.setOnClickListener(new FaEditClickListener(this, 1));
        binding.btnRedetect.setOnClickListener(new FaEditClickListener(this, 2));
        binding.btnStart.setOnClickListener(new FaEditClickListener(this, 3));
        // Task 2 runs on the shared pool, off the UI thread.
        HandlerUtil.threadPool.submit(new FaEditTask(this, 2));
    }

    public FaceAnim getSelectedAnim() {
        return selectedAnim;
    }

    public Bitmap getCurrentBitmap() {
        return ImageCache.getInstance().getCurrentBitmap();
    }

    /**
     * Detection and editing read the same cached bitmap.
     */
    public Bitmap getFaceBitmap() {
        return getCurrentBitmap();
    }

    /**
     * The edit view holds the photo: its faces are looked for next (FaEditTask 4).
     */
    public void showFaceEditor() {
        binding.progressView.setVisibility(View.GONE);
        // Unlike the pool task in onCreate, task 4 runs right here on the calling thread.
        new FaEditTask(this, 4).run();
    }

    public void initFaceDetectViews() {
        binding.faceDetectPanel.detectLoading.setVisibility(View.GONE);
    }

    public void dismissLoading() {
        binding.progressView.setVisibility(View.GONE);
        binding.faceDetectPanel.detectLoading.setVisibility(View.GONE);
    }

    /**
     * Keeps the found faces and shows them on the edit view; onShown runs after, when given.
     */
    public void applyFaces(List<FaceInfoBean> faces, Runnable onShown) {
        this.faces = faces;
        // Only the first face goes into the project. A null or empty list leaves the project's
        // face as it was, although faces is still replaced.
        if (faces != null && !faces.isEmpty()) {
            project.projectFaceAnim.faceInfoBean = faces.get(0);
        }
        binding.faceAnimView.invalidate();
        if (onShown != null) {
            onShown.run();
        }
    }

    /**
     * The ad could not play: the action goes on without it.
     */
    public void runAfterReward(Runnable action) {
        if (action != null) {
            action.run();
        }
    }

    /**
     * Shows the reward ad; a watched ad lets the export finish (FaEditTask 6), an ad closed early
     * asks whether to give up (FaEditTask 7). Without an ad the export goes on.
     */
    public static void playFaceAnim(AlbumFaEditActivity activity) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        FaEditTask onReady = new FaEditTask(activity, 6);
        // The same onReady task serves the ad callback and the no-ad path, so both paths reach
        // FaEditTask 6.
        boolean shown = RewardAdManager.getInstance().showAd(activity,
                new FaEditDialogCallback(activity, onReady, new FaEditTask(activity, 7)));
        if (!shown) {
            activity.runAfterReward(onReady);
        }
    }

    public static void showExitAd(AlbumFaEditActivity activity) {
        if (activity.exportController != null) {
            // When there is no controller yet, only the ad flow runs.
            activity.exportController.canExport = false;
        }
        playFaceAnim(activity);
    }
}
