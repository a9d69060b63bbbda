/*
 * Runs the portrait-beauty editing screen: it loads a project (a new one built from the launching
 * intent, or a stored one found by id), fits the cached bitmaps to the touch view once the window
 * has focus, runs face detection, and binds the faces it finds to the texture view and to the
 * project's per-face SelfieFaceInfo list. Filter-panel values become an 11-slot float array for
 * BeautyType, and the texture view's render thread applies them through posted tasks. Starting an
 * enhancement is gated by VIP state, ad tips and network state. Export, crop and save results come
 * back through callbacks that hop to the UI thread. Flags such as historyMode, layoutReady,
 * detectionReady, pendingEnhance and exiting carry state between these steps.
 */
package com.velnoza.enhancefox.activity;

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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welnolix.perfectme.bean.FaceInfoBean;
import com.welnolix.perfectme.view.FaceDetectView;
import com.welnolix.perfectme.view.gltouch.GLFaceTouchView;
import com.welnolix.perfectme.view.texture.AutoBeautyTextureView;
import com.welnolix.perfectme.view.texture.BaseTextureView;
import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.model.KoloroParam;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.SelfieFaceInfo;
import com.velnoza.enhancefox.model.SelfieParam;
import com.velnoza.enhancefox.util.ToastUtil;
import com.velnoza.enhancefox.util.AppUtils;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.EnhanceSession;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.MediaUtil;
import com.velnoza.enhancefox.util.NetworkUtils;
import com.velnoza.enhancefox.util.SpUtil;
import com.velnoza.enhancefox.util.TextureSizeStrategy;
import com.velnoza.enhancefox.util.ToastUtil2;
import com.velnoza.enhancefox.util.ViewClickUtil;
import com.velnoza.enhancefox.view.contrast.GlSFContrastView;
import com.velnoza.enhancefox.view.dialogview.LoadingFinishDialogView;
import com.velnoza.enhancefox.view.dialogview.QueryModelDialogView;
import com.velnoza.enhancefox.view.guide.EditWholeContrastGuideView;

import app.billing.Analytics;
import app.billing.ProjectDataManager;
import app.billing.VipManager;
import app.billing.WatchAdHelper;

import beauty.BeautyType;
import app.image.ImageCache;
import app.click.ClickGuard;
import app.dispatch3.DispatchTask;
import app.dialog4.AdDialog;
import app.dialog4.TwoButtonDialog;
import app.dialog4.CancelProcessingDialog;
import app.dialog4.HintPopup;
import app.dialog4.PercentLoadingDialog;
import dialog.RatingDialog;
import app.dialog4.SaveLoadingDialog;
import app.enhance.EnhanceManager;
import app.enhance.ExportCallback;
import app.enhance.SaveTask;
import app.facedetect.FaceDetectState;
import app.facedetect.FaceDetector;
import app.facedetect.ImageHeightProvider;
import app.callback3.ActionRunnable;
import app.callback3.DelayedActionTask;
import app.callback3.ActivityClickListener;
import app.callback3.CallbackRouter;
import app.callback3.ClickActionListener;
import app.callback3.ClickDispatcher;
import app.callback3.ContrastGuideHelper;
import app.callback3.DialogDismissTask;
import app.callback3.SelfieClickListener;
import app.callback3.SelfieCallback;
import app.callback3.SelfieCancelConfirmCallback;
import app.callback3.SelfieContrastListener;
import app.callback3.SelfieDialogCallback;
import app.callback3.SelfieGuideCallback;
import app.callback3.SelfieLoadTask;
import app.callback3.SelfieSaveRunnable;
import app.callback3.SelfieTask;
import app.callback3.SelfieUnselectedFacesTask;
import app.callback3.SwitchRunnable;
import app.callback3.TaskRunnable3;
import app.callback3.ToolClickListener;
import app.model2.ModeEvent;
import app.model2.StringCarrier;
import app.model2.StringHolder;
import app.permission.AdTipPolicy;
import app.util3.CommonUtils;
import util.thread.ThreadUtil;
import rewardad.RewardAdManager;
import app.panel.SelfieFilterPanel;
import app.media.core.UriUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * initClickListeners registers this activity as the texture view's cache callback; onFinish is
 * where that callback lands.
 */
public class SelfieActivity extends BaseFaceDetectActivity implements AutoBeautyTextureView.CacheCallback {

    public static volatile boolean isProcessing;
    public static int sessionId;
    public static int lastLogId;
    /** Width and height of the edit area, taken once the image has loaded. */
    public static int previewWidth;
    public static int previewHeight;

    @BindView(R.id.iv_query_model)
    public ImageView ivQueryModel;

    @BindView(R.id.bt_save)
    public RelativeLayout btnSave;
    @BindView(R.id.whole_contrast_guide_view)
    public EditWholeContrastGuideView editWholeContrastGuideView;

    @BindView(R.id.edit_view)
    public GlSFContrastView editView;
    @BindView(R.id.rl_main)
    public RelativeLayout rlMain;

    @BindView(R.id.face_loading_view)
    public RelativeLayout faceLoading;
    @BindView(R.id.top_loading_view)
    public RelativeLayout topLoading;
    @BindView(R.id.log_tv)
    public TextView logTv;
    @BindView(R.id.log_tv_view)
    public ScrollView logView;

    @BindView(R.id.iv_save)
    public ImageView ivSave;

    @BindView(R.id.faceDetectView)
    public FaceDetectView faceDetectView;

    @BindView(R.id.texture_view)
    public AutoBeautyTextureView textureView;

    @BindView(R.id.rl_edit)
    public RelativeLayout rlEdit;
    @BindView(R.id.rl_sub_line)
    public RelativeLayout rlSubLine;
    @BindView(R.id.rl_ai_mode)
    public RelativeLayout rlAiMode;
    @BindView(R.id.iv_ai_select)
    public ImageView ivAiSelect;
    @BindView(R.id.iv_icon_ai)
    public ImageView ivIconAi;

    @BindView(R.id.rl_en_mode)
    public RelativeLayout rlEnMode;
    @BindView(R.id.iv_refined_select)
    public ImageView ivRefinedSelect;
    @BindView(R.id.iv_icon_refined)
    public ImageView ivIconRefined;


    @BindView(R.id.rl_ch_mode)
    public RelativeLayout rlChMode;
    @BindView(R.id.iv_natural_select)
    public ImageView ivNaturalSelect;
    @BindView(R.id.iv_icon_natural)
    public ImageView ivIconNatural;

    @BindView(R.id.iv_change_face)
    public ImageView mIvChangeFace;
    @BindView(R.id.rl_change_face)
    public RelativeLayout rlChangeFace;


    @BindView(R.id.iv_mask3)
    public View ivMask3;
    @BindView(R.id.iv_mask2)
    public View ivMask2;

    @BindView(R.id.tv_start)
    public TextView btnStart;
    @BindView(R.id.rl_customize)
    public RelativeLayout customeBtn;

    @BindView(R.id.iv_edit_crop)
    public View btnCrop;
    @BindView(R.id.iv_preview)
    public View btnPreview;
    @BindView(R.id.tv_headline)
    public TextView tvHeadline;
    @BindView(R.id.iv_change_contrast)
    public View btnChangeContrast;
    @BindView(R.id.tv_multi_face)
    public TextView mTvMultiFace;
    @BindView(R.id.iv_pro)
    public ImageView ivPro;
    @BindView(R.id.touch_view)
    public GLFaceTouchView touchView;
    @BindView(R.id.tv_detect)
    public View tvDetect;
    @BindView(R.id.rl_detect_online)
    public RelativeLayout rlDetect;
    @BindView(R.id.rl_enhanced)
    public RelativeLayout rlEnhanced;
    @BindView(R.id.eh_line_basic)
    public View ehLineBasic;
    @BindView(R.id.eh_line_portrait)
    public View ehLinePortrait;


    @BindView(R.id.enhance_finish_animation)
    public LoadingFinishDialogView enhanceFinishAnimation;

    public PercentLoadingDialog loadingDialog;
    public CancelProcessingDialog confirmDialog;
    public Project project;
    public String imagePath;

    /**
     * Starts at 3, which matches none of the 0, 1 or 2 branches in onModeChanged and
     * showCustomPanel, so those mode-specific events are not logged while it holds 3; saveCover
     * stores it as the project's curMode.
     */
    public int mode = 3;

    /**
     * Parameters of the face being edited. applyFaces and onFaceSelected swap it for an entry of
     * project.projectSelfie.faceInfos, so this default instance only serves until faces arrive.
     */
    public SelfieFaceInfo faceInfo = new SelfieFaceInfo();
    public SaveLoadingDialog saveLoadingDialog;
    public QueryModelDialogView queryModelDialog;
    /**
     * True for a project built from the intent; onCreate clears it for history and model projects,
     * and updateLayout uses it to choose between the crop button and the headline.
     */
    public boolean isNewProject = true;

