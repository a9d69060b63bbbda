/*
 * Builds a face animation editor. onCreate reads the photo path, size and template from the intent
 * into a new Project(5), wires five buttons to FaceAnimClickListener codes 0–4, and starts
 * FaceAnimTask 1 on the thread pool. Once the edit view holds the photo, onEditViewReady runs face
 * detection, whose listener hands the found faces to DispatchTask on the UI thread, and showFaces
 * stores them with the first face becoming the project's. Export goes through showRewardAd, which
 * ties FaceAnimTask 6 and 7 to the ad's outcomes and runs 6 at once when no ad is shown.
 */
package com.velnoza.enhancefox.activity;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.callback3.FaceAnimRewardAdCallback;
import app.callback3.FaceAnimClickListener;
import app.callback3.FaceAnimTask;
import app.dialog4.ProcessingInterruptedDialog;
import app.dispatch3.DispatchTask;
import app.facedetect.FaceDetector;
import app.facedetect.FaceInfoTask;
import com.welnolix.perfectme.bean.FaceInfoBean;
import app.panel.FaceAnimExportPanel;

import rewardad.RewardAdManager;
import com.velnoza.enhancefox.bean.faceAnim.FaceAnim;
import com.velnoza.enhancefox.databinding.ActivityEditFaceAnimBinding;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.ToastUtil;
import app.image.ImageCache;

import java.util.List;

/**
 * The face animation editor: loads the photo, finds its faces and exports the chosen template
 * (through FaceAnimExportPanel), with a reward ad for users without VIP.
 */
public class FaceAnimActivity extends BaseFaceDetectActivity {

    public ActivityEditFaceAnimBinding binding;
    public Project project;
    public String imagePath;
    public int imageWidth;
    public int imageHeight;
    public boolean cropped;
    public RectF cropRect;
    public float[] cropMatrix;
    public boolean imageReady;
    public boolean initializing = true;
    public boolean isInterrupted;
    public boolean openedPurchase;
    public List<FaceInfoBean> faces;
    public FaceAnimExportPanel exportPanel;
    public ProcessingInterruptedDialog confirmDialog;

