package com.velnoza.enhancefox.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.databinding.ActivityCompositeEditBinding;
import com.velnoza.enhancefox.filter.GPUImageConcatFilter;
import com.velnoza.enhancefox.filter.GPUImageFilterGroup;
import com.velnoza.enhancefox.filter.GPUImageGaussianBlurFilter;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.server.EnhanceTaskManager;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.MediaUtil;
import com.velnoza.enhancefox.view.dialogview.QueryModelDialogView;

import app.billing.ProjectDataManager;
import app.callback3.CompositeCancelRunnable;
import app.callback3.CompositeEditCallback;
import app.callback3.CompositeEditClickListener;
import app.callback3.CompositeEditTask;
import app.callback3.CompositeEditTask2;
import app.callback3.CompositeTaskCallback;
import app.callback3.ContrastBlurListener;
import app.callback3.SelectionCallback;
import app.callback3.TaskRunnable3;
import app.dialog4.ConfirmDialog;
import app.dialog4.ProcessingInterruptedDialog;
import app.enhance.EnhanceManager;
import app.enhance.dialog.CancelConfirmDialog;
import app.enhance.dialog.ProcessDialogV3;
import app.enhance.dialog.ProcessFailedDialog;
import app.model.ServerTask;
import app.model2.TimedItemSelection;
import app.callback3.CompositeTaskListener;
import app.dispatch3.DispatchRunnable;
import app.enhance.ServerEnhanceTask;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import edit.history.History;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.UUID;

/**
 * Applies the server enhance types one after another to an imported photo (1 enhance, 2
 * colorize, 3 scratch removal, 4 toon); each applied type can be undone, redone and saved.
 */
public class CompositeEditActivity extends ImageServerEditActivity {

    // Size of the edit area, measured on the previous screen before this one opens.
    public static int previewWidth;
    public static int previewHeight;

    public GPUImageConcatFilter contrastFilter = new GPUImageConcatFilter();
    public Project project;
    public String resultPath;
    public int adCounter;
    public boolean canceled;
    public boolean isCropCancelled;
    public boolean isEnhancing;
    public boolean isSaved;
    public boolean processing;
    public boolean rewardVerified;
    public boolean taskFinished;
    public boolean taskHandled;
    public boolean viewReady;

    public ActivityCompositeEditBinding binding;
    /** The applied types in order (0 the photo itself), the path kept for redo, the charged ones. */
    public TypeState typeState = new TypeState();
    public History history = new History();
    public GPUImageGaussianBlurFilter blurFilter = new GPUImageGaussianBlurFilter();
    public GPUImageFilterGroup filterGroup;
    public int imageWidth;
    public int imageHeight;
    public boolean imageSizeFixed;
    public boolean busy = true;
    /** The type whose server task runs, 0 when none. */
    public int taskType;

    public ProcessDialogV3 processDialog;
    public CancelConfirmDialog cancelDialog;
    public ConfirmDialog taskTipDialog;
    public ProcessingInterruptedDialog confirmDialog;
    public QueryModelDialogView helpDialog;

    public static class TypeState {
        public List<Integer> appliedTypes = new ArrayList<>();
        public List<Integer> typePath = new ArrayList<>();
        public List<Integer> paidTypes = new ArrayList<>();

        public TypeState() {
            appliedTypes.add(0);
            typePath.add(0);
        }
    }

    /** The processing dialog's buttons: leaving asks to cancel the task first. */
    public static class ProcessListener implements ProcessDialogV3.Listener {
        public final CompositeEditActivity activity;