    public SelfieFilterPanel filterPanel;
    public boolean hasCropped = false;
    /**
     * Passed to setCompareBitmap by refreshEditView: 1 selects the whole-image comparison, 2 the
     * split one; the contrast button toggles it.
     */
    public int compareMode = 1;
    public boolean historyMode;
    public int imageWidth;
    public int imageHeight;
    public boolean faceDetected;
    /**
     * cropRect and cropMatrix come back from the crop screen and are sent to it again on the next
     * crop only once hasCropped is set.
     */
    public RectF cropRect;
    public float[] cropMatrix;
    public String cropImagePath;
    public boolean cropApplied;
    /**
     * Guards setupAfterFocus together with layoutReady in onWindowFocusChanged; its negation is
     * passed to touchView.setFaceData.
     */
    public boolean focusSetupDone;
    /**
     * Makes setupAfterFocus run its body once; resetEditState clears it so a crop lays the bitmaps
     * out again.
     */
    public boolean layoutReady;
    /**
     * onFinish ignores cache callbacks until setupAfterFocus or applyFaces sets this.
     */
    public boolean detectionReady = false;
    public int faceMaxSize = 0;
    public long loadStartMs;
    public float scaleFactor = 1.0f;
    /**
     * startEnhance returns at once unless this is set, so every caller sets it first; the export
     * callback reads it when it marks a face as enhanced.
     */
    public volatile boolean pendingEnhance = false;
    /**
     * While true, dispatchTouchEvent swallows every touch; a ModeEvent clears it.
     */
    public boolean inputBlocked = false;

    /**
     * Set by every filter-panel change, it makes isBeautyReady true even before the face has an
     * enhanced result.
     */
    public boolean beautyTouched = false;
    /**
     * When set, onResume dismisses a save dialog that is still showing.
     */
    public boolean saveDialogPending = false;
    /**
     * Lets the crop button work when detection found no face, since touchView.faceReady then stays
     * false.
     */
    public boolean noFaceDetected = false;
    /**
     * Lets a first-frame detection result through only once; see onFacesDetected.
     */
    public boolean hasDetectedOnce = false;

    /**
     * Set by the on-screen back button so the next onBackPressed exits at once instead of asking
     * for a second press.
     */
    public boolean exitRequested;
    /**
     * Time of the last back press, compared against a 2000 ms window for the double-press exit.
     */
    public long lastBackPressTime;
    /**
     * Time the AI-completed toast was last shown, used to space repeats at least 2500 ms apart.
     */
    public long lastToastTime;
    /**
     * Set by saveAndExit; once set, later back presses are ignored.
     */
    public boolean exiting;
    public boolean adRewardPending = false;
    public boolean adConfirmed;
    public String resultPath;
    /** Set once the result has been written to the gallery (or tried to be). */
    public boolean saved;

    /**
     * Static, taking the activity explicitly; only in debug builds does it append to logTv,
     * rereading and rewriting the whole text each time.
     */
    public static void appendLog(SelfieActivity activity, String msg) {
        if (BaseApplication.debugEnabled) {
            String log = activity.logTv.getText().toString();
            log += msg;
            activity.logTv.setText(log);
        }
    }

    /**
     * Sets exiting and shows the top loading overlay. If a beauty result exists or the panel was
     * touched, it waits one second, reads the frame back on the render thread and hands the bitmap
     * to a pool task; otherwise it submits SelfieTask 0 directly.
     */
    public final void saveAndExit() {
        exiting = true;
        topLoading.setVisibility(View.VISIBLE);
        if (isBeautyReady()) {
            textureView.postDelayed(new BeautyListener() {
                @Override
                public void run() {
                    // postToRenderThread runs the DispatchTask on the texture view's render
                    // thread, and the frame it reads comes back through onBitmap.
                    textureView.postToRenderThread(new DispatchTask(textureView,
                            new SelfieBitmapCallback() {
                                @Override
                                public void onBitmap(final Bitmap result) {
                                    // The bitmap goes to a thread-pool task along with this
                                    // callback, so the work on it leaves the render thread.
                                    HandlerUtil.threadPool.submit(new ActionRunnable(this, result));
                                }
                            }));
                }
            }, 1000L);
        } else {
            HandlerUtil.threadPool.submit(new SelfieTask(this, 0));
        }
    }

    /**
     * Model projects keep no cover. Otherwise it writes a 300-px-wide thumbnail of the cached
     * result as the project's cover, then stores the blank and result bitmaps and records the edit
     * with the current mode.
     */
    public final void saveCover() {
        if (project.isModel) {
            return;
        }
        // When no result bitmap is cached yet, it is decoded from the saved curResult file; if
        // that path is empty too, no cover is written.
        if (EnhanceSession.getInstance().cachedResultBitmap == null && !TextUtils.isEmpty(project.projectSelfie.curResult)) {
            EnhanceSession.getInstance().cachedResultBitmap = BitmapUtil.decodeRotatedFile(project.projectSelfie.curResult);
        }
        if (EnhanceSession.getInstance().cachedResultBitmap != null) {
            int coverWidth = 300;
            // The height keeps the aspect ratio: a 1200x1600 result gives 1600*300/1200 = 400, so
            // the thumbnail is 300x400.
            Bitmap thumb = BitmapUtil.scaleBitmap(EnhanceSession.getInstance().cachedResultBitmap, coverWidth, (int) ((float) (EnhanceSession.getInstance().cachedResultBitmap.getHeight() * coverWidth) / EnhanceSession.getInstance().cachedResultBitmap.getWidth()), false);
            if (thumb != null) {
                String filePath;

                String coverPath = MediaUtil.projectDir + File.separator + project.id;
                // Only the exact value "jpeg" gives a .jpg name; any other mime type gets .png.
                if ("jpeg".equals(project.saveMimeType)) {
                    filePath = (coverPath + File.separator + "selfie_cover.jpg");
                } else {
                    filePath = (coverPath + File.separator + "selfie_cover.png");
                }
                // coverPath changes only when the write succeeds, so a failed save keeps the
                // previous cover.
                if (BitmapUtil.saveBitmap(thumb, filePath, 100, project.saveMimeType)) {
                    project.coverPath = filePath;
                }
                // The thumbnail is recycled whether or not the save worked; the cached result
                // bitmap itself is kept.
                com.welnolix.perfectme.util.BitmapUtil.recycle(thumb);
            }
        }
        ProjectDataManager.getInstance().saveSelfieBitmaps(project, EnhanceManager.getInstance().getBlankBitmap(), EnhanceSession.getInstance().cachedResultBitmap);
        if (project != null && !project.isModel) {
            project.projectSelfie.curMode = mode;
            ProjectDataManager.getInstance().recordProjectEdit(project, EnhanceManager.getInstance().getBlankBitmap(), EnhanceSession.getInstance().cachedResultBitmap);
        }
    }

