package com.velnoza.enhancefox.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.velnoza.enhancefox.databinding.ActivityDeScratchBinding;
import com.velnoza.enhancefox.filter.GPUImageConcatFilter;
import com.velnoza.enhancefox.filter.GPUImageFilterGroup;
import com.velnoza.enhancefox.filter.StructureBLCFilter;
import com.velnoza.enhancefox.model.EnhanceParam;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.util.DeScratchBitmapCache;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.NetworkUtils;
import com.velnoza.enhancefox.view.dialogview.QueryModelDialogView;

import app.beauty3.CallbackDispatcher;
import app.billing.CreditManager;
import app.billing.ProjectDataManager;
import app.callback3.ContrastListener;
import app.callback3.DeScratchCallback;
import app.callback3.DeScratchAdDialogListener;
import app.callback3.DeScratchClickListener;
import app.callback3.DeScratchStartTask;
import app.callback3.ResultLoadTask;
import app.callback3.TaskRunnable5;
import app.dialog4.AdDialog;
import app.dialog4.ProcessingInterruptedDialog;
import app.dialog4.TrialDialog;
import app.enhance.dialog.CancelConfirmDialog;
import app.enhance.dialog.ProcessDialogV3;
import app.model.ProjectDeScratch;
import app.model.ServerTask;
import app.model2.StringCarrier;
import app.model2.TimedItemSelection;
import app.callback3.DeScratchTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import app.util3.CommonUtils;

/**
 * Removes scratches from a picked photo through the server flow and saves the result.
 */
public class DeScratchActivity extends ImageServerEditActivity {
    public static int instanceTag;

    public Project project;
    public ProjectDeScratch projectDeScratch;
    public Bitmap originBitmap;
    public Bitmap resultBitmap;
    public int imageWidth;
    public int imageHeight;
    public float[] cropMatrix;
    public ProcessingInterruptedDialog retryDialog;

    public boolean fromHistory;
    public boolean hasResult;
    public boolean isPolling;
    public boolean isCancelled;
    public boolean isStopped;
    public boolean serverResultReady;
    public boolean serverSucceeded;
    public boolean serverFailed;
    public boolean usedEhTime;
    public boolean adRewarded;
    public boolean adWatched;
    public boolean primaryRewarded;
    public boolean secondaryRewarded;
    public boolean openedPurchase;
    public boolean jumpedToMarket;
    public long jumpToMarketTime;

    public ActivityDeScratchBinding binding;
    public String imagePath;
    public RectF cropRect;
    public boolean hasCropped;
    /** The result is split against the original by contrastFilter; deScratchFilter applies the
     * enhance values on top. */
    public GPUImageConcatFilter contrastFilter = new GPUImageConcatFilter();
    public StructureBLCFilter deScratchFilter = new StructureBLCFilter();
    public GPUImageFilterGroup filterGroup;
    public Runnable serverDoneAction;
    public Runnable serverFailAction;

    public ProcessDialogV3 progressDialog;
    public CancelConfirmDialog cancelDialog;
    public TrialDialog tipDialog;
    public AdDialog adDialog;
    public QueryModelDialogView helpPanel;

    /** Holds the screen for the cancel steps of the processing dialog. */
    public static class ProcessCallback {
        public final DeScratchActivity activity;

