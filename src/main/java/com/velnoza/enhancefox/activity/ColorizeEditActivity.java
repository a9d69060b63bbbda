/*
 * Runs the photo colorize editing screen. It loads a project from history, or builds a new album
 * project, and lets the user pick mode 0 (basic), 1 (strengthen) or 2 (server). It then starts the
 * matching colorize work and shows the result in a GL contrast view, shaded by a chain of GPUImage
 * filters. The fields mode, project, projectColorization and the lazily built dialogs are shared
 * state. Click handlers, EventBus subscribers, posted ColorizeTask steps and the listener built in
 * startServerTask all read and change that state. Each start is gated by credit counters kept in
 * SpUtil, by VIP status and by reward ads. onCreate must run first: it fills project and
 * projectColorization and calls startServerTask before any result can arrive.
 */
package com.velnoza.enhancefox.activity;

import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.enhance.dialog.CancelConfirmDialog;
import app.enhance.dialog.PreProcessDialog;
import app.enhance.dialog.ProcessDialogV2;
import app.task.ActivityRequestTask;
import app.task.NoticeSwitchTask;
import app.task.RunnableChainTask;
import app.chain.ChainTask;
import app.click.ClickGuard;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.filter.GPUImageAmbianceFilter;
import com.velnoza.enhancefox.filter.GPUImageConcatFilter;
import com.velnoza.enhancefox.filter.GPUImageContrastFilter;
import com.velnoza.enhancefox.filter.GPUImageExposureFilter;
import com.velnoza.enhancefox.filter.GPUImageFilterGroup;
import com.velnoza.enhancefox.filter.GPUImageSaturationFilter;
import com.velnoza.enhancefox.filter.GPUImageWhiteBalanceFilter;
import com.velnoza.enhancefox.filter.VibrancePubFilter;
import com.velnoza.enhancefox.gpuimage.GPUImageView;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ProjectColorization;
import com.velnoza.enhancefox.server.EnhanceTaskManager;
import com.velnoza.enhancefox.util.AssetPackManager;
import com.velnoza.enhancefox.util.ToastUtil;
import com.velnoza.enhancefox.util.AppUtils;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.ImageEnhancer;
import com.velnoza.enhancefox.util.MediaUtil;
import com.velnoza.enhancefox.util.NetworkUtils;
import com.velnoza.enhancefox.util.RegionUtils;
import com.velnoza.enhancefox.util.SpUtil;
import com.velnoza.enhancefox.util.TextureSizeStrategy;
import com.velnoza.enhancefox.util.TimeUtil;
import com.velnoza.enhancefox.util.ToastUtil2;
import com.velnoza.enhancefox.view.contrast.GlEhContrastView;
import com.velnoza.enhancefox.view.dialogview.LoadingFinishDialogView;
import com.velnoza.enhancefox.view.dialogview.QueryModelDialogView;
import com.velnoza.enhancefox.view.guide.EditWholeContrastGuideView;

import app.dispatch3.DispatchTask;

import app.billing.Analytics;
import app.billing.CreditManager;
import app.billing.ProjectDataManager;
import app.billing.VipManager;
import app.billing.WatchAdHelper;

import app.model.ColorizeParam;
import app.model.ServerTask;

import app.model2.IntBox;
import app.model2.IntPair;
import app.model2.IntTag;
import app.model2.IntValue;
import app.model2.ModeEvent;
import app.model2.StringCarrier;
import app.model2.StringHolder;
import app.model2.TimedItemSelection;

import app.callback3.ColorizeCancelRunner;
import app.callback3.ColorizeProcessAdTask;
import app.callback3.CleanupTask;
import app.callback3.ClickAction;
import app.callback3.ColorizeCallback;
import app.callback3.ColorizeClickListener;
import app.callback3.ColorizeContrastListener;
import app.callback3.ColorizeDialogCallback;
import app.callback3.ColorizeEditCallback;
import app.callback3.ColorizeEditListener;
import app.callback3.ColorizeEditTask;
import app.callback3.ColorizeRateCallback;
import app.callback3.ColorizeResultTask;
import app.callback3.ColorizeTask;
import app.callback3.ColorizeTaskRunnable;
import app.callback3.ContrastGuideHelper;
import app.callback3.ColorizeAddCreditAdTask;
import app.callback3.MessageBuilder;
import app.callback3.RunAfterAdRequest;
import app.callback3.TaskRunnable3;
import app.callback3.StringBuilders;

import app.panel.ColorizeFilterPanel;

import app.enhance.ColorizeListener;
import app.enhance.EnhanceManager;

import app.gate.ActivityGate;

import app.util3.CommonUtils;

import app.task3.GlobalFlags;

import app.media.core.UriUtils;

import app.permission.AdTipPolicy;

import app.reminder.ReminderManager;

import app.dispatch2.RandomUtil;

import app.init.LogUtil;

import rewardad.RewardAdManager;

import util.thread.ThreadUtil;

import app.dialog4.AdDialog;
import app.dialog4.ProcessingInterruptedDialog;
import app.dialog4.CancelProcessingDialog;
import dialog.CreditDialog;
import dialog.DownloadingDialog;
import app.dialog4.EnhanceDialogs;
import app.dialog4.GuideDialog;
import app.dialog4.HintPopup;
import app.dialog4.PercentLoadingDialog;
import popup.RateFirstDialog;
import dialog.RatingDialog;
import app.dialog4.ReportDialogStyle;
import app.dialog4.SaveLoadingDialog;
import app.dialog4.TrialDialog;

import java.io.File;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Overrides getProject so the base screen gets the project that onCreate builds or loads.
 */
public class ColorizeEditActivity extends ImageServerEditActivity {
    public static int reservedCode;
    public static int reservedState;

    /**
     * Time the last completion toast was shown; showCompleteToast shows a new one only after more
     * than 2500 ms have passed.
     */
    public long lastToastTime;
    /**
     * Set when the user asks for the pro path from the mode dialog. Once VIP is active,
     * onMessage(StringHolder) uses it to go on to showServerPurchase instead of the free path.
     * startFreeEnhance clears it.
     */
    public boolean isProRequested;
    /**
     * Image path returned by the crop screen (request 104).
     */
    public String imagePath;
    /**
     * Image handed to the crop screen; taken from the intent, or from project.curOrigin for
     * history projects.
     */
    public String photoPath;
    /**
     * Crop rectangle and matrix from the last crop result. They are sent back to the crop screen
     * only when isCropped is set, so it reopens at the same crop.
     */
    public RectF cropRect;
    public float[] cropMatrix;
    /**
     * Set by the back button and by onTrialClose so that onBackPressed skips the double-press
     * check once, then clears it.
     */
    public boolean backPressedFromButton;
    /**
     * Set when a history project id is not found; onCreate then skips all view setup and finishes.
     */
    public boolean hasCalledFinish;
    public PercentLoadingDialog resultDialog;
    public CancelProcessingDialog adLoadingDialog;
    public RatingDialog ratingDialog;
    public SaveLoadingDialog loadingAdDialog;
    public DownloadingDialog downloadDialog;
    public CreditDialog creditDialog;
    @BindView(com.weltetec.moledetect.R.id.iv_back)
    public ImageView btnBack;
    @BindView(R.id.iv_change_contrast)
    public ImageView btnChangeContrast;
    @BindView(R.id.iv_preview)
    public ImageView btnPreview;
    @BindView(R.id.iv_save)
    public ImageView btnSave;
    @BindView(R.id.tv_start)
    public TextView btnStart;
    public ProcessingInterruptedDialog processingAdDialog;
    @BindView(R.id.cur_size)
    public TextView curSize;
    @BindView(R.id.rl_customize)
    public RelativeLayout customeBtn;
    @BindView(R.id.rl_curLine)
    public RelativeLayout cutLine;
    public ReportDialogStyle introDialog;
    public PreProcessDialog preprocessDialog;
    @BindView(R.id.edit_view)
    public GlEhContrastView editView;
    @BindView(R.id.whole_contrast_guide_view)
    public EditWholeContrastGuideView editWholeContrastGuideView;
    @BindView(R.id.eh_line_basic)
    public View ehLineBasic;
    @BindView(R.id.eh_line_portrait)
    public View ehLinePortrait;
    @BindView(R.id.colorize_finish_animation)
    public LoadingFinishDialogView enhanceFinishAnimation;
    public ProcessDialogV2 serverProgressDialog;
    public CancelConfirmDialog progressDialog;
    @BindView(R.id.giv)
    public GPUImageView gpuImageView;
    public TrialDialog exitServerDialog;
    public EnhanceDialogs rateContentDialog;
    @BindView(R.id.init_size)
    public TextView initSize;
    @BindView(R.id.iv_advanced_select)
    public View ivAdvancedSelect;
    @BindView(R.id.iv_basic_select)
    public View ivBasicSelect;
    @BindView(R.id.iv_edit_crop)
    public ImageView ivCrop;
    @BindView(R.id.iv_icon_advanced)
    public ImageView ivIconAdvanced;
    @BindView(R.id.iv_icon_eh)
    public ImageView ivIconBasic;
    @BindView(R.id.iv_icon_server_figure)
    public ImageView ivIconServer;
    @BindView(R.id.iv_lantern)
    public ImageView ivLantern;
    @BindView(R.id.iv_pro)
    public ImageView ivPro;
    @BindView(R.id.iv_query_model)
    public ImageView ivQueryModel;
    @BindView(R.id.iv_server_select)
    public View ivServerSelect;
    public RateFirstDialog rateDialog;
    public ColorizeFilterPanel paramDialog;
    public QueryModelDialogView queryModelDialog;
    @BindView(R.id.log_tv)
    public TextView logTv;
    @BindView(R.id.log_tv_view)
    public ScrollView logView;
    @BindView(R.id.process_tip_view)
    public TextView processTipView;
    public Project project;
    public GPUImageFilterGroup filterGroup;
    public ProjectColorization projectColorization;
    @BindView(R.id.rl_en_mode)
    public RelativeLayout rlBasicMode;
    @BindView(R.id.rl_edit)
    public RelativeLayout rlEdit;
    @BindView(R.id.rl_enhanced)
    public RelativeLayout rlEnhanced;
    @BindView(R.id.rl_main)
    public RelativeLayout rlMain;
    @BindView(R.id.rl_pro)
    public RelativeLayout rlPro;
    @BindView(R.id.rl_server_select)
    public View rlServerSelect;
    @BindView(R.id.rl_ch_mode)
    public RelativeLayout rlStrengthenMode;
    @BindView(R.id.rl_server_mode)
    public RelativeLayout serverMode;
    @BindView(R.id.tv_server_start)
    public TextView serverStartBtn;
    public String fromPlace;
    @BindView(R.id.top_loading_view)
    public RelativeLayout topLoading;
    @BindView(R.id.tv_headline)
    public TextView tvHeadline;
    @BindView(R.id.tv_server_figure)
    public TextView tvServerFigure;
    /**
     * True when opened from history. It keeps GlobalFlags.isDebug unchanged in startColorizeTask
     * and, together with isCropped, decides whether the server task restores saved state.
     */
    public boolean isHistory;
    /**
     * Source image size from the intent, forwarded to the crop screen; 0 when the extra is absent.
     */
    public int albumImageW;
    public int albumImageH;
    @BindView(R.id.surfaceview_mask)
    public View whiteMaskView;
    /**
     * Time of the last back press, used for the 2000 ms double-press window in onBackPressed.
     */
    public long lastBackPressTime;
    /**
     * Current mode: 0 basic, 1 strengthen, 2 server. Apart from onCreate, it changes only in
     * switchMode, and most handlers branch on it.
     */
    public int mode = 0;
    /**
     * Read by onSaved to pick which result flags to set; the starting value -1 matches neither
     * branch, so nothing is set.
     */
    public int lastEditMode = -1;
    /**
     * Consecutive failed ad attempts, counted by runWithAd when markSuccess is set. At 3 it resets
     * to 0 and a credit is granted. A successful ad resets it as well.
     */
    public int adFailCount = 0;
    /**
     * True until a result exists. While it is true, and no server task needs saving (or the task
     * is canceled), updateTopButtons shows the crop button instead of the headline.
     */
    public boolean isFreshEdit = true;
    /**
     * Set by a crop result. The server task then no longer restores from history, and the crop
     * screen gets the saved rect and matrix.
     */
    public boolean isCropped = false;
    /**
     * When set, onResume closes the save loading dialog if it is still showing.
     */
    public boolean dismissSaveLoadingOnResume = false;
    /**
     * While true, dispatchTouchEvent swallows every touch. onCreate and onColorizeFinished set it,
     * and only onMessage(ModeEvent) clears it.
     */
    public boolean isTouchBlocked = false;
    /**
     * Copied into the basic or strengthen visibility flag by onSaved the first time a result is
     * saved.
     */
    public volatile boolean isResultVisible = false;
    /**
     * Set by startServerTrial. onColorizeReady acts only while it is set and clears it at once, so
     * one start applies one result.
     */
    public volatile boolean isServerTrialStarted = false;
    /**
     * Cleared by runWithAd when the third failed ad grants a free credit.
     */
    public boolean rewardAdRequested = false;
    public boolean adBlocked = false;
    /**
     * Contrast mode remembered per mode (basic, strengthen, server), where 1 means compare.
     * iv_change_contrast saves it after a toggle, and switchMode restores it when the view reports
     * 0.
     */
    public int basicContrastMode = 1;
    public int strengthenContrastMode = 1;
    public int serverContrastMode = 1;
    public int maxProgressBasic = 1000;
    public int maxProgressStrengthen = 1000;
    /**
     * Scratch pair filled by the select*Bitmap methods and read by saveCoverAndProject, which sets
     * both back to null at the end.
     */
    public Bitmap coverBitmap = null;
    public ColorizeParam coverParam = null;
    /**
     * onCreate chains these filters into filterGroup in declaration order. applyEditParams sets
     * their strengths from a ColorizeParam.
     */
    public GPUImageContrastFilter contrastFilter = new GPUImageContrastFilter();
    public GPUImageAmbianceFilter ambianceFilter = new GPUImageAmbianceFilter();
    public GPUImageExposureFilter exposureFilter = new GPUImageExposureFilter();
    public GPUImageWhiteBalanceFilter whiteBalanceFilter = new GPUImageWhiteBalanceFilter();
    public VibrancePubFilter vibranceFilter = new VibrancePubFilter();
    public GPUImageSaturationFilter saturationFilter = new GPUImageSaturationFilter(false, true);
    public GPUImageConcatFilter concatFilter = new GPUImageConcatFilter();
    /**
     * Shared instance returned by getParamForMode for basic mode and for model projects; the basic
     * cover also uses it.
     */
    public ColorizeParam defaultParam = new ColorizeParam();
    /**
     * Cleared at the start of each startServerEnhance.
     */
    public volatile boolean isServerInterrupted = false;
    /**
     * Set whenever showRewardAd starts; runWithAd clears it when no ad could be shown.
     */
    public volatile boolean isAdShowing = false;
    /**
     * Makes the trial offer on back appear at most once for this screen instance.
     */
    public boolean isBackDialogShown = false;
    /**
     * Set before the second-save purchase page opens. The next onResume then calls
     * reportParamChange and returns early, skipping the rating checks for that resume.
     */
    public boolean needSaveOnResume = false;
    /**
     * Reset before the 1000 ms ad delay in checkCountdownAd. If it is set when the delay ends, no
     * ad is shown, and in server mode one ad credit is returned.
     */
    public boolean isAdCanceled = false;
    /**
     * Handled once in onResume, where the time since ratingStartTime decides between the thanks
     * reward and the retry prompt.
     */
    public boolean needsRatingPrompt = false;
    /**
     * Set by the five-star button. The next onResume checks the time away to grant the free trial
     * and start the free enhance.
     */
    public boolean needsFreeTrialReward = false;
    // Set once the colorize result is there; an ad shown meanwhile in the background is noted.
    public boolean isColorizeFinished;
    /**
     * Set when the colour tip after a result is not to be shown.
     */
    public boolean skipColorTip;
    public boolean isBackgroundAdShown;
    /**
     * Time the five-star button sent the user to the store. onResume counts a return after more
     * than 5000 ms as a rating.
     */
    public long ratingStartTime = 0L;
    /**
     * onViewClick drops any click within 200 ms of the last accepted one.
     */
    public long lastClickTime = 0L; // 点击消抖
    /**
     * The nested ColorizeEditCallback declared at the end of the class, not the imported class of
     * the same name; getParamDialog hands it to the panel.
     */
    public ColorizeFilterPanel.ColorizePanelCallback paramCallback = new ColorizeEditCallback(this);

