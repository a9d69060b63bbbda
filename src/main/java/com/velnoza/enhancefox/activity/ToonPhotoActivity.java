package com.velnoza.enhancefox.activity;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.velnoza.enhancefox.databinding.ActivityToonPhotoBinding;
import com.velnoza.enhancefox.filter.GPUImageConcatFilter;
import com.velnoza.enhancefox.filter.GPUImageFilterGroup;
import com.velnoza.enhancefox.filter.GPUImageGaussianBlurFilter;
import com.velnoza.enhancefox.filter.StructureBLCFilter;
import com.velnoza.enhancefox.gpuimage.GPUImage;
import com.velnoza.enhancefox.model.EnhanceParam;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.NetworkUtils;
import com.velnoza.enhancefox.view.dialogview.QueryModelDialogView;

import app.billing.CreditManager;
import app.billing.ProjectDataManager;
import app.callback3.ActionRunnable;
import app.callback3.GlEhContrastCallback;
import app.callback3.PreviewTask;
import app.callback3.ToonPhotoCallback;
import app.callback3.ToonPhotoClickListener;
import app.callback3.ToonPhotoAdDialogListener;
import app.callback3.ToonPhotoRunnable;
import app.callback3.ToonPhotoCancelRunnable;
import app.callback3.ToonPhotoStartRunnable;
import app.callback3.TaskRunnable5;
import app.callback3.ToonLoadCallback;
import app.dialog4.AdDialog;
import app.dialog4.TrialDialog;
import com.velnoza.enhancefox.server.EnhanceTaskManager;
import com.velnoza.enhancefox.util.ProjectBitmapHolder;
import app.util3.CommonUtils;
import rewardad.RewardAdManager;
import app.dialog4.ConfirmDialog;
import app.dialog4.ProcessingInterruptedDialog;
import app.dialog4.NoFaceDialog;
import app.enhance.dialog.CancelConfirmDialog;
import app.enhance.dialog.ProcessDialogV3;
import app.model.ProjectToon;
import app.model.ServerTask;
import app.model2.StringCarrier;
import app.model2.TimedItemSelection;
import app.callback3.MultiTaskRunnable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Turns a picked photo into a cartoon through the server and saves the result. The flow itself
 * runs in the PreviewTask, ToonPhotoTask and ToonPhotoRunnable steps, which read and write the
 * fields below.
 */
public class ToonPhotoActivity extends ImageServerEditActivity {

    /** Counts the screens opened, so a delayed step can tell whether its screen is still the latest. */
    public static int instanceTag;

    public ActivityToonPhotoBinding binding;
    public Project project;
    public ProjectToon projectToon;
    public ServerTask serverTask;

    public Bitmap originBitmap;
    public Bitmap toonBitmap;
    public Bitmap resultBitmap;

    public String imagePath;
    public String photoPath;
    public int imageWidth;
    public int imageHeight;
    public boolean hasCrop;
    public boolean hasSourceImage;

    public boolean processing;
    public boolean processSuccess;
    public boolean isTaskRunning;
    public boolean taskCancelled;
    public boolean userCancelled;
    public boolean resultReceived;
    public boolean resultRequested;
    public boolean secondLoaded;
    public boolean runInBackground;

    public boolean adRewarded;
    public boolean primaryRewarded;
    public boolean secondaryRewarded;
    public boolean creditConsumed;
    public boolean trialConsumed;
    public boolean savingServerTrial;

    public boolean marketOpened;
    public long marketOpenTime;

    public ConfirmDialog backgroundDialog;
    public ProcessingInterruptedDialog confirmDialog;
    public NoFaceDialog noFaceDialog;
    public ProcessDialogV3 processDialog;
    public CancelConfirmDialog cancelConfirmDialog;
    public QueryModelDialogView queryDialog;
    public TrialDialog trialDialog;
    public AdDialog adDialog;

    /** The toon result is split against the original by concatFilter; the enhance values and the
     * non-compliance blur are drawn on top. renderer draws the same chain off screen for saving. */
    public GPUImageConcatFilter concatFilter = new GPUImageConcatFilter();
    public StructureBLCFilter textureHelper = new StructureBLCFilter();
    public GPUImageGaussianBlurFilter blurView = new GPUImageGaussianBlurFilter();
    public GPUImageFilterGroup toonFilter;
    public GPUImage renderer;

    /** The crop of the photo, kept to reopen the crop screen where it was left. */
    public RectF cropRect;
    public float[] cropMatrix;
    /** 1 shows the photo with the result over it, 2 the result alone. */
    public int mode = 1;
    public int selectedTab;

    /** Holds the screen for the cancel steps of a running server task. */
    public static class TaskCallback {
        public final ToonPhotoActivity activity;

