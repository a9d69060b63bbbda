package com.velnoza.enhancefox.activity;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.databinding.ActivityDeHazeBinding;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.util.DeHazeBitmapCache;
import com.velnoza.enhancefox.util.ImageEnhancer;
import com.velnoza.enhancefox.view.dialogview.QueryModelDialogView;
import com.velnoza.enhancefox.filter.GPUImageConcatFilter;
import com.velnoza.enhancefox.filter.GPUImageFilterGroup;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.MediaUtil;

import app.billing.ProjectDataManager;
import app.callback3.DeHazeRewardAdCallback;
import app.callback3.DeHazeClickListener;
import app.callback3.DeHazeContrastListener;
import app.callback3.DeHazeLoadCallback;
import app.callback3.DeHazeTask;
import app.callback3.DeHazeProcessTask;
import app.callback3.TaskRunnable5;
import app.callback4.SuccessCallback;
import app.dialog4.TimedSaveLoadingDialog;
import app.dialog4.SaveLoadingDialog;
import app.model.DeHazeParams;
import app.model.EditState;
import app.model2.StringCarrier;
import app.panel.DehazePanel;
import org.greenrobot.eventbus.EventBus;
import rewardad.RewardAdManager;

import java.io.File;

public class DeHazeActivity extends BaseEditActivity {
    public static int DEFAULT_MODE = 1;
    public static int dehazeMode;

    public ActivityDeHazeBinding binding;
    public String imagePath;
    public int imageWidth;
    public int imageHeight;
    /** The picked photo; mode 1 dehazes it into dehazedBitmap, other modes dehaze that again. */
    public Bitmap originBitmap;
    public Bitmap dehazedBitmap;
    public Bitmap strongDehazedBitmap;
    public Bitmap resultBitmap;
    /** Splits the preview between the original (set as its bitmap) and the dehazed result. */
    public GPUImageConcatFilter contrastFilter = new GPUImageConcatFilter();
    public GPUImageFilterGroup filterGroup;
    public boolean released;
    public boolean stopped;
    public boolean accepted;
    public boolean cropped;
    public boolean pendingSave;

