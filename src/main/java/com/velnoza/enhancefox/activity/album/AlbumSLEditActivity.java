/*
 * Runs the portrait-beauty editing screen for one photo: it opens either a stored project found by
 * id or a new project built from intent extras, detects faces on a cached detect bitmap, and
 * applies beauty parameters through the texture view's render thread. Detection results pass
 * through faceDetectCallback into setFaceList, which fills the project's per-face list and calls
 * refreshEditView and applyAutoBeauty. Enhancement runs through the SaveTask that initFaceDetector
 * installs on EnhanceManager, and its callbacks update the progress dialog and the preview. State
 * is shared through static singletons: FaceDetectState.INSTANCE, ImageCache, EnhanceSession and
 * BaseTextureView.instanceCount, which holds the index of the face being edited. The order is
 * onCreate, then initAfterFocus on the first window focus (it needs the measured touchView size),
 * then detection, then editing, and finally captureImage or exportImage to read back the rendered
 * frame.
 */
package com.velnoza.enhancefox.activity.album;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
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
import com.velnoza.enhancefox.activity.BaseFaceDetectActivity;
import com.velnoza.enhancefox.activity.CropEditActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.model.KoloroParam;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.SelfieFaceInfo;
import com.velnoza.enhancefox.model.SelfieParam;
import com.velnoza.enhancefox.util.AppUtils;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.EnhanceSession;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.MediaUtil;
import com.velnoza.enhancefox.util.SpUtil;
import com.velnoza.enhancefox.util.ToastUtil;
import com.velnoza.enhancefox.util.ToastUtil2;
import com.velnoza.enhancefox.view.contrast.GlSFContrastView;
import com.velnoza.enhancefox.view.dialogview.LoadingFinishDialogView;
import com.velnoza.enhancefox.view.dialogview.QueryModelDialogView;
import com.velnoza.enhancefox.view.guide.EditWholeContrastGuideView;

import app.album.listener.AlbumSLEditClickListener;
import app.album.listener.AlbumSLEditDialogCallback;
import app.album.listener.AlbumSLEditRunnable;
import app.album.listener.AlbumSLEditTask;
import app.album.listener.ContrastListener;
import app.album.listener.SlEditTask;

import app.billing.Analytics;
import app.billing.ProjectDataManager;
import app.billing.VipManager;
import app.billing.WatchAdHelper;

import app.callback3.ActionRunnable;
import app.callback3.ActivityClickListener;
import app.callback3.CallbackRouter;
import app.callback3.ClickAction;
import app.callback3.ClickActionListener;
import app.callback3.ContrastGuideHelper;
import app.callback3.DialogDismissTask;
import app.callback3.DelayedActionTask;
import app.callback3.TaskRunnable3;
import app.callback3.ToolClickListener;

import app.dialog4.TwoButtonDialog;
import app.dialog4.CancelProcessingDialog;
import app.dialog4.HintPopup;
import app.dialog4.PercentLoadingDialog;
import dialog.RatingDialog;
import app.dialog4.SaveLoadingDialog;

import app.dispatch3.DispatchTask;

import app.enhance.EnhanceManager;
import app.enhance.ExportCallback;
import app.enhance.SaveTask;

import util.thread.ThreadUtil;

import app.facedetect.FaceDetectState;
import app.facedetect.FaceDetector;
import app.facedetect.ImageHeightProvider;

import app.model2.ModeEvent;
import app.model2.StringCarrier;
import app.model2.StringHolder;

import app.panel.SelfieFilterPanel;

import app.util3.CommonUtils;

import app.image.ImageCache;
import app.click.ClickGuard;
import beauty.BeautyType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Besides the detection hooks it inherits, the activity receives the texture view's cache
 * notification through onFinish, which it registers in setupListeners.
 */
public class AlbumSLEditActivity extends BaseFaceDetectActivity implements AutoBeautyTextureView.CacheCallback {
    private static final String TAG = "GLAutoBeautyActivity";

    /**
     * onActivityResult ignores every result whose request code is not this one.
     */
    public static final int REQUEST_CODE_CROP = 104;

    public static int globalState;
    public static int globalMode;
    /** Width and height of the edit area, taken once the image has loaded. */
    public static int faceCursor;
    public static int faceCursorBackup;

    @BindView(R.id.iv_change_contrast)
    public View btnChangeContrast;

    @BindView(R.id.iv_edit_crop)
    public View btnCrop;

    @BindView(R.id.iv_preview)
    public View btnPreview;

    @BindView(R.id.tv_save)
    public TextView btnSave;

    @BindView(R.id.tv_start)
    public TextView btnStart;

    @BindView(R.id.rl_customize)
    public RelativeLayout customeBtn;

    @BindView(R.id.edit_view)
    public GlSFContrastView editView;

    @BindView(R.id.whole_contrast_guide_view)
    public EditWholeContrastGuideView editWholeContrastGuideView;

    @BindView(R.id.eh_line_basic)
    public View ehLineBasic;

    @BindView(R.id.eh_line_portrait)
    public View ehLinePortrait;

    @BindView(R.id.enhance_finish_animation)
    public LoadingFinishDialogView enhanceFinishAnimation;

    @BindView(R.id.faceDetectView)
    public FaceDetectView faceDetectView;

    @BindView(R.id.face_loading_view)
    public RelativeLayout faceLoading;

    @BindView(R.id.iv_ai_select)
    public ImageView ivAiSelect;

    @BindView(R.id.iv_icon_ai)
    public ImageView ivIconAi;

    @BindView(R.id.iv_icon_natural)
    public ImageView ivIconNatural;

    @BindView(R.id.iv_icon_refined)
    public ImageView ivIconRefined;

    @BindView(R.id.iv_mask2)
    public View ivMask2;

    @BindView(R.id.iv_mask3)
    public View ivMask3;

    @BindView(R.id.iv_natural_select)
    public ImageView ivNaturalSelect;

    @BindView(R.id.iv_pro)
    public ImageView ivPro;

    @BindView(R.id.iv_query_model)
    public ImageView ivQueryModel;

    @BindView(R.id.iv_refined_select)
    public ImageView ivRefinedSelect;

    @BindView(R.id.log_tv)
    public TextView logTv;

    @BindView(R.id.log_tv_view)
    public ScrollView logView;

    @BindView(R.id.iv_change_face)
    public ImageView mIvChangeFace;

    @BindView(R.id.tv_multi_face)
    public TextView mTvMultiFace;

    @BindView(R.id.rl_ai_mode)
    public RelativeLayout rlAiMode;

    @BindView(R.id.rl_ch_mode)
    public RelativeLayout rlChMode;

    @BindView(R.id.rl_change_face)
    public RelativeLayout rlChangeFace;

    @BindView(R.id.rl_detect_online)
    public RelativeLayout rlDetect;

    @BindView(R.id.rl_edit)
    public RelativeLayout rlEdit;

    @BindView(R.id.rl_en_mode)
    public RelativeLayout rlEnMode;

    @BindView(R.id.rl_enhanced)
    public RelativeLayout rlEnhanced;

    @BindView(R.id.rl_main)
    public RelativeLayout rlMain;