        public TaskCallback(ToonPhotoActivity activity) {
            this.activity = activity;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instanceTag++;
        binding = ActivityToonPhotoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        EventBus.getDefault().register(this);
        toonFilter = new GPUImageFilterGroup();
        toonFilter.addFilter(textureHelper);
        toonFilter.addFilter(concatFilter);
        toonFilter.addFilter(blurView);
        renderer = new GPUImage(this);
        // A history project brings its own photo, which the holder already has decoded.
        project = openProject(Project.TYPE_TOON);
        if (project == null) {
            return;
        }
        imagePath = openImagePath(project);
        photoPath = imagePath;
        hasSourceImage = isFromHistory || imagePath != null;
        projectToon = project.projectToon;
        serverTask = projectToon.serverTask;
        binding.contrastView.setCallback(new GlEhContrastCallback(this));
        binding.firstIcon.setOnClickListener(new ToonPhotoClickListener(this, 5));
        binding.secondIcon.setOnClickListener(new ToonPhotoClickListener(this, 4));
        binding.thirdIcon.setOnClickListener(new ToonPhotoClickListener(this, 9));
        binding.fourthIcon.setOnClickListener(new ToonPhotoClickListener(this, 1));
        binding.fifthIcon.setOnClickListener(new ToonPhotoClickListener(this, 0));
        binding.firstOptionLayout.setOnClickListener(new ToonPhotoClickListener(this, 7));
        binding.secondOptionLayout.setOnClickListener(new ToonPhotoClickListener(this, 6));
        binding.thirdOptionLayout.setOnClickListener(new ToonPhotoClickListener(this, 10));
        if (binding.contrastButton != null) {
            binding.contrastButton.setOnClickListener(new ToonPhotoClickListener(this, 8));
        }
        if (binding.trialBadge != null) {
            binding.trialBadge.setOnClickListener(new ToonPhotoClickListener(this, 2));
        }
        if (isFromHistory || project.isModel || "ALBUM".equals(getIntent().getStringExtra("fromPlace"))) {
            // The stored (or demo) photo and result are loaded into ProjectBitmapHolder, where the
            // album has already put a picked photo (its path may be a content uri, which no file
            // decode reads); then ToonPhotoRunnable's last step shows them with the project's task.
            HandlerUtil.threadPool.submit(new TaskRunnable5(ProjectBitmapHolder.getInstance(), isFromHistory, project, new ToonLoadCallback(this)));
        } else {
            // Only a file path: step 0 decodes photoPath off the main thread and installs the bitmap.
            HandlerUtil.threadPool.submit(new PreviewTask(this, 0));
        }
    }

    @Override
    public Project getProject() {
        return project;
    }

    /** Start: the checks of step 9 run first (a result shown, a task running), then the toon starts. */
    public void startProcessing() {
        new PreviewTask(this, 9).run();
    }

    /** Starts the toon: the server task goes at once when the user may use it, else after an ad. */
    public void startToon() {
        adRewarded = false;
        if (CreditManager.getInstance().canUseEnhance()) {
            new ToonPhotoStartRunnable(this).run();
        } else {
            if (adDialog == null) {
                adDialog = new AdDialog(this, new ToonPhotoAdDialogListener(this));
            }
            adDialog.show();
        }
    }

    /**
     * Prepares and sends the photo (step 3, off the main thread). onResult runs when the result is
     * back, onLeave when the user leaves it to run in the background. False when there is no network.
     */
    public boolean tryServerProcess(Runnable onResult, Runnable onLeave, boolean force) {
        if (!force && !NetworkUtils.isNetworkConnected()) {
            return false;
        }
        resultRunnable = onResult;
        leaveRunnable = onLeave;
        creditConsumed = false;
        setProcessing(true);
        HandlerUtil.threadPool.submit(new PreviewTask(this, 3));
        return true;
    }

    public Runnable resultRunnable;
    public Runnable leaveRunnable;

    public void onServerUnavailable() {
        setProcessing(false);
        project.useServerTrial = false;
        new PreviewTask(this, 16).run();
    }

    /** The toon bitmap is back: it becomes the result and is shown. */
    public void onToonFinished() {
        resultBitmap = toonBitmap;
        processSuccess = true;
        if (resultRunnable != null) {
            Runnable r = resultRunnable;
            resultRunnable = null;
            r.run();
        } else {
            showResult();
        }
    }

    public void showResult() {
        if (!BitmapUtil.isBitmapValid(resultBitmap)) {
            return;
        }
        binding.contrastView.updateResultBitmap(resultBitmap, true, true, false, false);
        textureHelper.refreshTexelSize();
        binding.contrastView.requestRender();
        applyParam(projectToon.param);
        updateResultView(true);
        setProcessing(false);
    }

    /** A result that came back while the screen waited: shown once the task has ended. */
    public void refreshResult() {
        if (BitmapUtil.isBitmapValid(resultBitmap)) {
            showResult();
        }
        updateUi();
    }

    /** The result arrived but its check flagged it: the flagged result is shown blurred. */
    public void onResultCensored(boolean fromBackground) {
        project.resultCensor = Project.IMG_CENSOR_REVIEW_NON_COMPLIANCE;
        blurView.setBlurSize(6.0f);
        showResult();
        createResultDialog(true, resultBitmap).show();
    }