        public ProcessListener(CompositeEditActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAbort() {
            CancelConfirmDialog dialog = activity.getCancelDialog();
            dialog.onConfirm = new CompositeCancelRunnable(this, 0);
            dialog.onCancel = new CompositeCancelRunnable(this, 1);
            dialog.show();
        }

        @Override
        public void onWaitHere() {
            activity.getProcessDialog().hide();
        }

        @Override
        public void onFinish() {
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCompositeEditBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        filterGroup = new GPUImageFilterGroup();
        filterGroup.addFilter(contrastFilter);
        filterGroup.addFilter(blurFilter);
        project = openProject(Project.TYPE_COMPOSITE);
        if (project == null) {
            return;
        }
        resultPath = getIntent().getStringExtra("resultPath");
        history.undoStack = new Stack<>();
        history.redoStack = new Stack<>();
        history.listener = new SelectionCallback(this);
        binding.contrastView.setCallback(new ContrastBlurListener(this));
        binding.previewButton.setOnClickListener(new CompositeEditClickListener(this, 0));
        binding.backButton.setOnClickListener(new CompositeEditClickListener(this, 1));
        binding.saveButton.setOnClickListener(new CompositeEditClickListener(this, 10));
        binding.helpButton.setOnClickListener(new CompositeEditClickListener(this, 11));
        binding.undoButton.setOnClickListener(new CompositeEditClickListener(this, 2));
        binding.redoButton.setOnClickListener(new CompositeEditClickListener(this, 3));
        binding.resetButton.setOnClickListener(new CompositeEditClickListener(this, 4));
        binding.enhanceButton.setOnClickListener(new CompositeEditClickListener(this, 6));
        binding.colorizeButton.setOnClickListener(new CompositeEditClickListener(this, 7));
        binding.denoiseButton.setOnClickListener(new CompositeEditClickListener(this, 8));
        binding.toonButton.setOnClickListener(new CompositeEditClickListener(this, 9));
        // The enhance session holds the photo and each type's result; the view is set up once it
        // is measured.
        EventBus.getDefault().register(this);
        EnhanceManager.getInstance().project = project;
        EnhanceManager.getInstance().setTask(new ServerEnhanceTask(project, isFromHistory,
                EnhanceManager.getInstance().resultBitmap, new CompositeTaskListener(this)));
        binding.rlEdit.post(new TaskRunnable3(new CompositeEditCallback(this, null),
                EnhanceManager.getInstance().getBlankBitmap() != null));
        if (resultPath != null) {
            HandlerUtil.threadPool.submit(new CompositeEditTask(this, 2));
        }
    }

    @Override
    public Project getProject() {
        return project;
    }

    /** The type shown now: the last one applied. */
    public int getCurrentType() {
        return typeState.appliedTypes.get(typeState.appliedTypes.size() - 1);
    }

    /** How many types are applied on top of the photo. */
    public int getProcessedCount() {
        return typeState.appliedTypes.size() - 1;
    }

    /** The type whose server task runs, 0 when none. */
    public int getTaskMode() {
        return taskType;
    }

    /** The type a server task was made for; toon tasks carry the server's type 74. */
    public int getTaskType(ServerTask task) {
        return task.type == 74 ? 4 : task.type;
    }

    public String getTypeName(int type) {
        switch (type) {
            case 1:
                return "图片增强";
            case 2:
                return "黑白上色";
            case 3:
                return "去划痕";
            case 4:
                return "动漫图片";
            default:
                return "原图";
        }
    }

    /** A result flagged by the check is drawn blurred under the split line. */
    public boolean needBlur(int type) {
        return type != 0 && project.isResultNonCompliance();
    }

    /** Runs type level (after the reminder): the start step of EditTaskRunnable. */
    public void runEnhance(boolean forceLocal, int level) {
        taskType = level;
        new app.callback3.EditTaskRunnable(this, forceLocal, level, 0).run();
    }

    /** Fills the prepared task for type level and makes it the project's task. */
    public void startServerTask(int level, ServerTask task) {
        taskType = level;
        isEnhancing = true;
        taskFinished = false;
        task.type = level == 4 ? 74 : level;
        task.state = 1;
        task.resultPath = MediaUtil.projectDir + File.separator + project.id + File.separator + "server_result.jpg";
        task.taskId = UUID.randomUUID().toString();
        project.enhanceServerTask = task;
    }

    /** The task's input file is written: the project keeps it. */
    public void onTaskFilePrepared() {
        project.saveProjectInfo();
    }

    /** Retry of a failed task: uploaded ones go on from the failed step, others upload again. */
    public void updateTaskState(boolean uploaded, int state) {
        ServerTask task = project.enhanceServerTask;
        if (task == null) {
            return;
        }
        if (!uploaded) {
            task.state = 1;
        } else if (state == 9) {
            task.state = 7;
        } else if (state == 5) {
            task.state = 2;
        } else {
            task.state = 3;
        }
        processing = true;
        getProcessDialog().show();
        EnhanceTaskManager.Holder.INSTANCE.dispatchTask(project, task);
    }

    /** The task's state changed: a finished one is handled by the result steps. */
    public void onServerTaskChanged(ServerTask task) {
        if (task == null || task != project.enhanceServerTask) {
            return;
        }
        if (task.isSucceeded()) {
            onTaskSuccess(task);
        } else if (task.isFailed()) {
            stopProcessing();
            getProcessDialog().dismiss();
            createFailDialog().show();
        }
    }

    /** The result of the running type is in the session: it is applied (step 2). */
    public void onTaskSuccess(ServerTask task) {
        viewReady = true;
        new CompositeEditTask2(this, getTaskType(task), 2).run();
    }

    /** A type's result is downloaded: it is loaded into its session slot, then applied (onDone). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServerTaskEvent(TimedItemSelection event) {
        ServerTask task = event.item;
        if (event.selected || task == null || task != project.enhanceServerTask || isFinishing() || isDestroyed()) {
            return;
        }
        if (task.takeResult()) {
            HandlerUtil.threadPool.submit(new DispatchRunnable(
                    (ServerEnhanceTask) EnhanceManager.getInstance().currentTask, task, getTaskType(task)));
        } else if (task.isFailed()) {
            onServerTaskChanged(task);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void stopProcessing() {
        processing = false;
        isEnhancing = false;
        taskType = 0;
        binding.processTipView.setVisibility(View.INVISIBLE);
    }

    /** The user cancels the running type; a local one (fromServer false) simply stops. */
    public void cancelEnhance(boolean fromServer) {
        canceled = true;
        stopProcessing();
        getProcessDialog().dismiss();
        if (fromServer) {
            EnhanceTaskManager.Holder.INSTANCE.cancelTask(project);
        }
    }

    /** The reward (or no ad) lets the task go on. */
    public void proceed(Runnable task, boolean retry) {
        task.run();
    }

    /** No ad could be played: a required one (retry) goes on anyway. */
    public void handleAdFailure(Runnable onRewarded, boolean retry) {
        if (retry && onRewarded != null) {
            onRewarded.run();
        }
    }

    public void setButtonsEnabled(boolean enabled) {
        binding.enhanceButton.setEnabled(enabled);
        binding.colorizeButton.setEnabled(enabled);
        binding.denoiseButton.setEnabled(enabled);
        binding.toonButton.setEnabled(enabled);
    }

    public void updateStartButton() {
        setButtonsEnabled(!processing);
    }

    public void updateSaveState(boolean canSave) {
        binding.saveButton.setEnabled(canSave);
    }

    /** The type buttons show which types are applied. */
    public void refreshSelection() {
        List<Integer> applied = typeState.appliedTypes;
        binding.enhanceButton.setSelected(applied.contains(1));
        binding.colorizeButton.setSelected(applied.contains(2));
        binding.denoiseButton.setSelected(applied.contains(3));
        binding.toonButton.setSelected(applied.contains(4));
    }

    /** Shows the output of the current type over the photo. */
    public void updatePreview() {
        Bitmap origin = EnhanceManager.getInstance().getBlankBitmap();
        Bitmap output = EnhanceManager.getInstance().getOutputBitmapByType(getCurrentType());
        if (origin != null) {
            binding.contrastView.setOriginBm(origin);
            contrastFilter.setBitmap(origin, false);
        }
        if (output != null) {
            binding.contrastView.setResultBitmap(output, false, false, false);
        }
        blurFilter.setBlurSize(needBlur(getCurrentType()) ? 6f : 0f);
        binding.contrastView.requestRender();
        updateSaveState(getProcessedCount() != 0);
    }

    public void refreshUi() {
        refreshSelection();
        updatePreview();
        updateStartButton();
        viewReady = true;
    }

    public void refreshView() {
        refreshUi();
    }

    /** A stored result (resultPath) was loaded into the session. */
    public void onResultLoaded() {
        refreshUi();
    }

    /** Lets go of the session's bitmaps before the screen closes. */
    public void releaseResources() {
        viewReady = false;
    }

    /** Back, help and save, the clicks that only need the view. */
    public void onViewClick(View v) {
        if (v == binding.backButton) {
            if (processing) {
                createExitDialog(new CompositeEditTask(this, 14), new CompositeEditTask(this, 15)).show();
            } else {
                HandlerUtil.threadPool.submit(new CompositeEditTask(this, 0));
            }
        } else if (v == binding.helpButton) {
            if (helpDialog == null) {
                helpDialog = new QueryModelDialogView(this, Project.TYPE_COMPOSITE, project.isModel);
                binding.rootView.addView(helpDialog, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            helpDialog.show(0);
        } else if (v == binding.saveButton) {
            getLoadingDialog().show();
            HandlerUtil.threadPool.submit(new CompositeEditTask(this, 8));
        }
    }

    public final ProcessDialogV3 getProcessDialog() {
        if (processDialog == null) {
            processDialog = new ProcessDialogV3(this, new ProcessListener(this));
        }
        return processDialog;
    }

    public final CancelConfirmDialog getCancelDialog() {
        if (cancelDialog == null) {
            cancelDialog = new CancelConfirmDialog(this);
        }
        return cancelDialog;
    }

    /** Shown before a type is sent to the server; going on sends it (step 4). */
    public final ConfirmDialog getTaskTipDialog() {
        if (taskTipDialog == null) {
            taskTipDialog = new ConfirmDialog(this, new ConfirmDialog.Callback() {
                @Override
                public void onShow() {
                }

                @Override
                public void onClose() {
                }

                @Override
                public void onPositive() {
                    new CompositeEditTask2(CompositeEditActivity.this, taskType, 4).run();
                }

                @Override
                public void onNegative() {
                    stopProcessing();
                }
            });
        }
        return taskTipDialog;
    }

    public Dialog createFailDialog() {
        ServerTask task = project.enhanceServerTask;
        return new ProcessFailedDialog(this, getString(R.string.server_error_process_title),
                getString(R.string.server_error_process_tip), new CompositeTaskCallback(this, task));
    }

    /** Leaving while a type is processed: confirm cancels it, cancel keeps waiting. */
    public Dialog createExitDialog(Runnable onConfirm, Runnable onCancel) {
        CancelConfirmDialog dialog = getCancelDialog();
        dialog.onConfirm = onConfirm;
        dialog.onCancel = onCancel;
        return dialog;
    }
}