        public ProcessCallback(DeScratchActivity activity) {
            this.activity = activity;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instanceTag++;
        binding = ActivityDeScratchBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        EventBus.getDefault().register(this);
        filterGroup = new GPUImageFilterGroup();
        filterGroup.addFilter(deScratchFilter);
        filterGroup.addFilter(contrastFilter);
        project = openProject(Project.TYPE_DESCRATCH);
        if (project == null) {
            return;
        }
        fromHistory = isFromHistory;
        imagePath = openImagePath(project);
        projectDeScratch = project.projectDeScratch;
        binding.contrastView.setCallback(new ContrastListener(this));
        binding.startButton.setOnClickListener(new DeScratchClickListener(this, 0));
        binding.saveButton.setOnClickListener(new DeScratchClickListener(this, 1));
        binding.tipButton.setOnClickListener(new DeScratchClickListener(this, 2));
        binding.helpButton.setOnClickListener(new DeScratchClickListener(this, 3));
        binding.backButton.setOnClickListener(new DeScratchClickListener(this, 4));
        binding.resetButton.setOnClickListener(new DeScratchClickListener(this, 5));
        binding.proButton.setOnClickListener(new DeScratchClickListener(this, 6));
        binding.purchaseButton.setOnClickListener(new DeScratchClickListener(this, 7));
        binding.ivContrast.setOnClickListener(new DeScratchClickListener(this, 8));
        binding.cropButton.setOnClickListener(new DeScratchClickListener(this, 9));
        binding.previewButton.setOnClickListener(new DeScratchClickListener(this, 10));
        if (fromHistory || project.isModel || "ALBUM".equals(getIntent().getStringExtra("fromPlace"))) {
            // The stored (or demo) photo and result are loaded into DeScratchBitmapCache, then shown; a photo
            // picked in the album is already there (AlbumActivity.prepareEditBitmap, mode 9).
            HandlerUtil.threadPool.submit(new TaskRunnable5(DeScratchBitmapCache.getInstance(), fromHistory, project, new CallbackDispatcher(this)));
        } else {
            // Step 0 decodes imagePath off the main thread and installs the bitmap.
            HandlerUtil.executor.submit(new ResultLoadTask(this, 0));
        }
    }

    @Override
    public Project getProject() {
        return project;
    }

    /** Start: step 8 checks for a shown result or a running task, then the enhance starts. */
    public void startProcess() {
        isCancelled = false;
        isStopped = false;
        new ResultLoadTask(this, 8).run();
    }

    /** The server task starts at once when the user may use it, else after an ad. */
    public void startEnhance() {
        adWatched = false;
        if (CreditManager.getInstance().canUseEnhance()) {
            new DeScratchStartTask(this).run();
        } else {
            if (adDialog == null) {
                adDialog = new AdDialog(this, new DeScratchAdDialogListener(this));
            }
            adDialog.show();
        }
    }

    /** After the ad reward, the start step goes on. */
    public static void proceed(DeScratchActivity activity) {
        activity.runOnUiThread(new DeScratchStartTask(activity));
    }

    /**
     * Prepares and sends the photo (step 4, off the main thread). onDone runs when the result is
     * back, onFail when the task failed. False when there is no network.
     */
    public boolean startServerTask(Runnable onDone, Runnable onFail, boolean force) {
        if (!force && !NetworkUtils.isNetworkConnected()) {
            return false;
        }
        serverDoneAction = onDone;
        serverFailAction = onFail;
        usedEhTime = false;
        updateServerState(true);
        HandlerUtil.executor.submit(new ResultLoadTask(this, 4));
        return true;
    }

    /** The server cannot be reached: the retry toast. */
    public void startLocalTask() {
        project.useServerTrial = false;
        updateServerState(false);
        new ResultLoadTask(this, 17).run();
    }

    public void showResult() {
        setLoading(false);
        getLoadingDialog().dismiss();
        if (!BitmapUtil.isBitmapValid(resultBitmap)) {
            return;
        }
        hasResult = true;
        DeScratchBitmapCache.getInstance().bitmapTwo = resultBitmap;
        binding.contrastView.updateResultBitmap(resultBitmap, true, true, false, false);
        deScratchFilter.refreshTexelSize();
        binding.contrastView.requestRender();
        applyIntensity(projectDeScratch.param);
        updateSaveState(true);
        updateServerState(false);
    }