    /** Applies the enhance values kept with the result. */
    public void applyParam(EnhanceParam param) {
        if (param == null) {
            return;
        }
        projectToon.param = param;
        textureHelper.setProgress(param.structureValue);
        binding.contrastView.requestRender();
    }

    public void updateResultView(boolean hasResult) {
        if (binding.resultView != null) {
            binding.resultView.setVisibility(hasResult ? View.VISIBLE : View.INVISIBLE);
        }
        binding.loadingView.setVisibility(View.GONE);
        refreshButtons();
    }

    /** Save only helps once a result is there; start only while nothing runs. */
    public void refreshButtons() {
        boolean hasResult = BitmapUtil.isBitmapValid(resultBitmap);
        binding.fourthIcon.setEnabled(hasResult);
        binding.fifthIcon.setEnabled(!processing);
    }

    public void updateUi() {
        refreshButtons();
        if (binding.trialBadge != null) {
            binding.trialBadge.setVisibility(project.useServerTrial ? View.VISIBLE : View.GONE);
        }
    }

    /** Starts the failed task again from its upload. */
    public void updateStatus() {
        ServerTask task = projectToon.serverTask;
        if (task == null) {
            return;
        }
        task.state = 1;
        setProcessing(true);
        EnhanceTaskManager.InstanceHolder.instance.dispatchTask(project, task);
    }

    /** A step with no own case: the task's failure dialog. */
    public void handleTaskError(ServerTask task) {
        setProcessing(false);
        if (task != null) {
            runOnUiThread(new ActionRunnable(this, task));
        }
    }

    /** 1 shows the result over the photo, 2 the result alone. */
    public void switchMode(int mode) {
        setMode(mode);
        binding.contrastView.setContrastMode(mode);
    }

    public void setMode(int mode) {
        this.mode = mode;
        binding.firstOptionLayout.setSelected(mode == 1);
        binding.secondOptionLayout.setSelected(mode == 2);
    }

    public void showTab(int tab) {
        selectedTab = tab;
        updateUi();
    }

    /** The help dialog's OK: the toon starts from the shown photo. */
    public void openEditor() {
        startProcessing();
    }

    public void toPurchase(int from) {
        CommonUtils.startPurchaseActivity(this, "Toon" + from);
    }

    public final TrialDialog getTrialDialog() {
        if (trialDialog == null) {
            trialDialog = new TrialDialog(this, new TrialDialog.TrialListener() {
            });
        }
        return trialDialog;
    }

    /** No ad could be played: a required one (enabled) goes on anyway, else nothing happens. */
    public void handleAdFailure(Runnable onAccept, boolean enabled) {
        if (enabled && onAccept != null) {
            onAccept.run();
        }
    }

    /** Plays the reward ad; onAccept runs after a watched ad or when no ad can be shown. */
    public void showRewardAd(Runnable onAccept, Runnable onReject, boolean enabled) {
        if (!RewardAdManager.getInstance().showAd(this, new ToonPhotoCallback(this, enabled, onAccept, onReject))) {
            handleAdFailure(onAccept, true);
        }
    }

    /**
     * Saves the project and, when there is one, the result drawn with the shown values; runs off
     * the main thread.
     */
    public void saveProject() {
        project.projectToon = projectToon;
        // The project and the result the gallery's preview reads, as descratch leaves them.
        ProjectBitmapHolder holder = ProjectBitmapHolder.getInstance();
        holder.project = project;
        holder.secondBitmap = resultBitmap;
        if (BitmapUtil.isBitmapValid(resultBitmap) && !project.isModel) {
            renderer.setFilter(toonFilter);
            Bitmap out = renderer.getBitmapWithFilterApplied(resultBitmap);
            ProjectDataManager.getInstance().recordProjectEdit(project, originBitmap, out != null ? out : resultBitmap);
        }
        ProjectDataManager.getInstance().saveProjectAsync(project);
    }

    public void setProcessing(boolean processing) {
        this.processing = processing;
    }

    /** The user confirmed the cancel: the running task is cancelled on the main thread. */
    public void confirmCancel() {
        new ToonPhotoCancelRunnable(new TaskCallback(this), 0).run();
    }

    /** After the ad reward, the start step goes on. */
    public static void continueAfterAd(ToonPhotoActivity activity) {
        activity.runOnUiThread(new ToonPhotoStartRunnable(activity));
    }

    public void goBack() {
        exitEdit(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().post(new StringCarrier("update projects when ToonPhotoActivity onDestroy"));
        EventBus.getDefault().unregister(this);
    }

    /** The toon task's steps: a downloaded result is loaded, checked and shown; a failure is told. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServerTaskEvent(TimedItemSelection event) {
        ServerTask task = event.item;
        if (event.selected || task == null || task != projectToon.serverTask || isFinishing() || isDestroyed()) {
            return;
        }
        if (task.takeResult()) {
            HandlerUtil.threadPool.submit(new MultiTaskRunnable(this, task, false));
        } else if (task.isFailed()) {
            handleTaskError(task);
        }
    }

    /** Leaves the edit screen. */
    public static void exitEdit(ToonPhotoActivity activity) {
        activity.finish();
    }
}