    /**
     * Handles a finished colorize result. With consumeCredit set, and for a project that is
     * neither a model nor free, a non-VIP user loses one credit. The order is ad_times, then
     * eh_times, then purchased_credit. For example, ad_times 0 and eh_times 2 leaves eh_times at
     * 1; with all three at 0 nothing changes.
     */
    public static void onColorizeFinished(ColorizeEditActivity activity, Bitmap bitmap, boolean consumeCredit) {
        if (consumeCredit) {
            Project project = activity.project;
            if (!project.isModel && !project.isFree && !VipManager.isVipNow()) {
                // 依次扣除广告次数、免费次数、购买次数
                int adTimes = SpUtil.getInt2("ad_times", 0);
                int ehTimes = SpUtil.getInt2("eh_times", 0);
                if (adTimes > 0) {
                    adTimes--;
                    SpUtil.putInt2("ad_times", adTimes);
                } else if (ehTimes > 0) {
                    ehTimes--;
                    SpUtil.putInt2("eh_times", ehTimes);
                } else {
                    int purchasedTimes = SpUtil.getInt2("purchased_credit", 0);
                    if (purchasedTimes > 0) {
                        purchasedTimes--;
                        SpUtil.putInt2("purchased_credit", purchasedTimes);
                    }
                }
            }
        }
        // No longer a fresh edit, so the updateTopButtons call below hides the crop button.
        activity.isFreshEdit = false;
        activity.getResultDialog().dismiss();
        // The cancel dialog is built if missing only so it can be dismissed. Closing the result
        // dialog shows it, and it must not stay over the result.
        if (activity.adLoadingDialog == null) {
            activity.adLoadingDialog = new CancelProcessingDialog(activity, new ColorizeEditListener(activity));
        }
        activity.adLoadingDialog.dismiss();
        activity.enhanceFinishAnimation.startCountdown();
        // A model project on its first colorization waits 2100 ms and passes 0. Every other case
        // blocks touch and waits 1800 ms, passing 1, so the finish animation plays before the
        // result step runs.
        if (activity.project.isModel && SpUtil.getInt2("times_using_colorization", 0) <= 0) {
            HandlerUtil.runOnMainDelayed(new ColorizeEditTask(activity, bitmap, 0), 2100L);
        } else {
            activity.isTouchBlocked = true;
            HandlerUtil.runOnMainDelayed(new ColorizeEditTask(activity, bitmap, 1), 1800L);// 延迟等待播放完结动画
        }
        // Both button rows follow the basic result flag here, whatever the current mode is.
        activity.updateBottomButtons(activity.projectColorization.isColorizeVisible);
        activity.updateTopButtons(activity.projectColorization.isColorizeVisible);
    }

    /**
     * Shows a reward ad with ColorizeTask 7 and 8 as its hooks, then runs task 9. It runs 2000 ms
     * later through DispatchTask when an ad was shown, and at once otherwise.
     */
    public static void showRewardAdThenRun(ColorizeEditActivity activity) {
        boolean adShown = activity.showRewardAd(new ColorizeTask(activity, 7), new ColorizeTask(activity, 8), false);
        ColorizeTask nextTask = new ColorizeTask(activity, 9);
        if (adShown) {
            HandlerUtil.runOnMainDelayed(new DispatchTask(activity, nextTask), 2000L);
        } else {
            nextTask.run();
        }
    }

    /**
     * Puts bitmap into the view with no compare or reverse, reapplies the params for the current
     * mode and refreshes the panel; useStrengthenDeNoise only matters in mode 1.
     */
    public static void showResultBitmap(ColorizeEditActivity activity, Bitmap bitmap, boolean useStrengthenDeNoise) {
        activity.editView.setResultBitmap(bitmap, false, false, false);
        activity.applyEditParams(activity.getParamForMode(activity.mode, useStrengthenDeNoise));
        activity.getParamDialog(activity.mode).refreshPanel();
    }