    @BindView(R.id.bt_save)
    public RelativeLayout rlSave;

    @BindView(R.id.rl_sub_line)
    public RelativeLayout rlSubLine;

    @BindView(R.id.texture_view)
    public AutoBeautyTextureView textureView;

    @BindView(R.id.top_loading_view)
    public RelativeLayout topLoading;

    @BindView(R.id.touch_view)
    public GLFaceTouchView touchView;

    @BindView(R.id.tv_detect)
    public View tvDetect;

    @BindView(R.id.tv_headline)
    public TextView tvHeadline;

    /**
     * When this dialog is visible, a back press only hides it.
     */
    public QueryModelDialogView queryModelDialog;

    public Project project;

    /**
     * Set when a detection pass reports faces. From then on, onFacesDetected drops further results
     * that arrive with the fallback flag.
     */
    public boolean faceDetectDone;
    public boolean faceSelected;
    /**
     * Makes initAfterFocus run its body once, even though window focus can be gained many times.
     */
    public boolean layoutReady;
    public boolean loaded;
    /**
     * Set by exportImage. While true, onBackPressed returns at once, so a second export cannot
     * start from the back key.
     */
    public boolean exportRunning;
    /**
     * While true, dispatchTouchEvent swallows every touch. A ModeEvent on the bus clears it.
     */
    public boolean eventBlocked = false;
    /**
     * Passed to initMultiFaceList, so the per-face list is built knowing the image came back from
     * the crop screen.
     */
    public boolean cropApplied;
    /**
     * Once a crop result has arrived, the stored rectangle and matrix are sent back when the crop
     * screen is opened again.
     */
    public boolean cropResultReady = false;
    /**
     * onFinish does nothing until face setup has reached this point, so cache notifications that
     * come earlier are dropped.
     */
    public boolean faceSetupDone = false;
    /**
     * Set by any change in the filter panel. After that, isBeautyShown reports true whatever the
     * face's own visibility flag says.
     */
    public boolean autoBeautyDone = false;
    /**
     * onResume dismisses the save-loading dialog only when this is true and the dialog is showing.
     */
    public boolean saveDone = false;
    /**
     * Lets the crop button work even though touchView never became face-ready.
     */
    public boolean noFaceFound = false;

    /**
     * These three values come from the crop screen's result extras, and cropRect and cropMatrix
     * are sent back on the next crop request.
     */
    public RectF cropRect;
    public float[] cropMatrix;
    public String cropImagePath;

    public SelfieFilterPanel selfieController;
    public PercentLoadingDialog enhanceDialog;
    public CancelProcessingDialog exitDialog;
    public RatingDialog ratingDialog;
    public SaveLoadingDialog loadingDialog;

    /**
     * Holds the time of the last back press, for the 2000 ms double-press window in onBackPressed.
     */
    public long lastBackPressTime;
    /**
     * Holds the time of the last completed-toast, for the 2500 ms throttle in
     * showAiCompletedToast.
     */
    public long lastToastTime;

    public long startTime;
    /**
     * A face is kept only when both its width and height are strictly greater than this value, so
     * a 50 by 80 box is dropped and a 51 by 51 box is kept.
     */
    private final int MIN_DETECT_FACE_SIZE = 50; // 最小人脸框，小于50不进行检测，并标记无人脸

    public int imageWidth;
    public int imageHeight;
    /**
     * Written into projectSelfie.curMode by saveCover.
     */
    public int selfieMode = 3;
    /**
     * Read from the "faceMaxSize" extra for new projects, with a default of 0.
     */
    public int faceMaxSize = 0;
    public float zoomScale = 1.0F;
    /**
     * Holds the comparison mode, 1 for split dragging and 2 for whole-image. refreshEditView turns
     * it into the right and below flags of setCompareBitmap.
     */
    public int contrastIndex = 1;
    /**
     * The face entry being edited. setFaceList and onFaceSelected replace it with the project's
     * entry at index 0 or at instanceCount, and the panel and applyAutoBeauty read from it.
     */
    public SelfieFaceInfo selfieFaceInfo = new SelfieFaceInfo();

    /**
     * Reacts to the filter panel. Every handler that changes values sets autoBeautyDone and calls
     * markFree before it re-renders through applyAutoBeauty.
     */
    public SelfieFilterPanel.FilterListener selfieCallback = new PanelCallback() {
        @Override
        public void onApply() {
            autoBeautyDone = true;
            // Applying resets the face's parameters: to the session defaults when AI correction is
            // on, and to a fresh SelfieParam otherwise. syncProgress then moves the panel sliders
            // to match.
            if (selfieFaceInfo.isAiCorrection) {
                selfieFaceInfo.selfieParam = EnhanceSession.defaultSelfieParam();
            } else {
                selfieFaceInfo.selfieParam = new SelfieParam();
            }
            markFree();
            getSelfieController().syncProgress();
            applyAutoBeauty();
        }

        @Override
        public void onReset() {
        }

        @Override
        public void onClose() {
        }

        @Override
        public void onValueChanged() {
            // The panel holds the same selfieParam object that getSelfieController handed it, so
            // re-rendering here picks up the slider values from selfieFaceInfo.
            autoBeautyDone = true;
            markFree();
            applyAutoBeauty();
        }

        @Override
        public void onModeChanged(int mode) {
        }

        @Override
        public void onAiCorrectionChanged(boolean isOn) {
            autoBeautyDone = true;
            // Turning correction on loads the default parameters at once. Turning it off first
            // asks for confirmation in a two-button dialog.
            if (isOn) {
                selfieFaceInfo.selfieParam = EnhanceSession.defaultSelfieParam();
                selfieFaceInfo.isAiCorrection = true;
                markFree();
                getSelfieController().syncProgress();
                applyAutoBeauty();
            } else {
                TwoButtonDialog tipDialog = new TwoButtonDialog(AlbumSLEditActivity.this, null,
                        getString(R.string.reset_ai_correction_tip),
                        getString(R.string.reset_yes),
                        getString(R.string.cancel));
                tipDialog.show();
                tipDialog.cancelListener = new DialogDismissTask(tipDialog, 1);
                // Here `this` is the anonymous panel callback, not the activity, so the confirm
                // router works with the listener object and the dialog.
                tipDialog.confirmListener = new CallbackRouter(this, tipDialog);
            }
        }
    };