    /**
     * Detection results come back here from the FaceInfoTask that ran on the pool, so UI work is
     * posted with runOnUiThread.
     */
    public final FaceDetector.FaceDetectListener detectCallback = new FaceDetector.FaceDetectListener() {
        @Override
        public void onFacesDetected(List<FaceInfoBean> faceInfoBeans, boolean hasPose) {
            // hasPose is not used here, and the faces are passed on unchanged.
            runOnUiThread(new DispatchTask(FaceAnimActivity.this, faceInfoBeans));
        }

        @Override
        public void onDetectFailed() {
            // Hides the detecting views and brings the edit bar back before the toast is shown.
            runOnUiThread(FaceAnimActivity.this::hideDetectingView);
            ToastUtil.showToastWithDuration(getString(R.string.no_face_message), Toast.LENGTH_SHORT);
        }

        /** No face in the photo: the user is told, and places the face frame by hand (FaceAnimTask 3). */
        @Override
        public void onDetectFinished(boolean unavailable) {
            ToastUtil.showToastWithDuration(getString(R.string.no_face_message), Toast.LENGTH_SHORT);
            runOnUiThread(new FaceAnimTask(FaceAnimActivity.this, 3));
        }

        // Per-face callbacks are ignored, and only the full list in onFacesDetected is used.
        @Override
        public void onFaceDetected(FaceInfoBean faceInfoBean) {
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityEditFaceAnimBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        imagePath = getIntent().getStringExtra("imagePath");
        // Width and height fall back to 0 when the intent lacks them.
        imageWidth = getIntent().getIntExtra("imageWidth", 0);
        imageHeight = getIntent().getIntExtra("imageHeight", 0);
        project = new Project(5);
        // getSerializableExtra gives null when the extra is absent, which leaves the template null
        // for getCurrentTemplate callers.
        project.projectFaceAnim.faceAnim = (FaceAnim) getIntent().getSerializableExtra("faceAnim");
        // All five buttons share one listener class, and the integer selects which action each
        // performs.
        binding.btnStart.setOnClickListener(new FaceAnimClickListener(this, 0));
        binding.btnPro.setOnClickListener(new FaceAnimClickListener(this, 1));
        binding.btnCrop.setOnClickListener(new FaceAnimClickListener(this, 2));
        binding.btnRedetect.setOnClickListener(new FaceAnimClickListener(this, 3));
        binding.btnBack.setOnClickListener(new FaceAnimClickListener(this, 4));
        HandlerUtil.threadPool.submit(new FaceAnimTask(this, 1));
    }

    public Bitmap getImageBitmap() {
        // Every bitmap getter reads the shared ImageCache singleton, so the image must already be
        // cached before onEditViewReady runs detection on it.
        return ImageCache.getInstance().getBitmap();
    }

    public Bitmap getCurOrigin() {
        return getImageBitmap();
    }

    public FaceAnim getCurrentTemplate() {
        return project.projectFaceAnim.faceAnim;
    }

    public FaceAnim getFaceAnimProject() {
        return getCurrentTemplate();
    }

    /**
     * The edit view holds the photo: its faces are looked for next, with their animation points.
     */
    public void onEditViewReady() {
        // Marks the photo as shown before detection starts.
        imageReady = true;
        binding.imgFaceAnimLoadingFrameLayout.setVisibility(View.GONE);
        // Detection runs on the pool against the currently cached bitmap, and its outcome arrives
        // in detectCallback.
        HandlerUtil.threadPool.submit(new FaceInfoTask(getImageBitmap(), detectCallback, false, 1));
    }

    public void onFaceRedetectStart() {
        binding.editBar.container.setVisibility(View.GONE);
    }

    public void hideDetectingView() {
        binding.faceDetectLoadingLayout.layout.setVisibility(View.GONE);
        binding.loadingView.setVisibility(View.GONE);
        binding.editBar.container.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps the found faces and shows them on the edit view; onShown runs after, when given.
     */
    public void showFaces(List<FaceInfoBean> faces, Runnable onShown) {
        // The list is kept as given, null included.
        this.faces = faces;
        // Only the first face becomes the project's face, and null or empty input leaves the
        // project's previous face in place.
        if (faces != null && !faces.isEmpty()) {
            project.projectFaceAnim.faceInfoBean = faces.get(0);
        }
        // Redraws so that the edit view picks up the new faces.
        binding.imgFaceAnimEditView.invalidate();
        if (onShown != null) {
            onShown.run();
        }
    }

    /**
     * The ad could not play: the export goes on without it.
     */
    public void handleAdError(Runnable onReady) {
        // A null runnable does nothing.
        if (onReady != null) {
            onReady.run();
        }
    }

    /**
     * Shows the reward ad; a watched ad lets the export finish (FaceAnimTask 6), an ad closed early
     * asks whether to give up (FaceAnimTask 7). Without an ad the export goes on.
     */
    public static void showRewardAd(FaceAnimActivity activity) {
        // The same task object serves both the ad's success path and the no-ad fallback, so both
        // lead to the same step.
        FaceAnimTask onReady = new FaceAnimTask(activity, 6);
        boolean shown = RewardAdManager.getInstance().showAd(activity,
                new FaceAnimRewardAdCallback(activity, onReady, new FaceAnimTask(activity, 7)));
        // When showAd returns false, onReady runs right away through handleAdError.
        if (!shown) {
            activity.handleAdError(onReady);
        }
    }

    public static void playFaceAnim(FaceAnimActivity activity) {
        // No ad is shown over a screen that is finishing or already destroyed.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            showRewardAd(activity);
        }
    }

    public static void restartProcessing(FaceAnimActivity activity) {
        if (activity.exportPanel != null) {
            // Blocks export on the panel, when one exists, before the ad is offered again.
            activity.exportPanel.canExport = false;
        }
        showRewardAd(activity);
    }
}