    public Project project;
    /** The project's dehaze state: mode 1 normal or 2 strong, and the strength parameters. */
    public EditState projectDeHaze;
    public RectF cropRect;
    public float[] cropMatrix;
    /** The dehaze tab shown in the panel: 1 normal, 2 strong. */
    public int selectedTab = 1;
    public DehazePanel dehazePanel;
    public QueryModelDialogView helpDialog;
    public SaveLoadingDialog loadingDialog;
    public TimedSaveLoadingDialog progressDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDeHazeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        filterGroup = new GPUImageFilterGroup();
        filterGroup.addFilter(contrastFilter);
        // A history project brings its own photo and dehaze state.
        project = openProject(Project.TYPE_DEHAZE);
        if (project == null) {
            return;
        }
        imagePath = openImagePath(project);
        projectDeHaze = project.projectDeHaze;
        binding.contrastView.setCallback(new DeHazeContrastListener(this));
        binding.closeButton.setOnClickListener(new DeHazeClickListener(this, 3));
        binding.compareIcon.setOnClickListener(new DeHazeClickListener(this, 5));
        binding.startButton.setOnClickListener(new DeHazeClickListener(this, 0));
        binding.menuIcon.setOnClickListener(new DeHazeClickListener(this, 1));
        binding.helpButton.setOnClickListener(new DeHazeClickListener(this, 2));
        binding.cropButton.setOnClickListener(new DeHazeClickListener(this, 6));
        binding.previewButton.setOnClickListener(new DeHazeClickListener(this, 7));
        binding.saveIcon.setOnClickListener(new DeHazeClickListener(this, 8));
        if (isFromHistory || project.isModel || "ALBUM".equals(getIntent().getStringExtra("fromPlace"))) {
            // The album has decoded the picked photo into DeHazeBitmapCache (its path may be a content
            // uri, which no file decode reads); a demo's, or a history project's stored, photo and
            // results are loaded there. Then TaskRunnable3 shows them.
            HandlerUtil.threadPool.submit(new TaskRunnable5(DeHazeBitmapCache.getInstance(), isFromHistory, project, new DeHazeLoadCallback(this)));
        } else {
            // Step 0 decodes imagePath off the main thread and installs the bitmap.
            HandlerUtil.threadPool.execute(new DeHazeTask(this, 0));
        }
    }

    public void startProcessing(int mode, SuccessCallback callback) {
        HandlerUtil.threadPool.execute(new DeHazeProcessTask(this, mode, callback, 0));
    }

    public final SaveLoadingDialog getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new SaveLoadingDialog(this);
        }
        return loadingDialog;
    }

    public final TimedSaveLoadingDialog getProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new TimedSaveLoadingDialog(this, 8000L);
        }
        return progressDialog;
    }

    /** Shows the processing dialog for at most timeoutMillis and dehazes in the given mode. */
    public void startProgress(int timeoutMillis, int mode, SuccessCallback callback) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = new TimedSaveLoadingDialog(this, timeoutMillis);
        progressDialog.show();
        startProcessing(mode, callback);
    }

    /**
     * Plays the reward ad: a fully watched ad runs onAccept, an ad closed early runs onDecline. When
     * no ad can be shown, onAccept runs at once.
     */
    public void prepareResource(Runnable onDecline, Runnable onAccept, boolean force) {
        accepted = false;
        if (!RewardAdManager.getInstance().showAd(this, new DeHazeRewardAdCallback(this, onAccept, onDecline, force))) {
            onAccept.run();
        }
    }

    /** The progress view goes once the work is over; compare and save only help with a result. */
    public void updateLoadingState(boolean serverResult, boolean hasResult) {
        binding.progressView.setVisibility(View.GONE);
        binding.loadingView.setVisibility(View.GONE);
        binding.compareIcon.setVisibility(hasResult ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.compareLabel).setVisibility(binding.compareIcon.getVisibility());
        binding.saveIcon.setEnabled(hasResult);
    }

    public final DehazePanel getDehazePanel() {
        if (dehazePanel == null) {
            dehazePanel = new DehazePanel(this, binding.rootView, new DeHazeCallback(this));
        }
        return dehazePanel;
    }

    public void selectTab(int tab) {
        selectedTab = tab;
        DehazePanel panel = getDehazePanel();
        panel.selectedTab = tab;
        panel.updateTabSelection();
    }

    public void refreshViews() {
        if (dehazePanel != null) {
            dehazePanel.refreshViews();
        }
    }

    public void updateUi() {
        refreshViews();
        updateLoadingState(false, resultBitmap != null || dehazedBitmap != null || strongDehazedBitmap != null);
    }

    /** The dehazed bitmap of the current tab: the strong one for tab 2. */
    public final Bitmap currentDehazed() {
        return selectedTab == 2 ? strongDehazedBitmap : dehazedBitmap;
    }

    /** Applies the strength parameters to the dehazed bitmap and shows the result. */
    public void applyIntensity(DeHazeParams params) {
        projectDeHaze.param = params;
        refreshPreview();
    }

    public void refreshPreview() {
        Bitmap base = currentDehazed();
        if (base == null) {
            return;
        }
        Bitmap result = ImageEnhancer.applyDehaze(base, projectDeHaze.param);
        if (result != null) {
            resultBitmap = result;
            binding.contrastView.setResultBitmap(resultBitmap, true, true, false);
        }
    }

    public void showResult() {
        if (resultBitmap != null) {
            binding.contrastView.setResultBitmap(resultBitmap, true, true, false);
        }
        updateUi();
    }

    /** A stored result has been put on screen: the panel follows the stored mode. */
    public void onResultShown() {
        selectTab(projectDeHaze.mode == 2 ? 2 : 1);
        updateUi();
    }

    /**
     * Runs off the main thread: the mode of the shown tab is stored and the shared cache, whose
     * bitmaps the steps have filled, gets the project the gallery reads. The photo is kept in the
     * project's folder, where the history reopens it (the picked path may be a content uri), and
     * so is each mode's dehazed bitmap, which the reopened editor shows and the history saves.
     */
    public void prepareBitmaps() {
        projectDeHaze.mode = selectedTab;
        DeHazeBitmapCache.getInstance().project = project;
        ProjectDataManager.getInstance().saveCurOrigin(project, originBitmap);
        String projectPath = MediaUtil.projectDir + File.separator + project.id;
        String low = ProjectDataManager.getInstance().saveCompositeBitmap(dehazedBitmap, null, "curDeHaze", project.saveMimeType, projectPath);
        if (low != null) {
            projectDeHaze.curDeHaze = projectDeHaze.mode1Result = projectDeHaze.lowPath = low;
        }
        String high = ProjectDataManager.getInstance().saveCompositeBitmap(strongDehazedBitmap, null, "curOriginalSize", project.saveMimeType, projectPath);
        if (high != null) {
            projectDeHaze.curOriginalSize = projectDeHaze.mode2Result = projectDeHaze.highPath = high;
        }
        ProjectDataManager.getInstance().saveProjectAsync(project);
    }

    public void showHelp() {
        if (helpDialog == null) {
            helpDialog = new QueryModelDialogView(this, Project.TYPE_DEHAZE, project.isModel);
            binding.rootView.addView(helpDialog, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        helpDialog.show(0);
    }

    public void onBackClick() {
        finish();
    }

    @Override
    public void onBackPressed() {
        onBackClick();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    public void onDestroy() {
        released = true;
        super.onDestroy();
        EventBus.getDefault().post(new StringCarrier("update projects when DeHazeActivity onDestroy"));
    }
}