    /** Applies the enhance values to the shown result. */
    public void applyIntensity(EnhanceParam param) {
        if (param == null) {
            return;
        }
        projectDeScratch.param = param;
        deScratchFilter.setProgress(param.structureValue);
        binding.contrastView.requestRender();
    }

    public void onResetClick() {
        applyIntensity(new EnhanceParam());
    }

    /** Shows what the task and the result allow now. */
    public void refreshState() {
        if (BitmapUtil.isBitmapValid(resultBitmap)) {
            showResult();
        } else {
            updateSaveState(false);
            updateServerState(project.enhanceServerTask != null && project.enhanceServerTask.isProcessing());
        }
    }

    public void initView() {
        binding.overlayView.setVisibility(View.GONE);
        binding.ivContrast.setSelected(binding.contrastView.getContrastMode() == 2);
        refreshState();
    }

    /** While the server works the start button waits and the progress view shows. */
    public void updateServerState(boolean running) {
        binding.startButton.setEnabled(!running);
        binding.serverLoading.setVisibility(running ? View.VISIBLE : View.GONE);
    }

    public void updateSaveState(boolean canSave) {
        binding.saveButton.setEnabled(canSave);
    }

    public void setLoading(boolean loading) {
        binding.loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        binding.serverLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /** Save, after the ad: the result is written off the main thread (step 1). */
    public void handleResult() {
        getLoadingDialog().show();
        HandlerUtil.executor.submit(new ResultLoadTask(this, 1));
    }

    /** The failure dialog's retry. */
    public void handleReset(int from) {
        startProcess();
    }

    /** The failure dialog's purchase. */
    public static void handleApply(DeScratchActivity activity) {
        activity.toPurchase(3);
    }

    public void toPurchase(int from) {
        openedPurchase = true;
        CommonUtils.startPurchaseActivity(this, "DeScratch" + from);
    }

    /** No ad could be played: a required one (flag) goes on anyway. */
    public void handleAdError(Runnable onSuccess, boolean flag) {
        if (flag && onSuccess != null) {
            onSuccess.run();
        }
    }

    /** The project and the bitmaps the gallery reads; runs off the main thread. */
    public void saveProject() {
        project.projectDeScratch = projectDeScratch;
        DeScratchBitmapCache cache = DeScratchBitmapCache.getInstance();
        cache.project = project;
        cache.bitmapTwo = resultBitmap;
        ProjectDataManager.getInstance().saveProjectAsync(project);
    }

    public void onBackClick() {
        HandlerUtil.executor.submit(new ResultLoadTask(this, 2));
    }

    @Override
    public void onBackPressed() {
        onBackClick();
    }

    public final ProcessDialogV3 getProcessDialog() {
        if (progressDialog == null) {
            progressDialog = new ProcessDialogV3(this, new DeScratchCallback(this));
        }
        return progressDialog;
    }

    public final TrialDialog getTipDialog() {
        if (tipDialog == null) {
            tipDialog = new TrialDialog(this, new TrialDialog.TrialListener() {
            });
        }
        return tipDialog;
    }

    public final QueryModelDialogView getHelpPanel() {
        if (helpPanel == null) {
            helpPanel = new QueryModelDialogView(this, Project.TYPE_DESCRATCH, project.isModel);
            binding.rootView.addView(helpPanel, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return helpPanel;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().post(new StringCarrier("update projects when DeScratchActivity onDestroy"));
        EventBus.getDefault().unregister(this);
    }

    /** The task's steps: a downloaded result is loaded and shown (DeScratchTask 0), a failure is told (1). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServerTaskEvent(TimedItemSelection event) {
        ServerTask task = event.item;
        if (event.selected || task == null || task != project.enhanceServerTask || isFinishing() || isDestroyed()) {
            return;
        }
        if (task.takeResult()) {
            HandlerUtil.executor.submit(new DeScratchTask(this, task, 0));
        } else if (task.isFailed()) {
            new DeScratchTask(this, task, 1).run();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        isStopped = true;
    }
}
