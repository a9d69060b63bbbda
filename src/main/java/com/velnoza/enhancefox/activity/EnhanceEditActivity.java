/*
 * Runs the edit screen where one photo is enhanced in three modes: two local modes (basic or
 * comic, and portrait) and a server mode. The screen then shows, compares, adjusts, saves and
 * undoes the result. onCreate loads a Project from history or builds a new one from intent extras,
 * binds the UndoManager singleton and a GPU filter chain, and hands a LocalEnhanceTask to the
 * EnhanceManager singleton through bindProjectTask. Start buttons pass through VIP, credit, trial,
 * ad, network and size checks before startLocalEnhance or beginServerProcess runs. Server progress
 * returns as EventBus events handled in onServerTaskEvent, and results land in cachedBitmap
 * through updateServerResult and applyServerResult. currentMode is shared by nearly every method:
 * it picks the parameter set, the panel, the result bitmap and the buttons that apply.
 */
package com.velnoza.enhancefox.activity;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.ads2.AdConfig;

import ads.InterstitialAdManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.beauty3.FilterCallback;

import renderModel.VideoRenderer;

import app.click.ClickGuard;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.filter.GPUImageAmbianceFilter;
import com.velnoza.enhancefox.filter.GPUImageConcatFilter;
import com.velnoza.enhancefox.filter.GPUImageContrastFilter;
import com.velnoza.enhancefox.filter.GPUImageCustomUSMFilter;
import com.velnoza.enhancefox.filter.GPUImageFilter;
import com.velnoza.enhancefox.filter.GPUImageFilterGroup;
import com.velnoza.enhancefox.filter.GPUImageGaussianBlurFilter;
import com.velnoza.enhancefox.filter.GPUImageOverlayFilter;
import com.velnoza.enhancefox.filter.GPUImageSharpenFilter;
import com.velnoza.enhancefox.filter.GPUImageWatermarkFilter;
import com.velnoza.enhancefox.filter.StructureBLCFilter;
import com.velnoza.enhancefox.gpuimage.GPUImageView;
import com.velnoza.enhancefox.model.EnhanceParam;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.server.EnhanceTaskManager;
import com.velnoza.enhancefox.util.AppUtil;
import com.velnoza.enhancefox.util.AssetPackManager;
import com.velnoza.enhancefox.util.BitmapUtil;
import app.util.DensityUtil;
import com.velnoza.enhancefox.util.FileUtils;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.ImageEnhancer;
import com.velnoza.enhancefox.util.MediaUtil;
import com.velnoza.enhancefox.util.NetworkUtils;
import com.velnoza.enhancefox.util.SpUtil;
import com.velnoza.enhancefox.util.TimeUtil;
import com.velnoza.enhancefox.util.ToastUtil;
import com.velnoza.enhancefox.util.ToastUtil2;
import com.velnoza.enhancefox.view.LevelChooseView;
import com.velnoza.enhancefox.view.SelectBasicModeView;
import com.velnoza.enhancefox.view.contrast.GlEhContrastView;
import com.velnoza.enhancefox.view.dialogview.LoadingFinishDialogView;
import com.velnoza.enhancefox.view.dialogview.QueryModelDialogView;
import com.velnoza.enhancefox.view.guide.EditWholeContrastGuideView;

import app.util3.CommonUtils;

import app.enhance.dialog.CancelConfirmDialog;
import app.enhance.dialog.EnhanceProcessDialogV2Legacy;
import app.enhance.dialog.PreProcessDialog;
import app.enhance.dialog.PreProcessTipsDialog;
import app.enhance.dialog.ProcessBusyDialog;
import dialog.ServerProcessDialog;
import dialog.ServerTaskDialog;

import app.enhance.EnhanceListener;
import app.enhance.EnhanceManager;
import app.enhance.EnhanceTask;
import app.enhance.LocalEnhanceTask;

import enhance.AdClosedCallback;
import app.callback3.CreditAdListener;
import app.callback3.EnhanceAdCallback;
import enhance.BasicModeNoticeListener;
import app.callback3.ClickActionListener;
import app.callback3.EnhanceContrastListener;
import app.callback3.DelayedActionTask;
import app.callback3.EditCancelListener;
import app.callback3.EditClickListener;
import app.callback3.EnhanceAdTipCallback;
import app.callback3.EnhanceAlphaListener;
import app.callback3.EnhanceUndoListener;
import app.callback3.EnhanceEditCallback3;
import app.callback3.EnhanceEditCancelListener;
import app.callback3.EnhanceTaskViewCallback;
import app.callback3.EnhanceEditRunnable;
import app.callback3.EnhanceEditTask;
import enhance.FailureHandler;
import app.callback3.MessageBuilder;
import enhance.PathBuilder;
import enhance.PercentText;
import app.callback3.PresetTask;
import enhance.RateSecondCallback;
import rewardad.RewardAdCallback;
import app.callback3.EnhanceServerCancelTask;
import app.callback3.EnhanceProcessTask;
import app.callback3.ServerResultTask;
import app.callback3.TaskRunnable3;
import app.callback3.EnhanceEditCallbackTask;

import app.model2.IntTag;
import app.model2.DownloadProgressEvent;
import app.model2.DownloadStatusEvent;
import app.model2.ModeEvent;
import event.PurchaseEvent;
import app.model2.IntBox;
import app.model2.TimedItemSelection;
import app.model2.StringCarrier;

import app.task3.GlobalFlags;

import java.io.File;
import java.util.Stack;
import java.util.UUID;

import app.callback4.BooleanPairListener;

import app.init.LogUtil;

import app.billing.Analytics;
import app.billing.CreditManager;
import manager.PolicyHelper;
import app.billing.ProjectDataManager;
import app.billing.PromotionManager;
import app.billing.VipManager;
import app.billing.WatchAdHelper;
import manager.WatermarkManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.panel.EnhanceCustomPanel;
import panel.ServerCustomPanel;

import com.velnoza.enhancefox.util.PermissionHelper;

import popup.AddCreditDialog;
import popup.BasicModeNoticeDialog;
import app.dialog4.HintPopup;
import dialog.DownloadingDialog;
import app.dialog4.EnhanceDialogs;
import app.dialog4.CancelProcessingDialog;
import app.dialog4.GuideDialog;
import app.dialog4.ProcessingInterruptedDialog;
import app.dialog4.PercentLoadingDialog;
import app.dialog4.NoCreditDialog;
import dialog.RatingDialog;
import popup.RateFirstDialog;
import app.dialog4.ReportDialogStyle;
import app.dialog4.SaveLoadingDialog;
import popup.SaveTipDialog;

import app.dispatch3.DispatchRunnable;
import app.dispatch3.DispatchTask;

import app.progress.EnhanceProgressView;

import app.dispatch2.RandomUtil;

import rewardad.RewardAdManager;

import app.task.ActivityRequestTask;
import app.task.NoticeSwitchTask;
import app.task.RunnableChainTask;

import app.model.ServerTask;

import util.thread.ThreadUtil;

import app.undo.UndoItem;
import app.undo.UndoManager;

import app.media.core.UriUtils;

public class EnhanceEditActivity extends ImageServerEditActivity {
    public static int instanceTagA;
    public static int instanceTagB;
    /**
     * Time of the last back press that did not exit. onBackPressed exits when the next press comes
     * within 2000 ms of it.
     */
    public long lastBackPressTime;
    /**
     * Built on first use by getServerCustomPanel. Later calls reuse it and only rebind the current
     * project.
     */
    public ServerCustomPanel serverCustomPanel;
    /**
     * Time the completed toast was last shown. showCompletedToast skips any toast that comes
     * within 2500 ms of it.
     */
    public long lastToastTime;
    /**
     * Guide overlay added to rlMain on the first showQueryModelDialog call. onBackPressed hides it
     * first whenever it is visible.
     */
    public QueryModelDialogView queryDialog;
    /**
     * Set by the back arrow, so onBackPressed exits on that single press instead of asking for a
     * second one. It is cleared again once used.
     */
    public boolean backClicked;
    /**
     * Full-size overlay added to rlMain once by showBasicModeSelector and reused after that.
     */
    public SelectBasicModeView basicModeView;
    /**
     * Set when a history project id no longer resolves. onCreate then skips all view and task
     * setup and calls finish.
     */
    public boolean isFinishedEarly;
    /**
     * Built once in onCreate from the filter fields below, in a fixed order with blurFilter last.
     * onDestroy destroys it.
     */
    public GPUImageFilterGroup filterGroup;
    /**
     * Counts taps that switch mode tabs. maybeShowQueryModel shows the guide only while this is at
     * most 2.
     */
    public int pendingSwitchCount;
    /**
     * Set by the processing dialog's onShow. onDismiss subtracts it from processEndTime to log how
     * long the run took.
     */
    public long processStartTime;
    /**
     * Intent extra. When true, a new project opens in server mode.
     */
    public boolean isFromNewYear;
    public long processEndTime;
    /**
     * Set when a server start waits on something else: missing access in startServerEnhance, or
     * the guide's VIP button. A PurchaseEvent that makes the user VIP then restarts
     * startServerEnhance. Both start methods clear it on entry.
     */
    public boolean pendingRating;
    /**
     * Path returned by the crop screen (request 104). It is stored for the crop reload task.
     */
    public String croppedImagePath;
    /**
     * Set when a custom-panel server item is tapped and cleared by beginServerProcess. In mode 2,
     * useBottomTaskView returns false while it is set, so the dialogs are used instead of the
     * bottom view.
     */
    public boolean serverFlowStarted;
    /**
     * Crop rectangle from the last crop result. It is sent back to the crop screen on the next
     * crop so that screen reopens at the same selection.
     */
    public RectF cropRect;
    /**
     * Crop matrix values paired with cropRect and passed back to the crop screen the same way.
     */
    public float[] cropMatrix;
    /**
     * One deferred action, run and cleared either in onResume (when resumed and pendingActionReady
     * are both true) or on return from a purchase screen (request 110). showServerTrialAd is where
     * it is set.
     */
    public Runnable pendingAction;
    /**
     * Marks pendingAction as runnable from onResume. It is volatile because it is set from code
     * that may run off the main thread.
     */
    public volatile boolean pendingActionReady;
    /**
     * The back arrow also serves as the Handler for postDelayed in startLocalEnhance and after a
     * VIP purchase. Those delayed steps need it to be bound and attached.
     */
    @BindView(com.weltetec.moledetect.R.id.iv_back)
    public ImageView btnBack;
    @BindView(R.id.iv_change_contrast)
    public ImageView btnChangeContrast;
    @BindView(R.id.iv_preview)
    public ImageView btnPreview;
    @BindView(R.id.btn_remove_watermark)
    public FrameLayout btnRemoveWatermark;
    @BindView(R.id.iv_save)
    public ImageView btnSave;
    @BindView(R.id.tv_start)
    public TextView btnStart;
    @BindView(R.id.cur_size)
    public TextView curSize;
    @BindView(R.id.rl_customize)
    public RelativeLayout customeBtn;
    @BindView(R.id.rl_curLine)
    public RelativeLayout cutLine;
    /**
     * GL view that shows the result and compares it with the original. Its contrast mode, 0, 1 or
     * 2, is cycled by the contrast button and remembered per mode in the three *ContrastMode
     * fields.
     */
    @BindView(R.id.edit_view)
    public GlEhContrastView editView;
    /**
     * First-time guide for the whole-image comparison mode. The contrast button shows it once,
     * counted by times_whole_contrast.
     */
    @BindView(R.id.whole_contrast_guide_view)
    public EditWholeContrastGuideView editWholeContrastGuideView;
    @BindView(R.id.eh_line_basic)
    public View ehLineBasic;
    @BindView(R.id.eh_line_portrait)
    public View ehLinePortrait;
    /**
     * Finish animation started by onEnhanceComplete before the result is dispatched.
     */
    @BindView(R.id.enhance_finish_animation)
    public LoadingFinishDialogView enhanceFinishAnimation;
    public EnhanceParam editParam;
    @BindView(R.id.giv)
    public GPUImageView gpuImageView;
    /**
     * Built in onCreate rather than bound, added at the bottom of rlMain and pushed 330 dp down.
     * It is used in place of the dialogs whenever useBottomTaskView is true.
     */
    public EnhanceProgressView bottomTaskView;
    /**
     * Full-screen view that is clickable so it absorbs taps. It starts hidden.
     */
    public View clickMask;
    @BindView(R.id.init_size)
    public TextView initSize;
    @BindView(R.id.iv_basic_select)
    public View ivBasicSelect;
    @BindView(R.id.iv_edit_crop)
    public ImageView ivCrop;
    @BindView(R.id.iv_icon_eh)
    public ImageView ivIconBasic;
    @BindView(R.id.iv_icon_portrait)
    public ImageView ivIconPortrait;
    @BindView(R.id.iv_icon_server_figure)
    public ImageView ivIconServer;
    @BindView(R.id.iv_lantern)
    public ImageView ivLantern;
    @BindView(R.id.iv_portrait_select)
    public View ivPortraitSelect;
    @BindView(R.id.iv_pro)
    public ImageView ivPro;
    @BindView(R.id.iv_query_model)
    public ImageView ivQueryModel;
    @BindView(R.id.iv_server_select)
    public View ivServerSelect;
    @BindView(R.id.iv_switch)
    public ImageView ivSwitch;
    /**
     * Created by getProcessingDialog. Its listener records start and end times and opens the
     * cancel confirmation.
     */
    public PercentLoadingDialog processingDialog;
    /**
     * Cancel confirmation for a local run. It is created on demand, and onEnhanceComplete always
     * hides it.
     */
    public CancelProcessingDialog cancelDialog;
    /**
     * Second cancel dialog with its own listener. onEnhanceComplete also hides it.
     */
    public CancelProcessingDialog exitDialog;
    @BindView(R.id.ll_btn)
    public LinearLayout llBtn;
    @BindView(R.id.log_tv)
    public TextView logTv;
    @BindView(R.id.log_tv_view)
    public ScrollView logView;
    public RatingDialog rateDialog;
    public SaveLoadingDialog saveDialog;
    public DownloadingDialog downloadDialog;
    public AddCreditDialog addCreditDialog;
    @BindView(R.id.process_tip_view)
    public TextView processTipView;
    /**
     * Custom server sub-project that was current before the latest custom item started. It is
     * restored from the history project in onCreate.
     */
    public Project lastProject;
    public ProcessingInterruptedDialog interruptDialog;
    /**
     * Custom server sub-project (Project of type 1, 9 or 11) while one exists. getParamForMode(2),
     * getParamPanel and saveEdit prefer its serverParam over the project's.
     */
    public Project curProject;
    public ReportDialogStyle noticeDialog;
    @BindView(R.id.rl_ch_mode)
    public RelativeLayout rlChMode;
    @BindView(R.id.rl_edit)
    public RelativeLayout rlEdit;
    @BindView(R.id.rl_en_mode)
    public RelativeLayout rlEnMode;
    @BindView(R.id.rl_enhanced)
    public RelativeLayout rlEnhanced;
    @BindView(R.id.rl_main)
    public RelativeLayout rlMain;
    @BindView(R.id.rl_pro)
    public RelativeLayout rlPro;
    @BindView(R.id.rl_server_select)
    public View rlServerSelect;
    /**
     * Project being edited. It is loaded by id for history entries and built with a random id for
     * new ones. Most methods assume it is non-null after onCreate.
     */
    public Project project;
    public PreProcessDialog preProcessDialog;
    @BindView(R.id.seek_adjust)
    public SeekBar seekAdjust;
    @BindView(R.id.rl_server_mode)
    public RelativeLayout serverMode;
    @BindView(R.id.tv_server_start)
    public TextView serverStartBtn;
    public String photoPath;
    public ServerTaskDialog serverTaskDialog;
    @BindView(R.id.top_loading_view)
    public RelativeLayout topLoading;
    @BindView(R.id.tv_eh)
    public TextView tvBasic;
    @BindView(R.id.tv_headline)
    public TextView tvHeadline;
    @BindView(R.id.tv_portrait_figure)
    public TextView tvPortraitFigure;
    @BindView(R.id.tv_server_figure)
    public TextView tvServerFigure;
    public ServerProcessDialog serverProcessDialog;
    /**
     * Set from the demo result files in onCreate and passed to the guide overlay when it is built.
     */
    public boolean demoShowResult;
    public CancelConfirmDialog cancelConfirmDialog;
    /**
     * True when the intent's fromPlace is HISTORY. It selects the load path in onCreate and feeds
     * cropOnly in bindProjectTask.
     */
    public boolean fromHistory;
    public EnhanceDialogs rateSecondDialog;
    @BindView(R.id.surfaceview_mask)
    public View whiteMaskView;
    /**
     * Album image size from the intent, forwarded to the crop screen with albumImageH.
     */
    public int albumImageW;
    public RateFirstDialog rateFirstDialog;
    public int albumImageH;
    public SaveTipDialog tipDialog;
    public EnhanceCustomPanel paramPanel;
    // 0: basic/comic, 1: portrait, 2: server super resolution
    public int currentMode = 0;
    /**
     * Failed ad loads started from the credit dialog. On the third failure an ad credit is granted
     * and the count resets, so failures 1 and 2 only toast.
     */
    public int netFailCount = 0;
    /**
     * Set in onCreate and cleared only by a ModeEvent; while it is set, dispatchTouchEvent
     * swallows every touch.
     */
    public boolean touchBlocked = false;
    /**
     * Set when a finished local result is on screen. startLocalEnhance clears it at the start of
     * each run.
     */
    public boolean resultDisplayed = false;
    /**
     * Last local mode passed to EnhanceManager by recordEnhanceMode: 0 for basic, 1 for portrait.
     */
    public int enhanceType = -1;
    /**
     * Flag last passed to EnhanceManager.startProcessing. A return from purchase reuses it to
     * reopen the processing dialog.
     */
    public boolean showOriginal = false;
    /**
     * Set by handleTrialState when no free run is allowed. Outside mode 2, onEnhanceComplete then
     * takes one credit and clears it.
     */
    public boolean adPending = false;
    /**
     * Set when server credits are spent. refundCredits returns a credit only while this is set, so
     * a second refund does nothing.
     */
    public boolean creditsConsumed = false;
    public volatile boolean enhanceRunning = false;
    /**
     * Set by the task listener's completion callbacks just before it posts action 7 to the main
     * thread.
     */
    public volatile boolean serverResultReady = false;
    /**
     * True once nothing more holds back a finished run: no ad was needed, or the ad is over.
     */
    public volatile boolean serverCancelled = false;
    /**
     * onAbort acts only while this is set and the screen is in mode 2.
     */
    public volatile boolean serverProcessing = false;
    /**
     * Face size from the intent. It is squared into project.maxFaceResolution, so 600 gives
     * 360000.
     */
    public int faceMaxSize = 0;
    /**
     * True until a local run completes or a loaded project already has a visible result.
     * updateSaveButtons uses it to choose between the crop icon and the headline.
     */
    public boolean isNewProject = true;
    /**
     * Set after a successful crop. bindProjectTask derives cropOnly = fromHistory && !cropped from
     * it.
     */
    public boolean cropped = false;
    /**
     * Comparison mode remembered for the basic tab. switchMode restores it when the editor's mode
     * reads 0. The portrait and server fields below work the same way.
     */
    public int basicContrastMode = 1;
    public int portraitContrastMode = 1;
    public int serverContrastMode = 1;
    /**
     * Server result decoded by applyServerResult. switchMode and getCurrentBitmap prefer it to
     * EnhanceManager's bitmaps. The old one is recycled before each replacement.
     */
    public Bitmap cachedBitmap = null;
    /**
     * Pre-change result that getCurrentBitmap decodes for non-compliant results. It is recycled on
     * the next such call and in onDestroy.
     */
    public Bitmap undoResultBitmap = null;
    /**
     * Scratch slot filled by loadBasicResult, loadPortraitResult and loadServerResult.
     * saveCoverAndProject reads it and then nulls it.
     */
    public Bitmap serverResultBitmap = null;
    /**
     * Parameters matching serverResultBitmap, set by the same loaders and cleared with it.
     */
    public EnhanceParam cachedParam = null;
    /**
     * Filter stages fed by applyParamToFilters. onCreate adds them to filterGroup in the declared
     * order, except that concatFilter goes in after watermarkFilter.
     */
    public StructureBLCFilter structureFilter = new StructureBLCFilter();
    public GPUImageSharpenFilter sharpenFilter = new GPUImageSharpenFilter();
    public GPUImageContrastFilter contrastFilter = new GPUImageContrastFilter();
    public GPUImageAmbianceFilter ambianceFilter = new GPUImageAmbianceFilter();
    public GPUImageCustomUSMFilter usmFilter = new GPUImageCustomUSMFilter();
    public GPUImageConcatFilter concatFilter = new GPUImageConcatFilter();
    public GPUImageGaussianBlurFilter blurFilter = new GPUImageGaussianBlurFilter();
    public GPUImageOverlayFilter overlayFilter = new GPUImageOverlayFilter();
    public GPUImageWatermarkFilter watermarkFilter = new GPUImageWatermarkFilter();
    /**
     * Guard against handling one server result twice. updateServerResult sets it.
     * beginServerProcess and each new custom item clear it. saveResultFile stops without moving
     * files when it is set.
     */
    public volatile boolean resultInvalid = false;
    /**
     * When set, onResume dismisses a save dialog that is still showing.
     */
    public boolean saveDialogPending = false;
    /**
     * Set by startCustomServerTask. While set, onServerTaskEvent only follows events for
     * curProject's id.
     */
    public boolean customServerMode = false;
    /**
     * Set when a toon result is applied, or when a history project's undo stack holds a type 11
     * entry. isResultNonCompliant also needs the project's own flag and mode 2.
     */
    public boolean resultNonCompliance = false;
    /**
     * When set, onResume judges the time since ratingStartTime: more than 5000 ms grants three
     * server uses, and less shows the second rating dialog.
     */
    public boolean pendingFreeTrial = false;
    /**
     * Set by the five-star button before the store opens. onResume uses it to grant a weekly trial
     * if more than 5000 ms passed.
     */
    public boolean serverDownloadStarted = false;
    /**
     * Time the store page was opened from a rating dialog. onResume compares it with the current
     * time.
     */
    public long ratingStartTime = 0L;
    public boolean inBackground = false;
    /**
     * Time of the last handled click in onViewClick, which ignores clicks within 200 ms of it.
     */
    public long lastClickTime = 0L;
    /**
     * onResume runs pendingAction only when this is true.
     */
    public volatile boolean resumed = false;
    /**
     * Cleared before each reward ad is shown.
     */
    public boolean rewardEarned = false;
    /**
     * Listener handed to the parameter panel when getParamPanel first builds it.
     */
    public EnhanceCustomPanel.CustomPanelListener paramCallback = new EnhanceEditHandler(this);