    /**
     * Opens the store listing for packageName through the market scheme. If no app handles that
     * intent, the same listing opens as a web page built by UriUtils. An error from the fallback
     * propagates, and onFiveStar catches it.
     */
    public static void openAppStore(ColorizeEditActivity activity, String packageName) throws Exception {
        Uri marketUri = Uri.parse("market://details?id=" + packageName);
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            Uri fallbackUri = UriUtils.buildUri("https://play.google.com/store/apps/details?id=", packageName);
            Intent fallbackIntent = new Intent(Intent.ACTION_VIEW, fallbackUri);
            fallbackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(fallbackIntent);
        }
    }

    /**
     * True when ad_times, eh_times and purchased_credit add up to more than 0; for example 0, 0
     * and 1 gives true.
     */
    public final boolean hasRemainingCredits() {
        int ehTimes = SpUtil.getInt2("eh_times", 0);
        int purchasedTotal = SpUtil.getInt2("purchased_credit", 0) + ehTimes;
        return SpUtil.getInt2("ad_times", 0) + purchasedTotal > 0;
    }

    /**
     * Picks the completion text by mode. Modes other than 1 and 2 keep the basic text.
     */
    public final void showCompleteToast() {
        String msg = getString(R.string.colorize_complete_basic_toast);
        if (mode == 1) {
            msg = getString(R.string.colorize_complete_strengthen_toast);
        } else if (mode == 2) {
            msg = getString(R.string.colorize_complete_super_toast);
        }
        // The toast is built on every call but shown only if more than 2500 ms have passed, so
        // rapid taps give a single toast.
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        if (System.currentTimeMillis() - lastToastTime > 2500L) {
            toast.show();
            lastToastTime = System.currentTimeMillis();
        }
    }

    public final void dismissLoadingOnUi() {
        runOnUiThread(new ColorizeTask(this, 19));
    }

    /**
     * Copies each of the six ColorizeParam fields into its filter, then requests a redraw. The
     * white balance index is set to 1 every time, before its progress value.
     */
    public final void applyEditParams(ColorizeParam param) {
        exposureFilter.setProgress(param.exposure);
        contrastFilter.setProgress(param.contrast);
        ambianceFilter.setProgress(param.ambiance);
        whiteBalanceFilter.setWhiteBalanceIdx(1);
        whiteBalanceFilter.setProgress(param.temperature);
        vibranceFilter.setProgress(param.vibrance);
        saturationFilter.setProgress(param.saturation);
        editView.requestRender();
    }

    /**
     * Shows the top loading view and hands ColorizeTask 5 to the shared thread pool; for a new
     * album project it first turns GlobalFlags.isDebug on. Back presses, check-later and request
     * 102 results all come through here.
     */
    public final void startColorizeTask() {
        if (!isHistory) {
            GlobalFlags.isDebug = true;
        }
        topLoading.setVisibility(View.VISIBLE);
        HandlerUtil.threadPool.submit(new ColorizeTask(this, 5));
    }

    /**
     * Saves a 300-pixel-wide cover from the best available result and then saves the project;
     * model projects are skipped entirely.
     */
    public final void saveCoverAndProject() {
        if (project.isModel) {
            return;
        }

        // Each mode tries its own result first, then the others, stopping at the first that leaves
        // coverBitmap set. For example, mode 1 tries strengthen, then basic, then server. A select
        // method can set curMode while leaving coverBitmap null, so a later one may overwrite
        // curMode.
        if (mode == 0) {
            selectBasicBitmap();
            if (coverBitmap == null) {
                selectStrengthenBitmap();
            }
            if (coverBitmap == null) {
                selectServerBitmap();
            }
        } else if (mode == 1) {
            selectStrengthenBitmap();
            if (coverBitmap == null) {
                selectBasicBitmap();
            }
            if (coverBitmap == null) {
                selectServerBitmap();
            }
        } else if (mode == 2) {
            selectServerBitmap();
            if (coverBitmap == null) {
                selectBasicBitmap();
            }
            if (coverBitmap == null) {
                selectStrengthenBitmap();
            }
        }

        // 处理 Project 封面
        Bitmap cover = coverBitmap;
        if (cover != null && coverParam != null) {
            int coverWidth = 300;// 封面大小
            // Height keeps the aspect ratio; a 1200x800 result gives 800 * 300 / 1200 = 200.
            int coverHeight = (int) ((float) (cover.getHeight() * coverWidth) / coverBitmap.getWidth());
            Bitmap coverBase = BitmapUtil.scaleBitmap(cover, coverWidth, coverHeight, false);
            if (coverBase != null) {
                // The colorize params are applied to the small copy. The copy is recycled right
                // after, since only coverResult gets written.
                Bitmap coverResult = ImageEnhancer.applyColorize(coverBase, coverParam);
                if (!coverBase.isRecycled()) {
                    coverBase.recycle();
                }
                if (coverResult != null) {
                    String baseDirStr = MediaUtil.projectDir + File.separator + project.id;
                    String filePath;
                    // The extension follows saveMimeType: "jpeg" gives .jpg, any other value gives
                    // .png. The file is written at quality 100.
                    if ("jpeg".equals(project.saveMimeType)) {
                        filePath = baseDirStr + File.separator + "colorize_cover.jpg";
                    } else {
                        filePath = baseDirStr + File.separator + "colorize_cover.png";
                    }
                    // coverPath changes only when the write succeeds, so a failed save keeps the
                    // previous cover.
                    if (BitmapUtil.saveBitmap(coverResult, filePath, 100, project.saveMimeType)) {
                        projectColorization.coverPath = filePath;
                    }
                    BitmapUtil.recycleBitmap(coverResult);
                }
            }
        } else {
            // With no result at all, only the current mode is recorded as curMode.
            projectColorization.curMode = mode;
        }

        if (project != null) {
            updateProjectState();
            ProjectDataManager.getInstance().cleanIfUnused(project, 1);
        }

        // Clearing the pair is needed because the null checks above rely on it starting empty on
        // the next call.
        coverBitmap = null;
        coverParam = null;
    }

    /**
     * Built once. Adding a credit needs a network connection and an unused daily ad allowance. The
     * reward ad then runs with markSuccess set, so its failures count toward the free credit in
     * runWithAd.
     */
    public final CreditDialog getCreditDialog() {
        if (creditDialog == null) {
            creditDialog = new CreditDialog(this, new RewardCallback() {
                @Override
                public void onAddCredit() {
                    if (!NetworkUtils.isNetworkConnected()) {
                        ToastUtil.showToastWithDuration(getString(R.string.add_credit_no_network_tip), Toast.LENGTH_SHORT);
                        return;
                    }
                    if (!CreditManager.getInstance().canWatchAdToday()) {
                        ToastUtil.showToastWithDuration(getString(R.string.add_credit_limit), Toast.LENGTH_SHORT);
                        return;
                    }
                    showRewardAd(new ColorizeAddCreditAdTask(this, 0), new ColorizeAddCreditAdTask(this, 1), true);
                }

                @Override
                public void onRemoveAd() {
                    switchToPurchasePage("ColorizeAddingChanceInterruptedDialog");
                }

                @Override
                public void onClose() {
                }
            });
        }
        return creditDialog;
    }

    /**
     * Chooses the basic thumbnail with defaultParam, only when the basic result is visible.
     * curMode is set to 0 even if the thumbnail is null.
     */
    public final void selectBasicBitmap() {
        if (projectColorization.isColorizeVisible) {
            projectColorization.curMode = 0;
            if (EnhanceManager.getInstance().getThumbnail() != null) {
                coverBitmap = EnhanceManager.getInstance().getThumbnail();
                coverParam = defaultParam;
            }
        }
    }

    /**
     * One dialog is reused, and each call replaces both actions, so the runnables of the last
     * caller are the ones that run. onServerTaskEvent passes null for both only to dismiss it.
     */
    public final CancelConfirmDialog getProgressDialog(Runnable confirmAction, Runnable cancelAction) {
        if (progressDialog == null) {
            progressDialog = new CancelConfirmDialog(this);
        }
        progressDialog.onConfirm = confirmAction;
        progressDialog.onCancel = cancelAction;
        return progressDialog;
    }

    /**
     * The panel is created once over rlMain. Its defaults follow the activity's mode field, not
     * panelMode: mode 1 gets ImageEnhancer defaults and the others get a new ColorizeParam.
     * panelMode 1 binds the de-noise or plain strengthen params by the project flag, and panelMode
     * 2 binds the server params. For any other value the bound params stay as the previous call
     * left them.
     */
    public final ColorizeFilterPanel getParamDialog(int panelMode) {
        if (paramDialog == null) {
            paramDialog = new ColorizeFilterPanel(this, rlMain, paramCallback);
        }
        paramDialog.defaultParams = mode == 1 ? ImageEnhancer.defaultColorizeParam() : new ColorizeParam();
        // Strengthen
        if (panelMode == 1) {
            boolean isStrengthenDeNoise = projectColorization.isStrengthenDeNoise;
            paramDialog.params = isStrengthenDeNoise ? projectColorization.strengthenDeNoiseParam : projectColorization.strengthenNotDeNoiseParam;
            paramDialog.denoiseOn = isStrengthenDeNoise;
            paramDialog.defaultMode = true;
        } else if (panelMode == 2) {
            paramDialog.params = projectColorization.serverParam;
            paramDialog.denoiseOn = false;
            paramDialog.defaultMode = false;
        }
        return paramDialog;
    }

    public final PercentLoadingDialog getResultDialog() {
        if (resultDialog == null) {
            resultDialog = new PercentLoadingDialog(this, new PercentLoadingDialog.Listener() {
                @Override
                public void onClose() {
                    if (adLoadingDialog == null) {
                        adLoadingDialog = new CancelProcessingDialog(ColorizeEditActivity.this, new ColorizeEditListener(ColorizeEditActivity.this));
                    }
                    adLoadingDialog.show();
                }

                @Override
                public void onDismiss() {
                }

                @Override
                public void onShow() {
                }
            });
        }
        return resultDialog;
    }

    public final DownloadingDialog getDownloadDialog() {
        if (downloadDialog == null) {
            downloadDialog = new DownloadingDialog(this, null);
        }
        return downloadDialog;
    }

    /**
     * Built once. Both buttons act only while the dialog is waiting.
     */
    public final RatingDialog getRatingDialog() {
        if (ratingDialog == null) {
            ratingDialog = new RatingDialog(this, new RatingDialog.Callback() {
                @Override
                public void onGiveUp() {
                    // onFiveStar clears waiting, so a give-up tap after a five-star tap does
                    // nothing.
                    if (!ratingDialog.waiting) {
                        return;
                    }
                    Analytics.report("激励性评星_关闭", "1.4");
                    if (!isFinishing() && !isDestroyed()) {
                        Log.e("ColorizeEditActivity", "onFinish: 放弃获得7天vip 开始增强");
                        // Counts starts without a subscription. Server mode goes to
                        // showServerPurchase; the other modes start the free enhance.
                        SpUtil.putInt2("enhance_times_without_subscribe", SpUtil.getInt2("enhance_times_without_subscribe", 0) + 1);
                        if (mode == 2) {
                            showServerPurchase();
                        } else {
                            startFreeEnhance();
                        }
                    }
                }

                @Override
                public void onFiveStar() {
                    RatingDialog dialog = ratingDialog;
                    if (!dialog.waiting) {
                        return;
                    }
                    dialog.waiting = false;
                    Analytics.report("激励性评星_五星好评", "1.4");
                    needsFreeTrialReward = true;
                    // onResume compares the return time with this value to decide whether the user
                    // rated.
                    ratingStartTime = System.currentTimeMillis();// 记录下点击评分的时间
                    try {
                        openAppStore(ColorizeEditActivity.this, getPackageName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        return ratingDialog;
    }

    public final PreProcessDialog getPreprocessDialog() {
        if (preprocessDialog == null) {
            preprocessDialog = new PreProcessDialog(this, new ColorizeDialogCallback(this, 1));
        }
        return preprocessDialog;
    }

    /**
     * The task state is read only when the dialog is first built, and a missing task counts as
     * state 1. Later states reach it through updateState in onServerTaskEvent.
     */
    public final ProcessDialogV2 getServerProgressDialog() {
        if (serverProgressDialog == null) {
            ServerTask task = project.enhanceServerTask;
            int lastTaskState = task != null ? task.state : 1;
            serverProgressDialog = new ProcessDialogV2(this, lastTaskState, new LoadingCallback() {
                @Override
                public void onAbort() {
                    // Abort asks for confirmation through the shared progress dialog, with
                    // ColorizeCancelRunner 0 and 1 as confirm and cancel.
                    getProgressDialog(new ColorizeCancelRunner(this, 0), new ColorizeCancelRunner(this, 1)).show();
                    Analytics.report("黑白上色_超分_loading弹窗_中止", "2.6");
                }

                @Override
                public void onCheckLater() {
                    // Check-later runs the colorize task and posts IntBox(2) on the EventBus.
                    startColorizeTask();
                    EventBus.getDefault().post(new IntBox(2));
                    Analytics.report("黑白上色_超分_loading弹窗_历史", "2.6");
                }

                @Override
                public void onWaitHere() {
                    // Wait-here shows the tip view, which onServerTaskEvent keeps updating, and
                    // hides the top buttons.
                    processTipView.setVisibility(View.VISIBLE);
                    updateTopButtons(false);
                    Analytics.report("黑白上色_超分_loading弹窗_等待", "2.6");
                }
            });
        }
        return serverProgressDialog;
    }

    /**
     * Built once. Watching the ad again goes through showRewardAdThenRun, and purchase opens the
     * purchase page.
     */
    public final ProcessingInterruptedDialog getProcessingAdDialog() {
        if (processingAdDialog == null) {
            processingAdDialog = new ProcessingInterruptedDialog(this, new ProcessingInterruptedDialog.ExitAdCallback() {
                @Override
                public void onWatchAd() {
                    Analytics.report("黑白上色_退出处理广告_重看", "1.7");
                    showRewardAdThenRun(ColorizeEditActivity.this);
                }

                @Override
                public void onPurchase() {
                    Analytics.report("黑白上色_退出处理广告_移除", "1.7");
                    switchToPurchasePage("ColorizeProcessingInterruptedDialog");
                }

                @Override
                public void onClose() {
                    Analytics.report("黑白上色_退出处理广告_关闭", "1.7");
                }

                @Override
                public void onShow() {
                    Analytics.report("黑白上色_退出处理广告", "1.7");
                }
            });
        }
        return processingAdDialog;
    }

    /**
     * Built once. reportParamChange shows it, and onResume closes it when
     * dismissSaveLoadingOnResume is set.
     */
    public final SaveLoadingDialog getLoadingAdDialog() {
        if (loadingAdDialog == null) {
            loadingAdDialog = new SaveLoadingDialog(this);
        }
        return loadingAdDialog;
    }

    /**
     * Chooses the server mask bitmap with the server params, only when the task has a result.
     */
    public final void selectServerBitmap() {
        ServerTask task = project.enhanceServerTask;
        if (task != null && task.hasResult()) {
            projectColorization.curMode = 2;
            coverBitmap = EnhanceManager.getInstance().getMaskBitmap();
            coverParam = getParamForMode(2, false);
        }
    }

    /**
     * The de-noise result comes from getOriginalBitmap and the plain one from getThumbnail, each
     * with its own param set.
     */
    public final void selectStrengthenBitmap() {
        if (projectColorization.isStrengthenColorizeVisible) {
            projectColorization.curMode = 1;
            if (projectColorization.isStrengthenDeNoise) {
                coverBitmap = EnhanceManager.getInstance().getOriginalBitmap();
                coverParam = projectColorization.strengthenDeNoiseParam;
            } else {
                coverBitmap = EnhanceManager.getInstance().getThumbnail();
                coverParam = projectColorization.strengthenNotDeNoiseParam;
            }
        }
    }

    public final void switchToPurchasePage(String from) {
        if (mode == 2) {
            EnhanceManager.getInstance().getMaskBitmap();
        }
        CommonUtils.startPurchaseActivity(this, from);
    }

    /**
     * Creates the EnhanceManager colorize task for this project, with a listener that feeds
     * results back to the screen; onCreate calls this once. A history project restores its saved
     * state unless it was cropped in this session.
     */
    public final void startServerTask() {
        EnhanceManager enhanceManager = EnhanceManager.getInstance();
        Project currentProject = this.project;
        boolean restoreFromHistory = isHistory && !isCropped;
        // The nested abstract ColorizeListener declared below, which extends TaskListener and
        // implements app.enhance.ColorizeListener.
        ColorizeListener listener = new ColorizeListener() {
            @Override
            public void onColorizeReady() {
                // Ignored unless still in server mode and startServerTrial has run; one result is
                // applied once (its own state 11 event runs the post-process again).
                if (!isFinishing() && !isDestroyed()) {
                    if (mode != 2) {
                        return;
                    }
                    if (!isServerTrialStarted) {
                        return;
                    }
                    isServerTrialStarted = false;
                    long projectId = project.id;
                    // State 11 is set on the shared task before the event is posted, so
                    // subscribers see it. The SpUtil finish flag is cleared, and the screen then
                    // updates through ColorizeTaskRunnable 0 on the UI thread.
                    project.enhanceServerTask.state = 11;
                    SpUtil.putBoolean2("SP_SERVER_TASK_PROCESS_FINISH", false);
                    EventBus.getDefault().post(new TimedItemSelection(project.id, project.enhanceServerTask, false));
                    projectColorization.curMode = mode;
                    updateProjectState();
                    runOnUiThread(new ColorizeTaskRunnable(this, 0));
                    Analytics.report("黑白上色_超分_处理成功弹窗", "2.6");
                }
            }

            @Override
            public void onMessage(String message) {
                // Log text reaches the screen only in debug mode.
                if (!BaseApplication.debugMode) {
                    return;
                }
                runOnUiThread(new DispatchTask(this, message));
            }

            @Override
            public void onProgress(float progress) {
                // Progress goes to the percent dialog.
                getResultDialog().updateProgress(progress);
            }

            @Override
            public void onStart() {
                // On start, the cancel tip is toasted and ColorizeTaskRunnable 2 runs on the UI
                // thread.
                ToastUtil.showToastWithDuration(getString(R.string.task_cancel_tip), Toast.LENGTH_SHORT);
                runOnUiThread(new ColorizeTaskRunnable(this, 2));
            }

            @Override
            public void onComplete(boolean isSuccessful, boolean isRetry, boolean needRefresh) {
                // Completion is handed to ColorizeResultTask on the UI thread, together with the
                // success and refresh flags.
                runOnUiThread(new ColorizeResultTask(this, isSuccessful, needRefresh));
            }

            @Override
            public void onSaved(boolean isSuccessful) {
                // Only a successful save counts. For lastEditMode 0 or 1, the over and visible
                // flags are set the first time only, with visibility taken from isResultVisible.
                // The project is then saved, and ColorizeTaskRunnable 1 runs on the UI thread.
                if (!isSuccessful) {
                    return;
                }
                if (!isFinishing() && !isDestroyed()) {
                    if (lastEditMode == 0) {
                        if (!projectColorization.isColorizeVisible) {
                            projectColorization.isColorizeOver = true;
                            projectColorization.isColorizeVisible = isResultVisible;
                        }
                    } else if (lastEditMode == 1) {
                        if (!projectColorization.isStrengthenColorizeVisible) {
                            projectColorization.isStrengthenColorizeOver = true;
                            projectColorization.isStrengthenColorizeVisible = isResultVisible;
                        }
                    }
                    updateProjectState();
                    runOnUiThread(new ColorizeTaskRunnable(this, 1));
                }
            }

            @Override
            public void onStateChanged(boolean isSuccessful) {
            }
        };
        // The project is set on the manager before setTask, and the manager's lastBitmap is passed
        // as the image.
        enhanceManager.project = currentProject;
        enhanceManager.setTask(new app.enhance.ColorizeTask(currentProject, restoreFromHistory, enhanceManager.lastBitmap, listener));
    }

    /**
     * VIP users get no pro entry, and the save button moves to the end with a 15 dp margin. Others
     * get the pro entry, with the save button centred and no margin.
     */
    public final void refreshProEntry() {
        if (VipManager.isVipNow()) {
            rlPro.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btnSave.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
            params.setMarginEnd(AppUtils.dpToPx(15.0F));
            btnSave.setLayoutParams(params);
        } else {
            rlPro.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btnSave.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            params.setMarginEnd(AppUtils.dpToPx(0.0F));
            btnSave.setLayoutParams(params);
            // During the promo period the pro icon switches to its festive drawable and the
            // lantern appears.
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
     * Uses the reward ad manager on API 23 or later, on devices that are not low-end, when an ad
     * is ready. Then the result is showAd's return value and the failure count resets. Otherwise
     * it falls back to runWithAd. Either way the return value tells whether an ad was shown.
     */
    public final boolean showRewardAd(Runnable adAction, Runnable closeAction, boolean markSuccess) {
        isAdShowing = true;
        boolean isAdImmediate;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !TextureSizeStrategy.isLowEndDevice() && RewardAdManager.getInstance().isReady()) {
            isAdImmediate = RewardAdManager.getInstance().showAd(this, new ColorizeCallback(this, markSuccess, adAction, closeAction));
            adFailCount = 0;
        } else {
            isAdImmediate = runWithAd(adAction, markSuccess);
        }
        return isAdImmediate;
    }

    /**
     * Gate before processing. When AdTipPolicy asks for it, an ad tip dialog is shown. Otherwise,
     * after 1000 ms, a reward ad runs, followed by the enhance action.
     */
    public final void checkCountdownAd() {
        if (!isHistory) {
            Analytics.report("黑白上色_倒计时弹窗", "1.7");
        }
        if (AdTipPolicy.shouldShowAdTip()) {
            new AdDialog(this, new AdDialog.AdDialogListener() {
                @Override
                public void onWatchAd() {
                    // In server mode, a non-VIP user without quota stops here; otherwise a time is
                    // consumed before the ad.
                    if (mode == 2) {
                        if (!VipManager.isVipNow() && !CreditManager.getInstance().hasEnhanceQuota()) {
                            return;
                        }
                        CreditManager.getInstance().consumeTimes();
                    }
                    showRewardAdThenRun(ColorizeEditActivity.this);
                }

                @Override
                public void onPurchase() {
                    Analytics.report("黑白上色_任务弹窗_移除广告", "3.6");
                    switchToPurchasePage("ColorizeWatchAdCountDownTipDialog");
                }

                @Override
                public void onNeedShowTipChanged(boolean isChecked) {
                    // The dialog's checkbox stores whether the tip should show next time.
                    SpUtil.putBoolean2("NEED_SHOW_AD_TIP_DIALOG", isChecked);
                }

                @Override
                public void onClose() {
                }
            }).show();
        } else {
            // Without a network, the ad-failed toast is shown and nothing is scheduled.
            if (!NetworkUtils.isNetworkConnected()) {
                ToastUtil.showToastWithDuration(getApplicationContext().getString(R.string.load_ad_fail), Toast.LENGTH_SHORT);
                return;
            }
            isAdCanceled = false;
            // Runs after the ad. Server mode needs VIP or quota and consumes a time; the other
            // modes go to showExitAd.
            final Runnable enhanceAction = new Runnable() {
                @Override
                public void run() {
                    if (mode == 2) {
                        if (!VipManager.isVipNow() && !CreditManager.getInstance().hasEnhanceQuota()) {
                            return;
                        }
                        CreditManager.getInstance().consumeTimes();
                        ServerTask task = project.enhanceServerTask;
                        // A task that has already succeeded is dispatched again through
                        // EnhanceTaskManager instead of starting a new server enhance.
                        if (task != null && task.isSucceeded()) {
                            EnhanceTaskManager taskManager = EnhanceTaskManager.Holder.INSTANCE;
                            taskManager.dispatchTask(project, project.enhanceServerTask);
                            return;
                        }
                        project.useServerTrial = true;
                        startServerEnhance();
                    } else {
                        showExitAd();
                    }
                }
            };

            // 延迟触发显示广告
            rlMain.postDelayed(new ProcessRunnable() {
                @Override
                public void run() {
                    if (!isFinishing() && !isDestroyed()) {
                        // A cancel during the 1000 ms wait skips the ad. In server mode, one ad
                        // credit is returned.
                        if (isAdCanceled) {
                            if (mode == 2) {
                                CreditManager.getInstance().addAdTimes();
                            }
                            return;
                        }
                        // When an ad was shown, the action waits 2000 ms and checks again that the
                        // activity is alive. With no ad it runs at once.
                        if (showRewardAd(new ColorizeProcessAdTask(this, 0), new ColorizeProcessAdTask(this, 1), false)) {
                            HandlerUtil.runOnMainDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFinishing() && !isDestroyed()) {
                                        enhanceAction.run();
                                    }
                                }
                            }, 2000L);
                        } else {
                            enhanceAction.run();
                        }
                    }
                }
            }, 1000L);
        }
    }

    /**
     * Non-compliant images get the result dialog over the blank bitmap and nothing starts.
     * Otherwise the server button shows processing, and TaskRunnable3 runs in the pool with the
     * cache flag.
     */
    public final void startServerEnhance() {
        if (project.isNonCompliance()) {
            getResultDialogForServer(EnhanceManager.getInstance().getBlankBitmap()).show();
            return;
        }

        reportEnhanceStart();

        if (VipManager.isVipNow()) {
            Analytics.report("编辑页_黑白上色_超分_开始_" + VipManager.getPlanName(), "3.7");
        }
        boolean isExistFile = false;
        isServerInterrupted = false;
        setServerButtonState(true);

        // 判断有无缓存
        ServerTask task = project.enhanceServerTask;
        // A cached result counts only when the result path and task id are non-empty, the task is
        // not canceled and the file exists. In that case the preprocess dialog is skipped.
        if (task != null && !TextUtils.isEmpty(task.resultPath) && !TextUtils.isEmpty(task.taskId) && !task.isCanceled()
                && new File(task.resultPath).exists()) {
            isExistFile = true;
        }

        if (!isExistFile) {
            Analytics.report("黑白上色_超分_预处理弹窗", "2.6");
            getPreprocessDialog().show();
        }

        HandlerUtil.threadPool.submit(new TaskRunnable3(this, isExistFile));
    }

    /**
     * Reports whether the params of the current mode differ from their defaults, then shows the
     * save loading dialog and runs ColorizeTask 4 in the pool. A blocked ClickGuard stops all of
     * it. Mode 0 reports nothing but still saves.
     */
    public final void reportParamChange() {
        if (ClickGuard.isBlocked()) {
            return;
        }
        // 参数比较
        if (mode == 1) {
            // Only the de-noise set is compared with the defaults; the plain strengthen set is
            // always reported as changed.
            if (projectColorization.isStrengthenDeNoise) {
                ColorizeParam param = projectColorization.strengthenDeNoiseParam;
                // 默认参数
                ColorizeParam defaultColorizeParam = ImageEnhancer.defaultColorizeParam();
                boolean isEqual = param.exposure == defaultColorizeParam.exposure
                        && param.contrast == defaultColorizeParam.contrast
                        && param.ambiance == defaultColorizeParam.ambiance
                        && param.temperature == defaultColorizeParam.temperature
                        && param.vibrance == defaultColorizeParam.vibrance
                        && param.saturation == defaultColorizeParam.saturation;
                if (isEqual) {
                    Analytics.report("黑白上色_Advanced_参数无变化_保存", "2.1");
                } else {
                    Analytics.report("黑白上色_Advanced_参数变化_保存", "2.1");
                }
            } else {
                Analytics.report("黑白上色_Advanced_参数变化_保存", "2.1");
            }
        } else if (mode == 2) {
            ColorizeParam param = projectColorization.serverParam;
            // Each of the six server fields is compared with 50. Each changed field gets its own
            // event on top of the general one; for example, contrast 60 alone reports the general
            // event and the contrast event.
            boolean isEqual = param.exposure == 50 &&
                    param.contrast == 50 &&
                    param.ambiance == 50 &&
                    param.temperature == 50 &&
                    param.vibrance == 50 &&
                    param.saturation == 50;
            if (!isEqual) {
                Analytics.report("黑白上色_超分_参数变化_保存", "2.6");
                if (param.exposure != 50) {
                    Analytics.report("黑白上色_超分_参数变化_保存_曝光度", "2.6");
                }
                if (param.contrast != 50) {
                    Analytics.report("黑白上色_超分_参数变化_保存_对比度", "2.6");
                }
                if (param.ambiance != 50) {
                    Analytics.report("黑白上色_超分_参数变化_保存_氛围", "2.6");
                }
                if (param.temperature != 50) {
                    Analytics.report("黑白上色_超分_参数变化_保存_色温", "2.6");
                }
                if (param.vibrance != 50) {
                    Analytics.report("黑白上色_超分_参数变化_保存_亮丽度", "2.6");
                }
                if (param.saturation != 50) {
                    Analytics.report("黑白上色_超分_参数变化_保存_饱和度", "2.6");
                }
            } else {
                Analytics.report("黑白上色_超分_参数无变化_保存", "2.6");
            }
        }
        getLoadingAdDialog().show();
        HandlerUtil.threadPool.submit(new ColorizeTask(this, 4));
    }

    /**
     * Saves non-model projects with the blank bitmap. For each finished result flag it passes the
     * thumbnail, and null for an unfinished one.
     */
    public final void updateProjectState() {
        Project currentProject = this.project;
        if (currentProject != null && !currentProject.isModel) {
            ProjectDataManager.getInstance().saveEditedProject(this.project, EnhanceManager.getInstance().getBlankBitmap(),
                    projectColorization.isColorizeOver ? EnhanceManager.getInstance().getThumbnail() : null,
                    projectColorization.isStrengthenColorizeOver ? EnhanceManager.getInstance().getThumbnail() : null);
        }
    }

    /**
     * Sets the mode, updates the tabs and buttons, then loads that mode's result into the view.
     * fromInit keeps the server task checks at the end from running.
     */
    public final void switchMode(int mode, boolean isCompareMode, boolean fromInit) {
        this.mode = mode;
        rlBasicMode.setSelected(mode == 0);
        rlStrengthenMode.setSelected(this.mode == 1);
        serverMode.setSelected(this.mode == 2);
        updateModeViews();

        // Whether this mode has a result to show: the visible flag for modes 0 and 1, a task with
        // a result for mode 2.
        boolean isShowingBackground;
        if (this.mode == 0) {
            isShowingBackground = projectColorization.isColorizeVisible;
            processTipView.setVisibility(View.INVISIBLE);
        } else if (this.mode == 1) {
            isShowingBackground = projectColorization.isStrengthenColorizeVisible;
            processTipView.setVisibility(View.INVISIBLE);
        } else if (this.mode == 2) {
            isShowingBackground = project.enhanceServerTask != null && project.enhanceServerTask.hasResult();
        } else {
            isShowingBackground = false;
        }

        updateBottomButtons(isShowingBackground);
        updateTopButtons(isShowingBackground);

        Bitmap resultBitmap = null;
        boolean isReverse;
        int prevContrast = editView.getContrastMode();
        // If the view reports a non-zero contrast mode, it is saved for this mode and
        // isCompareMode stays as passed. If the view reports 0, the saved value decides; for
        // example, basicContrastMode 2 gives isCompareMode false and isReverse true.
        if (this.mode == 0 && projectColorization.isColorizeVisible) {
            if (prevContrast != 0) {
                basicContrastMode = prevContrast;
                isReverse = false;
            } else {
                isCompareMode = basicContrastMode == 1;
                isReverse = !isCompareMode;
            }
            // 黑白上色
            applyEditParams(getParamForMode(0, false));
            resultBitmap = EnhanceManager.getInstance().getThumbnail();
        } else if (this.mode == 1 && projectColorization.isStrengthenColorizeVisible) {
            if (prevContrast != 0) {
                strengthenContrastMode = prevContrast;
                isReverse = false;
            } else {
                isCompareMode = strengthenContrastMode == 1;
                isReverse = !isCompareMode;
            }
            applyEditParams(getParamForMode(1, projectColorization.isStrengthenDeNoise));
            if (projectColorization.isStrengthenDeNoise) {
                // 降噪
                resultBitmap = EnhanceManager.getInstance().getOriginalBitmap();
            } else {
                // 非降噪
                resultBitmap = EnhanceManager.getInstance().getThumbnail();
            }
        } else if (this.mode == 2 && isShowingBackground) {
            if (prevContrast != 0) {
                serverContrastMode = prevContrast;
                isReverse = false;
            } else {
                isCompareMode = serverContrastMode == 1;
                isReverse = !isCompareMode;
            }
            applyEditParams(getParamForMode(2, false));
            resultBitmap = EnhanceManager.getInstance().getMaskBitmap();
        } else {
            isReverse = false;
        }
        // With no result for the mode, resultBitmap is null.
        editView.setResultBitmap(resultBitmap, false, isCompareMode, isReverse);

        // server mode
        if (this.mode == 2 && !isShowingBackground && !fromInit) {
            Project p = project;
            ServerTask task = p.enhanceServerTask;
            if (task == null) return;
            // 不合规图片
            if (p.isNonCompliance()) {
                getResultDialogForServer(EnhanceManager.getInstance().getBlankBitmap()).show();
                setServerButtonState(false);
                return;
            }
            // 任务完成，或正在处理
            if (task.isSucceeded()) {
                EnhanceManager.getInstance().runPostProcess();
            } else if (task.isProcessing()) {
                processTipView.setVisibility(View.VISIBLE);
            } else if (task.isFailed()) {
                runOnUiThread(new DispatchTask(this, task));
            }
        }
    }

    /**
     * Model projects and mode 0 share defaultParam, mode 2 uses the server params, and anything
     * else gets a strengthen set chosen by useStrengthenDeNoise.
     */
    public final ColorizeParam getParamForMode(int requestMode, boolean useStrengthenDeNoise) {
        if (project.isModel) {
            return defaultParam;
        }
        if (requestMode == 0) {
            return defaultParam;
        }
        if (requestMode == 2) {
            return projectColorization.serverParam;
        }
        return useStrengthenDeNoise ? projectColorization.strengthenDeNoiseParam : projectColorization.strengthenNotDeNoiseParam;
    }

    /**
     * Runs a chain of NoticeSwitchTask, then ActivityRequestTask, then ColorizeTask 3 wrapped in
     * RunnableChainTask.
     */
    public final void showServerPurchase() {
        ChainTask chain = new NoticeSwitchTask(this, 1);
        ActivityRequestTask requestTask = new ActivityRequestTask(this, 2);
        RunnableChainTask finalTask = new RunnableChainTask(new ColorizeTask(this, 3));
        // 依次接到链尾
        ChainTask tail = chain;
        // Each task is appended after the current tail, found by walking next, so links the first
        // task already holds are kept ahead of the new ones.
        while (tail.next != null) {
            tail = tail.next;
        }
        tail.next = requestTask;
        tail = chain;
        while (tail.next != null) {
            tail = tail.next;
        }
        tail.next = finalTask;
        chain.execute();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true consumes the event, so no child view sees any touch while the screen is
        // blocked.
        if (isTouchBlocked) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * True for VIP users, for a project that has already used its trial, or when CreditManager
     * still allows a trial.
     */
    public final boolean canUseServerEnhance() {
        return VipManager.isVipNow() || project.useServerTrial || CreditManager.getInstance().canUseTrial();
    }

    public final void setServerButtonState(boolean isProcessing) {
        serverStartBtn.setSelected(isProcessing);
        // A selected button means processing. onViewClick and the mode dialog read isSelected to
        // reopen the progress dialog instead of starting again.
        serverStartBtn.setText(isProcessing ? R.string.server_enhance_processing : R.string.edit_activity_start);
    }

    /**
     * Server mode shows only the server start button. It looks ready when the user is VIP, has
     * quota or a used trial, or the task is not canceled; otherwise it is yellow.
     */
    public final void updateBottomButtons(boolean isShowingBackground) {
        if (mode == 2) {
            btnStart.setVisibility(View.GONE);
            customeBtn.setVisibility(View.GONE);
            rlEnhanced.setVisibility(View.GONE);
            serverStartBtn.setVisibility(View.VISIBLE);
            if (VipManager.isVipNow() || CreditManager.getInstance().hasEnhanceQuota() || project.useServerTrial
                    || (project.enhanceServerTask != null && !project.enhanceServerTask.isCanceled())
            ) {
                // VIP / 有次数 / 已使用过试用 / 当前task正常执行中
                serverStartBtn.setVisibility(isShowingBackground ? View.GONE : View.VISIBLE);
                if (project.enhanceServerTask != null) {
                    int state = project.enhanceServerTask.state;
                    // Any positive task state other than 10 shows the button as processing; for
                    // example state 2 does, while 0 or 10 do not.
                    if (state != 10 && state > 0) {
                        setServerButtonState(true);
                    }
                }
                customeBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_ok_btn));
            } else {
                customeBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_yellow_btn));
            }
        } else {
            customeBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_ok_btn));
            serverStartBtn.setVisibility(View.GONE);
            btnStart.setVisibility(isShowingBackground ? View.GONE : View.VISIBLE);
        }

        // Basic mode and model projects show the done button instead of customize. Strengthen and
        // server show customize once a result exists.
        if ((mode != 1 && mode != 2) || project.isModel) {
            customeBtn.setVisibility(View.GONE);
            rlEnhanced.setVisibility(isShowingBackground ? View.VISIBLE : View.GONE);
        } else {
            rlEnhanced.setVisibility(View.GONE);
            customeBtn.setVisibility(isShowingBackground ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Contrast, save and preview buttons appear only with a result, and save is also marked
     * selected then.
     */
    public final void updateTopButtons(boolean isShowingBackground) {
        btnChangeContrast.setVisibility(isShowingBackground ? View.VISIBLE : View.GONE);
        btnSave.setVisibility(isShowingBackground ? View.VISIBLE : View.GONE);
        btnSave.setSelected(isShowingBackground);

        btnPreview.setVisibility(isShowingBackground ? View.VISIBLE : View.GONE);
        // Model projects leave the crop button alone. A fresh edit with no server task to keep, or
        // a canceled one, offers crop until a result shows. Every other case hides crop and shows
        // the headline only while there is no result.
        if (project.isModel) {
            tvHeadline.setVisibility(isShowingBackground ? View.GONE : View.VISIBLE);
        } else if (isFreshEdit && (!project.isEnhanceServerTaskShouldSave()
                || (project.enhanceServerTask != null && project.enhanceServerTask.isCanceled()))) {
            tvHeadline.setVisibility(View.GONE);
            ivCrop.setVisibility(isShowingBackground ? View.GONE : View.VISIBLE);
        } else {
            ivCrop.setVisibility(View.GONE);
            tvHeadline.setVisibility(isShowingBackground ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Asks ActivityGate to show from this activity, with action wrapped in RunAfterAdRequest, and
     * returns whether it did. If not, and markSuccess is false, the action runs at once. With
     * markSuccess true, failures 1 and 2 show a toast, and the third resets the count and grants
     * an ad time to a non-VIP user.
     */
    public final boolean runWithAd(Runnable action, boolean markSuccess) {
        boolean triggered = ActivityGate.instance.showFromActivity(this, new RunAfterAdRequest(action, 0));
        if (!triggered) {
            isAdShowing = false;
            if (!markSuccess) {
                action.run();
            } else if (++adFailCount >= 3) {
                // 加载失败 3 次送一次
                adFailCount = 0;
                rewardAdRequested = false;
                if (!VipManager.isVipNow()) {
                    CreditManager.getInstance().addAdTimes();
                }
                // The free-credit toast shows only if some credit now remains, so a VIP user, who
                // gets no grant, may see nothing.
                if (hasRemainingCredits()) {
                    Toast.makeText(this, getString(R.string.obtained_free_credit), Toast.LENGTH_SHORT).show();
                }
            } else {
                String sourceStr = getString(R.string.load_ad_fail2);
                ToastUtil2.instance.showToast(sourceStr);
            }
        } else {
            adFailCount = 0;
        }
        return triggered;
    }

    /**
     * Posts the task to the UI thread wrapped in DispatchTask; the same wrapping is used for
     * failed tasks elsewhere.
     */
    public final void onServerTaskUi(ServerTask task) {
        runOnUiThread(new DispatchTask(this, task));
    }

    /**
     * The mode dialog is created once and added to rlMain at full size. Later calls only show it
     * for the given mode.
     */
    public final void showQueryModelDialog(int mode) {
        if (queryModelDialog == null) {
            queryModelDialog = new QueryModelDialogView(this, 1, project.isModel);
            queryModelDialog.setCallback(new QueryModelDialogView.ButtonCallback() {
                @Override
                public void onVipClicked() {
                    // The pro button switches to server mode, then opens the purchase page with
                    // isProRequested set, so a VIP event can continue the flow.
                    isProRequested = true;
                    Analytics.report("新引导方式_黑白上色_进入_pro_upgrade", "2.5");
                    switchMode(2, false, false);
                    switchToPurchasePage("FromServerColorizeStartBtn");
                }

                @Override
                public void onOkClicked(int selectedMode) {
                    // After switching to the chosen mode, an existing result gets the completion
                    // toast. Modes 0 and 1 start the free enhance. Server mode reopens the
                    // progress dialog while processing, or goes to showServerPurchase.
                    if (selectedMode == 0) {
                        Analytics.report("新引导方式_黑白上色_进入_basic_开始", "2.5");
                    } else if (selectedMode == 1) {
                        Analytics.report("新引导方式_黑白上色_进入_advanced_开始", "2.5");
                    } else if (selectedMode == 2) {
                        Analytics.report("新引导方式_黑白上色_进入_pro_开始", "2.5");
                    }
                    queryModelDialog.hide();
                    switchMode(selectedMode, false, false);

                    if (ColorizeEditActivity.this.mode == 0) {
                        if (project.projectColorization.isColorizeVisible) {
                            // 已有黑白上色图像
                            showCompleteToast();
                        } else {
                            startFreeEnhance();
                        }
                    } else if (ColorizeEditActivity.this.mode == 1) {
                        if (project.projectColorization.isStrengthenColorizeVisible) {
                            showCompleteToast();
                        } else {
                            startFreeEnhance();
                        }
                    } else if (ColorizeEditActivity.this.mode == 2) {
                        ServerTask task = project.enhanceServerTask;
                        if (task != null && task.hasResult()) {
                            // 已经有超分结果
                            showCompleteToast();
                        } else if (serverStartBtn.isSelected()) {
                            // loading中
                            processTipView.setVisibility(View.INVISIBLE);
                            getServerProgressDialog().show();
                        } else {
                            showServerPurchase();
                        }
                    }
                }

                @Override
                public void onCancel() {
                    // Cancelling the mode dialog opens the guide dialog of type 1.
                    new GuideDialog(ColorizeEditActivity.this, 1).show();
                }

                @Override
                public void onDismiss() {
                }
            });
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            rlMain.addView(queryModelDialog, layoutParams);
        }
        queryModelDialog.show(mode);
    }

    /**
     * Works only for modes 0 and 1 while ClickGuard allows it. A friendly reminder of type 7 is
     * shown, with ColorizeTask 2 to continue. isProRequested is cleared in every case.
     */
    public final void startFreeEnhance() {
        isProRequested = false;
        if (mode != 2 && !ClickGuard.isBlocked()) {
            ReminderManager.getInstance().showFriendlyReminder(this, 7, new ColorizeTask(this, 2));
        }
    }

    /**
     * Shows the percent dialog, then posts ColorizeTask 11 after a delay of 2000 ms for model
     * projects and 600 ms otherwise.
     */
    public final void showExitAd() {
        adBlocked = false;
        editView.setIsTouchingFullScreenButton(false);
        boolean isModel = project.isModel;
        int adDelay;
        if (isModel) {
            adDelay = 2000;
        } else {
            adDelay = 600;
        }
        // The dialog gets the delay as its duration for a model project, or for mode 0 or 1 when a
        // thumbnail already exists; any other case passes -1.
        if (isModel) {
            PercentLoadingDialog dialog = getResultDialog();
            dialog.durationMs = adDelay;
            dialog.show();
        } else if (mode == 0 && EnhanceManager.getInstance().getThumbnail() != null) {
            PercentLoadingDialog dialog = getResultDialog();
            dialog.durationMs = adDelay;
            dialog.show();
        } else if (mode == 1 && EnhanceManager.getInstance().getThumbnail() != null) {
            PercentLoadingDialog dialog = getResultDialog();
            dialog.durationMs = adDelay;
            dialog.show();
        } else {
            PercentLoadingDialog dialog = getResultDialog();
            dialog.durationMs = -1;
            dialog.show();
        }

        // The tip toast shows only once, on the first run, because the SpUtil flag is set before
        // it is shown.
        if (!SpUtil.getBoolean2("show_colorize_toast", false)) {
            SpUtil.putBoolean2("show_colorize_toast", true);
            ToastUtil.showStyledToast(getString(R.string.detail_tips_3),
                    getString(R.string.detail_tips_3_highlight), Toast.LENGTH_LONG);
        }
        btnBack.postDelayed(new ColorizeTask(this, 11), adDelay);
    }

    /**
     * The trial offer shown on back was closed: leave the screen as the back button would have.
     */
    public void onTrialClose() {
        backPressedFromButton = true;
        onBackPressed();
    }

    /**
     * Marks that a server start is pending for onColorizeReady, charges the trial if needed, then
     * starts the server enhance.
     */
    public final void startServerTrial() {
        isServerTrialStarted = true;
        // Only the first start of a project by a non-VIP user touches credits. With a trial
        // available and the free limit reached, it marks saveServerTrial without consuming; every
        // other case consumes a time. useServerTrial then prevents a second charge.
        if (!project.useServerTrial && !VipManager.isVipNow()) {
            if (CreditManager.getInstance().canUseTrial()) {
                if (CreditManager.getInstance().isFreeLimitReached()) {
                    project.saveServerTrial = true;
                } else {
                    CreditManager.getInstance().consumeTimes();
                }
            } else {
                CreditManager.getInstance().consumeTimes();
            }
            project.useServerTrial = true;
        }
        startServerEnhance();
    }

    public final void reportEnhanceStart() {
        Analytics.report("黑白上色_开始", "2.4");
        if (mode == 0) {
            Analytics.report("黑白上色_Basic_开始", "1.8");
        } else if (mode == 1) {
            Analytics.report("黑白上色_Strengthen_开始", "1.8");
        } else if (mode == 2) {
            Analytics.report("编辑页_黑白上色_超分_开始", "2.6");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 104 is the crop screen opened from iv_edit_crop; request 102 with RESULT_OK
        // passes OK on to the caller and runs the colorize task.
        switch (requestCode) {
            case 104:
                if (resultCode == RESULT_OK && data != null) {
                    isCropped = true;
                    cropRect = data.getParcelableExtra("ivCropRect");
                    cropMatrix = data.getFloatArrayExtra("cropMatrix");
                    imagePath = data.getStringExtra("imagePath");
                    // The view's transform is reset for the new crop, and the image reloads as
                    // ColorizeTask 0 in the pool behind the top loading view.
                    topLoading.setVisibility(View.VISIBLE);
                    editView.resetTransform();
                    HandlerUtil.threadPool.submit(new ColorizeTask(this, 0));
                }
                break;
            case 102:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    startColorizeTask();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // An open mode dialog takes the back press and only closes.
        if (queryModelDialog != null && queryModelDialog.showing) {
            queryModelDialog.hide();
            return;
        }
        if (backPressedFromButton) {
            backPressedFromButton = false;
            startColorizeTask();
        } else {
            // A second press within 2000 ms goes on. For example, presses at 0 and 1500 ms
            // proceed; presses at 0 and 2500 ms only show the toast again.
            long now = System.currentTimeMillis();
            if (now - lastBackPressTime <= 2000L) {
                lastBackPressTime = now;
                startColorizeTask();
            } else {
                lastBackPressTime = now;
                Toast.makeText(getApplicationContext(), getString(R.string.double_press), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_colorize);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // Touch stays blocked until the ModeEvent handler clears it.
        isTouchBlocked = true;
        Intent intent = getIntent();
        fromPlace = intent.getStringExtra("fromPlace");
        photoPath = intent.getStringExtra("photoPath");
        // History opening: the project is looked up by id. If it is missing, the screen finishes
        // and hasCalledFinish skips all setup below.
        if ("HISTORY".equals(fromPlace)) {
            long projectId = intent.getLongExtra("curProjectId", -1L);
            isHistory = true;

            Project initProject = ProjectDataManager.getInstance().findProjectById(projectId);
            this.project = initProject;
            if (initProject == null) {
                finish();
                hasCalledFinish = true;
                Log.e("ColorizeEditActivity", "initData: hasCallFinish " + hasCalledFinish);
            } else {
                projectColorization = initProject.projectColorization;

                // An old non-custom project that is not free has its strengthen result file
                // deleted and its params and flags reset. It becomes a free project of the current
                // version, and an intro dialog explains this.
                if (initProject.isNotCustomizeColorizeProject()) {
                    if (!project.isFree) {
                        // 重置自定义编辑，并弹出提示
                        String strengthenColorize = project.projectColorization.strengthenColorize;
                        if (!TextUtils.isEmpty(strengthenColorize)) {
                            File strengthenFile = new File(strengthenColorize);
                            if (strengthenFile.exists()) {
                                strengthenFile.delete();
                            }
                            project.projectColorization.strengthenColorize = null;
                        }
                        project.projectColorization.strengthenDeNoiseParam = ImageEnhancer.defaultColorizeParam();
                        project.projectColorization.strengthenNotDeNoiseParam = ImageEnhancer.defaultColorizeParam();
                        project.projectColorization.isStrengthenColorizeOver = false;
                        project.projectColorization.isStrengthenColorizeVisible = false;
                        project.isFree = true;
                        project.version = Project.getCurrentVersion();

                        if (introDialog == null) {
                            introDialog = new ReportDialogStyle(this);
                        }
                        introDialog.show();
                    }
                } else {
                    // Other history projects reopen in their last mode, or in server mode when the
                    // server task has either succeeded or failed.
                    mode = projectColorization.curMode;
                    ServerTask task = project.enhanceServerTask;
                    if (task != null && (task.isSucceeded() || task.isFailed())) {
                        mode = 2;
                    }
                }
                photoPath = project.curOrigin;
                // An existing basic or strengthen result means the edit is no longer fresh.
                if (project.projectColorization.isColorizeOver || project.projectColorization.isStrengthenColorizeVisible) {
                    isFreshEdit = false;
                }
            }
        } else {
            // Album opening: a new project with a random id from the low bits of a UUID, filled
            // from the intent extras.
            fromPlace = "ALBUM";
            isHistory = false;
            project = new Project(1);
            project.id = UUID.randomUUID().getLeastSignificantBits();
            project.isModel = intent.getBooleanExtra("isModel", false);
            String saveMimeType = intent.getStringExtra("saveMimeType");
            // The save format defaults to png when the intent gives none.
            if (saveMimeType == null) {
                saveMimeType = "png";
            }
            project.saveMimeType = saveMimeType;
            project.demoOrigin = intent.getStringExtra("before");
            project.demoResult = intent.getStringExtra("after");
            project.demoResult2 = intent.getStringExtra("after2");
            project.resolution = intent.getLongExtra("resolution", 2073600L);

            albumImageW = intent.getIntExtra("albumImageW", 0);
            albumImageH = intent.getIntExtra("albumImageH", 0);

            projectColorization = project.projectColorization;
            // Non-model new projects open in server mode for VIP users, or for users for whom
            // isNotPurchased returns true.
            if (!project.isModel && (VipManager.isVipNow() || CreditManager.getInstance().isNotPurchased())) {
                mode = 2;
            }
        }

        Analytics.report("黑白上色_进入编辑页", "2.4");
        if (isHistory) {
            Analytics.report("黑白上色_进入编辑页_历史页", "2.4");
        } else {
            Analytics.report("黑白上色_进入编辑页_主页", "2.4");
        }

        // The setup below runs only when the project was found; otherwise the screen finishes.
        if (!hasCalledFinish) {
            ivQueryModel.setOnClickListener(new ColorizeClickListener(this, 0));
            editView.setCallback(new ColorizeContrastListener(this));
            btnPreview.setOnClickListener(new ColorizeClickListener(this, 1));

            refreshProEntry();
            if (project.isModel) {
                serverMode.setVisibility(View.GONE);
                cutLine.setVisibility(View.GONE);
            }
            topLoading.setVisibility(View.VISIBLE);
            topLoading.setOnClickListener(ClickAction.colorizeClick);
            // Filter order sets the shading order: exposure, contrast, ambiance, white balance,
            // vibrance, saturation, then concat.
            if (filterGroup == null) {
                filterGroup = new GPUImageFilterGroup();
                filterGroup.addFilter(exposureFilter);
                filterGroup.addFilter(contrastFilter);
                filterGroup.addFilter(ambianceFilter);
                filterGroup.addFilter(whiteBalanceFilter);
                filterGroup.addFilter(vibranceFilter);
                filterGroup.addFilter(saturationFilter);
                filterGroup.addFilter(concatFilter);
            }
            // The server task and its listener are set up once here. isNetworkReady starts false,
            // which lets the back button offer the trial dialog.
            startServerTask();
            GlobalFlags.isNetworkReady = false;
            return;
        }
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleanup runs on a background executor while the GL image and the filter group are
        // released here.
        ThreadUtil.executor.execute(CleanupTask.compositeTask);
        editView.renderGpuImage();
        if (filterGroup != null) {
            filterGroup.destroy();
        }
        // The projects list is told to refresh before this screen stops listening, then the
        // manager's task is released.
        EventBus.getDefault().post(new StringCarrier("update projects when EditActivity onDestroy"));
        EventBus.getDefault().unregister(this);
        EnhanceManager.getInstance().releaseTask();
        System.gc();
        System.gc();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(StringHolder event) {
        if (isFinishing() || isDestroyed()) return;

        // This exact text refreshes the pro entry. Any event also closes the credit dialog.
        if (event.text.equals("3 years vip")) {
            refreshProEntry();
        }

        if (getCreditDialog().isShowing()) {
            getCreditDialog().dismiss();
        }

        // Once VIP, an open mode dialog counts as a pro request. A pro request resumes
        // showServerPurchase after 300 ms with the click guard reset; otherwise the processing
        // dialog closes and a pending free start continues.
        if (VipManager.isVipNow()) {
            if (queryModelDialog != null && queryModelDialog.showing) {
                isProRequested = true;
                queryModelDialog.hide();
            }

            updateModeViews();
            serverStartBtn.setText(R.string.edit_activity_start);
            if (isProRequested) {
                ClickGuard.lastClickTime = 0L;
                btnBack.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing() && !isDestroyed()) {
                            showServerPurchase();
                        }
                    }
                }, 300L);
            } else {
                getProcessingAdDialog().dismiss();
                serverStartBtn.setBackgroundResource(R.drawable.shape_ok_btn);
                // 是否触发了free Enhance
                if (btnStart.getVisibility() == View.VISIBLE) {
                    startFreeEnhance();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending save after the purchase page takes this whole resume, and the rating checks
        // wait for a later one.
        if (needSaveOnResume) {
            needSaveOnResume = false;
            reportParamChange();
            return;
        }
        if (needsRatingPrompt) {
            needsRatingPrompt = false;
            Log.e("ColorizeEditActivity", "clickRating: " + (System.currentTimeMillis() - ratingStartTime));
            // More than 5000 ms away counts as rated: the thanks dialog shows, 3 super times are
            // added, the app is marked rated and the trial is marked saved. A quicker return shows
            // the retry prompt instead.
            if (System.currentTimeMillis() - ratingStartTime > 5000L) { // 五星好评
                Analytics.report("激励性评星_三次免费试用机会_Thanks", "4.7");
                if (rateDialog == null) {
                    rateDialog = new RateFirstDialog(this);
                    VipManager.isVipNow();
                    rateDialog.content = getString(R.string.new_rate_content9);
                }
                rateDialog.show();
                SpUtil.putBoolean2("is_rated", true);
                VipManager.isVipNow();
                CreditManager.getInstance().addSuperTimes(3);
                project.saveServerTrial = true;
            } else { // 未给评分
                if (rateContentDialog == null) {
                    rateContentDialog = new EnhanceDialogs(this, new ColorizeRateCallback(this));
                    rateContentDialog.type = 1;
                    VipManager.isVipNow();
                    rateContentDialog.setContent(getString(R.string.new_rate_content8), getString(R.string.new_rate_ok2), getString(R.string.new_rate_no2));
                }
                rateContentDialog.show();
            }
        }

        refreshProEntry();
        if (needsFreeTrialReward) {
            needsFreeTrialReward = false;
            // More than 5000 ms away starts the weekly free trial from now, marks the app rated
            // and starts the free enhance. A quicker return only closes the rating dialog.
            if (System.currentTimeMillis() - ratingStartTime > 5000L) { // 点击五星好评
                Analytics.report("激励性评星_7天免费试用_评星成功", "4.7");
                SpUtil.putLong("weekly_free_trial_start_time", System.currentTimeMillis());
                SpUtil.putBoolean2("is_rated", true);
                getRatingDialog().dismiss();

                refreshProEntry();
                String msg = getString(R.string.free_trial);
                ToastUtil2.instance.showToast(msg);

                startFreeEnhance();
            } else {
                getRatingDialog().dismiss();
            }
        }
        // The save loading dialog closes only when the flag asks for it and the dialog is showing.
        if (dismissSaveLoadingOnResume && getLoadingAdDialog().isShowing()) {
            getLoadingAdDialog().dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServerTaskEvent(TimedItemSelection event) {
        // Only events for this project's id and for tasks of type 2 are handled.
        if (isFinishing() || isDestroyed()) return;
        if (event.key != project.id) return;

        ServerTask task = event.item;
        if (task != null && task.type == 2) {
            if (event.selected) {
                // 联网中
                int processProgress = Math.max(1, Math.min(task.progress, 100));
                getServerProgressDialog().updateDownloadProgress(processProgress);
                processTipView.setText(StringBuilders.buildIntString(processProgress)
                        .append(getString(R.string.server_hide_downloading_tip))
                        .toString());
            } else {
                long projectId = project.id;
                // Success reruns the post-process. Cancel resets the button and closes both
                // dialogs. Failure is dispatched only in server mode. Any other state updates the
                // tip and the wait estimate.
                if (task.isSucceeded()) {
                    long privateProjectId = project.id;
                    EnhanceManager.getInstance().runPostProcess();
                    Analytics.report("黑白上色_超分_处理成功", "2.6");
                } else if (task.isCanceled()) {
                    Log.e("===server", "task:" + project.id + "--编辑页Cancel");
                    // 中止状态
                    setServerButtonState(false);
                    getProgressDialog(null, null).dismiss();
                    getServerProgressDialog().dismiss();
                } else if (task.isFailed()) {
                    if (mode == 2) {
                        runOnUiThread(new DispatchTask(this, task));
                    }
                } else {
                    // 处理中
                    int enhanceState = task.state;
                    if (enhanceState == 1) {
                        // 正在上传
                        processTipView.setText(getString(R.string.server_hide_uploading_tip));
                    } else if (enhanceState == 2) {
                        processTipView.setText(R.string.server_hide_processing_tip);
                    } else if (enhanceState == 7) {
                        int percent = Math.max(1, Math.min(task.progress, 100));
                        processTipView.setText(StringBuilders.buildIntString(percent)
                                .append(getString(R.string.server_hide_downloading_tip))
                                .toString());
                    }
                    Bitmap originalBitmap = EnhanceManager.getInstance().getBlankBitmap();
                    if (originalBitmap != null) {
                        enhanceState = task.state;
                        int sizeLevel = task.level;
                        int imgSize = originalBitmap.getWidth() * originalBitmap.getHeight();
                        // 按尺寸等级和像素数估算等待时长
                        int baseTime;
                        int dateSize = 0;
                        // The wait estimate adds a base by size level to a step by pixel count:
                        // more than 518400 pixels adds 2, more than 777600 adds 4, more than
                        // 1166400 adds 8, more than 3686400 adds 10.
                        switch (sizeLevel) {
                            case 0: baseTime = 4; break;
                            case 1: baseTime = 13; break;
                            case 2: baseTime = 18; break;
                            case 3: baseTime = 23; break;
                            default: baseTime = 28; break;
                        }
                        if (imgSize > 518400) {
                            if (imgSize <= 777600) {
                                dateSize = 2;
                            } else if (imgSize <= 1166400) {
                                dateSize = 4;
                            } else if (imgSize <= 3686400) {
                                dateSize = 8;
                            } else {
                                dateSize = 10;
                            }
                        }
                        int progress = baseTime + dateSize + RandomUtil.nextRandomInt(3);
                        // Half of the sum is passed; for example, level 1 on a 1000x1000 image
                        // gives 13 + 4 + r, and with r 0 that is 17 / 2 = 8.
                        getServerProgressDialog().updateState(enhanceState, sizeLevel, progress / 2);
                    }
                }
            }
        }
    }

    @OnClick({com.weltetec.moledetect.R.id.iv_back, R.id.iv_change_contrast, R.id.iv_edit_crop, R.id.iv_pro, R.id.iv_save,
            R.id.process_tip_view, R.id.rl_ch_mode, R.id.rl_customize, R.id.rl_en_mode, R.id.rl_enhanced,
            R.id.rl_server_mode, R.id.tv_server_start, R.id.tv_start})
    public void onViewClick(View view) {
        // Clicks within 200 ms of the last accepted one are dropped before the switch.
        if (System.currentTimeMillis() - lastClickTime < 200L) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        switch (view.getId()) {
            case com.weltetec.moledetect.R.id.iv_back:
                boolean shouldShowTrialDialog = false;
                // The trial offer on back needs a non-VIP, non-model project with quota, the offer
                // not yet shown, a basic or strengthen result, the network flag still false and no
                // server task.
                if (!VipManager.isVipNow() && !project.isModel && !isBackDialogShown && CreditManager.getInstance().hasEnhanceQuota()) {
                    ProjectColorization colorization = project.projectColorization;
                    if ((colorization.isColorizeVisible || colorization.isStrengthenColorizeVisible)
                            && !GlobalFlags.isNetworkReady && project.enhanceServerTask == null) {
                        shouldShowTrialDialog = true;
                    }
                }
                if (shouldShowTrialDialog) {
                    isBackDialogShown = true;
                    if (exitServerDialog == null) {
                        // The imported app.callback3.ColorizeEditCallback, named in full because
                        // the nested class of the same name hides it.
                        exitServerDialog = new TrialDialog(this, new app.callback3.ColorizeEditCallback(this));
                    }
                    exitServerDialog.show();
                    break;
                }
                backPressedFromButton = true;
                onBackPressed();
                break;
            case R.id.iv_change_contrast:
                // 对比方式更改
                int contrastState = editView.getContrastMode();
                // Toggles between contrast modes 1 and 2. The first switch to 2 brings up the
                // whole-contrast guide once, tracked by the times_whole_contrast counter.
                if (contrastState == 1) {
                    editView.setContrastMode(2);
                    btnChangeContrast.setSelected(true);
                    int wholeContrastTimes = SpUtil.getInt2("times_whole_contrast", 0);
                    if (wholeContrastTimes == 0) {
                        editWholeContrastGuideView.bringToFront();
                        ContrastGuideHelper.setVisibilityAndLog(editWholeContrastGuideView, View.VISIBLE, wholeContrastTimes, 1, "times_whole_contrast");
                    }
                } else if (contrastState == 2) {
                    editView.setContrastMode(1);
                    btnChangeContrast.setSelected(false);
                }

                // 记录切换不同模式的对应对比方式
                if (mode == 0) {
                    basicContrastMode = editView.getContrastMode();
                } else if (mode == 1) {
                    strengthenContrastMode = editView.getContrastMode();
                } else if (mode == 2) {
                    serverContrastMode = editView.getContrastMode();
                }
                break;
            case R.id.iv_edit_crop:
                if (ClickGuard.isBlocked()) return;
                Analytics.report("黑白上色_编辑页_裁剪页", "2.8");
                Intent intent = new Intent(this, CropEditActivity.class);
                intent.putExtra("mode", 1);
                intent.putExtra("imagePath", photoPath);
                intent.putExtra("imageWidth", albumImageW);
                intent.putExtra("imageHeight", albumImageH);
                // The previous crop is sent back only after a crop has been done in this session.
                if (isCropped) {
                    intent.putExtra("ivCropRect", cropRect);
                    intent.putExtra("cropMatrix", cropMatrix);
                }
                startActivityForResult(intent, 104);
                break;
            case R.id.iv_pro:
                Analytics.report("内购按钮_B版_点击", "2.4");
                if (mode == 2) {
                    EnhanceManager.getInstance().getMaskBitmap();
                }
                CommonUtils.startPurchaseActivity(this, "ColorizeEditActivity");
                break;
            case R.id.iv_save:
                // Server mode saves pass through trial checks first; a save that passes them, in
                // any mode, goes through WatchAdHelper with ColorizeTask 1.
                if (mode == 2) {
                    if (!VipManager.isVipNow()) {
                        LogUtil.appendLog(MessageBuilder.buildLogMessage("增强超分试用_保存", "3.8",
                                "增强超分试用_保存_"), "3.8");
                    }
                    if (CreditManager.getInstance().canWatchAdToday()) {
                        // The counter is stored only below 5, so it stops at 4. For example, a
                        // stored 1 gives 2, and if the app is not rated the purchase page opens,
                        // with needSaveOnResume set to save on return.
                        int saveCount = SpUtil.getInt2("SAVE_SERVER_TRIAL_TIMES", 0) + 1;
                        if (saveCount < 5) {
                            SpUtil.putInt2("SAVE_SERVER_TRIAL_TIMES", saveCount);
                        }
                        if (saveCount == 2 && !SpUtil.getBoolean2("is_rated", false)) {
                            needSaveOnResume = true;
                            Analytics.report("增强超分试用_" + RegionUtils.getRegionName() + "_保存_内购页", "3.8");
                            switchToPurchasePage("ServerTrialSave2");
                            return;
                        }
                    }
                    // While a trial is usable and this project's trial save has not been granted,
                    // saving leads to the purchase page.
                    if (CreditManager.getInstance().canUseTrial() && !project.saveServerTrial) {
                        Analytics.report("增强超分试用_" + RegionUtils.getRegionName() + "_保存_内购页", "3.8");
                        switchToPurchasePage("ServerTrialSave2");
                        return;
                    }
                }
                WatchAdHelper.showWatchAdOrRun(this, new ColorizeTask(this, 1), btnSave);
                break;
            case R.id.process_tip_view:
                processTipView.setVisibility(View.INVISIBLE);
                getServerProgressDialog().show();
                break;
            case R.id.rl_ch_mode:
                if (!rlStrengthenMode.isSelected()) {
                    switchMode(1, false, false);
                }
                break;
            case R.id.rl_customize: // 自定义
                // The custom hint popup shows only the first time.
                if (!SpUtil.getBoolean2("show_custom_tip", false)) {
                    new HintPopup(this, 0, 2).show();
                    SpUtil.putBoolean2("show_custom_tip", true);
                }

                if (mode == 1) {
                    Analytics.report("黑白上色_Advanced_自定义", "2.1");
                } else if (mode == 2) {
                    Analytics.report("黑白上色_超分_自定义", "2.6");
                }
                ColorizeFilterPanel panel = getParamDialog(mode);
                panel.refreshPanel();
                panel.panel.setVisibility(View.VISIBLE);
                // 面板从底部滑入
                ObjectAnimator animator = ObjectAnimator.ofFloat(panel.panel, View.TRANSLATION_Y,
                        new float[]{panel.parent.getHeight(), panel.parent.getHeight() - AppUtils.dpToPx(220.0F)});
                if (animator == null) {
                    break;
                }
                animator.setDuration(300L);
                animator.start();
                break;
            case R.id.rl_en_mode:
                if (!rlBasicMode.isSelected()) {
                    switchMode(0, false, false);
                }
                break;
            case R.id.rl_enhanced:
                showCompleteToast();
                break;
            case R.id.rl_server_mode:
                // The first time the user picks server mode, the mode dialog opens; the SpUtil
                // flag is then set, whether or not the dialog opened.
                if (!serverMode.isSelected()) {
                    switchMode(2, false, false);
                    if (!SpUtil.getBoolean2("SP_SERVER_IS_USE_SERVER_PRO", false)) {
                        Analytics.report("新引导方式_黑白上色_首次选中超分进入", "2.6");
                        showQueryModelDialog(mode);
                    }
                    SpUtil.putBoolean2("SP_SERVER_IS_USE_SERVER_PRO", true);
                }
                break;
            case R.id.tv_server_start:
                // While processing, the button reopens the progress dialog instead of starting
                // again.
                if (serverStartBtn.isSelected()) {
                    processTipView.setVisibility(View.INVISIBLE);
                    getServerProgressDialog().show();
                    break;
                }
                showServerPurchase();
                break;
            case R.id.tv_start:
                startFreeEnhance();
                break;
            default:
                break;
        }
    }

    @Override
    public Project getProject() {
        return project;
    }

    /**
     * Shows the selection marker and icon for the current mode. Server mode looks ready for VIP
     * users, users with quota or a used trial, and otherwise takes the yellow style.
     */
    public final void updateModeViews() {
        if (mode == 0) {
            ivBasicSelect.setVisibility(View.VISIBLE);
            ivIconBasic.setVisibility(View.VISIBLE);

            ivAdvancedSelect.setVisibility(View.INVISIBLE);
            ivIconAdvanced.setVisibility(View.GONE);

            rlServerSelect.setVisibility(View.INVISIBLE);
            ivIconServer.setVisibility(View.GONE);
            tvServerFigure.setTextColor(Color.parseColor("#212121"));

            ehLineBasic.setVisibility(View.INVISIBLE);
            ehLinePortrait.setVisibility(View.VISIBLE);
        } else if (mode == 1) {
            ivBasicSelect.setVisibility(View.INVISIBLE);
            ivIconBasic.setVisibility(View.GONE);

            ivAdvancedSelect.setVisibility(View.VISIBLE);
            ivIconAdvanced.setVisibility(View.VISIBLE);

            rlServerSelect.setVisibility(View.INVISIBLE);
            ivIconServer.setVisibility(View.GONE);
            tvServerFigure.setTextColor(Color.parseColor("#212121"));

            ehLineBasic.setVisibility(View.INVISIBLE);
            ehLinePortrait.setVisibility(View.INVISIBLE);
        } else if (mode == 2) {
            ivBasicSelect.setVisibility(View.INVISIBLE);
            ivIconBasic.setVisibility(View.GONE);

            ivAdvancedSelect.setVisibility(View.INVISIBLE);
            ivIconAdvanced.setVisibility(View.GONE);

            ivIconServer.setVisibility(View.VISIBLE);
            if (VipManager.isVipNow() || CreditManager.getInstance().hasEnhanceQuota() || project.useServerTrial) { // VIP / 有次数 / 已使用过试用
                ivServerSelect.setBackgroundResource(R.drawable.shape_white_btn);
                rlServerSelect.setVisibility(View.VISIBLE);
                ivIconServer.setSelected(false);
                tvServerFigure.setTextColor(Color.parseColor("#212121"));
                serverStartBtn.setBackgroundResource(R.drawable.shape_ok_btn);
                customeBtn.setBackgroundResource(R.drawable.shape_ok_btn);
            } else { // 无次数 & 未用过试用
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(IntPair pair) {
        // Only events with second equal to 1 update the download dialog's text, showing first as a
        // percentage.
        if (!isFinishing() && !isDestroyed() && pair.second == 1) {
            TextView tvDownloadProgress = (TextView) getDownloadDialog().findViewById(R.id.tv_downloading_progress);
            String text = getApplication().getString(R.string.downloading) + " "
                    + CommonUtils.formatPercent(pair.first);
            if (tvDownloadProgress != null) {
                tvDownloadProgress.setText(text);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(IntValue event) {
        // Completion closes the download dialog only when it is showing, then starts the free
        // enhance.
        if (!isFinishing() && !isDestroyed() && event.value == 1 && getDownloadDialog().isShowing()) {
            getDownloadDialog().dismiss();
            startFreeEnhance();
            com.google.android.play.core.assetpacks.AssetPackManager packManager = AssetPackManager.packManager;
        }
    }

    /**
     * A failure event closes the download dialog only if it is showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(IntTag event) {
        if (!isFinishing() && !isDestroyed() && event.value == 1 && getDownloadDialog().isShowing()) {
            getDownloadDialog().dismiss();
            String sourceStr = getString(R.string.download_failed);
            ToastUtil2.instance.showToast(sourceStr);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ModeEvent event) {
        if (!isFinishing() && !isDestroyed()) {
            // subline动画播放完设置
            Log.e("ColorizeEditActivity", "onMessage: SubLine Animation finished, activate dispatchTouchEvent");
            // The only place in this class that clears isTouchBlocked.
            isTouchBlocked = false;
        }
    }

    /**
     * The listener of the parameter panel; the panel's controls reach this screen through it.
     */
    public static class ColorizeEditCallback implements ColorizeFilterPanel.ColorizePanelCallback {
        /**
         * The activity the panel's controls act on, fixed at construction.
         */
        public final ColorizeEditActivity activity;

        public ColorizeEditCallback(ColorizeEditActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * A listener of this screen's server work; it reaches the screen through activity.
     */
    public abstract class TaskListener {
        /**
         * The enclosing activity. The anonymous listeners pass themselves to helpers such as
         * DispatchTask and ColorizeTaskRunnable, which then carry the screen through this field.
         */
        public final ColorizeEditActivity activity = ColorizeEditActivity.this;
    }

    /**
     * The listener of the server colorize task.
     */
    public abstract class ColorizeListener extends TaskListener implements app.enhance.ColorizeListener {
    }

    /**
     * The listener of the server progress dialog.
     */
    public abstract class LoadingCallback implements ProcessDialogV2.Listener {
        /**
         * The enclosing activity, carried by the listener handed to ColorizeCancelRunner in
         * onAbort.
         */
        public final ColorizeEditActivity activity = ColorizeEditActivity.this;
    }

    /**
     * The callback of the credit dialog, whose reward ad adds a credit.
     */
    public abstract class RewardCallback implements CreditDialog.Callback {
        /**
         * The enclosing activity, carried by the callback handed to ColorizeAddCreditAdTask in
         * onAddCredit.
         */
        public final ColorizeEditActivity outer = ColorizeEditActivity.this;
    }

    /**
     * The delayed step that shows the ad before the processing starts.
     */
    public abstract class ProcessRunnable implements Runnable {
        /**
         * The enclosing activity, carried by the runnable handed to ColorizeProcessAdTask in
         * checkCountdownAd.
         */
        public final ColorizeEditActivity activity = ColorizeEditActivity.this;
    }
}