    public FaceDetector.FaceDetectListener faceDetectCallback = new FaceDetector.FaceDetectListener() {
        @Override
        public void onDetectFailed() {
            dismissLoading();
            FaceDetectState.INSTANCE.detected = false;
            touchView.invalidate();
            mTvMultiFace.setVisibility(View.GONE);
            ivMask2.setVisibility(View.VISIBLE);
            ivMask2.setBackgroundColor(0x00000000);
            rlDetect.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFacesDetected(List<FaceInfoBean> faces, boolean fallback) {
            List<FaceInfoBean> valid = new ArrayList<>();
            int count = 0;
            for (FaceInfoBean fb : faces) {
                if (count > 9) {
                    break;
                }
                if (fb.getRectF().width() > MIN_DETECT_FACE_SIZE &&
                        fb.getRectF().height() > MIN_DETECT_FACE_SIZE) {
                    valid.add(fb);
                    count++;
                }
            }
            // Model projects keep only the largest face by width times height, and on a tie the
            // earlier face wins. For example, 100×100 (10000) loses to 120×90 (10800).
            if (project.isModel && valid.size() > 1) {
                FaceInfoBean best = valid.get(0);
                for (FaceInfoBean fb : valid) {
                    if (best != fb) {
                        float areaCur = fb.getRectF().width() * fb.getRectF().height();
                        float areaBest = best.getRectF().width() * best.getRectF().height();
                        if (areaCur > areaBest) {
                            best = fb;
                        }
                    }
                }
                valid.clear();
                valid.add(best);
            }
            // With no usable face, noFaceFound is set, which unlocks cropping, and a UI-thread
            // runnable handles that case.
            if (valid.size() == 0) {
                noFaceFound = true;
                runOnUiThread(new AlbumSLEditRunnable(AlbumSLEditActivity.this, 7));
            } else if (faceDetectDone || !fallback) {
                if (!fallback) {
                    runOnUiThread(new ActionRunnable(AlbumSLEditActivity.this, valid));
                }
            } else {
                faceDetectDone = true;
                runOnUiThread(new ActionRunnable(AlbumSLEditActivity.this, valid));
            }
        }

        @Override
        public void onDetectFinished(boolean hasFaces) {
            if (hasFaces) {
                faceDetectDone = true;
                FaceDetector.detectNative(ImageCache.getInstance().getDetectBitmap(), faceDetectCallback, false);
            } else {
                noFaceFound = true;
                runOnUiThread(new AlbumSLEditRunnable(AlbumSLEditActivity.this, 7));
            }
        }

        @Override
        public void onFaceDetected(FaceInfoBean fb) {
            dismissLoading();
            faceSelected = true;
            touchView.invalidate();
            List<FaceInfoBean> faceBeans = Collections.singletonList(fb);
            project.faceCount = faceBeans.size();
            setFaceList(faceBeans);
            FaceDetectState.INSTANCE.detected = false;
            FaceDetectState.INSTANCE.detecting = false;
            FaceDetectState.INSTANCE.loaded = false;
            touchView.resetState();
        }
    };

    /**
     * Volatile because the export callback reads it off the UI thread in onStateChanged.
     * showEnhanceDialog returns at once unless it is set.
     */
    public volatile boolean enhanceRequested = false;

    public boolean isHistory;
    public boolean isNewProject = true;
    public String photoPath;

    /**
     * Works only in debug mode. It appends the text straight onto the log view with no separator,
     * so callers must add their own line breaks.
     */
    public static void appendLog(AlbumSLEditActivity activity, String s) {
        if (BaseApplication.debugMode) {
            String text = activity.logTv.getText().toString();
            activity.logTv.setText(text + s);
        }
    }

    @Override
    public void onFinish() {
        if (!faceSetupDone) {
            return;
        }
        HandlerUtil.postDelayed(new AlbumSLEditRunnable(this, 1), 0L);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_CROP || resultCode != RESULT_OK || data == null) {
            return;
        }
        cropResultReady = true;
        cropRect = (RectF) data.getParcelableExtra("ivCropRect");
        cropMatrix = data.getFloatArrayExtra("cropMatrix");
        cropImagePath = data.getStringExtra("imagePath");
        cropApplied = true;

        textureView.ready = false;
        rlDetect.setVisibility(View.GONE);
        HandlerUtil.threadPool.submit(new AlbumSLEditRunnable(this, 0));
    }

    @Override
    public void onBackPressed() {
        if (queryModelDialog != null && queryModelDialog.visible) {
            queryModelDialog.hide();
            return;
        } else if (exportRunning) {
            return;
        }

        if (exitRequested) {
            exitRequested = false;
            exportImage();
            return;
        }

        long now = System.currentTimeMillis();
        if (now - lastBackPressTime > 2000) {
            lastBackPressTime = now;
            Toast.makeText(getApplicationContext(), getString(R.string.double_press), Toast.LENGTH_SHORT).show();
        } else {
            lastBackPressTime = now;
            exportImage();
        }
    }