    /**
     * Reacts to the custom filter panel. Each value change marks the project free and sends the
     * parameters to the renderer again.
     */
    public SelfieFilterPanel.FilterListener filterListener = new PanelCallback() {

        @Override
        public void onApply() {
            // Resets the face to its starting values: the default SelfieParam when AI correction
            // is on, a blank SelfieParam otherwise, then syncs the panel's sliders to it.
            Analytics.logEvent("人像美颜_编辑页_自定义_重置", "2.8");
            beautyTouched = true;
            if (faceInfo.isAiCorrection) {
                faceInfo.selfieParam = EnhanceSession.defaultSelfieParam();
            } else {
                faceInfo.selfieParam = new SelfieParam();
            }
            markFree();
            getFilterPanel().syncProgress();
            applyBeautyParams();
        }

        @Override
        public void onValueChanged() {
            beautyTouched = true;
            markFree();
            applyBeautyParams();
        }

        @Override
        public void onModeChanged(int progress) {
            // Progress 0 is ignored; values 1 to 10 pick the tool whose event is logged for the
            // current mode, and a mode outside 0 to 2 logs nothing.
            if (progress != 0) {
                if (mode == 0) {
                    switch (progress) {
                        case 1:
                            Analytics.logEvent("人脸增强_自然_自定义_点击_磨皮", "2.5");
                            break;
                        case 2:
                            Analytics.logEvent("人脸增强_自然_自定义_点击_祛痘", "2.5");
                            break;
                        case 3:
                            Analytics.logEvent("人脸增强_自然_自定义_点击_匀肤", "2.5");
                            break;
                        case 4:
                            Analytics.logEvent("人脸增强_自然_自定义_点击_皮肤肤质", "2.5");
                            break;
                        case 5:
                            Analytics.logEvent("人脸增强_自然_自定义_点击_去眼袋", "2.5");
                            break;
                        case 6:
                            Analytics.logEvent("人脸增强_自然_自定义_点击_法令纹", "2.5");
                            break;
                        case 7:
                            Analytics.logEvent("人脸增强_自然_自定义_点击_美白牙齿", "2.5");
                            break;
                        case 8:
                            Analytics.logEvent("人脸增强_自然_自定义_点击_眼睛高光", "2.5");
                            break;
                        case 9:
                            Analytics.logEvent("人脸增强_自然_自定义_点击_哑光", "2.5");
                            break;
                        case 10:
                            Analytics.logEvent("人脸增强_自然_自定义_点击_高光", "2.5");
                            break;
                        default:
                            break;
                    }

                } else if (mode == 1) {
                    switch (progress) {
                        case 1:
                            Analytics.logEvent("人脸增强_精修_自定义_点击_磨皮", "2.5");
                            break;
                        case 2:
                            Analytics.logEvent("人脸增强_精修_自定义_点击_祛痘", "2.5");
                            break;
                        case 3:
                            Analytics.logEvent("人脸增强_精修_自定义_点击_匀肤", "2.5");
                            break;
                        case 4:
                            Analytics.logEvent("人脸增强_精修_自定义_点击_皮肤肤质", "2.5");
                            break;
                        case 5:
                            Analytics.logEvent("人脸增强_精修_自定义_点击_去眼袋", "2.5");
                            break;
                        case 6:
                            Analytics.logEvent("人脸增强_精修_自定义_点击_法令纹", "2.5");
                            break;
                        case 7:
                            Analytics.logEvent("人脸增强_精修_自定义_点击_美白牙齿", "2.5");
                            break;
                        case 8:
                            Analytics.logEvent("人脸增强_精修_自定义_点击_眼睛高光", "2.5");
                            break;
                        case 9:
                            Analytics.logEvent("人脸增强_精修_自定义_点击_哑光", "2.5");
                            break;
                        case 10:
                            Analytics.logEvent("人脸增强_精修_自定义_点击_高光", "2.5");
                            break;
                        default:
                            break;
                    }

                } else if (mode == 2) {
                    switch (progress) {
                        case 1:
                            Analytics.logEvent("人脸增强_智能_自定义_点击_磨皮", "2.5");
                            break;
                        case 2:
                            Analytics.logEvent("人脸增强_智能_自定义_点击_祛痘", "2.5");
                            break;
                        case 3:
                            Analytics.logEvent("人脸增强_智能_自定义_点击_匀肤", "2.5");
                            break;
                        case 4:
                            Analytics.logEvent("人脸增强_智能_自定义_点击_皮肤肤质", "2.5");
                            break;
                        case 5:
                            Analytics.logEvent("人脸增强_智能_自定义_点击_去眼袋", "2.5");
                            break;
                        case 6:
                            Analytics.logEvent("人脸增强_智能_自定义_点击_法令纹", "2.5");
                            break;
                        case 7:
                            Analytics.logEvent("人脸增强_智能_自定义_点击_美白牙齿", "2.5");
                            break;
                        case 8:
                            Analytics.logEvent("人脸增强_智能_自定义_点击_眼睛高光", "2.5");
                            break;
                        case 9:
                            Analytics.logEvent("人脸增强_智能_自定义_点击_哑光", "2.5");
                            break;
                        case 10:
                            Analytics.logEvent("人脸增强_智能_自定义_点击_高光", "2.5");
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        @Override
        public void onAiCorrectionChanged(boolean isAi) {
            beautyTouched = true;

            // Turning AI correction on applies the defaults right away. Turning it off only shows
            // a confirmation dialog, and this branch changes neither isAiCorrection nor the
            // parameters.
            if (isAi) {
                faceInfo.selfieParam = EnhanceSession.defaultSelfieParam();
                faceInfo.isAiCorrection = true;
                markFree();
                getFilterPanel().syncProgress();
                applyBeautyParams();
            } else {
                TwoButtonDialog breastDialog21 = new TwoButtonDialog(SelfieActivity.this, null,
                        getString(R.string.reset_ai_correction_tip),
                        getString(R.string.reset_yes),
                        getString(R.string.cancel));
                breastDialog21.show();
                // The listeners are attached after show() returns; they take effect on the
                // dialog's buttons when pressed.
                breastDialog21.confirmListener = new DialogDismissTask(breastDialog21, 0);
                breastDialog21.cancelListener = new CallbackRouter(this, breastDialog21);
            }
        }

        @Override
        public void onReset() {
            Analytics.logEvent("人像美颜_编辑页_自定义_问号", "2.8");
        }

        @Override
        public void onClose() {
        }

    };

    /**
     * True once the face shows a beauty result or the user has changed a panel value; saveAndExit
     * uses it to decide whether a frame must be read back.
     */
    public final boolean isBeautyReady() {
        if (faceInfo.isBeautyVisible) {
            return true;
        }
        if (beautyTouched) {
            return true;
        }
        return false;
    }

    /**
     * Creates the panel once, but on every call points savedParam at a fresh default and param at
     * the current face's SelfieParam object. Calling it after faceInfo changes therefore retargets
     * the panel to the new face.
     */
    public final SelfieFilterPanel getFilterPanel() {
        if (filterPanel == null) {
            filterPanel = new SelfieFilterPanel(this, rlMain, filterListener);
        }
        filterPanel.savedParam = EnhanceSession.defaultSelfieParam();
        SelfieFilterPanel panel = filterPanel;
        panel.param = faceInfo.selfieParam;
        panel.aiCorrectionOn = faceInfo.isAiCorrection;
        return panel;
    }

    /**
     * Receives results from the automatic, native and manual re-detection calls and turns them
     * into UI state and face lists.
     */
    public FaceDetector.FaceDetectListener faceDetectListener = new FaceDetector.FaceDetectListener() {

        @Override
        public void onDetectFailed() {
            // The manual re-detection found nothing: the multi-face tip is hidden and a
            // transparent mask2 plus the re-detect prompt are shown.
            Analytics.logEvent("人脸重新识别_失败", "2.9");
            dismissLoading();
            FaceDetectState.INSTANCE.detected = false;
            touchView.invalidate();
            mTvMultiFace.setVisibility(View.GONE);
            ivMask2.setVisibility(View.VISIBLE);
            ivMask2.setBackgroundColor(Color.TRANSPARENT);
            rlDetect.setVisibility(View.VISIBLE);
            Analytics.logEvent("人脸重新识别_出现", "2.9");
        }

        @Override
        public void onFacesDetected(List<FaceInfoBean> faces, boolean onlyFirstFrame) {
            // keep at most 10 faces larger than 50px on both sides
            ArrayList<FaceInfoBean> validFaces = new ArrayList<>();
            int count = 0;
            for (FaceInfoBean face : faces) {
                if (count > 9) {
                    break;
                }
                if (!(face.getRectF().width() > 50 && face.getRectF().height() > 50)) {
                    continue;
                }
                validFaces.add(face);
                count++;
            }

            // a model project only keeps its largest face
            if (project.isModel && validFaces.size() > 1) {
                // Area comparison: a 100x100 face (10000) loses to a 120x90 one (10800); on equal
                // areas the earlier face stays.
                FaceInfoBean largestFace = validFaces.get(0);
                for (FaceInfoBean face : validFaces) {
                    if (largestFace == face) {
                        continue;
                    }
                    float largestArea = largestFace.getRectF().width() * largestFace.getRectF().height();
                    float currentArea = face.getRectF().width() * face.getRectF().height();
                    if (currentArea > largestArea) {
                        largestFace = face;
                    }
                }
                validFaces.clear();
                validFaces.add(largestFace);
            }

            // An empty list, after filtering, marks no face and runs SelfieTask 6 on the UI
            // thread.
            if (validFaces.size() == 0) {
                noFaceDetected = true;
                runOnUiThread(new SelfieTask(SelfieActivity.this, 6));
                return;
            }
            // Full results always pass. A first-frame-only result passes only while
            // hasDetectedOnce is false and then sets it, so later first-frame results are dropped.
            if (hasDetectedOnce || !onlyFirstFrame) {
                if (!onlyFirstFrame) {
                    runOnUiThread(new ActionRunnable(SelfieActivity.this, validFaces));
                }
            } else {
                hasDetectedOnce = true;
                runOnUiThread(new ActionRunnable(SelfieActivity.this, validFaces));
            }
        }

        @Override
        public void onDetectFinished(boolean isResult) {
            // A positive result triggers native detection on the display bitmap, whose faces come
            // back to this same listener.
            if (isResult) {
                hasDetectedOnce = true;
                FaceDetector.detectNative(ImageCache.getInstance().getDisplayBitmap(), faceDetectListener, false);
                return;
            }
            noFaceDetected = true;
            runOnUiThread(new SelfieTask(SelfieActivity.this, 6));
        }

        @Override
        public void onFaceDetected(FaceInfoBean faceInfo) {
            Analytics.logEvent("人脸重新识别_成功", "2.9");
            dismissLoading();
            faceDetected = true;
            touchView.invalidate();
            List<FaceInfoBean> singleFace = Collections.singletonList(faceInfo);
            // Manual re-detection yields exactly one face, so faceCount becomes 1 before
            // applyFaces rebuilds the per-face list.
            project.faceCount = singleFace.size();
            applyFaces(singleFace);
            // All three shared detection flags are cleared after the face is applied, and
            // touchView drops its selection state.
            FaceDetectState.INSTANCE.detected = false;
            FaceDetectState.INSTANCE.detecting = false;
            FaceDetectState.INSTANCE.loaded = false;
            touchView.resetState();
        }

    };

    /**
     * Created once. Its close button opens a cancel-confirmation dialog, itself created on first
     * use and reused afterwards.
     */
    public final PercentLoadingDialog getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new PercentLoadingDialog(this, new PercentLoadingDialog.Listener() {
                @Override
                public void onClose() {
                    if (confirmDialog == null) {
                        confirmDialog = new CancelProcessingDialog(SelfieActivity.this, new SelfieCancelConfirmCallback(SelfieActivity.this));
                    }
                    confirmDialog.show();
                }

                @Override
                public void onDismiss() {
                }

                @Override
                public void onShow() {
                }
            });
        }
        return loadingDialog;
    }

    public RatingDialog ratingDialog;
    public boolean ratingPending = false;
    public long ratingStartTime = 0;

    /**
     * Created once. Both callbacks act only while the dialog's waiting flag is set, so a repeated
     * tap after a choice is ignored.
     */
    public final RatingDialog getRatingDialog() {
        if (ratingDialog == null) {
            ratingDialog = new RatingDialog(this, new RatingDialog.Callback() {
                @Override
                public void onGiveUp() {
                    if (!ratingDialog.waiting) {
                        return;
                    }
                    Analytics.logEvent("激励性评星_关闭", "1.4");
                    if (!isFinishing() && !isDestroyed()) {
                        // Counts one more use without subscription, then starts the enhancement;
                        // for a non-VIP user startEnhanceFlow increments the same counter again.
                        int count = SpUtil.getInt2("enhance_times_without_subscribe", 0);
                        SpUtil.putInt2("enhance_times_without_subscribe", count + 1);
                        startEnhanceFlow();
                    }
                }

                @Override
                public void onFiveStar() {
                    if (!ratingDialog.waiting) {
                        return;
                    }
                    // Clearing waiting first blocks a second five-star tap; onResume later checks
                    // how long the user was away in the store.
                    ratingDialog.waiting = false;
                    Analytics.logEvent("激励性评星_五星好评", "1.4");
                    ratingPending = true;
                    ratingStartTime = System.currentTimeMillis();
                    try {
                        openMarket(getPackageName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        return ratingDialog;
    }

    public final SaveLoadingDialog getSaveLoadingDialog() {
        if (saveLoadingDialog == null) {
            saveLoadingDialog = new SaveLoadingDialog(this);
        }
        return saveLoadingDialog;
    }

    /**
     * Tries the market: scheme first and falls back to the store's web page when no app handles
     * it; if the fallback also fails, the exception reaches the caller.
     */
    public void openMarket(String packageName) throws Exception {
        Uri uri = UriUtils.buildUri("market://details?id=", packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Uri uri2 = UriUtils.buildUri("https://play.google.com/store/apps/details?id=", packageName);
            Intent intent2 = new Intent(Intent.ACTION_VIEW, uri2);
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent2);
        }
    }

    /**
     * Builds the export callback and installs a SaveTask on the EnhanceManager singleton, which
     * gets this project, historyMode and the manager's current resultBitmap. Call it after project
     * is set.
     */
    public final void initExportTask() {
        ExportCallback callback = new SelfieSaveCallback() {
            @Override
            public void onMessage(String message) {
                // Progress messages only matter in debug builds, where they are posted to the UI
                // thread.
                if (!BaseApplication.debugEnabled) {
                    return;
                }
                runOnUiThread(new ActionRunnable(this, message));
            }

            @Override
            public void onProgress(float progress) {
                // Progress arriving after the screen starts closing is dropped so no dialog is
                // touched on a finishing activity.
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                getLoadingDialog().updateProgress(progress);
            }

            @Override
            public void onStateChanged(boolean pending) {
                // Acts only on a pending state of a live screen. A face not yet visible is marked
                // as processed and made visible only when an enhancement was requested.
                if (!pending) {
                    return;
                }
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (!faceInfo.isBeautyVisible) {
                    faceInfo.isBeautyOver = true;
                    faceInfo.isBeautyVisible = pendingEnhance;
                }
                Bitmap bitmap;
                // Model projects get a mutable copy of the stage bitmap; other projects get the
                // blank bitmap itself.
                if (project.isModel) {
                    bitmap = EnhanceManager.getInstance().getStageBitmap().copy(
                            EnhanceManager.getInstance().getStageBitmap().getConfig(), true);
                } else {
                    bitmap = EnhanceManager.getInstance().getBlankBitmap();
                }
                runOnUiThread(new ActionRunnable(this, bitmap));
            }

            @Override
            public void onStart() {
                ToastUtil.showToastWithDuration(getString(R.string.task_cancel_tip), Toast.LENGTH_SHORT);
                runOnUiThread(new SelfieSaveRunnable(this, 1));
            }

            @Override
            public void onComplete(boolean success, boolean errored, boolean cancelled) {
                runOnUiThread(new TaskRunnable3(this, success));
            }
        };
        EnhanceManager manager = EnhanceManager.getInstance();
        Project currentProject = project;
        boolean comparable = historyMode;
        manager.project = currentProject;
        manager.setTask(new SaveTask(currentProject, comparable, manager.resultBitmap, callback));
    }


    /**
     * Resets the shared detection state and the selected-face index (instanceCount) to 0 before
     * any detection runs, registers the cache callback and shows the top loading overlay.
     */
    public final void initClickListeners() {
        FaceDetectState.INSTANCE.enabled = true;
        BaseTextureView.instanceCount = 0;
        FaceDetectState.INSTANCE.failed = false;
        FaceDetectState.INSTANCE.detecting = false;
        textureView.setCacheCallback(this);
        topLoading.setVisibility(View.VISIBLE);
        // The loading overlays and masks get click listeners of their own while they cover the
        // edit area.
        topLoading.setOnClickListener(ActivityClickListener.SELFIE);
        faceLoading.setOnClickListener(ToolClickListener.SELFIE);
        ivMask2.setOnClickListener(ClickActionListener.SELFIE_ACTION);
        ivMask3.setOnClickListener(ClickDispatcher.SELFIE);
    }

    /**
     * Marks the project free and hides the PRO badge; called on entry, on resume, on every panel
     * change and on purchase events.
     */
    public final void markFree() {
        project.isFree = true;
        ivPro.setVisibility(View.GONE);
    }


    @OnClick({2131296947, 2131296959, 2131297138, 2131297104, 2131297522, 2131297572, 2131297537, 2131298187,
            2131297576, 2131297552, 2131296990, 2131298028})
    public void onViewClick(final View v) {
        // Dispatches by view id; any id without a case falls to default and does nothing.
        switch (v.getId()) {

            case R.id.tv_start:
                Analytics.logEvent("人像美颜_编辑页_一键美颜", "2.8");
                startEnhanceFlow();
                break;

            case R.id.iv_change_contrast:
                getWindow().getDecorView().requestLayout();
                int contrastMode = editView.getContrastMode();
                // Mode 1 switches to 2 and selects the button; 2 or 0 switches back to 1. The
                // guide appears only on the first switch to 2, while the stored counter is still
                // 0.
                if (contrastMode == 1) {
                    compareMode = 2;
                    editView.setContrastMode(2);
                    btnChangeContrast.setSelected(true);
                    int count = SpUtil.getInt2("times_whole_contrast", 0);
                    if (count == 0) {
                        ContrastGuideHelper.setVisibilityAndLog(editWholeContrastGuideView, View.VISIBLE, count, 1, "times_whole_contrast");
                    }
                } else if (contrastMode == 2) {
                    compareMode = 1;
                    editView.setContrastMode(1);
                    btnChangeContrast.setSelected(false);
                } else if (contrastMode == 0) {
                    compareMode = 1;
                    editView.setContrastMode(1);
                    btnChangeContrast.setSelected(false);
                }
                Analytics.logEvent("人像美颜_切换对比方式", "2.8");
                break;

            case R.id.iv_edit_crop:
                // Cropping waits until a face is ready or detection has finished with no face, and
                // is skipped while ClickGuard blocks clicks.
                if (!touchView.faceReady && !noFaceDetected) {
                    return;
                }
                if (ClickGuard.isBlocked()) {
                    return;
                }
                Analytics.logEvent("人像美颜_编辑页_裁剪页", "2.8");
                Intent intent = new Intent(this, CropEditActivity.class);
                intent.putExtra("mode", 4);
                intent.putExtra("imagePath", imagePath);
                intent.putExtra("imageWidth", imageWidth);
                intent.putExtra("imageHeight", imageHeight);
                if (hasCropped) {
                    intent.putExtra("ivCropRect", cropRect);
                    intent.putExtra("cropMatrix", cropMatrix);
                }
                // The crop screen answers with request code 104, handled in onActivityResult.
                startActivityForResult(intent, 104);
                break;

            case com.weltetec.moledetect.R.id.iv_back:
                // The flag makes onBackPressed exit at once instead of asking for a second press.
                exitRequested = true;
                onBackPressed();
                break;

            case R.id.iv_save:
                // WatchAdHelper either shows an ad first or runs SelfieTask 1 directly, depending
                // on its own rules.
                WatchAdHelper.showWatchAdOrRun(SelfieActivity.this, new SelfieTask(SelfieActivity.this, 1), ivSave);
                break;

            case R.id.iv_pro:
                Analytics.logEvent("内购按钮_B版_点击", "2.4");
                Analytics.logEvent("内购页_人脸增强页_PRO_点击", "2.1");
                CommonUtils.startPurchaseActivity(this, "GLAutoBeautyActivity");
                break;

            case R.id.tv_detect:
                // Ignored while the touch view animates. Otherwise detection runs on the region
                // cropped by touchView, with the display bitmap's width and ImageHeightProvider's
                // height, and the result reaches faceDetectListener.
                if (touchView.animating) {
                    return;
                }
                Analytics.logEvent("人脸重新识别_确认", "2.9");
                FaceDetectState.INSTANCE.detected = true;
                touchView.cropDetectRect();
                int width = ImageCache.getInstance().getDisplayBitmap().getWidth();
                int height = ImageHeightProvider.getHeight();
                faceLoading.setVisibility(View.VISIBLE);
                rlDetect.setVisibility(View.GONE);
                FaceDetector.detectIfAvailable(touchView.getDetectBitmap(), touchView.getDetectOnlineCenter(), width, height, faceDetectListener, false);
                break;

            case R.id.rl_customize:
                showCustomPanel();
                break;

            case R.id.rl_enhanced:
                showAiCompletedToast();
                break;

            default:
                break;
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true consumes the event, so no child view sees any touch while input is
        // blocked.
        if (inputBlocked) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onFinish() {
        // Cache callbacks that arrive before layout and detection are set up are ignored;
        // afterwards SelfieTask 2 is queued on the main thread rather than run inline.
        if (!detectionReady) {
            return;
        }
        System.currentTimeMillis();
        HandlerUtil.runOnMainDelayed(new SelfieTask(this, 2), 0L);
    }

    /**
     * Can be called from any thread: the change is posted to the UI thread, and nothing happens
     * while the activity is finishing.
     */
    public void updateTopLoading(boolean show) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (topLoading != null) {
            runOnUiThread(new TaskRunnable3(this, show));
        }
    }

    public final void showAiCompletedToast() {
        Toast toast = Toast.makeText(SelfieActivity.this, getString(R.string.ai_completed), Toast.LENGTH_SHORT);
        // lastToastTime starts at 0, so the first tap always shows; taps at t and t+1000 show
        // once, and a tap at t+3000 shows again.
        if (System.currentTimeMillis() - lastToastTime > 2500) {
            toast.show();
            lastToastTime = System.currentTimeMillis();
        }
    }

    /**
     * A purchase-related EventBus event on the main thread: the project is marked free, and for a
     * VIP user the open panel is synced and an enhancement starts if the start button is still
     * showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(StringHolder event) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        markFree();
        if (VipManager.isVipNow()) {
            if (getFilterPanel().shown) {
                getFilterPanel().syncProgress();
            }
            if (btnStart.getVisibility() == View.VISIBLE) {
                startEnhanceFlow();
            }
        }
    }

    /**
     * Checked in order: an open query dialog is closed, an exit already in progress wins, a press
     * of the on-screen back button exits at once, and otherwise two presses within 2000 ms exit.
     * The exit always goes through saveAndExit.
     */
    @Override
    public void onBackPressed() {
        if (queryModelDialog != null && queryModelDialog.visible) {
            queryModelDialog.hide();
            return;
        }
        if (exiting) {
            return;
        }
        if (exitRequested) {
            exitRequested = false;
            saveAndExit();
            return;
        }
        long currentTime = System.currentTimeMillis();
        // Presses at 10,000 and 11,500 ms (1500 apart) exit; at 10,000 and 12,500 ms the toast
        // shows again and the timestamp moves on.
        if (currentTime - lastBackPressTime <= 2000L) {
            lastBackPressTime = currentTime;
            saveAndExit();
        } else {
            lastBackPressTime = currentTime;
            Toast.makeText(getApplicationContext(), getString(R.string.double_press), Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Logs whether each of the ten values differs from the defaults, then shows the save dialog
     * and reads the frame back on the render thread.
     */
    public final void saveParams() {
        if (ClickGuard.isBlocked()) {
            return;
        }
        SelfieParam defaultParam = EnhanceSession.defaultSelfieParam();
        SelfieParam changed = faceInfo.selfieParam;
        if (faceInfo.isAiCorrection) {
            Analytics.logEvent("人像美颜_编辑页_参数变化_保存_一键美颜", "2.8");
        }
        // The fields are compared with ==, so a value that moved away and returned to its default
        // counts as unchanged.
        if (changed.smoothValue == defaultParam.smoothValue
                && changed.textureValue == defaultParam.textureValue
                && changed.evenValue == defaultParam.evenValue
                && changed.eyeBagValue == defaultParam.eyeBagValue
                && changed.acneValue == defaultParam.acneValue
                && changed.nasolabialValue == defaultParam.nasolabialValue
                && changed.brightenValue == defaultParam.brightenValue
                && changed.matteValue == defaultParam.matteValue
                && changed.teethValue == defaultParam.teethValue
                && changed.highlightValue == defaultParam.highlightValue) {
            Analytics.logEvent("人像美颜_编辑页_参数无变化_保存", "2.8");
        } else {
            Analytics.logEvent("人像美颜_编辑页_参数变化_保存", "2.8");
            if (changed.smoothValue != defaultParam.smoothValue) {
                Analytics.logEvent("人像美颜_编辑页_参数变化_保存_磨皮", "2.8");
            }
            if (changed.textureValue != defaultParam.textureValue) {
                Analytics.logEvent("人像美颜_编辑页_参数变化_保存_皮肤肤质", "2.8");
            }
            if (changed.evenValue != defaultParam.evenValue) {
                Analytics.logEvent("人像美颜_编辑页_参数变化_保存_匀肤", "2.8");
            }
            if (changed.eyeBagValue != defaultParam.eyeBagValue) {
                Analytics.logEvent("人像美颜_编辑页_参数变化_保存_去眼袋", "2.8");
            }
            if (changed.acneValue != defaultParam.acneValue) {
                Analytics.logEvent("人像美颜_编辑页_参数变化_保存_祛痘", "2.8");
            }
            if (changed.nasolabialValue != defaultParam.nasolabialValue) {
                Analytics.logEvent("人像美颜_编辑页_参数变化_保存_法令纹", "2.8");
            }
            if (changed.brightenValue != defaultParam.brightenValue) {
                Analytics.logEvent("人像美颜_编辑页_参数变化_保存_眼睛高光", "2.8");
            }
            if (changed.matteValue != defaultParam.matteValue) {
                Analytics.logEvent("人像美颜_编辑页_参数变化_保存_哑光", "2.8");
            }
            if (changed.teethValue != defaultParam.teethValue) {
                Analytics.logEvent("人像美颜_编辑页_参数变化_保存_美白牙齿", "2.8");
            }
            if (changed.highlightValue != defaultParam.highlightValue) {
                Analytics.logEvent("人像美颜_编辑页_参数变化_保存_高光", "2.8");
            }
        }
        getSaveLoadingDialog().show();
        // The external app.callback3.SelfieCallback is named in full because the inner class
        // SelfieCallback has the same simple name.
        textureView.postToRenderThread(new DispatchTask(textureView, new app.callback3.SelfieCallback(this, 0)));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (editView != null) {
                editView.onWindowFocused();
            }
        }
        // setupAfterFocus needs touchView's measured width and height, which are set once the view
        // has been laid out and the window has focus.
        if (hasFocus && !focusSetupDone) {
            setupAfterFocus();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful crop with data is handled. The new rect, matrix and path are stored,
        // the texture is marked not ready, the re-detect prompt is hidden and SelfieTask 4 runs on
        // the pool.
        if (requestCode == 104 && resultCode == RESULT_OK && data != null) {
            hasCropped = true;
            cropRect = data.getParcelableExtra("ivCropRect");
            cropMatrix = data.getFloatArrayExtra("cropMatrix");
            cropImagePath = data.getStringExtra("imagePath");
            cropApplied = true;
            textureView.ready = false;
            rlDetect.setVisibility(View.GONE);
            HandlerUtil.threadPool.submit(new SelfieTask(this, 4));
        }
    }

    @Override
    public void onFaceDetectStart() {
        if (ivMask3 != null) {
            // INVISIBLE rather than GONE keeps the mask's space in the layout.
            ivMask3.setVisibility(View.INVISIBLE);
        }
        if (btnStart != null) {
            btnStart.setEnabled(true);
        }
    }

    @Override
    public void onFaceDetectEnd() {
        updateLayout();
        btnStart.setEnabled(true);
    }

    /**
     * Shows the loading overlay, hands the selected face's landmarks to touchView and sets
     * faceInfo to that face's entry. The index wraps to 0 when it reaches the face count: with 3
     * faces, index 3 becomes 0.
     */
    @Override
    public void onFaceSelected(FaceInfoBean face) {
        updateTopLoading(true);
        BaseTextureView textureView = this.textureView;
        GLFaceTouchView touchView = this.touchView;
        try {
            textureView.setHistoryList(BaseTextureView.instanceCount);
            // touchView gets a clone, so the in-place rescaling below does not change the
            // landmarks it holds.
            touchView.setLandmark(face.getFaceInfos().clone());
            int i = 0;
            FaceDetectState.INSTANCE.failed = false;
            touchView.invalidate();
            if (BaseTextureView.instanceCount >= textureView.faceInfos.size()) {
                BaseTextureView.instanceCount = 0;
            }
            faceInfo = project.projectSelfie.faceInfos.get(BaseTextureView.instanceCount);
            if (textureView.faceInfos.get(BaseTextureView.instanceCount).getFaceInfos() == null) {
                // map the landmarks from the display bitmap back to the source bitmap scale
                float scale = (float) ImageCache.getInstance().getSourceBitmap().getWidth() / ImageCache.getInstance().getDisplayBitmap().getWidth();
                for (; i < face.getFaceInfos().length; i++) {
                    face.getFaceInfos()[i] = (int) (face.getFaceInfos()[i] / scale);
                }
                textureView.faceInfos.get(BaseTextureView.instanceCount).setFaceInfos(face.getFaceInfos());
            }
            touchView.postDelayed(new SelfieUnselectedFacesTask(this, textureView, 1), 500L);
        } catch (Exception e) {
        }
    }

    @Override
    public void onFaceDetectFailed() {
        // All three shared detection flags are cleared, and the multi-face tip and mask2 are
        // removed before the layout is rebuilt.
        FaceDetectState.INSTANCE.detected = false;
        FaceDetectState.INSTANCE.detecting = false;
        FaceDetectState.INSTANCE.failed = false;
        mTvMultiFace.setVisibility(View.GONE);
        ivMask2.setVisibility(View.GONE);
        updateLayout();
        touchView.invalidate();
    }

    /**
     * Frees the beauty textures and buffers before the screen closes (SelfieTask 0, once
     * processing has stopped).
     */
    public void releaseResources() {
        if (textureView != null) {
            textureView.releaseResources();
        }
    }

    /**
     * Runs on a worker thread after a crop (SelfieTask 4): takes the size of the newly cached
     * bitmap, which the next crop hands to the crop screen.
     */
    public void prepareEditBitmap() {
        Bitmap bitmap = ImageCache.getInstance().getSourceBitmap();
        imageWidth = bitmap.getWidth();
        imageHeight = bitmap.getHeight();
    }

    /**
     * After a crop (SelfieTask 8): fits the new bitmap to touchView again and detects its faces
     * anew.
     */
    public void resetEditState() {
        layoutReady = false;
        setupAfterFocus();
    }

    /**
     * Writes the cached result to the gallery (SelfieTask 13); saved is set whatever the outcome.
     */
    public boolean saveResult() {
        boolean success = MediaUtil.savePhoto(this, EnhanceSession.getInstance().cachedResultBitmap, project.saveMimeType);
        saved = true;
        return success;
    }

    /**
     * Runs once until resetEditState clears layoutReady. It scales the original and display
     * bitmaps to touchView's size and lays out the texture. A new project then starts detection; a
     * history project reuses its stored faces without detection.
     */
    public final void setupAfterFocus() {
        if (layoutReady) {
            return;
        }

        ImageCache.getInstance().fitOriginal = com.welnolix.perfectme.util.BitmapUtil.scale(ImageCache.getInstance().getOriginalBitmap(),
                touchView.getWidth(), touchView.getHeight());
        ImageCache.getInstance().fitDisplay = com.welnolix.perfectme.util.BitmapUtil.scale(ImageCache.getInstance().getDisplayBitmap(),
                touchView.getWidth(), touchView.getHeight());
        if (textureView != null) {
            textureView.computeFitLayout();
            textureView.requestRedraw();
        }
        layoutReady = true;
        if (!historyMode) {
            detectionReady = true;
            ivMask3.setVisibility(View.VISIBLE);
            faceLoading.setVisibility(View.VISIBLE);
            topLoading.setVisibility(View.GONE);
            FaceDetector.detectWithFallback(ImageCache.getInstance().getDisplayBitmap(), faceDetectListener, false);
        } else {
            topLoading.setVisibility(View.VISIBLE);
            resetTexture();
            FaceDetectState.INSTANCE.detected = false;
            // failed is set, and with exactly one stored face it is cleared again; with several
            // faces it stays true, so updateLayout takes the failed branch and hides contrast,
            // preview and save.
            FaceDetectState.INSTANCE.failed = true;
            List<FaceInfoBean> faces = project.projectSelfie.faces;
            if (faces.size() == 1) {
                BaseTextureView.instanceCount = 0;
                FaceDetectState.INSTANCE.detected = false;
                FaceDetectState.INSTANCE.detecting = false;
                FaceDetectState.INSTANCE.failed = false;
                touchView.invalidate();
            }
            updateLayout();
            applyFaces(faces);
            detectionReady = true;
        }
    }

    /**
     * Empties the texture view's face lists and BeautyType before new faces are applied, then
     * queues SelfieTask 3 on the render thread.
     */
    public void resetTexture() {
        textureView.selfieFaces.clear();
        textureView.faceInfos = null;
        BeautyType.reset();
        textureView.postToRenderThread(new SelfieTask(this, 3));
    }

    /**
     * Builds the project's per-face list (cropApplied is passed along), shares the faces and
     * per-face infos with the texture view and touchView, and picks the first face when there is
     * only one.
     */
    public final void applyFaces(final List<FaceInfoBean> faces) {
        project.projectSelfie.initMultiFaceList(faces, cropApplied);
        if (faces.size() > 1) {
            dismissLoading();
            mTvMultiFace.setVisibility(View.VISIBLE);
            ivMask2.setVisibility(View.VISIBLE);
            // Several faces dim the picture with semi-transparent black so the user picks one; a
            // single face clears the mask.
            ivMask2.setBackgroundColor(0xaa000000);
        } else {
            mTvMultiFace.setVisibility(View.GONE);
            ivMask2.setVisibility(View.INVISIBLE);
            ivMask2.setBackgroundColor(Color.TRANSPARENT);
        }
        if (faces.size() == 1 && faces.get(0).getFaceInfos() != null) {
            updateTopLoading(true);
        }
        BaseTextureView textureView = this.textureView;
        GLFaceTouchView touchView = this.touchView;
        List<SelfieFaceInfo> faceInfos = project.projectSelfie.faceInfos;
        textureView.faceInfos = faces;
        if (faceInfos != null) {
            textureView.selfieFaces = faceInfos;
        }
        touchView.setFaceData(faces, historyMode, !focusSetupDone, faceDetected);
        // With one face it is edited directly, and SelfieUnselectedFacesTask 0 follows after 1000
        // ms. With several faces, detection is marked ready and the user's choice later goes
        // through onFaceSelected.
        if (faces.size() == 1) {
            if (!historyMode) {
                ivMask3.setVisibility(View.VISIBLE);
            }
            faceInfo = project.projectSelfie.faceInfos.get(0);
            refreshEditView(false);
            if (!historyMode) {
                dismissLoading();
            }
            touchView.postDelayed(new SelfieUnselectedFacesTask(this, textureView, 0), 1000L);
        } else {
            detectionReady = true;
            refreshEditView(false);
        }
        loadStartMs = System.currentTimeMillis() - loadStartMs;
        loadStartMs = 0L;
    }



    /**
     * Updates buttons and the comparison view for faceInfo. Passing true is skipped while
     * ClickGuard blocks clicks and otherwise forces contrast mode 1 at the end.
     */
    public final void refreshEditView(boolean resetEditView) {
        if (resetEditView && ClickGuard.isBlocked()) {
            return;
        }
        // A face without a beauty result shows only the start button and clears the comparison
        // bitmap.
        if (!faceInfo.isBeautyVisible) {
            updateButtonState();
            editView.setCompareBitmap(null, false, true, false);
            return;
        }
        updateLayout();
        if (editView.getContrastMode() == 1) {
            // The split line and autoFit are set up the first time mode 1 shows a result; later
            // calls leave them alone.
            if (rlSubLine.getVisibility() != View.VISIBLE) {
                rlSubLine.setVisibility(View.VISIBLE);
                textureView.autoFit = true;
                editView.resetSplitLine();
                getWindow().getDecorView().requestLayout();
            }
        }
        updateButtonState();
        applyBeautyParams();

        Bitmap leftBitmap = EnhanceManager.getInstance().getBlankBitmap();
        // This local mode holds compareMode; it is not the field mode.
        int mode = compareMode;
        boolean isWholeMode = mode == 1;
        boolean isSplitMode = mode == 2;
        boolean isModel = project.isModel;
        editView.setCompareBitmap(leftBitmap, false, isWholeMode, isSplitMode);

        if (resetEditView) {
            editView.setContrastMode(1);
        }
    }

    /**
     * Model projects clear BeautyType and run SelfieTask 11. Other projects build an 11-slot
     * array, with slot 0 always 0 and slots 1 to 10 the 0-100 slider values divided by 100, then
     * set the color parameters and run SelfieTask 7 on the render thread.
     */
    public void applyBeautyParams() {
        if (project.isModel) {
            BeautyType.reset();
            textureView.postToRenderThread(new SelfieTask(this, 11));
            return;
        }
        float[] params;
        float[] floatArray = new float[11];
        floatArray[0] = 0;
        // Slot order differs from the field order in saveParams: acne, smooth, even, texture,
        // teeth, eye bag, nasolabial, brighten, highlight, matte. A smoothValue of 60 puts 0.6 in
        // slot 2.
        floatArray[1] = faceInfo.selfieParam.acneValue / 100f;
        floatArray[2] = faceInfo.selfieParam.smoothValue / 100f;
        floatArray[3] = faceInfo.selfieParam.evenValue / 100f;
        floatArray[4] = faceInfo.selfieParam.textureValue / 100f;
        floatArray[5] = faceInfo.selfieParam.teethValue / 100f;
        floatArray[6] = faceInfo.selfieParam.eyeBagValue / 100f;
        floatArray[7] = faceInfo.selfieParam.nasolabialValue / 100f;
        floatArray[8] = faceInfo.selfieParam.brightenValue / 100f;
        floatArray[9] = faceInfo.selfieParam.highlightValue / 100f;
        floatArray[10] = faceInfo.selfieParam.matteValue / 100f;
        params = floatArray;
        for (float param : params) {
            Log.e("GLAutoBeautyActivity", "setToAutoBeauty: " + param);
        }
        BeautyType.setValue(params);
        KoloroParam koloroParam = faceInfo.koloroParam;
        // The face's own KoloroParam applies only with AI correction; otherwise a fresh
        // KoloroParam is used.
        if (!faceInfo.isAiCorrection) {
            koloroParam = new KoloroParam();
        }
        textureView.koloroParams = koloroParam;
        textureView.postToRenderThread(new SelfieTask(this, 7));
    }


    public final void showCustomPanel() {
        // The hint popup shows once, guarded by a stored flag.
        if (!SpUtil.getBoolean2("show_custom_tip", false)) {
            new HintPopup(this, 0, 3).show();
            SpUtil.putBoolean2("show_custom_tip", true);
        }
        getFilterPanel().show();
        getWindow().getDecorView().requestLayout();
        if (mode == 0) {
            Analytics.logEvent("人脸增强_自然_自定义", "2.5");
        } else if (mode == 1) {
            Analytics.logEvent("人脸增强_精修_自定义", "2.5");
        } else if (mode == 2) {
            Analytics.logEvent("人脸增强_智能_自定义", "2.5");
        }
    }

    /**
     * Checked in order: ClickGuard, then model projects start at once. Non-VIP users are counted;
     * an ad tip dialog takes precedence, no network stops with a toast, and otherwise an
     * open-ended loading dialog runs SelfieLoadTask after 1 s. VIP users start at once.
     */
    public final void startEnhanceFlow() {
        if (ClickGuard.isBlocked()) {
            return;
        }
        if (project.isModel) {
            pendingEnhance = true;
            startEnhance();
            return;
        }
        if (!VipManager.isVipNow()) {
            int count = SpUtil.getInt2("enhance_times_without_subscribe", 0);
            SpUtil.putInt2("enhance_times_without_subscribe", count + 1);
            if (AdTipPolicy.shouldShowAdTip()) {
                AdDialog adDialog = new AdDialog(this, new SelfieDialogCallback(this));
                adDialog.show();
                return;
            }
            if (!NetworkUtils.isNetworkConnected()) {
                ToastUtil.showToastWithDuration(getApplicationContext().getString(R.string.load_ad_fail), Toast.LENGTH_SHORT);
                return;
            }
            PercentLoadingDialog loading = getLoadingDialog();
            // A durationMs of -1 is set before show() on every path that opens this dialog.
            loading.durationMs = -1;
            loading.show();
            pendingEnhance = true;
            btnStart.postDelayed(new SelfieLoadTask(this), 1000L);
            return;
        }

        pendingEnhance = true;
        startEnhance();
    }

    /**
     * With several faces the current face's region is selected in touchView first. The loading
     * dialog and the one-time tip are shown, then SelfieTask 5 runs after 600 ms.
     */
    public final void startEnhance() {
        if (!pendingEnhance) {
            return;
        }
        if (project.faceCount > 1) {
            touchView.selectRegion(BaseTextureView.instanceCount);
        }
        PercentLoadingDialog loading = getLoadingDialog();
        loading.durationMs = -1;
        loading.show();
        showEnhanceToast();
        btnStart.postDelayed(new SelfieTask(this, 5), 600L);
    }

    public final void showEnhanceToast() {
        // The flag is stored before the toast is shown, so the tip appears once for as long as the
        // stored flag is kept.
        if (!SpUtil.getBoolean2("show_enhance_toast", false)) {
            SpUtil.putBoolean2("show_enhance_toast", true);
            String message = getString(R.string.detail_tips_3);
            String highlight = getString(R.string.detail_tips_3_highlight);
            ToastUtil.showStyledToast(message, highlight, 1);
        }
    }

    /**
     * Sets which tools are shown. A failed detection hides contrast, preview and save. Otherwise
     * the change-face button depends on face count and project type. An enhanced face then shows
     * contrast, preview and save and hides crop, headline and change-face.
     */
    public final void updateLayout() {
        updateButtonState();
        if (isNewProject) {
            tvHeadline.setVisibility(View.INVISIBLE);
            btnCrop.setVisibility(View.VISIBLE);
        } else {
            btnCrop.setVisibility(View.GONE);
        }
        if (FaceDetectState.INSTANCE.failed) {
            if (isNewProject) {
                rlChangeFace.setVisibility(View.INVISIBLE);
            } else {
                rlChangeFace.setVisibility(View.GONE);
            }
            btnChangeContrast.setVisibility(View.GONE);
            btnPreview.setVisibility(View.GONE);
            btnSave.setVisibility(View.GONE);
            if (!isNewProject) {
                tvHeadline.setVisibility(View.VISIBLE);
            }
        } else {
            if (project.faceCount > 1) {
                rlChangeFace.setVisibility(View.VISIBLE);
            } else if (isNewProject) {
                rlChangeFace.setVisibility(View.INVISIBLE);
            } else {
                rlChangeFace.setVisibility(View.GONE);
            }
            if (faceInfo.isBeautyVisible) {
                btnChangeContrast.setVisibility(View.VISIBLE);
                btnPreview.setVisibility(View.VISIBLE);
                btnSave.setVisibility(View.VISIBLE);
                btnCrop.setVisibility(View.GONE);
                tvHeadline.setVisibility(View.INVISIBLE);
                rlChangeFace.setVisibility(View.GONE);
            } else {
                btnChangeContrast.setVisibility(View.GONE);
                btnPreview.setVisibility(View.GONE);
                btnSave.setVisibility(View.GONE);
                if (project.faceCount > 1) {
                    if (!isNewProject) {
                        tvHeadline.setVisibility(View.VISIBLE);
                    }
                    // Several faces without a result move the change-face icon from the center to
                    // the parent's end edge, with a 15 dp margin.
                    RelativeLayout.LayoutParams imageLp = (RelativeLayout.LayoutParams) mIvChangeFace.getLayoutParams();
                    imageLp.removeRule(RelativeLayout.CENTER_IN_PARENT);
                    imageLp.addRule(RelativeLayout.ALIGN_PARENT_END);
                    imageLp.setMarginEnd(AppUtils.dpToPx(15.0f));
                    mIvChangeFace.setLayoutParams(imageLp);
                }
            }
        }
        getWindow().getDecorView().requestLayout();

    }

    public final void updateButtonState() {
        boolean enhanced = faceInfo.isBeautyVisible;
        updateButtons(enhanced);
    }

    /**
     * The start button shows until the face is enhanced; after that, non-model projects show the
     * customize button and model projects show the enhanced badge.
     */
    public final void updateButtons(boolean enhanced) {
        btnStart.setVisibility(enhanced ? View.GONE : View.VISIBLE);
        if (!project.isModel) {
            customeBtn.setVisibility(enhanced ? View.VISIBLE : View.GONE);
        } else {
            rlEnhanced.setVisibility(enhanced ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The face loading overlay is always hidden. The top overlay is hidden in history mode or when
     * mask2 is not visible, so it stays over the multi-face mask of a new project.
     */
    public final void dismissLoading() {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        Log.e("GLAutoBeautyActivity", "loadingDismiss: ");
        if (topLoading != null) {
            if (historyMode) {
                topLoading.setVisibility(View.GONE);
            }
            if (ivMask2 != null && ivMask2.getVisibility() != View.VISIBLE) {
                topLoading.setVisibility(View.GONE);
            }
        }
        if (faceLoading != null) {
            faceLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_selfie);
        ButterKnife.bind(this);
        // Registered here and unregistered at the end of onDestroy.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        if ("HISTORY".equals(intent.getStringExtra("fromPlace"))) {
            long projectId = intent.getLongExtra("curProjectId", -1);
            historyMode = true;
            isFromHistory = true;
            // With a stored id, the project is loaded or the screen closes when none matches. Old
            // selfie projects lose their saved result file and get default parameters, and any
            // face that had a result in an older mode is marked enhanced.
            if (projectId != -1) {
                project = ProjectDataManager.getInstance().findProjectById(projectId);
                if (project == null) {
                    finish();
                    return;
                }
                if (project.isOldSelfieProject()) {
                    if (!TextUtils.isEmpty(project.projectSelfie.curResult)) {
                        final File file = new File(project.projectSelfie.curResult);
                        if (file.exists()) {
                            file.delete();
                        }
                        project.projectSelfie.curResult = null;
                    }
                    if (project.projectSelfie.faceInfos != null) {
                        for (SelfieFaceInfo faceInfo : project.projectSelfie.faceInfos) {
                            // 更改默认参数，重置相关状态
                            faceInfo.selfieParam = EnhanceSession.defaultSelfieParam();
                            if (faceInfo.isNaturalVisible || faceInfo.isRefinedVisible || faceInfo.isAiVisible) {
                                faceInfo.isBeautyVisible = true;
                                faceInfo.isBeautyOver = true;
                            }
                        }
                    }
                    project.isFree = true;
                    project.version = Project.getCurrentVersion();
                }
                imagePath = project.curOrigin;
            }
            isNewProject = false;
        } else {
            historyMode = false;
            project = new Project(4);
            // A new project's id is the low 64 bits of a random UUID.
            project.id = UUID.randomUUID().getLeastSignificantBits();
            project.isModel = intent.getBooleanExtra("isModel", false);
            imagePath = intent.getStringExtra("imagePath");
            String mimeType = intent.getStringExtra("saveMimeType");
            // Without a saveMimeType extra the result is saved as png.
            if (mimeType == null) {
                mimeType = "png";
            }
            project.saveMimeType = mimeType;
            project.demoOrigin = intent.getStringExtra("before");
            project.demoResult = intent.getStringExtra("after");
            project.demoResult2 = intent.getStringExtra("after2");
            project.resolution = intent.getLongExtra("resolution", 2073600L);
            project.projectSelfie.saveImageMinWidth = intent.getIntExtra("saveMinW", 0);
            faceMaxSize = intent.getIntExtra("faceMaxSize", 0);
        }
        if (project.isModel) {
            isNewProject = false;
        }
        EnhanceSession.getInstance().processProject(project);
        Analytics.logEvent("人像美颜_编辑页_进入", "2.8");
        if (!historyMode) {
            Analytics.logEvent("人像美颜_编辑页_进入_导入页", "2.8");
        }
        initClickListeners();
        List<FaceInfoBean> faceInfoBeans = FaceDetectState.INSTANCE.faces;
        // A stored multi-face list is dropped here; a single-face list is kept.
        if (faceInfoBeans != null && faceInfoBeans.size() > 1) {
            FaceDetectState.INSTANCE.faces = null;
        }
        updateButtonState();
        markFree();
        // touchView needs both the activity and the texture view before any faces are set on it.
        touchView.setActivity(this);
        touchView.setBaseSurface(textureView);
        BeautyType.reset();
        // The three SelfieClickListener instances are told apart by their index: 2 for
        // change-face, 0 for the query icon, 1 for preview.
        mIvChangeFace.setOnClickListener(new SelfieClickListener(this, 2));
        initExportTask();

        ivQueryModel.setOnClickListener(new SelfieClickListener(this, 0));
        editView.setCallback(new SelfieContrastListener(this));
        btnPreview.setOnClickListener(new SelfieClickListener(this, 1));
    }

    /**
     * Reinitialises the texture view and checks whether the user came back from the store after
     * tapping five stars.
     */
    @Override
    public void onResume() {
        super.onResume();
        markFree();
        if (this.textureView != null) {
            this.textureView.onInit();
        }
        if (ratingPending) {
            ratingPending = false;
            // Coming back more than 5000 ms after opening the store counts as rated: after 8 s the
            // trial start time and rated flag are stored and enhancement starts, while after 3 s
            // the dialog is only dismissed.
            if (System.currentTimeMillis() - ratingStartTime > 5000L) {
                Analytics.logEvent("激励性评星_7天免费试用_评星成功", "4.7");
                SpUtil.putLong("weekly_free_trial_start_time", System.currentTimeMillis());
                SpUtil.putBoolean2("is_rated", true);
                getRatingDialog().dismiss();
                markFree();
                String tip = getString(R.string.free_trial);
                ToastUtil2.instance.showToast(tip);
                startEnhanceFlow();
            } else {
                getRatingDialog().dismiss();
            }
        }
        if (saveDialogPending && getSaveLoadingDialog().isShowing()) {
            getSaveLoadingDialog().dismiss();
        }
    }

    /**
     * Schedules ENHANCE_ACTION, releases the texture view, the shared face list, the session and
     * the export task, posts a StringCarrier so subscribers refresh their projects, then
     * unregisters from EventBus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ThreadUtil.scheduler.execute(DelayedActionTask.ENHANCE_ACTION);
        AutoBeautyTextureView textureViewgla = this.textureView;
        if (textureViewgla != null) {
            textureViewgla.releaseResources();
        }
        FaceDetectState.INSTANCE.faces = null;
        EnhanceSession.getInstance().release();
        EnhanceManager.getInstance().releaseTask();
        EventBus.getDefault().post(new StringCarrier("update projects when GLAutoBeautyActivity onDestroy"));
        EventBus.getDefault().unregister(this);
    }

    /**
     * The EventBus event that re-enables touch input once the screen is still alive.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ModeEvent e) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        inputBlocked = false;
    }

    /**
     * Without a usable reward ad (Android below M, a low-end device or an ad not ready), it posts
     * a debounced SwitchRunnable on rlMain, and runs callback directly only when that post returns
     * false and forceShow is false. Otherwise it shows the ad, and SelfieGuideCallback gets
     * callback, failCallback and forceShow.
     */
    public final void runAfterAd(Runnable callback, Runnable failCallback, boolean forceShow) {
        adRewardPending = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || TextureSizeStrategy.isLowEndDevice() || (!RewardAdManager.getInstance().isReady())) {
            if (!ViewClickUtil.postDebouncedClick(rlMain, new SwitchRunnable(callback, 6)) && !forceShow) {
                callback.run();
            }
            return;
        }
        RewardAdManager.getInstance().showAd(SelfieActivity.this, new SelfieGuideCallback(SelfieActivity.this, callback, failCallback, forceShow));
    }



    /**
     * The delayed read-back of the beauty frame; its bitmap callback reaches this screen through
     * listener.
     */
    public abstract class BeautyListener extends ResultCallback implements Runnable {

        /** Its TaskRunnable2 step (CloseAction) closes this screen once the frame is saved. */
        public abstract class SelfieBitmapCallback extends CloseAction implements BaseTextureView.BitmapCallback {
            /**
             * The enclosing BeautyListener is kept as a field so the bitmap callback can reach it
             * from the render thread.
             */
            public final BeautyListener listener = BeautyListener.this;
        }
    }

    /**
     * The listener of the filter panel.
     */
    public abstract class PanelCallback implements SelfieFilterPanel.FilterListener {
        /**
         * The enclosing activity is exposed as owner for code outside this class.
         */
        public final SelfieActivity owner = SelfieActivity.this;
    }

    /**
     * A callback of the export; it reaches this screen through activity.
     */
    public abstract class SelfieCallback extends SelfieEditCallback implements ExportCallback {
        public final SelfieActivity activity = SelfieActivity.this;

        /**
         * Passes the enclosing activity to SelfieEditCallback.
         */
        public SelfieCallback() {
            super(SelfieActivity.this);
        }
    }

    /**
     * The callback of the export that saves the result.
     */
    public abstract class SelfieSaveCallback extends SelfieCallback {
    }

    /**
     * A callback of a result dialog; its CloseAction closes this screen.
     */
    public abstract class ResultCallback {
        /**
         * The enclosing activity, reached by CloseAction through callback.
         */
        public final SelfieActivity activity = SelfieActivity.this;

        public abstract class CloseAction {
            /**
             * The enclosing ResultCallback, and through it the activity.
             */
            public final ResultCallback callback = ResultCallback.this;
        }
    }
}