    /**
     * Decodes the finished server result into cachedBitmap and links curProject into the project.
     * It then posts action 25 to the main thread. The decoding runs on the calling thread.
     */
    public static void applyServerResult(EnhanceEditActivity activity) {
        BitmapUtil.recycleBitmap(activity.cachedBitmap);
        Project project = activity.project;
        Project curProject = activity.curProject;
        // Stores the custom sub-project on the project so it is saved and restored with it.
        project.curProject = curProject;
        // Result sources are tried in order: the denoise result file, then the toon task result
        // for type 11, then the enhance task result. For the enhance task, type 2 reads the
        // colorization result instead.
        if (curProject.isServerDeNoise) {
            activity.cachedBitmap = BitmapUtil.decodeRotatedFile(curProject.serverDeNoiseResult);
            activity.project.curServerResult = activity.curProject.serverDeNoiseResult;
        } else if (curProject.type == 11) {
            ServerTask toonTask = curProject.projectToon.serverTask;
            if (toonTask != null) {
                Bitmap bitmap = activity.cachedBitmap = BitmapUtil.decodeRotatedFile(toonTask.resultPath);
                activity.project.curServerResult = activity.curProject.projectToon.serverTask.resultPath;
                // Result aspect ratio as width over height. It is compared with the toon project's
                // stored aspectRatio, and a stored ratio of 0 skips the correction.
                float ratio = bitmap.getWidth() * 1.0F / activity.cachedBitmap.getHeight();
                float targetRatio = activity.curProject.projectToon.aspectRatio;
                if (ratio != targetRatio && targetRatio != 0.0F) {
                    Matrix matrix = new Matrix();
                    // A target below 1 scales only the width, by height × ratio ÷ width: a
                    // 1000×1000 result with target 0.75 becomes 750×1000. A target of 1 or more
                    // scales only the height: with target 1.5, 1000 / 1.5 / 1000 gives 0.667, so
                    // the result becomes 1000×667.
                    if (activity.curProject.projectToon.aspectRatio < 1.0F) {
                        matrix.setScale(activity.cachedBitmap.getHeight() * activity.curProject.projectToon.aspectRatio
                                / activity.cachedBitmap.getWidth(), 1.0F);
                    } else {
                        matrix.setScale(1.0F, activity.cachedBitmap.getWidth() / activity.curProject.projectToon.aspectRatio
                                / activity.cachedBitmap.getHeight());
                    }
                    Bitmap source = activity.cachedBitmap;
                    activity.cachedBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(),
                            activity.cachedBitmap.getHeight(), matrix, true);
                }
                // Toon results are marked non-compliant, which turns on the blur in updateBlurSize
                // and hides save and preview in updateSaveButtons while in mode 2.
                activity.resultNonCompliance = true;
            }
        } else {
            // Only the enhance branch clears the mark. A denoise result leaves the earlier value
            // in place.
            activity.resultNonCompliance = false;
            ServerTask enhanceServerTask = curProject.enhanceServerTask;
            if (enhanceServerTask != null) {
                if (enhanceServerTask.type == 2) {
                    activity.cachedBitmap = BitmapUtil.decodeRotatedFile(curProject.projectColorization.serverResult);
                    activity.project.curServerResult = activity.curProject.projectColorization.serverResult;
                } else {
                    activity.cachedBitmap = BitmapUtil.decodeRotatedFile(enhanceServerTask.resultPath);
                    activity.project.curServerResult = activity.curProject.enhanceServerTask.resultPath;
                }
            }
        }
        HandlerUtil.runOnMainDelayed(new EnhanceEditTask(activity, 25), 0L);
    }

    /**
     * Resets the current mode's editable parameters to the preset for its filter parameter. In
     * mode 0, basicMode 2 picks the waifu set and any other value picks the comic set. Mode 2 is
     * left unchanged, and type is not read.
     */
    public static void saveCurrentParam(EnhanceEditActivity activity, int type) {
        int mode = activity.currentMode;
        if (mode == 0) {
            Project project = activity.project;
            if (project.basicMode == 2) {
                project.deNoiseWaifuParam = ImageEnhancer.getPresetParam(project.basicFilterParameter);
            } else {
                project.comicParam = ImageEnhancer.getPresetParam(project.basicFilterParameter);
            }
        } else if (mode == 1) {
            Project project = activity.project;
            project.deNoiseFaceParam = ImageEnhancer.getPresetParam(project.portraitFilterParameter);
        }
    }

    /**
     * Shows the bitmap, then reapplies the current mode's parameters to the filters and refreshes
     * the panel so its sliders match the picture.
     */
    public static void showEditedBitmap(EnhanceEditActivity activity, Bitmap bitmap) {
        activity.editView.setResultBitmap(bitmap, false, false, false);
        activity.applyParamToFilters(activity.getParamForMode(activity.currentMode));
        activity.getParamPanel(activity.currentMode).refresh();
    }

    /**
     * True when ad_times, eh_times and purchased_credit add up to more than zero. For example, 0,
     * 0 and 1 gives true.
     */
    public final boolean hasCredits() {
        CreditManager.getInstance();
        int ehTimes = SpUtil.getInt2("eh_times", 0);
        int total = SpUtil.getInt2("purchased_credit", 0) + ehTimes;
        return SpUtil.getInt2("ad_times", 0) + total > 0;
    }

    /**
     * Server-mode start. Each check below may end the attempt with a toast, a dialog or a silent
     * return. Only a path with network, compliance, access, an idle task manager and a source
     * bitmap reaches startTrialOrPay.
     */
    public final void startServerEnhance() {
        // Cleared first, so only the access check below can leave it set for a later VIP purchase
        // to act on.
        pendingRating = false;
        if (ClickGuard.isFastClick()) {
            return;
        }
        if (currentMode != 2) {
            return;
        }
        enhanceRunning = true;
        adPending = false;
        // Parsed as (!VIP && quota) || trial. It only writes a log line and does not change the
        // flow.
        if (!VipManager.isVipNow() && CreditManager.getInstance().hasEnhanceQuota() || project.useServerTrial) {
            LogUtil.appendLog(MessageBuilder.buildLogMessage("\u589e\u5f3a\u8d85\u5206\u8bd5\u7528_\u5f00\u59cb", "3.8",
                    "\u589e\u5f3a\u8d85\u5206\u8bd5\u7528_\u5f00\u59cb_"), "3.8");
        }
        // Model projects run locally with the current denoise setting and skip every network,
        // access and size check.
        if (project.isModel) {
            startLocalEnhance(isDeNoiseOn());
        } else {
            if (!NetworkUtils.isNetworkConnected()) {
                ToastUtil.showToastWithDuration(getString(R.string.server_start_net_error), Toast.LENGTH_SHORT);
                Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u8d85\u5206_\u65ad\u7f51", "2.1");
                return;
            }
            if (project.isNonCompliance()) {
                getNonComplianceDialog(EnhanceManager.getInstance().getBlankBitmap()).show();
                return;
            }
            // Without VIP, quota or trial, the guide opens on its server page. pendingRating lets
            // a VIP purchase restart this method.
            if (!hasServerAccess()) {
                pendingRating = true;
                showQueryModelDialog(currentMode);
                Analytics.logEvent("\u65b0\u5f15\u5bfc\u65b9\u5f0f_\u56fe\u7247\u589e\u5f3a_\u70b9\u51fb\u8d85\u5206Start\u8fdb\u5165",
                        "2.5");
                return;
            }
            if (EnhanceTaskManager.InstanceHolder.instance.isBusy()) {
                new ProcessBusyDialog(this).show();
                Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u8d85\u5206_\u5fd9\u788c\u63d0\u793a", "2.1");
                return;
            }
            Bitmap bitmap = EnhanceManager.getInstance().getBlankBitmap();
            if (bitmap == null) {
                return;
            }
            // Counts starts made without a subscription, before the size check decides which path
            // follows.
            SpUtil.putInt2("enhance_times_without_subscribe",
                    SpUtil.getInt2("enhance_times_without_subscribe", 0) + 1);
            // A longest side over 2000 px first shows a tip dialog whose callback continues the
            // start. A 2400×1600 photo goes through the dialog, and 1600×1200 goes straight on.
            if (Math.max(bitmap.getWidth(), bitmap.getHeight()) > 2000) {
                Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u8d85\u5206_\u538b\u7f29\u5f39\u7a97", "2.1");
                new PreProcessTipsDialog(this, new EnhanceEditCallback3(this, 0)).show();
            } else {
                startTrialOrPay();
            }
        }
    }

    /**
     * Posts action 28 to the UI thread, so worker-thread code such as saveResultFile's caller can
     * use it.
     */
    public final void refreshView() {
        runOnUiThread(new EnhanceEditTask(this, 28));
    }

    /**
     * True for VIP, for a trial already marked on the project, or when CreditManager still allows
     * a trial.
     */
    public final boolean canUseServerTrial() {
        return VipManager.hasVip() || project.useServerTrial || CreditManager.getInstance().canUseTrial();
    }

    /**
     * Handles a finished local run: takes a credit if one is due, closes the processing UI, then
     * shows the result after a short delay.
     */
    public final void onEnhanceComplete(Bitmap bitmap, int type) {
        // Credits are taken only for runs that waited on handleTrialState's ad path, outside mode
        // 2, for non-model, non-free, non-VIP projects.
        if (adPending && currentMode != 2) {
            adPending = false;
            if (!project.isModel && !project.isFree && !VipManager.isVipNow()) {
                CreditManager.getInstance();
                // Because the outer check has excluded mode 2, this test passes. One credit is
                // taken: ad_times first, then eh_times, then purchased_credit. With all three at
                // zero, nothing changes.
                if (currentMode != 2 || project.useServerTrial || !CreditManager.getInstance().canUseTrial()
                        || !CreditManager.getInstance().isFreeLimitReached()) {
                    int adTimes = SpUtil.getInt2("ad_times", 0);
                    int ehTimes = SpUtil.getInt2("eh_times", 0);
                    if (adTimes > 0) {
                        adTimes--;
                        SpUtil.putInt2("ad_times", adTimes);
                    } else if (ehTimes > 0) {
                        ehTimes--;
                        SpUtil.putInt2("eh_times", ehTimes);
                    } else {
                        int purchased = SpUtil.getInt2("purchased_credit", 0);
                        if (purchased > 0) {
                            purchased--;
                            SpUtil.putInt2("purchased_credit", purchased);
                        }
                    }
                }
            }
        }
        if (currentMode == 2) {
            int languageType = AppUtil.languageType;
        }
        // After the first completed run, updateSaveButtons stops its new-project crop branch.
        isNewProject = false;
        dismissProcessing();
        // The cancel dialogs are created if needed only so they can be hidden. A confirmation left
        // open by the user would otherwise outlive the run.
        if (cancelDialog == null) {
            cancelDialog = new CancelProcessingDialog(this, new EditCancelListener(this));
        }
        cancelDialog.hide();
        if (exitDialog == null) {
            exitDialog = new CancelProcessingDialog(this, new EnhanceEditCancelListener(this));
        }
        exitDialog.hide();
        enhanceFinishAnimation.startCountdown();
        seekAdjust.setVisibility(View.VISIBLE);
        // The first finished model run ever shown goes through DispatchTask after 2100 ms, and
        // times_using_demo becomes 100. Every later run takes the 1800 ms DispatchRunnable path.
        if (project.isModel && SpUtil.getInt2("times_using_demo", 0) <= 0) {
            HandlerUtil.runOnMainDelayed(new DispatchTask(this, bitmap), 2100L);
            SpUtil.putInt2("times_using_demo", 100);
        } else {
            HandlerUtil.runOnMainDelayed(new DispatchRunnable(this, bitmap, type), 1800L);
        }
        boolean show;
        // The finished flag is taken from the mode's visibility flag. Mode 2 uses isFaceVisible
        // through the else branch. The second copy below produces the same value for the save
        // buttons.
        if (currentMode == 0) {
            show = project.basicMode == 2 ? project.isNormalVisible : project.isComicVisible;
        } else {
            show = project.isFaceVisible;
        }
        updateStartButtons(show);
        boolean show2;
        if (currentMode == 0) {
            show2 = project.basicMode == 2 ? project.isNormalVisible : project.isComicVisible;
        } else {
            show2 = project.isFaceVisible;
        }
        updateSaveButtons(show2);
    }

    /**
     * A finished run's result is on screen: the mode's param panel, set loading when the run
     * started (startLocalEnhance), stops loading.
     */
    public final void onEnhanceFinished() {
        resultDisplayed = true;
        getParamPanel(currentMode).loading = false;
    }

    /**
     * The selected state doubles as the server-run-in-progress marker. checkPermissionsThenStart
     * skips the permission chain when it is set and reopens the progress UI instead.
     */
    public final void setServerButtonSelected(boolean selected) {
        serverStartBtn.setSelected(selected);
        serverStartBtn.setText(selected ? R.string.server_enhance_processing : R.string.edit_activity_start);
    }

    public final void showCompletedToast() {
        // The message is picked by mode. For example, mode 0 with basicMode 1 gives the comic
        // message, and mode 0 with basicMode 2 keeps the basic one.
        String completedStr = getString(R.string.basic_completed);
        int mode = this.currentMode;
        if (mode == 1) {
            completedStr = getString(R.string.portrait_completed);
        } else if (mode == 2) {
            completedStr = getString(R.string.super_completed);
        } else if (project.basicMode != 2) {
            completedStr = getString(R.string.comic_completed);
        }
        Toast toast = Toast.makeText(this, completedStr, Toast.LENGTH_SHORT);
        // The toast is built on every call but shown only when more than 2500 ms have passed since
        // the last one shown.
        if (System.currentTimeMillis() - lastToastTime > 2500L) {
            toast.show();
            lastToastTime = System.currentTimeMillis();
        }
    }

    /**
     * Sets the start, customize and enhanced buttons for the current mode. finished says whether
     * the mode already has a result.
     */
    public final void updateStartButtons(boolean finished) {
        int mode = this.currentMode;
        // The labeled block lets the no-access case in mode 2 jump past the rest of the
        // server-button setup. The shared visibility code after the block still runs.
        buttons:
        {
            if (mode == 2) {
                btnStart.setVisibility(View.GONE);
                customeBtn.setVisibility(View.GONE);
                rlEnhanced.setVisibility(View.GONE);
                serverStartBtn.setVisibility(View.VISIBLE);
                // No VIP, no quota, no trial, and no live task (none, or canceled): customize
                // turns yellow, and the start button stays visible whatever finished says.
                if (!VipManager.isVipNow() && !CreditManager.getInstance().hasEnhanceQuota()) {
                    if (!project.useServerTrial) {
                        ServerTask task = project.enhanceServerTask;
                        if (task == null || task.isCanceled()) {
                            customeBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_yellow_btn));
                            break buttons;
                        }
                    }
                }
                serverStartBtn.setVisibility(finished ? View.GONE : View.VISIBLE);
                ServerTask task = project.enhanceServerTask;
                if (task != null) {
                    int state = task.state;
                    // A task state above 0 and other than 10 puts the start button in its
                    // processing look.
                    if (state != 10 && state > 0) {
                        setServerButtonSelected(true);
                    }
                }
                customeBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_ok_btn));
            } else {
                customeBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_ok_btn));
                serverStartBtn.setVisibility(View.GONE);
                btnStart.setVisibility(finished ? View.GONE : View.VISIBLE);
            }
        }
        // Non-model projects show customize only once finished. Model projects show the enhanced
        // button instead.
        if (!project.isModel) {
            customeBtn.setVisibility(!finished ? View.GONE : View.VISIBLE);
        } else {
            rlEnhanced.setVisibility(!finished ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Pushes one parameter set into the filter stages and the alpha slider, then requests a frame
     * so the change shows at once.
     */
    public final void applyParamToFilters(EnhanceParam param) {
        structureFilter.setProgress(param.structureValue);
        sharpenFilter.setProgress(param.sharpenValue);
        contrastFilter.setProgress(param.contrastValue);
        ambianceFilter.setProgress(param.ambianceValue);
        usmFilter.setProgress(param.clarityValue);
        overlayFilter.setAlpha(param.alphaValue);
        // The USM blur size is fixed at 0.2 on every call, the same value onCreate uses.
        usmFilter.setBlurSize(0.2F);
        seekAdjust.setProgress(param.alphaValue);
        GPUImageWatermarkFilter filter = watermarkFilter;
        updateWatermark();
        // The watermark stage is switched off on every call, whatever updateWatermark decided.
        filter.setShowWm(false);
        editView.requestRender();
    }

    /**
     * Sets the compare, save, preview, headline and crop controls. finished says whether the
     * current mode has a result.
     */
    public final void updateSaveButtons(boolean finished) {
        btnChangeContrast.setVisibility(finished ? View.VISIBLE : View.GONE);
        btnSave.setVisibility(finished ? View.VISIBLE : View.GONE);
        btnPreview.setVisibility(finished ? View.VISIBLE : View.GONE);
        btnSave.setSelected(finished);
        // Non-compliant results keep the compare button but hide preview and save.
        if (isResultNonCompliant()) {
            btnPreview.setVisibility(View.GONE);
            btnSave.setVisibility(View.GONE);
        }
        if (project.isModel) {
            tvHeadline.setVisibility(finished ? View.GONE : View.VISIBLE);
        } else {
            // A new project whose server task should not be saved, or was canceled, keeps the crop
            // icon until finished and hides the headline. It returns early, so the shared code
            // below does not hide the crop icon again.
            if (isNewProject) {
                if (!project.isEnhanceServerTaskShouldSave()) {
                    tvHeadline.setVisibility(View.GONE);
                    ivCrop.setVisibility(finished ? View.GONE : View.VISIBLE);
                    return;
                }
                ServerTask task = project.enhanceServerTask;
                if (task != null && task.isCanceled()) {
                    tvHeadline.setVisibility(View.GONE);
                    ivCrop.setVisibility(finished ? View.GONE : View.VISIBLE);
                    return;
                }
            }
            ivCrop.setVisibility(View.GONE);
            tvHeadline.setVisibility(finished ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Shows the top loading cover, which also makes onBackPressed ignore presses, then runs action
     * 3 on the thread pool. GlobalFlags.isDebug is set only for projects not opened from history.
     */
    public final void exitWithLoading() {
        if (!fromHistory) {
            GlobalFlags.isDebug = true;
        }
        topLoading.setVisibility(View.VISIBLE);
        EnhanceEditTask task = new EnhanceEditTask(this, 3);
        HandlerUtil.threadPool.submit(task);
    }

    /**
     * Shows the basic or comic picker, building it on first use and reusing it afterwards.
     */
    public final void showBasicModeSelector(boolean showMask) {
        if (basicModeView == null) {
            basicModeView = new SelectBasicModeView(this);
            basicModeView.setCallback(new EnhanceEditCallback3(this, 2));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rlMain.addView(basicModeView, params);
        }
        basicModeView.setShowMask(showMask);
        SelectBasicModeView view = basicModeView;
        // basicMode 2 selects the basic option, and any other value selects comic.
        if (project.basicMode == 2) {
            view.ivBasic.setSelected(true);
            view.ivComic.setSelected(false);
        } else {
            view.ivBasic.setSelected(false);
            view.ivComic.setSelected(true);
        }
        view.setVisibility(View.VISIBLE);
        // Brings the guide overlay back in front, since the picker was added later and would
        // otherwise cover it.
        if (queryDialog != null) {
            queryDialog.bringToFront();
        }
    }

    // Renders a small cover from the shown result and saves the project
    public final void saveCoverAndProject() {
        if (project.isModel) {
            return;
        }
        // Result lookup starts at the current mode and falls back through the others. Mode 1 tries
        // portrait, then basic, then server, and the first loader that fills serverResultBitmap
        // wins. Each loader sets project.curShow when its mode is visible, even if its bitmap is
        // missing.
        int mode = this.currentMode;
        if (mode == 0) {
            loadBasicResult();
            if (serverResultBitmap == null) {
                loadPortraitResult();
            }
            if (serverResultBitmap == null) {
                loadServerResult();
            }
        } else if (mode == 1) {
            loadPortraitResult();
            if (serverResultBitmap == null) {
                loadBasicResult();
            }
            if (serverResultBitmap == null) {
                loadServerResult();
            }
        } else if (mode == 2) {
            loadServerResult();
            if (serverResultBitmap == null) {
                loadBasicResult();
            }
            if (serverResultBitmap == null) {
                loadPortraitResult();
            }
        }
        Bitmap result = serverResultBitmap;
        if (result != null && cachedParam != null) {
            // Scales the result to 300 px wide with the same aspect ratio: 1200×900 becomes
            // 300×225. The original is scaled the same way to pair with it.
            Bitmap scaled = BitmapUtil.scaleBitmap(result, 300,
                    (int) ((float) (result.getHeight() * 300) / serverResultBitmap.getWidth()), false);
            Bitmap origin = BitmapUtil.scaleBitmap(EnhanceManager.getInstance().getBlankBitmap(), 300,
                    (int) ((float) (EnhanceManager.getInstance().getBlankBitmap().getHeight() * 300)
                            / EnhanceManager.getInstance().getBlankBitmap().getWidth()), false);
            if (scaled != null) {
                // The cover is the scaled result enhanced against the scaled original with the
                // matching parameters. Both scaled copies are recycled once it exists.
                Bitmap cover = ImageEnhancer.applyEnhance(scaled, origin, cachedParam, false);
                BitmapUtil.recycleBitmap(scaled);
                BitmapUtil.recycleBitmap(origin);
                if (cover != null) {
                    String separator = File.separator;
                    String dir = MediaUtil.projectDir + separator + project.id;
                    String coverPath;
                    if ("jpeg".equals(project.saveMimeType)) {
                        coverPath = dir + separator + "enhance_cover.jpg";
                    } else {
                        coverPath = dir + separator + "enhance_cover.png";
                    }
                    // coverPath changes only when the file is written, so a failed save keeps the
                    // previous cover.
                    if (BitmapUtil.saveBitmap(cover, coverPath, 100, project.saveMimeType)) {
                        project.coverPath = coverPath;
                    }
                    BitmapUtil.recycleBitmap(cover);
                }
            }
        } else {
            // With no result, only the current mode is stored as the shown mode.
            project.curShow = this.currentMode;
        }
        if (project != null) {
            saveProject();
            // Saves the project and asks ProjectDataManager to clean it up if unused, then clears
            // the scratch pair so the next call starts empty.
            ProjectDataManager.getInstance().cleanIfUnused(project, 0);
        }
        serverResultBitmap = null;
        cachedParam = null;
    }

    public final void showEnhanceTip() {
        // Shows the tip once per install. The flag is written before the toast.
        if (!SpUtil.getBoolean2("show_enhance_toast", false)) {
            SpUtil.putBoolean2("show_enhance_toast", true);
            ToastUtil.showStyledToast(getString(R.string.detail_tips_3),
                    getString(R.string.detail_tips_3_highlight), 1);
        }
    }

    /**
     * Builds the add-credit dialog once. Its watch-ad action checks the network, then the daily ad
     * limit, then calls runWithAd with actions 9 and 10 flagged as coming from the credit dialog.
     */
    public final AddCreditDialog getAddCreditDialog() {
        if (addCreditDialog == null) {
            addCreditDialog = new AddCreditDialog(this, new AddCreditDialog.Callback() {
                @Override
                public void onWatchAd() {
                    if (!NetworkUtils.isNetworkConnected()) {
                        ToastUtil.showToastWithDuration(
                                EnhanceEditActivity.this.getString(R.string.add_credit_no_network_tip),
                                Toast.LENGTH_SHORT);
                        return;
                    }
                    if (!CreditManager.getInstance().canWatchAdToday()) {
                        ToastUtil.showToastWithDuration(EnhanceEditActivity.this.getString(R.string.add_credit_limit),
                                Toast.LENGTH_SHORT);
                        return;
                    }
                    EnhanceEditActivity activity = EnhanceEditActivity.this;
                    activity.runWithAd(new EnhanceEditTask(activity, 9), new EnhanceEditTask(activity, 10), true);
                }

                @Override
                public void onInterrupt() {
                    // Interrupting credit collection opens the purchase page without waiting for a
                    // result.
                    EnhanceEditActivity.this.openPurchase("AddingChanceInterruptedDialog", false);
                }

                @Override
                public void onClose() {
                }
            });
        }
        return addCreditDialog;
    }

    /**
     * Opens the processing dialog with the same duration that startLocalEnhance waits before
     * starting: 2000 ms for model projects and 600 ms otherwise. It falls back to -1 when the mode
     * has no ready bitmap for the denoise setting. Mode 2 always takes the -1 path unless the
     * project is a model.
     */
    public final void showProcessingDialog(boolean deNoise) {
        boolean isModel = project.isModel;
        int duration;
        if (isModel) {
            duration = 2000;
        } else {
            duration = 600;
        }
        if (isModel) {
            PercentLoadingDialog dialog = getProcessingDialog();
            dialog.durationMs = duration;
            dialog.show();
        } else if (currentMode == 0 && EnhanceManager.getInstance().getPreview(deNoise) != null) {
            PercentLoadingDialog dialog = getProcessingDialog();
            dialog.durationMs = duration;
            dialog.show();
        } else if (currentMode == 1 && EnhanceManager.getInstance().getMainBitmap(deNoise) != null) {
            PercentLoadingDialog dialog = getProcessingDialog();
            dialog.durationMs = duration;
            dialog.show();
        } else {
            PercentLoadingDialog dialog = getProcessingDialog();
            dialog.durationMs = -1;
            dialog.show();
        }
    }

    /**
     * Picks the basic preview for the cover when the basic or comic result is visible, using the
     * current basic denoise flag.
     */
    public final void loadBasicResult() {
        if (project.isNormalVisible || project.isComicVisible) {
            project.curShow = 0;
            if (EnhanceManager.getInstance().getPreview(isBasicDeNoise()) != null) {
                serverResultBitmap = EnhanceManager.getInstance().getPreview(isBasicDeNoise());
                cachedParam = getParamForMode(0);
            }
        }
    }

    /**
     * Runs the action after an interstitial ad. When no ad can be shown, the action runs at once,
     * unless the request came from the credit dialog, where repeated failures are counted instead.
     */
    public final void showInterstitialOrFallback(Runnable runnable, boolean fromCreditDialog) {
        if (!InterstitialAdManager.instance.show(this, new AdClosedCallback(runnable, 2))) {
            if (!fromCreditDialog) {
                runnable.run();
                Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_Loading\u5e7f\u544a_\u52a0\u8f7d\u4e0d\u51fa", "2.4");
            } else if (++netFailCount >= 3) {
                netFailCount = 0;
                Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u7f51\u7edc\u4e0d\u597d\u83b7\u5f97\u514d\u8d39\u6b21\u6570", "1.1");
                CreditManager.getInstance().addAdTimes();
                if (hasCredits()) {
                    Toast.makeText(this, getString(R.string.obtained_free_credit), Toast.LENGTH_SHORT).show();
                }
            } else {
                String msg = getString(R.string.load_ad_fail2);
                ToastUtil2.instance.showToast(msg);
            }
        } else {
            // A shown ad defers the action to AdClosedCallback and resets the failure count.
            if (!fromCreditDialog) {
                Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u63d2\u5c4f\u5e7f\u544a", "2.4");
            }
            netFailCount = 0;
        }
    }

    /**
     * Reuses one confirmation dialog and replaces both actions on every call. Passing nulls, as
     * the task event handlers do before dismissing, clears them.
     */
    public final CancelConfirmDialog getConfirmCancelDialog(Runnable onConfirm, Runnable onCancel) {
        if (cancelConfirmDialog == null) {
            cancelConfirmDialog = new CancelConfirmDialog(this);
        }
        CancelConfirmDialog dialog = cancelConfirmDialog;
        dialog.onConfirm = onConfirm;
        dialog.onCancel = onCancel;
        return dialog;
    }

    /**
     * Shows the server custom panel and slides it up from the container's height to 220 dp above
     * it over 300 ms. With an 800 px container and 220 dp equal to 660 px, it moves from 800 to
     * 140.
     */
    public final void showServerCustomPanel() {
        ServerCustomPanel panel = getServerCustomPanel();
        panel.panelView.setVisibility(View.VISIBLE);
        panel.panelVisible = true;
        ObjectAnimator animator = ObjectAnimator.ofFloat(panel.panelView, View.TRANSLATION_Y,
                new float[]{panel.containerView.getHeight(),
                        panel.containerView.getHeight() - DensityUtil.dpToPx(220.0F)});
        if (animator != null) {
            animator.setDuration(300L);
            animator.start();
        }
        updateRemoveWatermark();
    }

    /**
     * Returns the source bitmap for a new custom server run. A cached server result is used unless
     * it is non-compliant. Without a cached result, the denoise or base bitmap from EnhanceManager
     * is used.
     */
    public final Bitmap getCurrentBitmap() {
        if (BitmapUtil.isBitmapValid(cachedBitmap)) {
            // For a non-compliant result, the image from before the newest undo step is used
            // instead. That is the projectBefore of the top undo entry, or the project's enhance
            // task result when the undo stack is empty.
            if (isResultNonCompliant()) {
                // The previous undo bitmap is recycled before a new one is decoded, so at most one
                // decoded copy is held.
                BitmapUtil.recycleBitmap(undoResultBitmap);
                UndoManager undoManager = UndoManager.instance;
                Stack<UndoItem> undoStack = undoManager.undos;
                Bitmap bitmap = null;
                Project lastUndo;
                if (undoStack != null && undoStack.size() > 0) {
                    Stack<UndoItem> stack = undoManager.undos;
                    lastUndo = stack.get(stack.size() - 1).projectBefore;
                } else {
                    lastUndo = null;
                }
                if (lastUndo != null) {
                    if (lastUndo.isServerDeNoise) {
                        bitmap = BitmapUtil.decodeRotatedFile(lastUndo.serverDeNoiseResult);
                    } else if (lastUndo.type == 11) {
                        ServerTask toonTask = lastUndo.projectToon.serverTask;
                        if (toonTask != null) {
                            bitmap = BitmapUtil.decodeRotatedFile(toonTask.resultPath);
                        }
                    } else {
                        ServerTask task = lastUndo.enhanceServerTask;
                        if (task != null) {
                            bitmap = task.type == 2
                                    ? BitmapUtil.decodeRotatedFile(lastUndo.projectColorization.serverResult)
                                    : BitmapUtil.decodeRotatedFile(task.resultPath);
                        }
                    }
                    undoResultBitmap = bitmap;
                } else {
                    undoResultBitmap = BitmapUtil.decodeRotatedFile(project.enhanceServerTask.resultPath);
                }
                return undoResultBitmap;
            }
            return cachedBitmap;
        }
        if (project.isServerDeNoise) {
            return EnhanceManager.getInstance().getCompareBitmapAlt();
        }
        return EnhanceManager.getInstance().getBaseBitmap();
    }

    /**
     * Posts ServerResultTask action 0, the same task the failure paths post.
     */
    public final void logResolutionAndNoticeTask(ServerTask task) {
        runOnUiThread(new ServerResultTask(this, task, 0));
    }

    /**
     * Returns the single parameter panel, rebinding it to the current project and the requested
     * mode on every call.
     */
    public final EnhanceCustomPanel getParamPanel(int mode) {
        if (paramPanel == null) {
            paramPanel = new EnhanceCustomPanel(this, rlMain, paramCallback);
        }
        if (project != null) {
            // The reset default follows currentMode, not the mode argument. Mode 2 uses a neutral
            // EnhanceParam once saveResultFile has marked the task's input with inputState 1, and
            // the portrait preset before that.
            EnhanceParam param = ImageEnhancer.getPresetParam(project.basicFilterParameter);
            int current = this.currentMode;
            if (current == 0) {
                param = ImageEnhancer.getPresetParam(project.basicFilterParameter);
            } else if (current == 1) {
                param = ImageEnhancer.getPresetParam(project.portraitFilterParameter);
            } else if (current == 2) {
                ServerTask task = project.enhanceServerTask;
                param = task != null && task.inputState == 1 ? new EnhanceParam()
                        : ImageEnhancer.getPresetParam(project.portraitFilterParameter);
            }
            EnhanceCustomPanel panel = paramPanel;
            panel.project = project;
            // Strategy 3 cuts the level chooser to two sizes and hides the third and fourth
            // denoise buttons.
            if (project.basicEnhanceStrategy == 3) {
                LevelChooseView levelView = panel.levelView;
                if (levelView != null) {
                    levelView.setSize(2);
                    panel.denoise3Button.setVisibility(View.GONE);
                    panel.denoise4Button.setVisibility(View.GONE);
                }
            }
            EnhanceCustomPanel panel1 = paramPanel;
            panel1.defaultParam = param;
            // Mode 0 and mode 1 load their parameters and denoise mode. Any other mode loads the
            // server parameters from curProject when it exists, otherwise from the project.
            if (mode == 0) {
                panel1.setParams(getParamForMode(0), project.basicDeNoiseMode, true);
                paramPanel.setDenoiseMode(project.basicDeNoiseMode);
                paramPanel.switchSelected = isBasicDeNoise();
            } else if (mode == 1) {
                panel1.setParams(getParamForMode(1), project.portraitDeNoiseMode, true);
                paramPanel.setDenoiseMode(project.portraitDeNoiseMode);
                paramPanel.switchSelected = project.isPortraitDeNoise;
            } else {
                if (curProject != null) {
                    panel1.setParams(curProject.serverParam, 0, true);
                    paramPanel.switchSelected = curProject.isServerDeNoise;
                } else {
                    panel1.setParams(project.serverParam, 0, true);
                    paramPanel.switchSelected = project.isServerDeNoise;
                }
            }
        }
        return paramPanel;
    }

    /**
     * Reopens the server progress UI: the bottom view for non-VIP users, or the task dialog.
     * Non-compliant projects get the compliance dialog instead.
     */
    public final void startEnhanceFlow() {
        processTipView.setVisibility(View.INVISIBLE);
        if (project != null && project.isNonCompliance()) {
            getNonComplianceDialog(EnhanceManager.getInstance().getBlankBitmap()).show();
            return;
        }
        if (useBottomTaskView()) {
            bottomTaskView.show();
        } else {
            getServerTaskDialog().show();
        }
    }

    /**
     * Mode 0 reads the basic or comic flag through isBasicDeNoise. Every other mode, including 2,
     * reads the portrait flag.
     */
    public final boolean isDeNoiseOn() {
        return currentMode == 0 ? isBasicDeNoise() : project.isPortraitDeNoise;
    }

    /**
     * Shows the guide, building it once with buttons that switch mode and start the chosen
     * enhancement.
     */
    public final void showQueryModelDialog(int mode) {
        Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u70b9\u51fb\u7b97\u6cd5\u5f15\u5bfc\u95ee\u53f7\u6309\u94ae", "1.1");
        if (queryDialog == null) {
            queryDialog = new QueryModelDialogView(this, 0, project, demoShowResult);
            queryDialog.setCallback(new QueryModelDialogView.ButtonCallback() {
                @Override
                public void onVipClicked() {
                    Analytics.logEvent("\u65b0\u5f15\u5bfc\u65b9\u5f0f_\u56fe\u7247\u589e\u5f3a_\u8fdb\u5165_pro_upgrade", "2.5");
                    EnhanceEditActivity activity = EnhanceEditActivity.this;
                    // Marks the server start as waiting, so that a VIP purchase made on the opened
                    // page restarts startServerEnhance in mode 2.
                    activity.pendingRating = true;
                    activity.switchMode(2, false, false);
                    EnhanceEditActivity.this.openPurchase("FromServerEnhanceStartBtn", false);
                }

                @Override
                public void onOkClicked(int type) {
                    EnhanceEditActivity activity = EnhanceEditActivity.this;
                    // Guide pages map back to modes: 0 sets basicMode 2 (model projects get
                    // basicMode 1 and the label stays as it is), 1 sets comic and mode 0, 2 maps
                    // to mode 1, and 3 maps to mode 2.
                    if (type == 0) {
                        if (activity.project.isModel) {
                            activity.project.basicMode = 1;
                        } else {
                            activity.setBasicMode(2);
                        }
                    } else if (type == 1) {
                        activity.setBasicMode(1);
                        type = 0;
                    } else if (type == 2) {
                        type = 1;
                    } else if (type == 3) {
                        type = 2;
                    }
                    if (type == 0) {
                        Analytics.logEvent("\u65b0\u5f15\u5bfc\u65b9\u5f0f_\u56fe\u7247\u589e\u5f3a_\u8fdb\u5165_basic_\u5f00\u59cb",
                                "2.5");
                    } else if (type == 1) {
                        Analytics.logEvent("\u65b0\u5f15\u5bfc\u65b9\u5f0f_\u56fe\u7247\u589e\u5f3a_\u8fdb\u5165_portrait_\u5f00\u59cb",
                                "2.5");
                    } else if (type == 2) {
                        Analytics.logEvent("\u65b0\u5f15\u5bfc\u65b9\u5f0f_\u56fe\u7247\u589e\u5f3a_\u8fdb\u5165_pro_\u5f00\u59cb",
                                "2.5");
                    }
                    activity.queryDialog.hide();
                    // Model projects keep their current mode. All others switch to the chosen one
                    // before the start check.
                    if (!activity.project.isModel) {
                        activity.switchMode(type, false, false);
                    }
                    // A mode that already has a result only gets the completed toast. Otherwise
                    // the local modes start through the permission request, and server mode
                    // through checkPermissionsThenStart.
                    int mode = activity.currentMode;
                    if (mode == 0) {
                        Project project = activity.project;
                        if (project.basicMode == 2) {
                            if (project.isNormalVisible) {
                                activity.showCompletedToast();
                            } else {
                                activity.startEnhanceFlowNoDialog();
                            }
                        } else if (project.isComicVisible) {
                            activity.showCompletedToast();
                        } else {
                            activity.startEnhanceFlowNoDialog();
                        }
                    } else if (mode == 1) {
                        if (activity.project.isFaceVisible) {
                            activity.showCompletedToast();
                        } else {
                            activity.startEnhanceFlowNoDialog();
                        }
                    } else if (mode == 2) {
                        ServerTask task = activity.project.enhanceServerTask;
                        if (task != null && task.hasResult()) {
                            activity.showCompletedToast();
                        } else {
                            activity.checkPermissionsThenStart();
                        }
                    }
                }

                @Override
                public void onCancel() {
                    new GuideDialog(EnhanceEditActivity.this, 0).show();
                }

                @Override
                public void onDismiss() {
                }
            });
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rlMain.addView(queryDialog, params);
        }
        // Converts a mode to a guide page: mode 0 gives page 0 for basicMode 2 and page 1
        // otherwise, mode 1 gives page 2, and mode 2 gives page 3.
        if (mode == 0) {
            if (project.basicMode != 2) {
                mode = 1;
            }
        } else if (mode == 1) {
            mode = 2;
        } else if (mode == 2) {
            mode = 3;
        }
        queryDialog.show(mode);
    }

    /**
     * Builds the local processing dialog once. Its close button opens the cancel confirmation, and
     * show and dismiss times are recorded for timing analytics.
     */
    public final PercentLoadingDialog getProcessingDialog() {
        if (processingDialog == null) {
            processingDialog = new PercentLoadingDialog(this, new PercentLoadingDialog.Listener() {
                @Override
                public void onClose() {
                    Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u53d6\u6d88\u5904\u7406", "2.4");
                    EnhanceEditActivity activity = EnhanceEditActivity.this;
                    if (activity.cancelDialog == null) {
                        activity.cancelDialog = new CancelProcessingDialog(activity, new EditCancelListener(activity));
                    }
                    activity.cancelDialog.show();
                }

                @Override
                public void onDismiss() {
                    EnhanceEditActivity activity = EnhanceEditActivity.this;
                    activity.processEndTime = System.currentTimeMillis();
                    // Seconds are truncated, so 5.9 s counts as 5 and falls in the first bucket.
                    // 14 s falls in the 11 to 20 s bucket, and anything from 180 s up falls in the
                    // last.
                    long seconds = (activity.processEndTime - activity.processStartTime) / 1000L;
                    if (seconds < 6L) {
                        Analytics.logEvent("\u5176\u4ed6_\u65b0\u9879\u76ee\u589e\u5f3a\u65f6\u95f40_5s", "1.0");
                    } else if (seconds < 11L) {
                        Analytics.logEvent("\u5176\u4ed6_\u65b0\u9879\u76ee\u589e\u5f3a\u65f6\u95f46_10s", "1.0");
                    } else if (seconds < 21L) {
                        Analytics.logEvent("\u5176\u4ed6_\u65b0\u9879\u76ee\u589e\u5f3a\u65f6\u95f411_20s", "1.0");
                    } else if (seconds < 31L) {
                        Analytics.logEvent("\u5176\u4ed6_\u65b0\u9879\u76ee\u589e\u5f3a\u65f6\u95f421_30s", "1.0");
                    } else if (seconds < 41L) {
                        Analytics.logEvent("\u5176\u4ed6_\u65b0\u9879\u76ee\u589e\u5f3a\u65f6\u95f431_40s", "1.0");
                    } else if (seconds < 51L) {
                        Analytics.logEvent("\u5176\u4ed6_\u65b0\u9879\u76ee\u589e\u5f3a\u65f6\u95f441_50s", "1.0");
                    } else if (seconds < 61L) {
                        Analytics.logEvent("\u5176\u4ed6_\u65b0\u9879\u76ee\u589e\u5f3a\u65f6\u95f451_60s", "1.0");
                    } else if (seconds < 120L) {
                        Analytics.logEvent("\u5176\u4ed6_\u65b0\u9879\u76ee\u589e\u5f3a\u65f6\u95f461_120s", "1.0");
                    } else if (seconds < 180L) {
                        Analytics.logEvent("\u5176\u4ed6_\u65b0\u9879\u76ee\u589e\u5f3a\u65f6\u95f4121_180s", "1.0");
                    } else {
                        Analytics.logEvent("\u5176\u4ed6_\u65b0\u9879\u76ee\u589e\u5f3a\u65f6\u95f4180s\u4ee5\u4e0a", "1.0");
                    }
                }

                @Override
                public void onShow() {
                    EnhanceEditActivity.this.processStartTime = System.currentTimeMillis();
                }
            });
        }
        return processingDialog;
    }

    /**
     * Local-mode start. It clears pendingRating, drops fast repeat taps, then asks
     * PermissionHelper for permission set 5. Action 1 runs once that request completes.
     */
    public final void startEnhanceFlowNoDialog() {
        pendingRating = false;
        if (ClickGuard.isFastClick()) {
            return;
        }
        PermissionHelper.getInstance().request(this, 5, new EnhanceEditTask(this, 1));
    }

    public final DownloadingDialog getDownloadDialog() {
        if (downloadDialog == null) {
            downloadDialog = new DownloadingDialog(this, null);
        }
        return downloadDialog;
    }

    /**
     * Starts a local run. The panel shows loading and the old filter bitmap is cleared. The run is
     * posted after 2000 ms for model projects or 600 ms otherwise, matching the processing
     * dialog's duration.
     */
    public final void startLocalEnhance(boolean deNoise) {
        getParamPanel(currentMode).loading = true;
        resultDisplayed = false;
        editView.clearFilterBitmap();
        showProcessingDialog(deNoise);
        showEnhanceTip();
        int delay = project.isModel ? 2000 : 600;
        btnBack.postDelayed(new EnhanceEditRunnable(this, deNoise, 0), delay);
    }

    /**
     * Builds the rating dialog once. Both buttons act only while the dialog's waiting flag is set.
     */
    public final RatingDialog getRateDialog() {
        if (rateDialog == null) {
            rateDialog = new RatingDialog(this, new RatingDialog.Callback() {
                @Override
                public void onGiveUp() {
                    if (!EnhanceEditActivity.this.rateDialog.waiting) {
                        return;
                    }
                    Analytics.logEvent("\u6fc0\u52b1\u6027\u8bc4\u661f_\u5173\u95ed", "1.4");
                    // Giving up still counts an unsubscribed start and continues the start for the
                    // current mode.
                    if (!EnhanceEditActivity.this.isFinishing() && !EnhanceEditActivity.this.isDestroyed()) {
                        SpUtil.putInt2("enhance_times_without_subscribe",
                                SpUtil.getInt2("enhance_times_without_subscribe", 0) + 1);
                        EnhanceEditActivity activity = EnhanceEditActivity.this;
                        if (activity.currentMode == 2) {
                            activity.startServerEnhance();
                        } else {
                            activity.startEnhanceFlowNoDialog();
                        }
                    }
                }

                @Override
                public void onFiveStar() {
                    RatingDialog dialog = EnhanceEditActivity.this.rateDialog;
                    if (!dialog.waiting) {
                        return;
                    }
                    // Clearing waiting first makes repeated five-star taps do nothing. The two
                    // fields set next let onResume judge how long the user stayed in the store.
                    dialog.waiting = false;
                    Analytics.logEvent("\u6fc0\u52b1\u6027\u8bc4\u661f_\u4e94\u661f\u597d\u8bc4", "1.4");
                    EnhanceEditActivity activity = EnhanceEditActivity.this;
                    activity.serverDownloadStarted = true;
                    activity.ratingStartTime = System.currentTimeMillis();
                    try {
                        activity.openMarketPage(activity.getPackageName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        return rateDialog;
    }

    /**
     * Server trial path. A true showAdTip marks the trial as used for non-VIP projects. The bottom
     * view opens without a close button. pendingAction carries the next step, and action 11 runs
     * 3000 ms later.
     */
    public final void showServerTrialAd(boolean showAdTip) {
        if (showAdTip && !project.useServerTrial && !VipManager.isVipNow()) {
            project.useServerTrial = true;
        }
        bottomTaskView.setShowAdTip(showAdTip);
        bottomTaskView.setShowClose(false);
        bottomTaskView.setShowAbortTask(true);
        bottomTaskView.show();
        pendingActionReady = true;
        pendingAction = new EnhanceEditRunnable(this, showAdTip, 2);
        HandlerUtil.runOnMainDelayed(new EnhanceEditTask(this, 11), 3000L);
    }

    /**
     * Picks the portrait result for the cover when the portrait result is visible, using the
     * portrait denoise flag.
     */
    public final void loadPortraitResult() {
        if (project.isFaceVisible) {
            project.curShow = 1;
            if (EnhanceManager.getInstance().getMainBitmap(project.isPortraitDeNoise) != null) {
                serverResultBitmap = EnhanceManager.getInstance().getMainBitmap(project.isPortraitDeNoise);
                cachedParam = getParamForMode(1);
            }
        }
    }

    /**
     * Records the flag and tells EnhanceManager to process kind 1 for basic or kind 2 for
     * portrait. Mode 2 only stores the flag.
     */
    public final void recordEnhanceMode(boolean flag) {
        showOriginal = flag;
        int mode = this.currentMode;
        if (mode == 0) {
            enhanceType = 0;
            EnhanceManager.getInstance().startProcessing(1, flag);
        } else if (mode == 1) {
            enhanceType = 1;
            EnhanceManager.getInstance().startProcessing(2, flag);
            // Portrait analytics split on face count, then on strategy: 4, 5 and 7 log one event
            // and the other strategies another.
            if (project.faceCount == 0) {
                Analytics.logEvent("\u4e3b\u9875_\u56fe\u7247\u589e\u5f3a_\u4eba\u50cfnone", "1.5");
            } else {
                int strategy = project.portraitEnhanceStrategy;
                if (strategy != 4 && strategy != 5 && strategy != 7) {
                    Analytics.logEvent("\u4e3b\u9875_\u56fe\u7247\u589e\u5f3a_\u4eba\u50cf300", "1.5");
                } else {
                    Analytics.logEvent("\u4e3b\u9875_\u56fe\u7247\u589e\u5f3a_\u4eba\u50cf128", "1.5");
                }
            }
        }
    }

    public final PreProcessDialog getPreProcessDialog() {
        if (preProcessDialog == null) {
            preProcessDialog = new PreProcessDialog(this, new EnhanceEditCallback3(this, 3));
        }
        return preProcessDialog;
    }

    /**
     * Sets the hidden-task tip for states 1, 2 and 7. State 7 shows progress clamped to 1..100, so
     * 0 shows 1 and 140 shows 100. Other states leave the text as it is.
     */
    public final void updateProcessTip(ServerTask task) {
        int state = task.state;
        if (state == 1) {
            processTipView.setText(getString(R.string.server_hide_uploading_tip));
        } else if (state == 2) {
            processTipView.setText(R.string.server_hide_processing_tip);
        } else if (state == 7) {
            int max = Math.max(1, Math.min(task.progress, 100));
            processTipView.setText(PercentText.of(max)
                    .append(getString(R.string.server_hide_downloading_tip)).toString());
        }
    }

    /**
     * Built once with the task's state, or state 1 when there is no task. Later states reach it
     * through updateState and setProgress.
     */
    public final ServerTaskDialog getServerTaskDialog() {
        if (serverTaskDialog == null) {
            ServerTask task = project.enhanceServerTask;
            int state = task != null ? task.state : 1;
            serverTaskDialog = new ServerTaskDialog(this, state, new ServerTaskCallback(this));
        }
        return serverTaskDialog;
    }

    /**
     * Refreshes the watermark only when mode 2 has a server result and the custom panel is closed.
     * The remove-watermark button is hidden on every call.
     */
    public final void updateRemoveWatermark() {
        FrameLayout btnRemoveWatermark = this.btnRemoveWatermark;
        ServerTask task;
        boolean hasResult;
        if (currentMode == 2 && (task = project.enhanceServerTask) != null) {
            hasResult = task.hasResult();
        } else {
            hasResult = false;
        }
        if (hasResult && !getServerCustomPanel().panelVisible) {
            updateWatermark();
        }
        btnRemoveWatermark.setVisibility(View.GONE);
    }

    /**
     * Builds the interrupted-processing dialog once. Watching the ad again calls
     * showServerTrialAd(true), and removing ads opens the purchase page.
     */
    public final ProcessingInterruptedDialog getInterruptDialog() {
        if (interruptDialog == null) {
            interruptDialog = new ProcessingInterruptedDialog(this, new ProcessingInterruptedDialog.ExitAdCallback() {
                @Override
                public void onWatchAd() {
                    Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u9000\u51fa\u5904\u7406\u5e7f\u544a_\u91cd\u770b", "1.3");
                    EnhanceEditActivity.this.showServerTrialAd(true);
                }

                @Override
                public void onPurchase() {
                    Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u9000\u51fa\u5904\u7406\u5e7f\u544a_\u79fb\u9664", "1.3");
                    EnhanceEditActivity.this.openPurchase("ProcessingInterruptedDialog", false);
                }

                @Override
                public void onClose() {
                    Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u9000\u51fa\u5904\u7406\u5e7f\u544a_\u5173\u95ed", "1.3");
                }

                @Override
                public void onShow() {
                    Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_Loading\u5e7f\u544a\u9000\u51fa_\u5f39\u7a97\u63d0\u793a", "2.4");
                }
            });
        }
        return interruptDialog;
    }

    /**
     * The alpha slider is hidden while the concat filter's sub-line is exactly 1.0.
     */
    public final void adjustSeek() {
        float subLine = concatFilter.getSubLine();
        seekAdjust.setVisibility(subLine == 1.0F ? View.GONE : View.VISIBLE);
    }

    public final SaveLoadingDialog getSaveDialog() {
        if (saveDialog == null) {
            saveDialog = new SaveLoadingDialog(this);
        }
        return saveDialog;
    }

    /**
     * Closes a pending cancel confirmation first. A result marked invalid is dropped; otherwise
     * processing moves to the thread pool, and later copies of it are dropped until the next run
     * clears the mark (a task event handled late reads the task's later state, so two can report
     * the same result).
     */
    public final void updateServerResult(ServerTask task) {
        Dialog dialog = cancelConfirmDialog;
        if (dialog != null && dialog.isShowing()) {
            cancelConfirmDialog.dismiss();
        }
        Log.e("EnhanceEditActivity", "updateServerResult: " + resultInvalid);
        if (resultInvalid) {
            return;
        }
        // Set before the work is submitted, so a second event arriving before the pool task runs
        // is already dropped.
        resultInvalid = true;
        ServerResultTask resultTask = new ServerResultTask(this, task, 1);
        HandlerUtil.threadPool.submit(resultTask);
    }

    /**
     * Builds the server custom panel once, with a callback that starts custom server items. Every
     * call rebinds the current project.
     */
    public final ServerCustomPanel getServerCustomPanel() {
        if (serverCustomPanel == null) {
            serverCustomPanel = new ServerCustomPanel(this, rlMain, new ServerCustomPanel.Callback() {
                public long lastClickTime;

                public void onItemClick(int type) {
                    long currentTimeMillis = System.currentTimeMillis();
                    // Taps within 2000 ms of the last handled tap are ignored.
                    if (currentTimeMillis - lastClickTime < 2000L) {
                        return;
                    }
                    lastClickTime = currentTimeMillis;
                    Stack<UndoItem> redoStack = UndoManager.instance.redos;
                    // If the newest redo entry produced the same item type, that result is
                    // restored by redo instead of a new server run.
                    if (redoStack != null && !redoStack.isEmpty()) {
                        Project redoProject = UndoManager.instance.redos.peek().projectAfter;
                        if (redoProject != null && redoProject.type == type) {
                            UndoManager.instance.redo();
                            return;
                        }
                    }
                    EnhanceEditActivity activity = EnhanceEditActivity.this;
                    activity.serverFlowStarted = true;
                    // Without a network, or when the item is already done (colorize 1, toon 11,
                    // de-scratch 9), only a toast appears and nothing starts.
                    if (!NetworkUtils.isNetworkConnected()) {
                        ToastUtil.showToastWithDuration(activity.getString(R.string.server_start_net_error),
                                Toast.LENGTH_SHORT);
                    } else if (type == 1 && activity.project.isColorized) {
                        ToastUtil.showToastWithDuration(activity.getString(R.string.colorize_completed),
                                Toast.LENGTH_SHORT);
                    } else if (type == 11 && activity.project.isTooned) {
                        ToastUtil.showToastWithDuration(activity.getString(R.string.toon_completed), Toast.LENGTH_SHORT);
                    } else if (type == 9 && activity.project.isDescratched) {
                        ToastUtil.showToastWithDuration(activity.getString(R.string.de_scratch_completed),
                                Toast.LENGTH_SHORT);
                    } else {
                        // Keeps the current sub-project in lastProject, then creates a fresh
                        // sub-project with a random id and PNG output. Clearing resultInvalid lets
                        // its result through updateServerResult.
                        activity.lastProject = activity.curProject;
                        if (type == 11) {
                            activity.curProject = new Project(11);
                            Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u81ea\u5b9a\u4e49_\u5361\u901a", "4.1");
                        } else if (type == 1) {
                            activity.curProject = new Project(1);
                            Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u81ea\u5b9a\u4e49_\u4e0a\u8272", "4.1");
                        } else if (type == 9) {
                            activity.curProject = new Project(9);
                            Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u81ea\u5b9a\u4e49_\u53bb\u5212\u75d5", "4.1");
                        }
                        activity.curProject.id = UUID.randomUUID().getLeastSignificantBits();
                        activity.curProject.saveMimeType = "png";
                        activity.resultInvalid = false;
                        // Without VIP or quota, the purchase page opens with a source named after
                        // the item.
                        if (!VipManager.isVipNow() && !CreditManager.getInstance().hasEnhanceQuota()) {
                            String from = null;
                            if (type == 11) {
                                Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u81ea\u5b9a\u4e49_\u5361\u901a_\u5185\u8d2d\u9875",
                                        "4.1");
                                from = "ServerCustomToon";
                            } else if (type == 1) {
                                Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u81ea\u5b9a\u4e49_\u4e0a\u8272_\u5185\u8d2d\u9875",
                                        "4.1");
                                from = "ServerCustomColorize";
                            } else if (type == 9) {
                                Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u81ea\u5b9a\u4e49_\u53bb\u5212\u75d5_\u5185\u8d2d\u9875",
                                        "4.1");
                                from = "ServerCustomDeScratch";
                            }
                            activity.openPurchase(from, false);
                        } else if (EnhanceTaskManager.InstanceHolder.instance.isBusy()) {
                            new ProcessBusyDialog(activity).show();
                        } else {
                            Bitmap bitmap = activity.getCurrentBitmap();
                            if (bitmap != null) {
                                // For types 0 and 9, a source with its longest side over 2048 px
                                // first goes through a tip dialog whose callback starts the task.
                                // Others start at once.
                                if (Math.max(bitmap.getWidth(), bitmap.getHeight()) > 2048 && (type == 0 || type == 9)) {
                                    new PreProcessTipsDialog(activity, new FilterCallback(activity, type)).show();
                                } else {
                                    activity.startCustomServerTask(type);
                                }
                            }
                        }
                    }
                }
            });
        }
        if (project != null) {
            serverCustomPanel.setProject(project);
        }
        return serverCustomPanel;
    }

    /**
     * The blur is 6 only when the sub-line is not 1.0 and the result is non-compliant. Every other
     * case sets 0.
     */
    public final void updateBlurSize() {
        if (concatFilter.getSubLine() == 1.0F) {
            blurFilter.setBlurSize(0.0F);
        } else if (isResultNonCompliant()) {
            blurFilter.setBlurSize(6.0F);
        } else {
            blurFilter.setBlurSize(0.0F);
        }
    }

    /**
     * Builds the custom-task progress dialog once, starting from the enhance task's state or 1.
     * Cancel asks for confirmation through the shared dialog. Hide dismisses it, leaves through
     * exitWithLoading and posts IntBox(1).
     */
    public final ServerProcessDialog getServerProcessDialog() {
        if (serverProcessDialog == null) {
            ServerTask task = project.enhanceServerTask;
            int state = task != null ? task.state : 1;
            serverProcessDialog = new ServerProcessDialog(this, state, new ServerCallback(this) {
                @Override
                public void onCancelClick() {
                    EnhanceEditActivity activity = EnhanceEditActivity.this;
                    EnhanceServerCancelTask confirm = new EnhanceServerCancelTask(this, 0);
                    EnhanceServerCancelTask cancel = new EnhanceServerCancelTask(this, 1);
                    activity.getConfirmCancelDialog(confirm, cancel).show();
                }

                @Override
                public void onHide() {
                    EnhanceEditActivity.this.serverProcessDialog.dismiss();
                    EnhanceEditActivity.this.exitWithLoading();
                    EventBus.getDefault().post(new IntBox(1));
                }
            });
        }
        return serverProcessDialog;
    }

    /**
     * Spends one credit and marks both the screen and the project, so refundCredits can return it
     * and a reloaded project remembers it.
     */
    public final void useServerCredits() {
        creditsConsumed = true;
        project.serverUsedCredits = true;
        CreditManager.getInstance().consumeTimes();
    }

    /**
     * Picks the server result for the cover when the enhance task has a result, using the base
     * bitmap and the server parameters.
     */
    public final void loadServerResult() {
        ServerTask task = project.enhanceServerTask;
        if (task != null && task.hasResult()) {
            project.curShow = 2;
            serverResultBitmap = EnhanceManager.getInstance().getBaseBitmap();
            cachedParam = getParamForMode(2);
        }
    }

    /**
     * Logs the longest side in bands whose lower bound is included. 1920 falls in the 1920 to 2048
     * band, and 4096 in the top band.
     */
    public final void logResolution(int maxSide) {
        if (maxSide < 360) {
            Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u8d85\u5206_\u5c3a\u5bf8\u6700\u957f\u8fb9\u5c0f\u4e8e360", "2.1");
        } else if (maxSide < 720) {
            Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u8d85\u5206_\u5c3a\u5bf8\u6700\u957f\u8fb9360_720", "2.1");
        } else if (maxSide < 1080) {
            Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u8d85\u5206_\u5c3a\u5bf8\u6700\u957f\u8fb9720_1080", "2.1");
        } else if (maxSide < 1920) {
            Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u8d85\u5206_\u5c3a\u5bf8\u6700\u957f\u8fb91080_1920", "2.1");
        } else if (maxSide < 2048) {
            Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u8d85\u5206_\u5c3a\u5bf8\u6700\u957f\u8fb91920_2048", "2.1");
        } else if (maxSide < 3072) {
            Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u8d85\u5206_\u5c3a\u5bf8\u6700\u957f\u8fb92048_3072", "2.1");
        } else if (maxSide < 4096) {
            Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u8d85\u5206_\u5c3a\u5bf8\u6700\u957f\u8fb93072_4096", "2.1");
        } else {
            Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u8d85\u5206_\u5c3a\u5bf8\u6700\u957f\u8fb9\u5927\u4e8e4096", "2.1");
        }
    }

    /**
     * With forResult, opens the purchase screen with request code 110, choosing the promotion
     * screen while a promotion is active. onActivityResult resumes the flow from there. Otherwise
     * CommonUtils opens the purchase page without a result.
     */
    public final void openPurchase(String from, boolean forResult) {
        if (currentMode == 2) {
            EnhanceManager.getInstance().getBaseBitmap();
        }
        if (forResult) {
            Intent intent = new Intent(this, PurchaseBActivity.class);
            if (PromotionManager.getInstance().isActive()) {
                intent = new Intent(this, PromotionPurchaseActivity.class);
            }
            if (from != null) {
                intent.putExtra("isFrom", from);
            }
            startActivityForResult(intent, 110);
            overridePendingTransition(R.anim.translate_right_to_left_in, R.anim.no_anim_400);
        } else {
            CommonUtils.startPurchaseActivity(this, from);
        }
    }

    /**
     * Logs a general start event, then one for the mode, split by basicMode in mode 0.
     */
    public final void logEnhanceStart() {
        Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u5f00\u59cb", "2.4");
        int mode = this.currentMode;
        if (mode == 0) {
            if (project.basicMode == 2) {
                Analytics.logEvent("\u4e3b\u9875_\u56fe\u7247\u589e\u5f3a_\u7f16\u8f91\u9875_\u666e\u901a_\u5f00\u59cb", "4.4");
            } else {
                Analytics.logEvent("\u4e3b\u9875_\u56fe\u7247\u589e\u5f3a_\u7f16\u8f91\u9875_\u52a8\u6f2b_\u5f00\u59cb", "4.4");
            }
        } else if (mode == 1) {
            Analytics.logEvent("\u7f16\u8f91\u9875_\u56fe\u7247\u589e\u5f3a_Portrait_\u5f00\u59cb", "2.1");
        } else if (mode == 2) {
            Analytics.logEvent("\u7f16\u8f91\u9875_\u56fe\u7247\u589e\u5f3a_Super_\u5f00\u59cb", "2.1");
        }
    }

    /**
     * Hides the bottom view when it is in use and shown. In any other case, it falls through to
     * dismissing the processing dialog.
     */
    public final void dismissProcessing() {
        if (useBottomTaskView()) {
            EnhanceProgressView view = this.bottomTaskView;
            if (view.shown) {
                view.hide();
                return;
            }
        }
        getProcessingDialog().dismiss();
    }

    /**
     * Closes whichever server progress UI is open. It then shows the tip line so the user can
     * reopen progress, and resets the save controls to unfinished.
     */
    public final void dismissServerProcessing() {
        EnhanceProgressView view;
        if (useBottomTaskView() && (view = this.bottomTaskView).shown) {
            view.hide();
        } else {
            getServerTaskDialog().dismiss();
        }
        processTipView.setVisibility(View.VISIBLE);
        updateSaveButtons(false);
    }

    /**
     * Gives EnhanceManager a new LocalEnhanceTask for this project with a listener that reports
     * back to this screen. The manager's project is set before the task.
     */
    public final void bindProjectTask() {
        EnhanceManager manager = EnhanceManager.getInstance();
        Project project = this.project;
        // A history project that has not been recropped in this session passes true.
        boolean cropOnly = fromHistory && !cropped;
        EnhanceListener listener = new EnhanceEditCallback(this) {
            @Override
            public void onComplete() {
                // Locks the listener object, so this completion and onStateChanged set the flag
                // and post action 7 one at a time.
                synchronized (this) {
                    EnhanceEditActivity.this.serverResultReady = true;
                    HandlerUtil.runOnMainDelayed(new EnhanceEditTask(EnhanceEditActivity.this, 7), 0L);
                    return;
                }
            }

            @Override
            public void onMessage(String message) {
                // Log messages reach the screen only when logging is enabled in BaseApplication.
                if (!BaseApplication.logEnabled) {
                    return;
                }
                EnhanceEditActivity.this.runOnUiThread(new DispatchTask(this, message));
            }

            @Override
            public void onProgress(float progress) {
                Log.e("EnhanceEditActivity", "onProgressChange: " + progress);
                EnhanceEditActivity.this.getProcessingDialog().updateProgress(progress);
            }

            @Override
            public void onAbort() {
                // Acts only in mode 2 while a server run is marked as processing. It gives the
                // project server parameters if it has none, marks the de-scratch task with state
                // 11, and posts a non-progress event for onServerTaskEvent before saving.
                if (!EnhanceEditActivity.this.isFinishing() && !EnhanceEditActivity.this.isDestroyed()) {
                    EnhanceEditActivity activity = EnhanceEditActivity.this;
                    if (activity.currentMode != 2) {
                        return;
                    }
                    if (!activity.serverProcessing) {
                        return;
                    }
                    Project current = activity.project;
                    // With no stored server parameters, a task whose input is already saved
                    // (inputState 1) gets neutral parameters, and any other gets the portrait
                    // preset.
                    if (current.serverParam == null) {
                        if (current.enhanceDeScratchServerTask.inputState == 1) {
                            current.serverParam = new EnhanceParam();
                        } else {
                            current.serverParam = ImageEnhancer.getPresetParam(current.portraitFilterParameter);
                        }
                    }
                    Project finished = activity.project;
                    long id = finished.id;
                    finished.enhanceDeScratchServerTask.state = 11;
                    SpUtil.putBoolean2("SP_SERVER_TASK_PROCESS_FINISH", false);
                    Project eventProject = activity.project;
                    EventBus.getDefault().post(new TimedItemSelection(eventProject.id,
                            eventProject.enhanceDeScratchServerTask, false));
                    activity.project.curShow = activity.currentMode;
                    activity.saveProject();
                    activity.runOnUiThread(new EnhanceEditCallbackTask(this, 0));
                }
            }

            @Override
            public void onStateChanged(boolean success) {
                // Only a successful state change is treated as completion.
                if (!success) {
                    return;
                }
                synchronized (this) {
                    EnhanceEditActivity.this.serverResultReady = true;
                    HandlerUtil.runOnMainDelayed(new EnhanceEditTask(EnhanceEditActivity.this, 7), 0L);
                    return;
                }
            }

            @Override
            public void onStart() {
                ToastUtil.showToastWithDuration(EnhanceEditActivity.this.getString(R.string.task_cancel_tip),
                        Toast.LENGTH_SHORT);
                EnhanceEditActivity.this.runOnUiThread(new EnhanceEditCallbackTask(this, 1));
            }

            @Override
            public void onComplete(boolean success, boolean basicDone, boolean portraitDone) {
                // The run's outcome is handled on the UI thread by TaskRunnable3.
                EnhanceEditActivity.this.runOnUiThread(new TaskRunnable3(this, success));
            }
        };
        manager.project = project;
        manager.setTask(new LocalEnhanceTask(project, cropOnly, manager.lastBitmap, listener));
    }

    /**
     * VIP users see no pro banner, and the save button moves to the end with a 15 dp margin.
     * Others see the banner with the save button centred, and the icon depends on whether the
     * promo period is active.
     */
    public final void updateProPanel() {
        if (VipManager.isVipNow()) {
            rlPro.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) btnSave.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            layoutParams.setMarginEnd(DensityUtil.dpToPx(15.0F));
            btnSave.setLayoutParams(layoutParams);
        } else {
            rlPro.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) btnSave.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            layoutParams.setMarginEnd(DensityUtil.dpToPx(0.0F));
            btnSave.setLayoutParams(layoutParams);
            if (TimeUtil.isInPromoPeriod()) {
                ivLantern.setVisibility(View.VISIBLE);
                ivPro.setImageResource(R.drawable.home_top_icon_vip_new_year);
            } else {
                ivLantern.setVisibility(View.GONE);
                ivPro.setImageResource(R.drawable.home_top_icon_vip_pro);
            }
        }
    }

    /**
     * basicMode 2 reads the basic denoise flag, and any other value reads the comic one.
     */
    public final boolean isBasicDeNoise() {
        return project.basicMode == 2 ? project.isBasicDeNoise : project.isComicDeNoise;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning true consumes the event before any child view sees it.
        if (touchBlocked) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Server mode is open to VIP users, users with enhance quota, or a project already on the
     * server trial.
     */
    public final boolean hasServerAccess() {
        return VipManager.isVipNow() || CreditManager.getInstance().hasEnhanceQuota() || project.useServerTrial;
    }

    /**
     * True when the current mode's editable parameters equal its preset. Mode 2 always reports
     * true.
     */
    public final boolean isParamUnchanged() {
        EnhanceParam param = ImageEnhancer.getPresetParam(project.basicFilterParameter);
        int mode = this.currentMode;
        if (mode == 0) {
            param = ImageEnhancer.getPresetParam(project.basicFilterParameter);
        } else if (mode == 1) {
            param = ImageEnhancer.getPresetParam(project.portraitFilterParameter);
        }
        int current = this.currentMode;
        if (current == 0) {
            if (project.basicMode == 2) {
                return project.deNoiseWaifuParam.isDefaultValue(param);
            }
            return project.comicParam.isDefaultValue(param);
        }
        if (current == 1) {
            return project.deNoiseFaceParam.isDefaultValue(param);
        }
        return true;
    }

    /**
     * A server task can resume only when it is not canceled, has both a local path and a remote
     * id, and the local file still exists. If that file is deleted, beginServerProcess shows the
     * pre-process dialog again.
     */
    public final boolean canResumeServerTask() {
        ServerTask task = project.enhanceServerTask;
        return task != null && !TextUtils.isEmpty(task.localPath)
                && !TextUtils.isEmpty(task.resId) && !task.isCanceled()
                && new File(task.localPath).exists();
    }

    /**
     * VIP users always get dialogs. Others get the bottom view, except in mode 2 after a custom
     * server item has started.
     */
    public final boolean useBottomTaskView() {
        if (currentMode == 2) {
            return !VipManager.isVipNow() && !serverFlowStarted;
        }
        return !VipManager.isVipNow();
    }

    /**
     * All three conditions are needed, so a non-compliant result outside mode 2 is treated as
     * compliant.
     */
    public final boolean isResultNonCompliant() {
        return resultNonCompliance && project.isResultNonCompliance() && currentMode == 2;
    }

    /**
     * Opens the store app. When no activity handles the market link, it falls back to the store's
     * web page. A failure of that second attempt propagates to the caller.
     */
    public void openMarketPage(String packageName) throws Exception {
        Uri uri = UriUtils.buildUri("market://details?id=", packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Uri webUri = UriUtils.buildUri("https://play.google.com/store/apps/details?id=", packageName);
            Intent webIntent = new Intent(Intent.ACTION_VIEW, webUri);
            webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(webIntent);
        }
    }

    public final boolean updateWatermark() {
        if (currentMode == 2 && project.neeShowServerWm) {
            WatermarkManager.getInstance();
        }
        return false;
    }

    public final void checkPermissionsThenStart() {
        // An unselected server button means no run is in progress. A chain of notice, activity
        // request and action 17 is built and run from its first node.
        if (!serverStartBtn.isSelected()) {
            VideoRenderer first = new NoticeSwitchTask(this, 1);
            ActivityRequestTask request = new ActivityRequestTask(this, 0);
            RunnableChainTask chainTask = new RunnableChainTask(new EnhanceEditTask(this, 17));
            // append the request step and the start step to the end of the chain
            VideoRenderer node = first;
            while (node.next != null) {
                node = node.next;
            }
            node.next = request;
            VideoRenderer last = first;
            while (last.next != null) {
                last = last.next;
            }
            last.next = chainTask;
            first.execute();
            return;
        }
        // A selected button means a run is already going, so the progress UI is reopened instead.
        startEnhanceFlow();
    }

    /**
     * Posts action 20 to the main thread without delay.
     */
    public final void postUpdateUi() {
        HandlerUtil.runOnMainDelayed(new EnhanceEditTask(this, 20), 0L);
    }

    /**
     * Shows a reward ad when rewards are enabled and one is ready, handing both outcomes to
     * EnhanceAdCallback. Otherwise it takes the interstitial path, which gets only onSuccess.
     */
    public final void runWithAd(Runnable onSuccess, Runnable onFail, boolean fromCreditDialog) {
        if (AdConfig.isRewardEnabled() && RewardAdManager.getInstance().isReady()) {
            rewardEarned = false;
            RewardAdManager.getInstance().showAd(this, new EnhanceAdCallback(this, fromCreditDialog, onSuccess, onFail));
            netFailCount = 0;
        } else {
            showInterstitialOrFallback(onSuccess, fromCreditDialog);
        }
    }

    /**
     * Routes server events to curProject through customServerMode and marks the sub-project as a
     * trial. The pre-process dialog stays open while EnhanceProcessTask runs on the pool.
     * curProject must already be set.
     */
    public final void startCustomServerTask(int type) {
        customServerMode = true;
        curProject.useServerTrial = true;
        getPreProcessDialog().show();
        EnhanceProcessTask task = new EnhanceProcessTask(this, type, 1);
        HandlerUtil.threadPool.submit(task);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 102 with OK passes OK to the caller and closes. Request 104 is the crop result.
        // Request 110 is the return from openPurchase.
        if (requestCode != 102) {
            if (requestCode != 104) {
                if (requestCode == 110) {
                    // After a purchase in mode 2, a running task reopens progress, a failed one
                    // posts the result task, and a missing task also reopens progress. In other
                    // modes, the progress UI returns only while the manager's task is not ready.
                    if (currentMode == 2) {
                        ServerTask task = project.enhanceServerTask;
                        if (task != null) {
                            if (task.isProcessing()) {
                                startEnhanceFlow();
                            } else if (task.isFailed()) {
                                runOnUiThread(new ServerResultTask(this, task, 0));
                            }
                        } else {
                            startEnhanceFlow();
                        }
                    } else if (!EnhanceManager.getInstance().isTaskReady()) {
                        if (useBottomTaskView()) {
                            bottomTaskView.show();
                        } else {
                            showProcessingDialog(showOriginal);
                        }
                    }
                    if (VipManager.hasVip()) {
                        bottomTaskView.setShowAdTip(false);
                    }
                    // Any deferred step runs here once and is cleared, so onResume cannot run it
                    // again.
                    Runnable runnable = pendingAction;
                    if (runnable != null) {
                        runnable.run();
                        pendingAction = null;
                    }
                }
            } else if (resultCode == RESULT_OK && data != null) {
                // Stores the crop so the crop screen can reopen at it. The old filter bitmap is
                // cleared under the loading cover before action 2 reloads on the pool.
                cropped = true;
                cropRect = (RectF) data.getParcelableExtra("ivCropRect");
                cropMatrix = data.getFloatArrayExtra("cropMatrix");
                croppedImagePath = data.getStringExtra("imagePath");
                topLoading.setVisibility(View.VISIBLE);
                editView.clearFilterBitmap();
                EnhanceEditTask task = new EnhanceEditTask(this, 2);
                HandlerUtil.threadPool.submit(task);
            }
        } else if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Order matters: an open guide closes first, and a visible loading cover blocks the press.
        // The back arrow exits at once, while a hardware back press needs a second press within
        // 2000 ms.
        QueryModelDialogView view = queryDialog;
        if (view != null && view.visible) {
            view.hide();
            return;
        }
        if (topLoading.getVisibility() == View.VISIBLE) {
            return;
        }
        if (backClicked) {
            backClicked = false;
            exitWithLoading();
        } else {
            long currentTimeMillis = System.currentTimeMillis();
            // With presses at 0 ms and 1500 ms, the second one exits. With presses at 0 ms and
            // 2500 ms, the second only shows the toast again and becomes the new reference.
            if (currentTimeMillis - lastBackPressTime <= 2000L) {
                lastBackPressTime = currentTimeMillis;
                exitWithLoading();
            } else {
                lastBackPressTime = currentTimeMillis;
                Toast.makeText(getApplicationContext(), getString(R.string.double_press), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_enhance);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // Touches stay blocked until ModeEvent.
        touchBlocked = true;
        Intent intent = getIntent();
        fromHistory = "HISTORY".equals(intent.getStringExtra("fromPlace"));
        Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u8fdb\u5165\u7f16\u8f91\u9875", "2.4");
        photoPath = intent.getStringExtra("photoPath");
        isFromNewYear = intent.getBooleanExtra("isFromNewYear", false);
        if (fromHistory) {
            Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u8fdb\u5165\u7f16\u8f91\u9875_\u5386\u53f2\u9875", "2.4");
        } else {
            Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u8fdb\u5165\u7f16\u8f91\u9875_\u4e3b\u9875", "2.4");
        }
        // The labeled block lets a missing history project skip the rest of loading.
        // isFinishedEarly then skips the setup after it.
        loadProject:
        {
            if (fromHistory) {
                long projectId = intent.getLongExtra("curProjectId", -1L);
                Project found = ProjectDataManager.getInstance().findProjectById(projectId);
                this.project = found;
                if (found == null) {
                    finish();
                    isFinishedEarly = true;
                    break loadProject;
                }
                // Any undo entry whose result is type 11 marks this screen as holding a
                // non-compliant result.
                Stack<UndoItem> undos = found.undos;
                if (undos != null) {
                    for (UndoItem undoItem : undos) {
                        Project after = undoItem.projectAfter;
                        if (after != null && after.type == 11) {
                            resultNonCompliance = true;
                        }
                    }
                }
                lastProject = project.lastProject;
                curProject = project.curProject;
                // Old non-customized projects that are not marked free lose their cached result
                // files. Their parameter sets go back to presets, their visibility flags are
                // cleared, they become free, and a notice is shown once.
                if (project.isNotCustomizeEnhanceProject()) {
                    if (!project.isFree) {
                        if (!TextUtils.isEmpty(project.curWaifu)) {
                            File file = new File(project.curWaifu);
                            if (file.exists()) {
                                file.delete();
                            }
                            project.curWaifu = null;
                        }
                        if (!TextUtils.isEmpty(project.curFace)) {
                            File file = new File(project.curFace);
                            if (file.exists()) {
                                file.delete();
                            }
                            project.curFace = null;
                        }
                        // old customized projects are reset to the preset parameters
                        project.deNoiseWaifuParam = ImageEnhancer.getPresetParam(project.basicFilterParameter);
                        project.notDeNoiseWaifuParam = ImageEnhancer.getPresetParam(project.basicFilterParameter);
                        project.deNoiseFaceParam = ImageEnhancer.getPresetParam(project.portraitFilterParameter);
                        project.notDeNoiseFaceParam = ImageEnhancer.getPresetParam(project.portraitFilterParameter);
                        project.isFaceVisible = false;
                        project.isFaceOver = false;
                        project.isNormalVisible = false;
                        project.isNormalOver = false;
                        project.isFree = true;
                        if (noticeDialog == null) {
                            noticeDialog = new ReportDialogStyle(this);
                        }
                        noticeDialog.show();
                    }
                } else {
                    // Otherwise the saved mode is reopened, but a server task that succeeded or
                    // failed forces server mode. A missing face resolution defaults to 360000.
                    currentMode = project.curShow;
                    ServerTask task = project.enhanceServerTask;
                    if (task != null && (task.isSucceeded() || task.isFailed())) {
                        currentMode = 2;
                    }
                    if (project.maxFaceResolution <= 0L) {
                        project.maxFaceResolution = 360000L;
                    }
                }
                // Projects from before the current denoise scheme map the old boolean onto denoise
                // modes, 3 when it was on and 2 when it was off. They also get preset values for
                // the newer parameter sets.
                if (project.isNotNewDeNoiseEnhanceProject()) {
                    if (project.isNormalVisible) {
                        if (project.isBasicDeNoise) {
                            project.basicDeNoiseMode = 3;
                        } else {
                            project.basicDeNoiseMode = 2;
                        }
                    }
                    if (project.isFaceOver) {
                        if (project.isPortraitDeNoise) {
                            project.portraitDeNoiseMode = 3;
                        } else {
                            project.portraitDeNoiseMode = 2;
                        }
                    }
                    project.deNoiseHighParam = ImageEnhancer.getPresetParam(project.basicFilterParameter);
                    project.notAnyDeNoiseParam = ImageEnhancer.getPresetParam(project.basicFilterParameter);
                    project.deNoiseHighFaceParam = ImageEnhancer.getPresetParam(project.portraitFilterParameter);
                    project.notAnyDeNoiseFaceParam = ImageEnhancer.getPresetParam(project.portraitFilterParameter);
                }
                if (project.isProjectVersionLower23()) {
                    project.isBasicDeNoise = false;
                    project.isPortraitDeNoise = false;
                }
                // The project is stamped with the current version after migration, so these
                // upgrades run once per project.
                project.version = Project.getCurrentVersion();
                photoPath = project.curOrigin;
                if (project.isNormalVisible || project.isComicVisible || project.isFaceVisible) {
                    isNewProject = false;
                }
                // Restores whether server credits were spent, so refundCredits can still return
                // them.
                creditsConsumed = project.serverUsedCredits;
            } else {
                Analytics.logEvent("\u4e3b\u9875_\u56fe\u7247\u589e\u5f3a", "1.1");
                fromHistory = false;
                project = new Project(0);
                // New projects get a random id and their settings from intent extras.
                // processMethod and basicEnhanceStrategy both read the same extra, defaulting to
                // 3.
                project.id = UUID.randomUUID().getLeastSignificantBits();
                project.isModel = intent.getBooleanExtra("isModel", false);
                project.curShow = intent.getIntExtra("mode", 0);
                project.processMethod = intent.getIntExtra("basicEnhanceStrategy", 3);
                project.basicEnhanceStrategy = intent.getIntExtra("basicEnhanceStrategy", 3);
                project.basicFilterParameter = intent.getIntExtra("basicFilterParameter", 1);
                project.portraitEnhanceStrategy = intent.getIntExtra("portraitEnhanceStrategy", 3);
                project.portraitFilterParameter = intent.getIntExtra("portraitFilterParameter", 2);
                project.serverParam = ImageEnhancer.getPresetParam(project.portraitFilterParameter);
                String mimeType = intent.getStringExtra("saveMimeType");
                String saveMimeType = mimeType == null ? "png" : mimeType;
                project.saveMimeType = saveMimeType;
                project.demoOrigin = intent.getStringExtra("before");
                project.demoResult = intent.getStringExtra("after");
                project.demoResult2 = intent.getStringExtra("after2");
                project.faceCount = intent.getIntExtra("faceCount", 0);
                project.resolution = intent.getLongExtra("resolution", 2073600L);
                faceMaxSize = intent.getIntExtra("faceMaxSize", 0);
                albumImageW = intent.getIntExtra("albumImageW", 0);
                albumImageH = intent.getIntExtra("albumImageH", 0);
                int maxSize = faceMaxSize;
                // Face size is squared: 600 gives 360000.
                project.maxFaceResolution = maxSize * maxSize;
                currentMode = project.curShow;
                // Non-model projects open in server mode when the user is VIP or has not
                // purchased. A new-year entry forces server mode in every case.
                if (!project.isModel && (VipManager.isVipNow() || CreditManager.getInstance().isNotPurchased())) {
                    currentMode = 2;
                }
                if (isFromNewYear) {
                    currentMode = 2;
                }
                if (project.isModel) {
                    Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u70b9\u51fbDEMO\u56fe", "1.1");
                }
            }
            // The entry count stops increasing after 4. maybeShowQueryModel uses it to show the
            // guide only during the first entries.
            int timesIntoEdit = SpUtil.getInt2("KEY_TIMES_INTO_EDIT_ENHANCE_NEW", 0);
            if (timesIntoEdit <= 3) {
                SpUtil.putInt2("KEY_TIMES_INTO_EDIT_ENHANCE_NEW", timesIntoEdit + 1);
            }
        }
        if (!isFinishedEarly) {
            ivQueryModel.setOnClickListener(new EditClickListener(this, 0));
            // The shared UndoManager is rebound to this screen with fresh stacks. A project's
            // saved stacks replace them, so later undo steps are stored in the project itself.
            UndoManager undoManager = UndoManager.instance;
            undoManager.stateListener = new EnhanceEditCallback3(this, 1);
            undoManager.listener = new EnhanceUndoListener(this);
            Project current = this.project;
            undoManager.project = current;
            undoManager.undos = new Stack<>();
            undoManager.redos = new Stack<>();
            if (current != null) {
                Stack<UndoItem> undos = current.undos;
                if (undos != null) {
                    undoManager.undos = undos;
                }
                Stack<UndoItem> redos = current.redos;
                if (redos != null) {
                    undoManager.redos = redos;
                }
            }
            // Reports the starting undo and redo availability at once, so the buttons match the
            // restored stacks.
            BooleanPairListener stateListener = undoManager.stateListener;
            if (stateListener != null) {
                stateListener.onStateChanged(!undoManager.undos.empty(), !undoManager.redos.empty());
            }
            editView.setCallback(new EnhanceContrastListener(this));
            btnPreview.setOnClickListener(new EditClickListener(this, 1));
            btnRemoveWatermark.setOnClickListener(new EditClickListener(this, 2));
            updateProPanel();
            if (project.isModel) {
                serverMode.setVisibility(View.GONE);
                cutLine.setVisibility(View.GONE);
            }
            // Only basicMode 2 updates the label here. Other values keep the layout's text.
            int basicMode = project.basicMode;
            if (basicMode == 2) {
                setBasicMode(basicMode);
            }
            if (project.isModel) {
                ivSwitch.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llBtn.getLayoutParams();
                layoutParams.width = DensityUtil.dpToPx(168.0F);
                llBtn.setLayoutParams(layoutParams);
                // A set demoResult path whose file is missing opens portrait mode and hides the
                // basic tab. Otherwise, a missing demoResult2 file opens basic mode and hides the
                // portrait tab.
                if (!TextUtils.isEmpty(project.demoResult) && !new File(project.demoResult).exists()) {
                    demoShowResult = true;
                    currentMode = 1;
                    rlEnMode.setVisibility(View.GONE);
                } else if (!TextUtils.isEmpty(project.demoResult2) && !new File(project.demoResult2).exists()) {
                    demoShowResult = false;
                    currentMode = 0;
                    rlChMode.setVisibility(View.GONE);
                }
            }
            // The loading cover is visible at the start, which also makes onBackPressed ignore
            // presses.
            topLoading.setVisibility(View.VISIBLE);
            topLoading.setOnClickListener(ClickActionListener.ENHANCE_ACTION);
            seekAdjust.setOnSeekBarChangeListener(new EnhanceAlphaListener(this));
            seekAdjust.setVisibility(View.GONE);
            // full screen click mask
            clickMask = new View(this);
            ViewGroup.LayoutParams maskParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rlMain.addView(clickMask, maskParams);
            clickMask.setClickable(true);
            clickMask.setVisibility(View.GONE);
            bottomTaskView = new EnhanceProgressView(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rlMain.addView(bottomTaskView, params);
            // The bottom view starts 330 dp below its place and is moved into view by its own
            // show.
            bottomTaskView.setTranslationY(DensityUtil.dpToPx(330.0F));
            bottomTaskView.setCb(new EnhanceTaskViewCallback(this));
            updateRemoveWatermark();
            rlChMode.setVisibility(View.VISIBLE);
            // Builds the filter chain once, with structure, sharpen, contrast, ambiance and USM
            // first. Blur goes last, so it acts on the combined output.
            if (filterGroup == null) {
                filterGroup = new GPUImageFilterGroup();
                filterGroup.addFilter(structureFilter);
                filterGroup.addFilter(sharpenFilter);
                filterGroup.addFilter(contrastFilter);
                filterGroup.addFilter(ambianceFilter);
                usmFilter.setBlurSize(0.2F);
                filterGroup.addFilter(usmFilter);
                filterGroup.addFilter(overlayFilter);
                filterGroup.addFilter(watermarkFilter);
                filterGroup.addFilter(concatFilter);
                blurFilter.setBlurSize(0.0F);
                filterGroup.addFilter(blurFilter);
            }
            // The task is bound last, once the project, undo state and filters are ready.
            bindProjectTask();
            SpUtil.putBoolean2("SP_SERVER_IS_INTO_ENHANCE_EDIT_PAGE", true);
            return;
        }
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ThreadUtil.executor.execute(DelayedActionTask.ENHANCE_ACTION);
        // The GL view's renderGpuImage is called after super.onDestroy and after queuing the
        // delayed action on ThreadUtil.executor.
        editView.renderGpuImage();
        BitmapUtil.recycleBitmap(undoResultBitmap);
        UndoManager undoManager = UndoManager.instance;
        // The shared UndoManager is detached only when it still points at this project, so a newer
        // screen's binding is kept.
        if (undoManager.project == project) {
            undoManager.stateListener = null;
            undoManager.listener = null;
            undoManager.project = null;
        }
        GPUImageFilter filter = filterGroup;
        if (filter != null) {
            filter.destroy();
        }
        // Tells listeners to refresh project lists, then stops receiving events and releases the
        // manager's task.
        EventBus.getDefault().post(new StringCarrier("update projects when EnhanceEditActivity onDestroy"));
        EventBus.getDefault().unregister(this);
        EnhanceManager.getInstance().releaseTask();
        System.gc();
        System.gc();
    }

    /**
     * After a purchase, the filters, watermark and panel are refreshed. A VIP result either
     * resumes a waiting server start or restarts a local start that was pending.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(PurchaseEvent event) {
        if (!isFinishing() && !isDestroyed()) {
            // Only this product refreshes the pro banner here. Other products leave it until
            // onResume.
            if (event.product.equals("3 years vip")) {
                updateProPanel();
            }
            if (getAddCreditDialog().isShowing()) {
                getAddCreditDialog().dismiss();
            }
            applyParamToFilters(getParamForMode(currentMode));
            updateRemoveWatermark();
            getParamPanel(currentMode).refresh();
            if (VipManager.isVipNow()) {
                // An open guide counts as a waiting server start, so it is closed and the start
                // resumes.
                QueryModelDialogView view = queryDialog;
                if (view != null && view.visible) {
                    pendingRating = true;
                    view.hide();
                }
                updateModeViews();
                serverStartBtn.setText(R.string.edit_activity_start);
                if (pendingRating) {
                    // Resetting ClickGuard's time keeps isFastClick from rejecting the restart. It
                    // runs 300 ms later, only if the screen is still alive.
                    ClickGuard.lastClickTime = 0L;
                    btnBack.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!EnhanceEditActivity.this.isFinishing() && !EnhanceEditActivity.this.isDestroyed()) {
                                EnhanceEditActivity.this.startServerEnhance();
                            }
                        }
                    }, 300L);
                } else {
                    getInterruptDialog().dismiss();
                    serverStartBtn.setBackgroundResource(R.drawable.shape_ok_btn);
                    // For a non-waiting purchase, a visible local start button means the run had
                    // not started yet, so the local flow begins.
                    if (btnStart.getVisibility() == View.VISIBLE) {
                        startEnhanceFlowNoDialog();
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        inBackground = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        inBackground = false;
        // A deferred step runs here only when resumed and pendingActionReady are both set. It is
        // cleared after running.
        if (resumed && pendingAction != null && pendingActionReady) {
            pendingAction.run();
            pendingAction = null;
        }
        if (pendingFreeTrial) {
            pendingFreeTrial = false;
            Log.e("EnhanceEditActivity", "clickRating: " + (System.currentTimeMillis() - ratingStartTime));
            // Coming back from rating after more than 5000 ms grants three server uses and marks
            // the trial on the project. A quicker return shows the second rating dialog, built
            // once.
            if (System.currentTimeMillis() - ratingStartTime > 5000L) {
                Analytics.logEvent("\u6fc0\u52b1\u6027\u8bc4\u661f_\u4e09\u6b21\u514d\u8d39\u8bd5\u7528\u673a\u4f1a_Thanks",
                        "4.7");
                if (rateFirstDialog == null) {
                    rateFirstDialog = new RateFirstDialog(this);
                    CreditManager.getInstance();
                    VipManager.isVipNow();
                    rateFirstDialog.content = getString(R.string.new_rate_content9);
                }
                rateFirstDialog.show();
                SpUtil.putBoolean2("is_rated", true);
                CreditManager.getInstance();
                VipManager.isVipNow();
                CreditManager.getInstance().addSuperTimes(3);
                project.saveServerTrial = true;
            } else {
                if (rateSecondDialog == null) {
                    rateSecondDialog = new EnhanceDialogs(this, new RateSecondCallback(this));
                    rateSecondDialog.type = 1;
                    CreditManager.getInstance();
                    VipManager.isVipNow();
                    rateSecondDialog.setContent(getString(R.string.new_rate_content8),
                            getString(R.string.new_rate_ok2),
                            getString(R.string.new_rate_no2));
                }
                rateSecondDialog.show();
            }
        }
        updateProPanel();
        if (serverDownloadStarted) {
            serverDownloadStarted = false;
            // Coming back from the store after more than 5000 ms starts a weekly trial and the
            // local flow. A return after 3000 ms only closes the rating dialog.
            if (System.currentTimeMillis() - ratingStartTime > 5000L) {
                Analytics.logEvent("\u6fc0\u52b1\u6027\u8bc4\u661f_7\u5929\u514d\u8d39\u8bd5\u7528_\u8bc4\u661f\u6210\u529f",
                        "4.7");
                SpUtil.putLong("weekly_free_trial_start_time", System.currentTimeMillis());
                SpUtil.putBoolean2("is_rated", true);
                getRateDialog().dismiss();
                updateProPanel();
                String msg = getString(R.string.free_trial);
                ToastUtil2.instance.showToast(msg);
                startEnhanceFlowNoDialog();
            } else {
                getRateDialog().dismiss();
            }
        }
        if (saveDialogPending && getSaveDialog().isShowing()) {
            getSaveDialog().dismiss();
        }
    }

    /**
     * Handles server task progress and outcomes. In custom mode, only events for curProject count.
     * Otherwise only type 1 tasks for this project's id count, and those are split into the
     * de-scratch task and the main task.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServerTaskEvent(TimedItemSelection event) {
        if (!isFinishing() && !isDestroyed()) {
            boolean custom = customServerMode;
            LocalEnhanceTask enhanceTask = null;
            if (custom) {
                if (!isFinishing() && !isDestroyed()) {
                    Project cur = this.curProject;
                    if (cur != null && event.key == cur.id) {
                        ServerTask task = event.item;
                        if (task != null) {
                            if (event.selected) {
                                // Custom progress is clamped to 1..99, so the dialog reaches 100
                                // only through a result.
                                int max = Math.max(1, Math.min(task.progress, 99));
                                getServerProcessDialog().setProgress(max);
                                processTipView.setText(PercentText.of(max)
                                        .append(getString(R.string.server_hide_downloading_tip))
                                        .toString());
                            } else {
                                long id = this.project.id;
                                if (task.isSucceeded()) {
                                    long succeededId = this.project.id;
                                    // Success goes through updateServerResult, whose resultInvalid
                                    // guard drops duplicates.
                                    updateServerResult(task);
                                } else if (task.isCanceled()) {
                                    Log.e("===server", "task:" + this.project.id + "--\u7f16\u8f91\u9875Cancel");
                                    getConfirmCancelDialog(null, null).dismiss();
                                    getServerProcessDialog().dismiss();
                                } else if (task.isFailed()) {
                                    if (currentMode == 2) {
                                        runOnUiThread(new ServerResultTask(this, task, 0));
                                    }
                                } else {
                                    updateProcessTip(task);
                                    Bitmap bitmap = EnhanceManager.getInstance().getBlankBitmap();
                                    if (bitmap != null) {
                                        ServerProcessDialog dialog = getServerProcessDialog();
                                        int state = task.state;
                                        int level = task.level;
                                        int pixels = bitmap.getWidth() * bitmap.getHeight();
                                        // Value passed to updateState. Level 0, 1, 2 or 3 gives 4,
                                        // 13, 18 or 23, any other level 28. Pixel bands with
                                        // bounds 518400, 777600, 1166400 and 3686400 add 0, 2, 4,
                                        // 8 or 10. RandomUtil.nextRandomInt(3) is added, and the sum is
                                        // halved with integer division. Level 1, 1000×1000 and a
                                        // random 1 give (13 + 4 + 1) / 2 = 9.
                                        dialog.updateState(state, level,
                                                ((level != 0 ? level != 1 ? level != 2 ? level != 3 ? 28 : 23 : 18 : 13 : 4)
                                                        + (pixels <= 518400 ? 0
                                                        : pixels <= 777600 ? 2 : pixels <= 1166400 ? 4 : pixels <= 3686400 ? 8 : 10)
                                                        + RandomUtil.nextRandomInt(3)) / 2);
                                    }
                                }
                            }
                        }
                    }
                }
                return;
            }
            long eventProjectId = event.key;
            Project current = this.project;
            if (eventProjectId != current.id) {
                return;
            }
            ServerTask task = event.item;
            if (task != null && task.type == 1) {
                // An event whose task id matches the de-scratch task is handled against that
                // task's own fields, not the event's copy.
                ServerTask deScratchTask = current.enhanceDeScratchServerTask;
                if (deScratchTask != null && !TextUtils.isEmpty(deScratchTask.taskId)
                        && this.project.enhanceDeScratchServerTask.taskId.equals(task.taskId)) {
                    ServerTask scratchTask = this.project.enhanceDeScratchServerTask;
                    if (!isFinishing() && !isDestroyed()) {
                        if (event.selected) {
                            int max = Math.max(1, Math.min(scratchTask.progress, 100));
                            getServerTaskDialog().setProgress(max);
                            processTipView.setText(PercentText.of(max)
                                    .append(getString(R.string.server_hide_downloading_tip))
                                    .toString());
                        } else {
                            long id = this.project.id;
                            int state = scratchTask.state;
                            if (scratchTask.isSucceeded()) {
                                long succeededId = this.project.id;
                                EnhanceManager manager = EnhanceManager.getInstance();
                                if (manager.project != null) {
                                    EnhanceTask currentTask = manager.currentTask;
                                    // Success is passed on through the manager's current
                                    // LocalEnhanceTask on the pool. If another kind of task is
                                    // running, nothing happens.
                                    if (currentTask instanceof LocalEnhanceTask) {
                                        enhanceTask = (LocalEnhanceTask) currentTask;
                                    }
                                    if (enhanceTask != null) {
                                        TaskRunnable3 resultRunnable = new TaskRunnable3(enhanceTask, true);
                                        HandlerUtil.threadPool.submit(resultRunnable);
                                    }
                                }
                            } else if (scratchTask.isCanceled()) {
                                Log.e("===server", "task:" + this.project.id + "--\u7f16\u8f91\u9875Cancel");
                                getConfirmCancelDialog(null, null).dismiss();
                                getServerTaskDialog().dismiss();
                            } else if (scratchTask.isFailed()) {
                                if (currentMode == 2) {
                                    runOnUiThread(new ServerResultTask(this, scratchTask, 0));
                                }
                            } else {
                                updateProcessTip(scratchTask);
                                Bitmap bitmap = EnhanceManager.getInstance().getBlankBitmap();
                                if (bitmap != null) {
                                    ServerTaskDialog dialog = getServerTaskDialog();
                                    int taskState = scratchTask.state;
                                    int level = scratchTask.level;
                                    int pixels = bitmap.getWidth() * bitmap.getHeight();
                                    // Same estimate as the custom branch, passed without the
                                    // level.
                                    dialog.updateState(taskState,
                                            ((level != 0 ? level != 1 ? level != 2 ? level != 3 ? 28 : 23 : 18 : 13 : 4)
                                                    + (pixels <= 518400 ? 0
                                                    : pixels <= 777600 ? 2 : pixels <= 1166400 ? 4 : pixels <= 3686400 ? 8 : 10)
                                                    + RandomUtil.nextRandomInt(3)) / 2);
                                }
                            }
                        }
                    }
                    return;
                }
                // Progress of the main task updates the tip. With the bottom view in use, its
                // abort option is hidden for the rest of the download.
                if (event.selected) {
                    int max = Math.max(1, Math.min(task.progress, 100));
                    processTipView.setText(PercentText.of(max)
                            .append(getString(R.string.server_hide_downloading_tip))
                            .toString());
                    if (!useBottomTaskView()) {
                        getServerTaskDialog().setProgress(max);
                    } else {
                        bottomTaskView.setShowAbortTask(false);
                    }
                } else {
                    long id = this.project.id;
                    if (task.isSucceeded()) {
                        long succeededId = this.project.id;
                        Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u8d85\u5206_\u5904\u7406\u6210\u529f", "2.1");
                        // Success goes to EnhanceManager.runFinalize instead of
                        // updateServerResult.
                        EnhanceManager.getInstance().runFinalize();
                    } else if (task.isCanceled()) {
                        Log.e("===server", "task:" + this.project.id + "--\u7f16\u8f91\u9875Cancel");
                        // Cancel resets the start button and closes both the confirmation and the
                        // progress UI.
                        setServerButtonSelected(false);
                        getConfirmCancelDialog(null, null).dismiss();
                        dismissServerProcessing();
                    } else if (task.isFailed()) {
                        if (currentMode == 2) {
                            runOnUiThread(new ServerResultTask(this, task, 0));
                        }
                    } else {
                        updateProcessTip(task);
                        // Waiting states refresh the tip. The dialog estimate is sent only when
                        // the dialog is the UI in use.
                        if (!useBottomTaskView()) {
                            Bitmap bitmap = EnhanceManager.getInstance().getBlankBitmap();
                            if (bitmap != null) {
                                ServerTaskDialog dialog = getServerTaskDialog();
                                int state = task.state;
                                int level = task.level;
                                int pixels = bitmap.getWidth() * bitmap.getHeight();
                                dialog.updateState(state,
                                        ((level != 0 ? level != 1 ? level != 2 ? level != 3 ? 28 : 23 : 18 : 13 : 4)
                                                + (pixels <= 518400 ? 0
                                                : pixels <= 777600 ? 2 : pixels <= 1166400 ? 4 : pixels <= 3686400 ? 8 : 10)
                                                + RandomUtil.nextRandomInt(3)) / 2);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Shared click handler for the bound buttons, with a 200 ms debounce.
     */
    @OnClick({2131296947, 2131296959, 2131297138, 2131297104, 2131297572, 2131297635, 2131297537, 2131298187,
            2131298177, 2131297576, 2131297552, 2131297430, 2131296990})
    public void onViewClick(View view) {
        if (System.currentTimeMillis() - lastClickTime < 200L) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        switch (view.getId()) {
            case com.weltetec.moledetect.R.id.iv_back:
                // Marks the back arrow so onBackPressed exits on this single press.
                backClicked = true;
                onBackPressed();
                Analytics.logEvent("\u7f16\u8f91\u9875_\u56fe\u7247\u589e\u5f3a_\u8fd4\u56de", "1.0");
                break;
            case R.id.iv_change_contrast: {
                // Cycles the comparison mode: 1 goes to 2, 2 goes to 1, and 0 goes to 1. The first
                // switch to 2 ever shows the guide. The new mode is remembered for the current
                // tab.
                int contrastMode = editView.getContrastMode();
                if (contrastMode == 1) {
                    editView.setContrastMode(2);
                    btnChangeContrast.setSelected(true);
                    int times = SpUtil.getInt2("times_whole_contrast", 0);
                    if (times == 0) {
                        editWholeContrastGuideView.bringToFront();
                        editWholeContrastGuideView.setVisibility(View.VISIBLE);
                        Analytics.logEvent("\u4e3b\u9875_\u56fe\u7247\u589e\u5f3a_\u51fa\u73b0\u957f\u6309\u8499\u7248\u5f15\u5bfc",
                                "1.1");
                        SpUtil.putInt2("times_whole_contrast", times + 1);
                    }
                } else if (contrastMode == 2) {
                    editView.setContrastMode(1);
                    btnChangeContrast.setSelected(false);
                } else if (contrastMode == 0) {
                    editView.setContrastMode(1);
                    btnChangeContrast.setSelected(false);
                }
                int mode = this.currentMode;
                if (mode == 0) {
                    basicContrastMode = editView.getContrastMode();
                } else if (mode == 1) {
                    portraitContrastMode = editView.getContrastMode();
                } else if (mode == 2) {
                    serverContrastMode = editView.getContrastMode();
                }
                Analytics.logEvent("\u7f16\u8f91\u9875_\u56fe\u7247\u589e\u5f3a_\u66f4\u6362\u5bf9\u6bd4", "2.4");
                break;
            }
            case R.id.iv_edit_crop: {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u7f16\u8f91\u9875_\u88c1\u526a\u9875", "2.8");
                Intent intent = new Intent(this, CropEditActivity.class);
                intent.putExtra("mode", 0);
                intent.putExtra("imagePath", photoPath);
                intent.putExtra("imageWidth", albumImageW);
                intent.putExtra("imageHeight", albumImageH);
                // A previous crop is handed back so the crop screen opens at it. The result
                // returns as request 104.
                if (cropped) {
                    intent.putExtra("ivCropRect", cropRect);
                    intent.putExtra("cropMatrix", cropMatrix);
                }
                startActivityForResult(intent, 104);
                break;
            }
            case R.id.iv_pro:
                Analytics.logEvent("\u5185\u8d2d\u6309\u94ae_B\u7248_\u70b9\u51fb", "2.4");
                if (this.currentMode == 2) {
                    EnhanceManager.getInstance().getBaseBitmap();
                }
                CommonUtils.startPurchaseActivity(this, "EnhanceEditActivity");
                break;
            case R.id.iv_save:
                // In mode 2, while CreditManager allows enhance, trial saves are counted up to 4.
                // The counter is written only while the new value is below 5.
                if (this.currentMode == 2) {
                    if (!VipManager.isVipNow()) {
                        LogUtil.appendLog(MessageBuilder.buildLogMessage("\u589e\u5f3a\u8d85\u5206\u8bd5\u7528_\u4fdd\u5b58", "3.8",
                                "\u589e\u5f3a\u8d85\u5206\u8bd5\u7528_\u4fdd\u5b58_"), "3.8");
                    }
                    if (CreditManager.getInstance().canUseEnhance()) {
                        int times = SpUtil.getInt2("SAVE_SERVER_TRIAL_TIMES", 0) + 1;
                        if (times < 5) {
                            SpUtil.putInt2("SAVE_SERVER_TRIAL_TIMES", times);
                        }
                    }
                }
                // Saving goes through WatchAdHelper, which may show an ad before running action 5.
                WatchAdHelper.showWatchAdOrRun(this, new EnhanceEditTask(this, 5), btnSave);
                break;
            case R.id.process_tip_view:
                startEnhanceFlow();
                break;
            case R.id.rl_ch_mode:
                if (!rlChMode.isSelected()) {
                    switchMode(1, false, false);
                    // Tab switches are counted so that the guide appears only on the first two.
                    pendingSwitchCount++;
                    maybeShowQueryModel();
                }
                break;
            case R.id.rl_customize: {
                // Server mode opens the custom server panel. Local modes open the parameter panel,
                // with a hint once per install.
                if (this.currentMode == 2) {
                    showServerCustomPanel();
                } else {
                    if (!SpUtil.getBoolean2("show_custom_tip", false)) {
                        new HintPopup(this, 0, 1).show();
                        SpUtil.putBoolean2("show_custom_tip", true);
                    }
                    getParamPanel(this.currentMode).show();
                }
                if (!fromHistory) {
                    Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u81ea\u5b9a\u4e49", "1.8");
                }
                int mode = this.currentMode;
                if (mode == 0) {
                    Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_Basic_\u81ea\u5b9a\u4e49", "2.1");
                    break;
                }
                if (mode == 1) {
                    Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_Portrait_\u81ea\u5b9a\u4e49", "2.1");
                    break;
                }
                if (mode == 2) {
                    Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_Super_\u81ea\u5b9a\u4e49", "2.1");
                }
                break;
            }
            case R.id.rl_en_mode:
                if (!rlEnMode.isSelected()) {
                    // The first switch to the basic tab ever shows a notice and does not count
                    // toward the guide. Later switches count as usual.
                    if (SpUtil.getBoolean2("SHOW_BASIC_MODE_NOTICE", true)) {
                        SpUtil.putBoolean2("SHOW_BASIC_MODE_NOTICE", false);
                        BasicModeNoticeDialog noticeDialog = new BasicModeNoticeDialog(this);
                        noticeDialog.callback = new BasicModeNoticeListener(this, noticeDialog);
                        noticeDialog.show();
                        switchMode(0, false, false);
                        break;
                    }
                    switchMode(0, false, false);
                    pendingSwitchCount++;
                    maybeShowQueryModel();
                    break;
                }
                // Tapping the already selected basic tab opens the basic or comic picker, except
                // on model projects.
                if (project.isModel) {
                    return;
                }
                showBasicModeSelector(false);
                break;
            case R.id.rl_enhanced:
                showCompletedToast();
                break;
            case R.id.rl_server_mode:
                if (!serverMode.isSelected()) {
                    pendingSwitchCount++;
                    switchMode(2, false, false);
                    // The first server-tab selection ever always shows the guide. Later ones
                    // follow maybeShowQueryModel.
                    if (!SpUtil.getBoolean2("SP_SERVER_IS_USE_SERVER_PRO", false)) {
                        Analytics.logEvent("\u65b0\u5f15\u5bfc\u65b9\u5f0f_\u56fe\u7247\u589e\u5f3a_\u9996\u6b21\u9009\u4e2d\u8d85\u5206\u8fdb\u5165",
                                "2.5");
                        showQueryModelDialog(this.currentMode);
                    } else {
                        maybeShowQueryModel();
                    }
                    SpUtil.putBoolean2("SP_SERVER_IS_USE_SERVER_PRO", true);
                }
                break;
            case R.id.tv_server_start:
                checkPermissionsThenStart();
                break;
            case R.id.tv_start:
                Analytics.logEvent("\u7f16\u8f91\u9875_\u56fe\u7247\u589e\u5f3a_\u5f00\u59cb", "1.0");
                startEnhanceFlowNoDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Starts the server run. The bottom-view choice is reset, duplicate guarding is cleared and
     * the button shows processing. The pre-process dialog appears only when the task cannot
     * resume. The work itself runs on the pool as runnable kind 4.
     */
    public final void beginServerProcess() {
        serverFlowStarted = false;
        logEnhanceStart();
        if (VipManager.isVipNow()) {
            Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u8d85\u5206_\u5f00\u59cb_" + VipManager.getPlanName(), "3.7");
        }
        resultInvalid = false;
        setServerButtonSelected(true);
        boolean resumable = canResumeServerTask();
        if (!resumable) {
            Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u8d85\u5206_\u9884\u5904\u7406\u5f39\u7a97", "2.1");
            getPreProcessDialog().show();
        }
        EnhanceEditRunnable runnable = new EnhanceEditRunnable(this, resumable, 4);
        HandlerUtil.threadPool.submit(runnable);
    }

    /**
     * Local start after the trial check. A free run starts at once. Otherwise the user is sent to
     * an ad, or to the no-credit dialog when no credits are left.
     */
    public final void handleTrialState(boolean canTrial, boolean deNoise) {
        enhanceRunning = canTrial;
        adPending = !canTrial;
        if (canTrial) {
            startLocalEnhance(deNoise);
        } else {
            SpUtil.putInt2("enhance_times_without_subscribe",
                    SpUtil.getInt2("enhance_times_without_subscribe", 0) + 1);
            // With credits but no network, the start ends with a toast. With hasVip, the server
            // trial ad path is used. Otherwise the policy prompt runs action 12.
            if (hasCredits()) {
                if (!NetworkUtils.isNetworkConnected()) {
                    Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_Loading\u5e7f\u544a_\u65ad\u7f51", "2.4");
                    ToastUtil.showToastWithDuration(getString(R.string.load_ad_fail), Toast.LENGTH_SHORT);
                    return;
                }
                if (VipManager.hasVip()) {
                    showServerTrialAd(false);
                } else {
                    EnhanceEditTask task = new EnhanceEditTask(this, 12);
                    PolicyHelper.showPolicy(this, new EnhanceAdTipCallback(this, task), PresetTask.ENHANCE_LOG_TASK);
                }
            } else {
                NoCreditDialog dialog = new NoCreditDialog(this, new CreditAdListener(this));
                dialog.style = 0;
                dialog.show();
                Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u589e\u52a0\u6b21\u6570\u5e7f\u544a", "1.3");
            }
        }
    }

    /**
     * Writes the server input image into the project folder and records it on the task. Returns
     * false only when the file is in place at the enhance path. Every other exit returns true.
     */
    public final boolean saveResultFile(Bitmap bitmap, ServerTask task) {
        String suffix;
        if ("jpeg".equals(project.saveMimeType)) {
            suffix = ".jpg";
        } else {
            suffix = ".png";
        }
        StringBuilder builder = new StringBuilder();
        String dir = MediaUtil.projectDir;
        builder.append(dir);
        String separator = File.separator;
        builder.append(separator);
        PathBuilder.append(builder, project.id, separator, "src");
        String srcPath = builder.append(suffix).toString();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int max = Math.max(width, height);
        logResolution(max);
        int targetWidth = 2048;
        boolean saved;
        // Images over 2048 px are scaled to fit 2048 on the longest side: 4000×3000 becomes
        // 2048×1536, and 3000×4000 becomes 1536×2048.
        if (max > 2048) {
            int targetHeight;
            if (width > height) {
                targetHeight = (int) ((float) height / width * 2048);
            } else {
                targetWidth = (int) ((float) width / height * 2048);
                targetHeight = 2048;
            }
            Bitmap resized = BitmapUtil.resizeBitmapToFit(bitmap, targetWidth, targetHeight, false);
            saved = BitmapUtil.saveBitmap(resized, srcPath, 100, project.saveMimeType);
            resized.recycle();
        } else {
            saved = BitmapUtil.saveBitmap(bitmap, srcPath, 100, project.saveMimeType);
        }
        // A result marked invalid while the file was being written is dropped: the view is
        // refreshed and nothing is moved.
        if (resultInvalid) {
            refreshView();
            return true;
        }
        if (!saved) {
            FailureHandler.handle(this, 13);
            return true;
        }
        StringBuilder enhanceBuilder = new StringBuilder().append(dir).append(separator);
        PathBuilder.append(enhanceBuilder, project.id, separator, "enhance");
        String enhancePath = enhanceBuilder.append(suffix).toString();
        // Writing to the src path and then moving it means the enhance path only ever holds a
        // complete file.
        if (!FileUtils.moveFile(srcPath, enhancePath)) {
            FailureHandler.handle(this, 14);
            return true;
        }
        // inputState 1 and localPath are what canResumeServerTask and the neutral default in
        // getParamPanel rely on.
        task.inputState = 1;
        task.localPath = enhancePath;
        File file = new File(srcPath);
        if (file.exists()) {
            file.delete();
        }
        // Saving here keeps the task's new input state across restarts.
        project.curShow = currentMode;
        saveProject();
        return false;
    }

    @Override
    public Project getProject() {
        return project;
    }

    /**
     * Returns one enhance credit only if this screen spent one, and clears both marks so it cannot
     * be returned twice.
     */
    public final void refundCredits() {
        if (creditsConsumed) {
            CreditManager.getInstance().addEhTime();
            creditsConsumed = false;
            project.serverUsedCredits = false;
        }
    }

    /**
     * Refreshes the structure filter's texel size, for example after the bitmap size changed, and
     * redraws.
     */
    public final void resetFilterTexture() {
        structureFilter.refreshTexelSize();
        editView.requestRender();
    }

    /**
     * Saves the result. Fast repeat taps are dropped, analytics record whether parameters changed,
     * then the save dialog opens while action 0 runs on the pool.
     */
    public final void saveEdit() {
        if (ClickGuard.isFastClick()) {
            return;
        }
        int mode = this.currentMode;
        if (mode == 0) {
            int basicDeNoiseMode = project.basicDeNoiseMode;
            if (!isParamUnchanged()) {
                Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_Basic_\u53c2\u6570\u53d8\u5316_\u4fdd\u5b58", "2.1");
            } else {
                Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_Basic_\u53c2\u6570\u65e0\u53d8\u5316_\u4fdd\u5b58", "2.1");
            }
        } else if (mode == 1) {
            int portraitDeNoiseMode = project.portraitDeNoiseMode;
            if (!isParamUnchanged()) {
                Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_Portrait_\u53c2\u6570\u53d8\u5316_\u4fdd\u5b58", "2.1");
            } else {
                Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_Portrait_\u53c2\u6570\u65e0\u53d8\u5316_\u4fdd\u5b58", "2.1");
            }
        } else if (mode == 2) {
            // For mode 2, a custom sub-project is compared with neutral parameters. Otherwise the
            // default follows the same inputState rule as getParamPanel.
            if (curProject != null) {
                if (!curProject.serverParam.isDefaultValue(new EnhanceParam())) {
                    Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u7f16\u8f91\u9875_\u8d85\u5206_\u8c03\u6574_\u4fdd\u5b58_\u6709\u53c2\u6570\u53d8\u5316",
                            "4.4");
                } else {
                    Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u7f16\u8f91\u9875_\u8d85\u5206_\u8c03\u6574_\u4fdd\u5b58_\u65e0\u53c2\u6570\u53d8\u5316",
                            "4.4");
                }
            } else {
                ServerTask task = project.enhanceServerTask;
                EnhanceParam param = task != null && task.inputState == 1 ? new EnhanceParam()
                        : ImageEnhancer.getPresetParam(project.portraitFilterParameter);
                if (!project.serverParam.isDefaultValue(param)) {
                    Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u7f16\u8f91\u9875_\u8d85\u5206_\u8c03\u6574_\u4fdd\u5b58_\u6709\u53c2\u6570\u53d8\u5316",
                            "4.4");
                    Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_Super_\u53c2\u6570\u53d8\u5316_\u4fdd\u5b58", "2.1");
                } else {
                    Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u7f16\u8f91\u9875_\u8d85\u5206_\u8c03\u6574_\u4fdd\u5b58_\u65e0\u53c2\u6570\u53d8\u5316",
                            "4.4");
                    Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_Super_\u53c2\u6570\u65e0\u53d8\u5316_\u4fdd\u5b58", "2.1");
                }
            }
        }
        Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u4fdd\u5b58", "1.0");
        if (project.isTooned) {
            Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u4fdd\u5b58_\u81ea\u5b9a\u4e49\u5361\u901a", "4.1");
        }
        if (project.isColorized) {
            Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u4fdd\u5b58_\u81ea\u5b9a\u4e49\u4e0a\u8272", "4.1");
        }
        if (project.isDescratched) {
            Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u4fdd\u5b58_\u81ea\u5b9a\u4e49\u53bb\u5212\u75d5", "4.1");
        }
        updateWatermark();
        getSaveDialog().show();
        EnhanceEditTask task = new EnhanceEditTask(this, 0);
        HandlerUtil.threadPool.submit(task);
    }

    /**
     * Saves the project and its bitmaps asynchronously. Model projects are never saved. Each
     * result is passed only when its over flag is set, and null otherwise.
     */
    public final void saveProject() {
        if (project != null && !project.isModel) {
            Log.e("EnhanceEditActivity", "saveProject: ");
            ProjectDataManager.getInstance().saveBitmapsAsync(project, EnhanceManager.getInstance().getBlankBitmap(),
                    project.isNormalOver ? EnhanceManager.getInstance().getResult(2, project.isBasicDeNoise) : null,
                    project.isComicOver ? EnhanceManager.getInstance().getResult(1, project.isComicDeNoise) : null,
                    project.isFaceOver ? EnhanceManager.getInstance().getMainBitmap(project.isPortraitDeNoise) : null);
        }
    }

    /**
     * Stores the basic mode and sets the tab label: 2 shows basic, and any other value shows
     * comic.
     */
    public final void setBasicMode(int basicMode) {
        project.basicMode = basicMode;
        if (basicMode == 2) {
            tvBasic.setText(R.string.edit_activity_basic);
        } else {
            tvBasic.setText(R.string.edit_activity_comic);
        }
    }

    /**
     * Switches the visible mode. It updates tabs and buttons, picks the bitmap and comparison
     * setup, and in server mode may resume or report an unfinished task unless skipServerCheck is
     * set.
     */
    public final void switchMode(int mode, boolean compareOriginal, boolean skipServerCheck) {
        this.currentMode = mode;
        RelativeLayout rlEnMode = this.rlEnMode;
        boolean startWithOriginal = true;
        rlEnMode.setSelected(mode == 0);
        rlChMode.setSelected(this.currentMode == 1);
        serverMode.setSelected(this.currentMode == 2);
        updateModeViews();
        Project project = this.project;
        boolean basicVisible;
        if (project.basicMode == 2) {
            basicVisible = project.isNormalVisible;
        } else {
            basicVisible = project.isComicVisible;
        }
        int selectedMode = this.currentMode;
        boolean finished;
        if (selectedMode == 0) {
            processTipView.setVisibility(View.INVISIBLE);
            finished = basicVisible;
        } else if (selectedMode == 1) {
            finished = project.isFaceVisible;
            processTipView.setVisibility(View.INVISIBLE);
        } else if (selectedMode == 2) {
            // Server mode counts as finished when the task has a result or a decoded result is
            // already cached.
            ServerTask task = project.enhanceServerTask;
            if (task != null) {
                finished = task.hasResult();
            } else {
                finished = false;
            }
            if (cachedBitmap != null) {
                finished = true;
            }
        } else {
            finished = false;
        }
        // FLAG_SECURE is cleared unless a finished server result is shown; then the flag is
        // left as it was.
        if (this.currentMode == 2 && finished) {
            int languageType = AppUtil.languageType;
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        updateStartButtons(finished);
        updateSaveButtons(finished);
        adjustSeek();
        updateRemoveWatermark();
        Bitmap bitmap = null;
        int contrastMode = editView.getContrastMode();
        int shownMode = this.currentMode;
        boolean showContrast;
        // For a finished tab, a non-zero editor contrast mode is remembered for that tab, and the
        // result is shown without contrast. At 0, a remembered 1 compares with the original, and
        // any other value shows contrast. In both cases compareOriginal from the caller is
        // replaced.
        if (shownMode == 0 && basicVisible) {
            if (contrastMode != 0) {
                basicContrastMode = contrastMode;
                showContrast = false;
            } else {
                if (basicContrastMode == 1) {
                    compareOriginal = true;
                } else {
                    compareOriginal = false;
                }
                showContrast = !compareOriginal;
            }
            bitmap = EnhanceManager.getInstance().getPreview(isBasicDeNoise());
            applyParamToFilters(getParamForMode(0));
        } else if (shownMode == 1 && this.project.isFaceVisible) {
            if (contrastMode != 0) {
                portraitContrastMode = contrastMode;
                showContrast = false;
            } else {
                if (portraitContrastMode == 1) {
                    compareOriginal = true;
                } else {
                    compareOriginal = false;
                }
                showContrast = !compareOriginal;
            }
            applyParamToFilters(getParamForMode(1));
            bitmap = EnhanceManager.getInstance().getMainBitmap(this.project.isPortraitDeNoise);
        } else if (shownMode == 2 && finished) {
            // The server tab uses the same rule: remembered mode 1 compares with the original. If
            // remembered is 2 and the editor reads 0, compareOriginal is false and showContrast
            // true.
            if (contrastMode != 0) {
                serverContrastMode = contrastMode;
                showContrast = false;
            } else {
                if (serverContrastMode != 1) {
                    startWithOriginal = false;
                }
                showContrast = !startWithOriginal;
                compareOriginal = startWithOriginal;
            }
            applyParamToFilters(getParamForMode(2));
            bitmap = cachedBitmap;
            if (bitmap == null) {
                if (this.project.isServerDeNoise) {
                    bitmap = EnhanceManager.getInstance().getCompareBitmapAlt();
                } else {
                    bitmap = EnhanceManager.getInstance().getBaseBitmap();
                }
            }
        } else {
            showContrast = false;
        }
        editView.setResultBitmap(bitmap, false, compareOriginal, showContrast);
        updateBlurSize();
        resetFilterTexture();
        // An unfinished server tab checks its task: none returns, non-compliant shows the dialog,
        // success finalizes, processing shows the tip, and failure posts the result task.
        if (this.currentMode == 2 && !finished && !skipServerCheck) {
            Project current = this.project;
            ServerTask task = current.enhanceServerTask;
            if (task == null) {
                return;
            }
            if (current.isNonCompliance()) {
                getNonComplianceDialog(EnhanceManager.getInstance().getBlankBitmap()).show();
                setServerButtonSelected(false);
                return;
            }
            if (task.isSucceeded()) {
                EnhanceManager.getInstance().runFinalize();
            } else if (task.isProcessing()) {
                processTipView.setVisibility(View.VISIBLE);
            } else if (task.isFailed()) {
                runOnUiThread(new ServerResultTask(this, task, 0));
            }
        }
    }

    /**
     * Shows the selection marks and icons for the current tab. In server mode, a missing server
     * access switches the server tab and both buttons to the yellow style.
     */
    public final void updateModeViews() {
        int mode = this.currentMode;
        if (mode == 0) {
            if (!project.isModel) {
                ivSwitch.setVisibility(View.VISIBLE);
            }
            ivBasicSelect.setVisibility(View.VISIBLE);
            ivIconBasic.setVisibility(View.VISIBLE);
            ivPortraitSelect.setVisibility(View.INVISIBLE);
            ivIconPortrait.setVisibility(View.GONE);
            rlServerSelect.setVisibility(View.INVISIBLE);
            ivIconServer.setVisibility(View.GONE);
            tvServerFigure.setTextColor(Color.parseColor("#212121"));
            ehLineBasic.setVisibility(View.INVISIBLE);
            ehLinePortrait.setVisibility(View.VISIBLE);
        } else if (mode == 1) {
            ivBasicSelect.setVisibility(View.INVISIBLE);
            ivIconBasic.setVisibility(View.GONE);
            ivSwitch.setVisibility(View.GONE);
            ivPortraitSelect.setVisibility(View.VISIBLE);
            ivIconPortrait.setVisibility(View.VISIBLE);
            rlServerSelect.setVisibility(View.INVISIBLE);
            ivIconServer.setVisibility(View.GONE);
            tvServerFigure.setTextColor(Color.parseColor("#212121"));
            ehLineBasic.setVisibility(View.INVISIBLE);
            ehLinePortrait.setVisibility(View.INVISIBLE);
        } else if (mode == 2) {
            ivBasicSelect.setVisibility(View.INVISIBLE);
            ivIconBasic.setVisibility(View.GONE);
            ivSwitch.setVisibility(View.GONE);
            ivPortraitSelect.setVisibility(View.INVISIBLE);
            ivIconPortrait.setVisibility(View.GONE);
            ivIconServer.setVisibility(View.VISIBLE);
            if (hasServerAccess()) {
                ivServerSelect.setBackgroundResource(R.drawable.shape_white_btn);
                rlServerSelect.setVisibility(View.VISIBLE);
                ivIconServer.setSelected(false);
                tvServerFigure.setTextColor(Color.parseColor("#212121"));
                serverStartBtn.setBackgroundResource(R.drawable.shape_ok_btn);
                customeBtn.setBackgroundResource(R.drawable.shape_ok_btn);
            } else {
                ivServerSelect.setBackgroundResource(R.drawable.super_bg);
                rlServerSelect.setVisibility(View.VISIBLE);
                ivIconServer.setSelected(true);
                tvServerFigure.setTextColor(Color.parseColor("#212121"));
                serverStartBtn.setBackgroundResource(R.drawable.shape_yellow_btn);
                customeBtn.setBackgroundResource(R.drawable.shape_yellow_btn);
            }
            ehLineBasic.setVisibility(View.VISIBLE);
            ehLinePortrait.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns the stored parameter object, not a copy, so edits through it change the project. Any
     * mode other than 0 or 1 returns the server parameters, preferring curProject's.
     */
    public final EnhanceParam getParamForMode(int mode) {
        if (mode == 0) {
            if (project.basicMode == 2) {
                return project.deNoiseWaifuParam;
            }
            return project.comicParam;
        }
        if (mode == 1) {
            return project.deNoiseFaceParam;
        }
        if (curProject != null) {
            return curProject.serverParam;
        }
        return project.serverParam;
    }

    /**
     * The guide shows only while both the entry count and the tab-switch count are at most 2.
     */
    public final void maybeShowQueryModel() {
        if (SpUtil.getInt2("KEY_TIMES_INTO_EDIT_ENHANCE_NEW", 0) <= 2 && pendingSwitchCount <= 2) {
            showQueryModelDialog(currentMode);
        }
    }

    /**
     * VIP users start at once. A trial goes to the trial ad path. Anyone else goes through the
     * policy prompt that runs action 6.
     */
    public final void startTrialOrPay() {
        VipManager.isVipNow();
        canUseServerTrial();
        boolean useServerTrial = project.useServerTrial;
        if (VipManager.isVipNow()) {
            beginServerProcess();
        } else if (canUseServerTrial()) {
            showServerTrialAd(false);
        } else {
            EnhanceEditTask task = new EnhanceEditTask(this, 6);
            PolicyHelper.showPolicy(this, new EnhanceAdTipCallback(this, task), PresetTask.ENHANCE_LOG_TASK);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(DownloadProgressEvent event) {
        // Only type 0 download progress updates the download dialog's text.
        if (!isFinishing() && !isDestroyed() && event.type == 0) {
            TextView progressView = getDownloadDialog().tvProgress;
            String text = getApplication().getString(R.string.downloading) + " "
                    + CommonUtils.formatPercent(event.progress);
            if (progressView != null) {
                progressView.setText(text);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(DownloadStatusEvent event) {
        // A finished type 0 download starts the local flow, but only in portrait mode and while
        // the download dialog is still showing.
        if (!isFinishing() && !isDestroyed() && event.type == 0 && currentMode == 1 && getDownloadDialog().isShowing()) {
            getDownloadDialog().dismiss();
            startEnhanceFlowNoDialog();
            com.google.android.play.core.assetpacks.AssetPackManager packManager = AssetPackManager.packManager;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(IntTag event) {
        // A failed type 0 download is reported only while the download dialog is showing.
        if (!isFinishing() && !isDestroyed() && event.value == 0 && getDownloadDialog().isShowing()) {
            getDownloadDialog().dismiss();
            String msg = getString(R.string.download_failed);
            ToastUtil2.instance.showToast(msg);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ModeEvent event) {
        if (!isFinishing() && !isDestroyed()) {
            // Touch input opens again here, the only place in this class that clears touchBlocked.
            touchBlocked = false;
        }
    }

    /**
     * The listener of the custom parameter panel; the panel's controls reach this screen through
     * it.
     */
    public static class EnhanceEditHandler implements EnhanceCustomPanel.CustomPanelListener {
        /**
         * All three fields hold the same activity passed to the constructor.
         */
        public final EnhanceEditActivity this$0;
        public final EnhanceEditActivity activity;
        public final EnhanceEditActivity owner;

        public EnhanceEditHandler(EnhanceEditActivity activity) {
            this.this$0 = activity;
            this.activity = activity;
            this.owner = activity;
        }

        /**
         * Gives panel code access to the activity that owns the panel.
         */
        public EnhanceEditActivity editActivity() {
            return activity;
        }
    }

    /**
     * The progress dialog's callback; its actions reach the screen through activity.
     */
    public abstract static class ServerCallback implements ServerProcessDialog.Callback {
        /**
         * Activity whose methods the progress dialog's cancel and hide actions call.
         */
        public final EnhanceEditActivity activity;

        public ServerCallback(EnhanceEditActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * The server task dialog's callback; its actions reach the screen through activity.
     */
    public static class ServerTaskCallback implements ServerTaskDialog.Callback {
        /**
         * Activity the task dialog's actions reach. The legacy listener below shares it through
         * the superclass.
         */
        public final EnhanceEditActivity activity;

        public ServerTaskCallback(EnhanceEditActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * The listener of the older server progress dialog; its actions reach the screen the same way.
     */
    public static class EditProcessListener extends ServerTaskCallback implements EnhanceProcessDialogV2Legacy.Listener {
        /**
         * Reuses ServerTaskCallback's activity field for the older dialog's listener.
         */
        public EditProcessListener(EnhanceEditActivity activity) {
            super(activity);
        }
    }

    /**
     * A listener of this screen's server work; it reaches the screen through activity.
     */
    public abstract class TaskListener {
        /**
         * Outer activity, captured when the inner object is created.
         */
        public final EnhanceEditActivity activity = EnhanceEditActivity.this;
    }
}