    /**
     * Set by the back icon so that the next onBackPressed exports without the double-press toast.
     */
    public boolean exitRequested;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_sledit);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        // History entry: the project is looked up by id, and the screen closes when no project has
        // that id.
        if ("HISTORY".equals(intent.getStringExtra("fromPlace"))) {
            long projectId = intent.getLongExtra("curProjectId", -1L);
            isHistory = true;
            if (projectId != -1L) {
                this.project = ProjectDataManager.getInstance().findProjectById(projectId);
                if (this.project == null) {
                    finish();
                    return;
                }
                // Old selfie projects are brought up to date: the stored result file is deleted,
                // every face gets default parameters, and the project is marked free with the
                // current version.
                if (this.project.isOldSelfieProject()) {
                    String oldResult = this.project.projectSelfie.curResult;
                    if (!TextUtils.isEmpty(oldResult)) {
                        File oldResultFile = new File(oldResult);
                        if (oldResultFile.exists()) {
                            oldResultFile.delete();
                        }
                        this.project.projectSelfie.curResult = null;
                    }

                    List<SelfieFaceInfo> faceInfos = this.project.projectSelfie.faceInfos;
                    if (faceInfos != null) {
                        for (SelfieFaceInfo info : faceInfos) {
                            info.selfieParam = EnhanceSession.defaultSelfieParam();
                            // A face that showed any of the old natural, refined or AI results is
                            // marked as beautified and finished, so it opens in the edited state.
                            if (info.isNaturalVisible || info.isRefinedVisible || info.isAiVisible) {
                                info.isBeautyVisible = true;
                                info.isBeautyOver = true;
                            }
                        }
                    }
                    this.project.isFree = true;
                    this.project.version = Project.getCurrentVersion();
                }
                photoPath = this.project.curOrigin;
            }
            isNewProject = false;
        } else {
            isHistory = false;
            this.project = new Project(4);
            this.project.id = UUID.randomUUID().getLeastSignificantBits();
            this.project.isModel = intent.getBooleanExtra("isModel", false);
            photoPath = intent.getStringExtra("photoPath");
            String saveMimeType = intent.getStringExtra("saveMimeType");
            if (saveMimeType == null) {
                saveMimeType = "png";
            }
            this.project.saveMimeType = saveMimeType;
            this.project.demoOrigin = intent.getStringExtra("before");
            this.project.demoResult = intent.getStringExtra("after");
            this.project.demoResult2 = intent.getStringExtra("after2");
            this.project.resolution = intent.getLongExtra("resolution", 2073600L);
            this.project.projectSelfie.saveImageMinWidth = intent.getIntExtra("saveMinW", 0);
            this.faceMaxSize = intent.getIntExtra("faceMaxSize", 0);
        }
        // Model projects count as not new, which hides the crop button in updateViewVisibility.
        if (this.project.isModel) {
            isNewProject = false;
        }
        EnhanceSession.getInstance().processProject(this.project);

        setupListeners();
        // A cached face list with more than one face is dropped, so multi-face results from an
        // earlier screen are not reused.
        FaceDetectState state = FaceDetectState.INSTANCE;
        List<FaceInfoBean> list = state.faces;
        if (list != null && list.size() > 1) {
            state.faces = null;
        }
        refreshButtons();
        markFree();
        touchView.setActivity(this);
        touchView.setBaseSurface(textureView);
        BeautyType.reset();
        mIvChangeFace.setOnClickListener(new AlbumSLEditClickListener(this, 0));
        initFaceDetector();
        ivQueryModel.setOnClickListener(new AlbumSLEditClickListener(this, 1));
        editView.setCallback(new ContrastListener(this));
        btnPreview.setOnClickListener(new AlbumSLEditClickListener(this, 2));
        Analytics.logEvent("\u7167\u7247\u626b\u63cf_\u7f16\u8f91\u9875_\u4eba\u50cf\u7f8e\u989c", "4.0");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ThreadUtil.scheduler.execute(DelayedActionTask.ENHANCE_ACTION);
        if (this.textureView != null) {
            this.textureView.releaseResources();
        }
        FaceDetectState.INSTANCE.faces = null;
        EnhanceManager.getInstance().release();
        EventBus.getDefault().post(new StringCarrier("update projects when GLAutoBeautyActivity onDestroy"));
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ModeEvent event) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        this.eventBlocked = false;
    }

    /**
     * These two fields record a five-star tap and its time. onResume rewards the user only if they
     * come back more than 5000 ms later.
     */
    public boolean ratePending = false;
    public long ratePromptTime = 0L;

    @Override
    public void onResume() {
        super.onResume();
        markFree();
        if (this.textureView != null) {
            this.textureView.onInit();
        }
        if (ratePending) {
            ratePending = false;
            long elapsed = System.currentTimeMillis() - ratePromptTime;
            if (elapsed > 5000L) {
                Analytics.logEvent("\u6fc0\u52b1\u6027\u8bc4\u661f_7\u5929\u514d\u8d39\u8bd5\u7528_\u8bc4\u661f\u6210\u529f", "4.7");
                SpUtil.putLong("weekly_free_trial_start_time", System.currentTimeMillis());
                SpUtil.putBoolean2("is_rated", true);
                getRatingDialog().dismiss();
                markFree();
                ToastUtil2.instance.showToast(getString(R.string.free_trial));
                tryEnhance();
            } else {
                getRatingDialog().dismiss();
            }
        }
        if (saveDone && getLoadingDialog().isShowing()) {
            getLoadingDialog().dismiss();
        }
    }

    private void changeContrastMode() {
        // Mode 1 switches to 2 and shows the whole-image guide while its counter is still 0. Modes
        // 2 and 0 both go to 1. Any other value leaves everything unchanged.
        int mode = editView.getContrastMode();
        if (mode == 1) {
            //已为拖动对比模式，切为整图对比模式
            contrastIndex = 2;
            editView.setContrastMode(2);
            btnChangeContrast.setSelected(true);
            int times = SpUtil.getInt2("times_whole_contrast", 0);
            if (times == 0) {
                ContrastGuideHelper.setVisibilityAndLog(editWholeContrastGuideView, View.VISIBLE, times, 1, "times_whole_contrast");
            }
        } else if (mode == 2) {
            //已为整图对比模式，切换为拖动对比模式
            contrastIndex = 1;
            editView.setContrastMode(1);
            btnChangeContrast.setSelected(false);
        } else if (mode == 0) {
            contrastIndex = 1;
            editView.setContrastMode(1);
            btnChangeContrast.setSelected(false);
        }
    }

    /**
     * Does nothing for model projects. It fills the session's cached result from curResult if
     * empty, writes a 300 px wide cover, and stores the selfie bitmaps and the edit record.
     */
    public final void saveCover() {
        if (this.project.isModel) {
            return;
        }
        if (EnhanceSession.getInstance().cachedResultBitmap == null &&
                !TextUtils.isEmpty(this.project.projectSelfie.curResult)) {
            EnhanceSession.getInstance().cachedResultBitmap = BitmapUtil.decodeRotatedFile(this.project.projectSelfie.curResult);
        }
        Bitmap cachedResult = EnhanceSession.getInstance().cachedResultBitmap;
        if (cachedResult != null) {
            int cw = 300;
            // Keeps the aspect ratio, with the height truncated to an int. A 1200×1600 result
            // gives 300×400, and 1000×333 gives 99.9, stored as 99.
            int ch = (int) (cachedResult.getHeight() * 300 / (float) cachedResult.getWidth());
            Bitmap coverBmp = BitmapUtil.scaleBitmap(cachedResult, cw, ch, false);
            if (coverBmp != null) {
                String coverPath = MediaUtil.projectDir + File.separator + project.id;
                if ("jpeg".equals(project.saveMimeType)) {
                    coverPath = coverPath + File.separator + "selfie_cover" + ".jpg";
                } else {
                    coverPath = coverPath + File.separator + "selfie_cover" + ".png";
                }
                // coverPath is updated only when the write succeeds. The scaled copy is recycled
                // either way.
                if (BitmapUtil.saveBitmap(coverBmp, coverPath, 100, project.saveMimeType)) {
                    project.coverPath = coverPath;
                }
                BitmapUtil.recycleBitmap(coverBmp);
            }
        }

        ProjectDataManager.getInstance().saveSelfieBitmaps(project, EnhanceManager.getInstance().getResultBitmap(), EnhanceSession.getInstance().cachedResultBitmap);
        if (project != null && !project.isModel) {
            project.projectSelfie.curMode = selfieMode;
            ProjectDataManager.getInstance().recordProjectEdit(project, EnhanceManager.getInstance().getResultBitmap(), EnhanceSession.getInstance().cachedResultBitmap);
        }
    }

    /**
     * Creates the panel on first use. Every call then points it at the current face's parameters
     * and AI flag and resets savedParam to the defaults, so call it again after switching faces.
     */
    public final SelfieFilterPanel getSelfieController() {
        if (selfieController == null) {
            selfieController = new SelfieFilterPanel(AlbumSLEditActivity.this, rlMain, selfieCallback);
        }
        selfieController.savedParam = EnhanceSession.defaultSelfieParam();
        SelfieFaceInfo info = selfieFaceInfo;
        SelfieParam param = info.selfieParam;
        boolean aiOn = info.isAiCorrection;
        selfieController.param = param;
        selfieController.aiCorrectionOn = aiOn;
        return selfieController;
    }

    /**
     * Created once. Its close button does not cancel straight away: it shows a cancel-processing
     * dialog, also created once, that decides.
     */
    public final PercentLoadingDialog getEnhanceDialog() {
        if (enhanceDialog == null) {
            enhanceDialog = new PercentLoadingDialog(this, new PercentLoadingDialog.Listener() {
                @Override
                public void onClose() {
                    if (exitDialog == null) {
                        exitDialog = new CancelProcessingDialog(AlbumSLEditActivity.this, new AlbumSLEditDialogCallback(AlbumSLEditActivity.this));
                    }
                    exitDialog.show();
                }

                @Override
                public void onShow() {

                }

                @Override
                public void onDismiss() {

                }
            });
        }
        return enhanceDialog;
    }

    public final RatingDialog getRatingDialog() {
        if (ratingDialog == null) {
            ratingDialog = new RatingDialog(AlbumSLEditActivity.this, new RatingDialog.Callback() {
                @Override
                public void onGiveUp() {
                    // Both rating handlers act only while the dialog is waiting. Giving up counts
                    // one more enhancement without a subscription and then starts enhancing.
                    if (!ratingDialog.waiting) {
                        return;
                    }
                    Analytics.logEvent("\u6fc0\u52b1\u6027\u8bc4\u661f_\u5173\u95ed", "1.4");
                    if (!isFinishing() && !isDestroyed()) {
                        int times = SpUtil.getInt2("enhance_times_without_subscribe", 0);
                        times++;
                        SpUtil.putInt2("enhance_times_without_subscribe", times);
                        tryEnhance();
                    }
                }

                @Override
                public void onFiveStar() {
                    if (!ratingDialog.waiting) {
                        return;
                    }
                    // Clearing waiting makes repeated five-star taps do nothing. The pending flag
                    // and time are read back in onResume.
                    ratingDialog.waiting = false;
                    Analytics.logEvent("\u6fc0\u52b1\u6027\u8bc4\u661f_\u4e94\u661f\u597d\u8bc4", "1.4");
                    ratePending = true;
                    ratePromptTime = System.currentTimeMillis();
                    try {
                        String packageName = getPackageName();
                        openAppStore(packageName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        return ratingDialog;
    }

    public final SaveLoadingDialog getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new SaveLoadingDialog(AlbumSLEditActivity.this);
        }
        return loadingDialog;
    }

    /**
     * True once the panel has been used this session, or when the current face already shows a
     * beauty result. It chooses the export path and the gallery decision.
     */
    public final boolean isBeautyShown() {
        if (this.autoBeautyDone) {
            return true;
        }
        return selfieFaceInfo.isBeautyVisible;
    }

    /**
     * The album gallery is opened after a save only when there is a beautified result to show,
     * as the colorize screen does for its current mode.
     */
    public final boolean canOpenGallery() {
        return isBeautyShown();
    }

    /**
     * Builds the enhancement callback and installs a SaveTask on EnhanceManager that holds the
     * project, the history flag and the manager's current resultBitmap. It must run after the
     * project is set in onCreate.
     */
    public final void initFaceDetector() {
        EnhanceManager mgr = EnhanceManager.getInstance();
        Project p = this.project;
        boolean hist = this.isHistory;

        ExportCallback task = new AlbumSLSaveCallback() {
            @Override
            public void onProgress(float progress) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                // Progress goes to the percent dialog, which is created on first use. Calls that
                // arrive after the screen starts finishing are dropped.
                getEnhanceDialog().updateProgress(progress);
            }

            @Override
            public void onMessage(String message) {
                if (!BaseApplication.debugMode) {
                    return;
                }
                // Debug messages only, handed to the UI thread with this callback as the owner.
                runOnUiThread(new ActionRunnable(this, message));
            }

            @Override
            public void onStart() {
                ToastUtil.showToastWithDuration(getString(R.string.task_cancel_tip), Toast.LENGTH_SHORT);
                runOnUiThread(new AlbumSLEditTask(this, 0));
            }

            @Override
            public void onComplete(boolean success, boolean isManualCancel, boolean zero) {
                runOnUiThread(new TaskRunnable3(this, success));
            }

            @Override
            public void onStateChanged(boolean finished) {
                // Only the finished state updates the screen. A face that was not yet visible is
                // marked finished, and it becomes visible only if the user asked to enhance.
                if (!finished) {
                    return;
                }

                if (!isFinishing() && !isDestroyed()) {
                    if (!selfieFaceInfo.isBeautyVisible) {
                        selfieFaceInfo.isBeautyOver = true;
                        selfieFaceInfo.isBeautyVisible = enhanceRequested;
                    }
                    // Model projects show a mutable copy of the stage bitmap, while other projects
                    // show the result bitmap itself.
                    Bitmap next = project.isModel
                            ? EnhanceManager.getInstance().getStageBitmap().copy(EnhanceManager.getInstance().getStageBitmap().getConfig(), true)
                            : EnhanceManager.getInstance().getResultBitmap();
                    runOnUiThread(new ActionRunnable(this, next));
                }
            }
        };
        mgr.project = p;
        mgr.setTask(new SaveTask(p, hist, mgr.resultBitmap, task));
    }

    /**
     * Resets the shared detection state and the current face index to 0. It also registers this
     * activity as the texture cache callback and shows the top loading view before detection
     * starts.
     */
    public final void setupListeners() {
        FaceDetectState state = FaceDetectState.INSTANCE;
        state.enabled = true;
        BaseTextureView.instanceCount = 0;
        state.failed = false;
        state.detecting = false;
        textureView.setCacheCallback(this);
        topLoading.setVisibility(View.VISIBLE);
        topLoading.setOnClickListener(ClickAction.albumSlEditClick);
        faceLoading.setOnClickListener(ActivityClickListener.ALBUM_SL_EDIT);
        ivMask2.setOnClickListener(ToolClickListener.ALBUM_SL_EDIT);
        ivMask3.setOnClickListener(ClickActionListener.ALBUM_SL_EDIT_ACTION);
    }

    /**
     * Hides the face-loading view. The top loading view is hidden for history projects, or
     * whenever the multi-face mask is not visible, so it stays up behind the dark mask of a new
     * multi-face photo.
     */
    public final void dismissLoading() {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        Log.e(TAG, "loadingDismiss: ");
        if (topLoading != null) {
            if (isHistory) {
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

    /**
     * Opens the store app's page for the package. If no app handles that, it opens the web store
     * page instead. An error from the second attempt goes to the caller, which in onFiveStar is
     * caught and printed.
     */
    public void openAppStore(String pkg) throws Exception {
        Uri uri = Uri.parse("market://details?id=" + pkg);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent fallback = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg));
            fallback.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(fallback);
        }
    }

    /**
     * Guarded against fast repeat taps. The save dialog is shown before the render-thread read,
     * and the frame that comes back is handed to the thread pool.
     */
    public final void captureImage() {
        if (ClickGuard.isFastClick()) {
            return;
        }
        Analytics.logEvent("\u7167\u7247\u626b\u63cf_\u7f16\u8f91\u9875_\u4eba\u50cf\u7f8e\u989c_\u4fdd\u5b58", "4.0");
        getLoadingDialog().show();
        AutoBeautyTextureView tv = textureView;
        BaseTextureView.BitmapCallback listener = new AlbumSLBitmapCallback() {
            @Override
            public void onBitmap(Bitmap bmp) {
                HandlerUtil.threadPool.submit(new ActionRunnable(this, bmp));
            }
        };
        tv.postToRenderThread(new DispatchTask(tv, listener));
    }

    /**
     * true means beautified: the start button is hidden and the customize button appears, or the
     * enhanced badge for model projects. false reverses this.
     */
    public final void updateStartButton(boolean b) {
        btnStart.setVisibility(b ? View.GONE : View.VISIBLE);
        if (!project.isModel) {
            customeBtn.setVisibility(b ? View.VISIBLE : View.GONE);
        } else {
            rlEnhanced.setVisibility(b ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows loading and marks the export as running. With a visible beauty result it reads the
     * rendered frame, and otherwise it goes straight to a pool task without one.
     */
    public final void exportImage() {
        exportRunning = true;
        topLoading.setVisibility(View.VISIBLE);
        if (isBeautyShown()) {
            AutoBeautyTextureView tv = textureView;
            BaseTextureView.BitmapCallback listener = new AlbumSLCacheCallback() {
                @Override
                public void onBitmap(Bitmap bmp) {
                    HandlerUtil.threadPool.submit(new ActionRunnable(this, bmp));
                }
            };
            tv.postToRenderThread(new DispatchTask(tv, listener));
        } else {
            HandlerUtil.threadPool.submit(new AlbumSLEditRunnable(this, 5));
        }
    }


    /**
     * Model projects reset the beauty values and use their own render step. Other projects fill
     * eleven slots, where slot 0 is 0 and slots 1 to 10 are the ten parameters divided by 100, so
     * a smooth value of 60 becomes 0.6.
     */
    public void applyAutoBeauty() {
        if (project.isModel) {
            BeautyType.reset();
            this.textureView.postToRenderThread(new AlbumSLEditRunnable(this, 10));
            return;
        }

        float[] arr = new float[11];
        arr[0] = 0.0F;
        SelfieParam p = selfieFaceInfo.selfieParam;
        arr[1] = p.acneValue / 100.0F;
        arr[2] = p.smoothValue / 100.0F;
        arr[3] = p.evenValue / 100.0F;
        arr[4] = p.textureValue / 100.0F;
        arr[5] = p.teethValue / 100.0F;
        arr[6] = p.eyeBagValue / 100.0F;
        arr[7] = p.nasolabialValue / 100.0F;
        arr[8] = p.brightenValue / 100.0F;
        arr[9] = p.highlightValue / 100.0F;
        arr[10] = p.matteValue / 100.0F;

        for (int i = 0; i < 11; i++) {
            Log.e(TAG, "setToAutoBeauty: " + arr[i]);
        }
        BeautyType.setValue(arr);

        SelfieFaceInfo fi = selfieFaceInfo;
        KoloroParam kp = fi.koloroParam;
        // Colour parameters count only under AI correction. Otherwise a fresh KoloroParam replaces
        // them for this render.
        if (!fi.isAiCorrection) {
            kp = new KoloroParam();
        }
        textureView.koloroParams = kp;
        textureView.postToRenderThread(new AlbumSLEditRunnable(this, 6));
    }

    /**
     * The saving flag turns on the fast-click guard. A face with no visible result clears the
     * comparison, while a visible one updates the controls, re-renders and sets the compare
     * bitmap.
     */
    public final void refreshEditView(boolean saving) {
        if (saving && ClickGuard.isFastClick()) {
            return;
        }
        if (!selfieFaceInfo.isBeautyVisible) {
            refreshButtons();
            this.editView.setCompareBitmap(null, false, true, false);
            return;
        }

        updateViewVisibility();
        // The first time split mode is used while the sub line is hidden, the line is shown and
        // reset, and auto-fit is enabled for the new layout.
        if (editView.getContrastMode() == 1 &&
                rlSubLine.getVisibility() != View.VISIBLE) {
            rlSubLine.setVisibility(View.VISIBLE);
            textureView.autoFit = true;
            editView.resetSplitLine();
            getWindow().getDecorView().requestLayout();
        }

        refreshButtons();
        applyAutoBeauty();

        GlSFContrastView cv = editView;
        Bitmap bmp = EnhanceManager.getInstance().getResultBitmap();
        // contrastIndex 1 gives (right=true, below=false) and 2 gives (false, true). Any other
        // value sets both false.
        boolean right = contrastIndex == 1;
        boolean below = contrastIndex == 2;
        cv.setCompareBitmap(bmp, false, right, below);
    }

    /**
     * Guarded against fast taps. Both paths request enhancement, but only non-model projects add
     * one to the count of enhancements made without a subscription.
     */
    public final void tryEnhance() {
        if (ClickGuard.isFastClick()) {
            return;
        }
        if (project.isModel) {
            enhanceRequested = true;
            showEnhanceDialog();
        } else {
            enhanceRequested = true;
            int times = SpUtil.getInt2("enhance_times_without_subscribe", 0);
            times++;
            SpUtil.putInt2("enhance_times_without_subscribe", times);
            showEnhanceDialog();
        }
    }

    /**
     * Multi-face projects first select the region of the current face index. The long toast is
     * shown once ever, and the actual start is posted 600 ms after the dialog appears.
     */
    public final void showEnhanceDialog() {
        if (!this.enhanceRequested) {
            return;
        }
        if (project.faceCount > 1) {
            touchView.selectRegion(BaseTextureView.instanceCount);
        }
        PercentLoadingDialog dialog = getEnhanceDialog();
        dialog.durationMs = -1;
        dialog.show();
        boolean toastShown = SpUtil.getBoolean2("show_enhance_toast", false);
        if (!toastShown) {
            SpUtil.putBoolean2("show_enhance_toast", true);
            ToastUtil.showStyledToast(getString(R.string.detail_tips_3), getString(R.string.detail_tips_3_highlight), Toast.LENGTH_LONG);
        }
        btnStart.postDelayed(new AlbumSLEditRunnable(this, 2), 600L);
    }

    /**
     * Can be called from any thread, because the change is sent to the UI thread. It is dropped
     * when the screen is ending or the view is not bound.
     */
    public void setTopLoadingVisible(boolean visible) {
        if (isFinishing() || isDestroyed() || topLoading == null) {
            return;
        }
        runOnUiThread(new TaskRunnable3(this, visible));
    }

    public final void refreshButtons() {
        boolean editing = selfieFaceInfo.isBeautyVisible;
        updateStartButton(editing);
    }

    /**
     * Called on most state changes, so the project stays free and the pro badge and its label stay
     * hidden.
     */
    public final void markFree() {
        project.isFree = true;
        ivPro.setVisibility(View.GONE);
        findViewById(R.id.tv_pro_label).setVisibility(View.GONE);
    }

    /**
     * Sets the toolbar from three inputs: whether the project is new, whether the detection state
     * is failed, and face count with editing state. INVISIBLE is used where a new project must
     * keep the layout space, and GONE elsewhere.
     */
    public final void updateViewVisibility() {
        boolean editing = selfieFaceInfo.isBeautyVisible;
        updateStartButton(editing);
        boolean faceFallback = FaceDetectState.INSTANCE.failed;
        if (isNewProject) {
            tvHeadline.setVisibility(View.INVISIBLE);
            btnCrop.setVisibility(View.VISIBLE);
        } else {
            btnCrop.setVisibility(View.GONE);
        }

        // In the failed state, compare, preview and save are hidden and the headline is shown for
        // non-new projects.
        if (faceFallback) {
            if (isNewProject) {
                rlChangeFace.setVisibility(View.INVISIBLE);
            } else {
                rlChangeFace.setVisibility(View.GONE);
            }
            btnChangeContrast.setVisibility(View.GONE);
            findViewById(R.id.tv_compare_label).setVisibility(View.GONE);
            btnPreview.setVisibility(View.GONE);
            rlSave.setVisibility(View.GONE);
            if (!isNewProject) {
                tvHeadline.setVisibility(View.VISIBLE);
            }
        } else {
            if (project.faceCount > 1) {
                rlChangeFace.setVisibility(View.VISIBLE);
            } else {
                if (isNewProject) {
                    rlChangeFace.setVisibility(View.INVISIBLE);
                } else {
                    rlChangeFace.setVisibility(View.GONE);
                }
            }
            if (editing) {
                btnChangeContrast.setVisibility(View.VISIBLE);
                findViewById(R.id.tv_compare_label).setVisibility(View.VISIBLE);
                btnPreview.setVisibility(View.VISIBLE);
                rlSave.setVisibility(View.VISIBLE);
                btnCrop.setVisibility(View.GONE);
                tvHeadline.setVisibility(View.INVISIBLE);
                // With several faces, the change-face icon is centred while a result is shown.
                // Without a result it moves to the end with a 15 dp margin.
                if (project.faceCount > 1) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mIvChangeFace.getLayoutParams();
                    lp.removeRule(RelativeLayout.ALIGN_PARENT_END);
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                    lp.setMarginEnd(AppUtils.dpToPx(0.0F));
                    mIvChangeFace.setLayoutParams(lp);
                }
            } else {
                btnChangeContrast.setVisibility(View.GONE);
                findViewById(R.id.tv_compare_label).setVisibility(View.GONE);
                btnPreview.setVisibility(View.GONE);
                rlSave.setVisibility(View.GONE);
                if (project.faceCount > 1) {
                    if (!isNewProject) {
                        tvHeadline.setVisibility(View.VISIBLE);
                    }
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mIvChangeFace.getLayoutParams();
                    lp.removeRule(RelativeLayout.CENTER_IN_PARENT);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_END);
                    lp.setMarginEnd(AppUtils.dpToPx(15.0F));
                    mIvChangeFace.setLayoutParams(lp);

                }
            }
        }

        getWindow().getDecorView().requestLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true consumes the whole gesture, so no child view sees touches while input is
        // blocked.
        if (eventBlocked) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @OnClick({2131296947, 2131296959, 2131298170, 2131297104, 2131297522, 2131297572, 2131297537, 2131298187,
            2131297576, 2131297552, 2131296990, 2131298028})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case com.weltetec.moledetect.R.id.iv_back:
                this.exitRequested = true;
                onBackPressed();
                break;
            case R.id.iv_change_contrast:
                getWindow().getDecorView().requestLayout();
                changeContrastMode();
                break;
            case R.id.iv_edit_crop:
                // Cropping needs a ready face or a confirmed no-face state. An earlier crop is
                // passed back so the crop screen opens where it left off.
                if (!touchView.faceReady && !noFaceFound) {
                    return;
                }
                if (ClickGuard.isFastClick()) {
                    return;
                }
                Intent cropIntent = new Intent(this, CropEditActivity.class);
                cropIntent.putExtra("mode", 4);
                cropIntent.putExtra("imagePath", photoPath);
                cropIntent.putExtra("imageWidth", imageWidth);
                cropIntent.putExtra("imageHeight", imageHeight);
                if (cropResultReady) {
                    cropIntent.putExtra("ivCropRect", cropRect);
                    cropIntent.putExtra("cropMatrix", cropMatrix);
                }
                startActivityForResult(cropIntent, REQUEST_CODE_CROP);
                break;
            case R.id.iv_pro:
                CommonUtils.startPurchaseActivity(this, TAG);
                break;
            case R.id.rl_customize:
                onCustomize();
                break;
            case R.id.rl_enhanced:
                showAiCompletedToast();
                break;
            case R.id.tv_detect:
                // Manual detection on the marked region is ignored while the touch view animates.
                // The full detect width and the provider height are sent along with the region
                // bitmap and its centre.
                if (touchView.animating) {
                    break;
                }
                FaceDetectState.INSTANCE.detected = true;
                touchView.cropDetectRect();
                int bw = ImageCache.getInstance().getDetectBitmap().getWidth();
                int bh = ImageHeightProvider.getHeight();
                faceLoading.setVisibility(View.VISIBLE);
                rlDetect.setVisibility(View.GONE);
                FaceDetector.detectIfAvailable(touchView.getDetectBitmap(), touchView.getDetectOnlineCenter(), bw, bh, faceDetectCallback, false);
                break;
            case R.id.tv_save:
                // Saving goes through the ad helper, which decides whether to run the save task
                // right away.
                WatchAdHelper.showWatchAdOrRun(this, new AlbumSLEditRunnable(this, 3), rlSave);
                break;
            case R.id.tv_start:
                tryEnhance();
                break;
            default:
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (editView != null) {
                editView.onWindowFocused();
            }
        }
        if (hasFocus && !loaded) {
            initAfterFocus();
        }
    }

    @Override
    public void onFaceDetectStart() {
        if (ivMask3 != null) {
            ivMask3.setVisibility(View.INVISIBLE);
        }
        if (btnStart != null) {
            btnStart.setEnabled(true);
        }
    }


    @Override
    public void onFaceDetectEnd() {
        updateViewVisibility();
        btnStart.setEnabled(true);
    }

    @Override
    public void onFaceSelected(FaceInfoBean faceInfoBean) {
        setTopLoadingVisible(true);
        BaseTextureView tv = this.textureView;
        GLFaceTouchView touchView = this.touchView;
        try {
            tv.setHistoryList(BaseTextureView.instanceCount);
            touchView.setLandmark(faceInfoBean.getFaceInfos().clone());
            FaceDetectState.INSTANCE.failed = false;
            touchView.invalidate();
            if (BaseTextureView.instanceCount >= tv.faceInfos.size()) {
                BaseTextureView.instanceCount = 0;
            }
            selfieFaceInfo = project.projectSelfie.faceInfos.get(BaseTextureView.instanceCount);
            if (tv.faceInfos.get(BaseTextureView.instanceCount).getFaceInfos() == null) {
                float scale = (float) ImageCache.getInstance().getDisplayBitmap().getWidth() / ImageCache.getInstance().getDetectBitmap().getWidth();
                for (int i = 0; i < faceInfoBean.getFaceInfos().length; i++) {
                    faceInfoBean.getFaceInfos()[i] = (int) (faceInfoBean.getFaceInfos()[i] / scale);
                }
                tv.faceInfos.get(BaseTextureView.instanceCount).setFaceInfos(faceInfoBean.getFaceInfos());
            }
            touchView.postDelayed(new SlEditTask(this, tv, 0), 500L);
        } catch (Exception ignored) {
        }
    }



    @Override
    public void onFaceDetectFailed() {
        FaceDetectState state = FaceDetectState.INSTANCE;
        state.detected = false;
        state.detecting = false;
        state.failed = false;
        mTvMultiFace.setVisibility(View.GONE);
        ivMask2.setVisibility(View.GONE);
        updateViewVisibility();
        touchView.invalidate();
    }


    /**
     * Shows the custom-adjust hint only the first time, then opens the filter panel bound to the
     * current face.
     */
    public final void onCustomize() {
        boolean shown = SpUtil.getBoolean2("show_custom_tip", false);
        if (!shown) {
            new HintPopup(AlbumSLEditActivity.this, 0, 3).show();
            SpUtil.putBoolean2("show_custom_tip", true);
        }
        getSelfieController().show();
        getWindow().getDecorView().requestLayout();
    }

    /**
     * Scales the source and detect bitmaps to the touch view's size first, because both the
     * display and detection use those copies.
     */
    public final void initAfterFocus() {
        if (layoutReady) {
            return;
        }
        ImageCache.getInstance().displayBitmap = BitmapUtil.scaleBitmapToFit(ImageCache.getInstance().getSourceBitmap(), touchView.getWidth(), touchView.getHeight());
        ImageCache.getInstance().displayDetectBitmap = BitmapUtil.scaleBitmapToFit(ImageCache.getInstance().getDetectBitmap(), touchView.getWidth(), touchView.getHeight());

        BaseTextureView textureView = this.textureView;
        if (textureView != null) {
            textureView.computeFitLayout();
            this.textureView.requestRedraw();
        }
        layoutReady = true;

        // History projects reuse their saved faces. The state stays failed, which hides compare
        // and save, unless there is exactly one face.
        if (isHistory) {
            topLoading.setVisibility(View.VISIBLE);
            resetTexture();
            FaceDetectState state = FaceDetectState.INSTANCE;
            state.detected = false;
            state.failed = true;
            List<FaceInfoBean> faces = project.projectSelfie.faces;
            if (faces.size() == 1) {
                BaseTextureView.instanceCount = 0;
                state.detected = false;
                state.detecting = false;
                state.failed = false;
                touchView.invalidate();
            }
            updateViewVisibility();
            setFaceList(faces);
            faceSetupDone = true;
        } else {
            faceSetupDone = true;
            ivMask3.setVisibility(View.VISIBLE);
            faceLoading.setVisibility(View.VISIBLE);
            topLoading.setVisibility(View.GONE);
            FaceDetector.detectWithFallback(ImageCache.getInstance().getDetectBitmap(), faceDetectCallback, false);
        }
    }

    /**
     * Clears the texture's faces and the beauty values before the render thread rebuilds them.
     */
    public void resetTexture() {
        textureView.selfieFaces.clear();
        textureView.faceInfos = null;
        BeautyType.reset();
        textureView.postToRenderThread(new AlbumSLEditRunnable(this, 4));
    }


    /**
     * Builds the project's per-face list, hands the faces to the texture and touch views, and sets
     * up the first edit. Several faces show the hint under a semi-opaque black mask, and one face
     * leaves the mask transparent.
     */
    public final void setFaceList(List<FaceInfoBean> faces) {
        project.projectSelfie.initMultiFaceList(faces, cropApplied);
        if (faces.size() > 1) {
            dismissLoading();
            mTvMultiFace.setVisibility(View.VISIBLE);
            ivMask2.setVisibility(View.VISIBLE);
            ivMask2.setBackgroundColor(0xAA000000);
        } else {
            mTvMultiFace.setVisibility(View.GONE);
            ivMask2.setVisibility(View.INVISIBLE);
            ivMask2.setBackgroundColor(0x00000000);
        }
        if (faces.size() == 1 && faces.get(0).getFaceInfos() != null) {
            setTopLoadingVisible(true);
        }

        BaseTextureView tv = this.textureView;
        GLFaceTouchView touchView = this.touchView;
        List<SelfieFaceInfo> savedInfos = project.projectSelfie.faceInfos;
        tv.faceInfos = faces;
        if (savedInfos != null) {
            tv.selfieFaces = savedInfos;
        }
        touchView.setFaceData(faces, isHistory, !loaded, faceSelected);

        // With one face, that face is picked and rendered, and a follow-up task runs after 1000
        // ms. With several, setup is marked done and the user picks through onFaceSelected.
        if (faces.size() == 1) {
            if (!isHistory) {
                ivMask3.setVisibility(View.VISIBLE);
            }
            selfieFaceInfo = project.projectSelfie.faceInfos.get(0);
            refreshEditView(false);
            if (!isHistory) {
                dismissLoading();
            }
            touchView.postDelayed(new SlEditTask(this, tv, 1), 1000L);
        } else {
            faceSetupDone = true;
            refreshEditView(false);
        }

        startTime = System.currentTimeMillis() - startTime;
        startTime = 0L;

        // A single-face layout moves the save button to the end, vertically centred, with a 15 dp
        // margin.
        if (faces.size() == 1) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btnSave.getLayoutParams();
            params.removeRule(RelativeLayout.CENTER_IN_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.setMarginEnd(AppUtils.dpToPx(15.0F));
            btnSave.setLayoutParams(params);
        }
    }

    /**
     * Shows the toast only when more than 2500 ms have passed since the last one: it shows at 0,
     * is skipped at 2000, and shows again at 2600.
     */
    public final void showAiCompletedToast() {
        Toast toast = Toast.makeText(this, getString(R.string.ai_completed), Toast.LENGTH_SHORT);
        if (System.currentTimeMillis() - lastToastTime > 2500) {
            toast.show();
            lastToastTime = System.currentTimeMillis();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(StringHolder holder) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        markFree();
        if (VipManager.isVipNow()) {
            if (getSelfieController().shown) {
                getSelfieController().syncProgress();
            }
            if (btnStart.getVisibility() == View.VISIBLE) {
                tryEnhance();
            }
        }
    }


    /**
     * The listener of the filter panel.
     */
    public abstract class PanelCallback implements SelfieFilterPanel.FilterListener {
        public final AlbumSLEditActivity owner = AlbumSLEditActivity.this;
    }

    /**
     * Takes the rendered frame when the photo is saved; the screen then closes with its result.
     */
    public abstract class SaveCallback implements BaseTextureView.BitmapCallback {
        public final AlbumSLEditActivity activity = AlbumSLEditActivity.this;
    }

    public abstract class AlbumSLBitmapCallback extends SaveCallback {
    }

    /**
     * Takes the rendered frame when the photo is exported; the screen then closes.
     */
    public abstract class ExitCallback implements BaseTextureView.BitmapCallback {
        public final AlbumSLEditActivity activity = AlbumSLEditActivity.this;
    }

    public abstract class AlbumSLCacheCallback extends ExitCallback {
    }

    /**
     * The callback of the export that saves the beauty result.
     */
    public abstract class AlbumSLSaveCallback extends AlbumSLEditCallback implements ExportCallback {
        /**
         * Passes this activity to the base callback, so the export callbacks reach the screen's
         * dialogs and views.
         */
        public AlbumSLSaveCallback() { super(AlbumSLEditActivity.this); }
        public final AlbumSLEditActivity activity = AlbumSLEditActivity.this;
    }
}
