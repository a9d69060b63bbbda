/*
 * Runs the portrait beauty editor: it loads a portrait image either from a saved project (found by
 * the "curProjectId" extra) or from intent extras for a new project, and draws it through an
 * ImageDrawer on a surface view. Pan and zoom gestures go from contrastTouchListener into the
 * shared ImageTransformer, whose mapped points are scheduled on the renderer's ViewportStage.
 * Per-face beauty parameters live on currentFaceInfo and reach the image through applySelfieParam.
 * The correction panel edits those same parameters, and export and exit go through
 * ExportController. The EnhanceSession singleton holds the cached original and result bitmaps that
 * saveProject writes out. Render resources are freed at most once, by releaseResources from
 * onPause while finishing or from onDestroy.
 */
package com.prilaren.prettyo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velnoza.enhancefox.activity.BaseEditActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.SelfieFaceInfo;
import com.velnoza.enhancefox.model.SelfieParam;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.AppUtils;
import com.velnoza.enhancefox.util.EnhanceSession;
import com.velnoza.enhancefox.util.MediaUtil;
import com.velnoza.enhancefox.util.SpUtil;
import com.velnoza.enhancefox.view.dialogview.QueryModelDialogView;
import com.velnoza.enhancefox.view.guide.EditWholeContrastGuideView;
import com.prilaren.prettyo.media.view.SimpleSurfaceView;
import com.prilaren.prettyo.model.EditStatus;
import com.prilaren.prettyo.model.IdGenerator;
import com.prilaren.prettyo.model.image.MatrixPool;
import com.prilaren.prettyo.model.image.RoundPool;
import com.prilaren.prettyo.view.FaceDetectView;
import com.prilaren.prettyo.view.XConstraintLayout;
import com.prilaren.prettyo.view.manual.BaseTouchView;
import com.prilaren.prettyo.view.manual.TransformView;

import app.billing.Analytics;
import app.billing.ProjectDataManager;
import app.billing.WatchAdHelper;

import app.settings.AnimationFactory;

import app.model2.StringCarrier;

import app.asset.ActionThrottle;
import app.asset.ImageTransformer;
import app.asset.ThreadUtils;
import app.asset.ThrottleGate;
import app.asset.UriUtils;

import app.beauty.BeautyDataCache;

import java.io.File;
import java.util.List;
import java.util.UUID;

import face.overlay.FaceLandmarkView;
import face.overlay.RectOverlayView;

import app.callback3.ActivityClickListener;
import app.callback3.DelayedActionTask;
import app.callback3.CallbackRouter;
import app.callback3.ClickActionListener;
import app.callback3.ClickDispatcher;
import app.callback3.DialogDismissTask;
import app.callback3.ToolClickListener;

import app.beauty.CoordinatesTask;
import app.beauty.ImageDrawer;
import app.beauty.LoadTask;
import app.beauty.ViewportStage;

import app.panel.SelfieFilterPanel;

import app.contrast.TaskRunnable;

import app.dialog4.TwoButtonDialog;
import app.dialog4.HintPopup;

import app.portrait.detect.BeautyEditCallbacks;
import app.portrait.detect.BeautyEditClickListener;
import app.portrait.detect.BeautyEditRunnable;
import app.portrait.detect.ExportController;
import app.portrait.detect.ExportFinishCallback;
import app.portrait.detect.FaceDetectModule;
import app.portrait.detect.PortraitDetector;

import app.pose.PoseDetector;

import app.render2.ViewRunnable;

import org.greenrobot.eventbus.EventBus;

/**
 * 人像美颜编辑页
 */
public class BeautyEditActivity extends BaseEditActivity {
    /**
     * Container into which getOverlayView and getFaceOverlayView insert their overlays at runtime.
     */
    @BindView(R.id.cl_root)
    public XConstraintLayout rootView;
    /**
     * Parent layout handed to SelfieFilterPanel when getCorrectionPanel first builds it.
     */
    @BindView(R.id.rl_main)
    public RelativeLayout mainView;

    @BindView(com.weltetec.moledetect.R.id.iv_back)
    public ImageView backIv;
    @BindView(com.weltetec.moledetect.R.id.rl_top_bar)
    public View topBar;

    /**
     * Before/after label: updateContrastByTouch, selectFace and enableBeauty switch its text and
     * visibility.
     */
    @BindView(R.id.tv_compare)
    public TextView tvCompare;
    /**
     * Receives all gestures through contrastTouchListener; its canMove flag gates single-finger
     * panning, and applyFaceTransform sets needReset.
     */
    @BindView(R.id.view_transform)
    public TransformView transformView;
    /**
     * Gets the renderer as its view listener in onCreate.
     */
    @BindView(R.id.sv_render)
    public SimpleSurfaceView renderSv;
    /**
     * Overlay views created at runtime constrain their top, start and end to this layout.
     */
    @BindView(R.id.fl_video_layout)
    public FrameLayout surfaceLayout;

    @BindView(R.id.view_surface_mask)
    public View surfaceMaskView;
    @BindView(R.id.rl_detect)
    public RelativeLayout rlDetect;
    /**
     * Shown instead of customeBtn for model projects once the current face is beautified.
     */
    @BindView(R.id.rl_enhanced)
    public RelativeLayout rlEnhanced;
    /**
     * Before/after switch, visible only while the current face has beauty applied.
     */
    @BindView(R.id.rl_change)
    public RelativeLayout rlChange;
    @BindView(R.id.face_loading_view)
    public RelativeLayout faceLoading;
    @BindView(R.id.fl_control)
    public FrameLayout controlLayout;

    /**
     * Visible until the current face is beautified; clicks go to BeautyEditClickListener kind 1.
     */
    @BindView(R.id.tv_start)
    public TextView tvStart;
    @BindView(R.id.tv_detect)
    public View tvDetect;
    /**
     * btnBefore and btnAfter pair with the *_sel indicator views; selectFace and enableBeauty show
     * the "after" indicator when beauty is on.
     */
    @BindView(R.id.btn_before)
    public View btnBefore;
    @BindView(R.id.btn_before_sel)
    public View btnBeforeSel;
    @BindView(R.id.btn_after)
    public View btnAfter;
    @BindView(R.id.btn_after_sel)
    public View btnAfterSel;

    /**
     * Clicks go to BeautyEditClickListener kind 3.
     */
    @BindView(R.id.iv_query_model)
    public ImageView ivQueryModel;
    /**
     * Only one of ivSave and tvSave is visible, chosen by fromScanAlbum in onCreate.
     */
    @BindView(R.id.iv_save)
    public View ivSave;
    @BindView(R.id.rl_eh_bottom)
    public View bottomBar;
    /**
     * Its selected state enables press-to-compare in updateContrastByTouch, and while it is
     * pressed, contrastTouchListener.onDown declines the gesture.
     */
    @BindView(R.id.iv_contrast)
    public ImageView contrastIv;
    @BindView(R.id.iv_preview)
    public View btnPreview;
    /**
     * Shown together with contrastIv and btnPreview only while the current face is beautified.
     */
    @BindView(R.id.bt_save)
    public View saveIv;
    /**
     * Face switch; refreshFaceViews shows it only when the project has more than one face.
     */
    @BindView(R.id.rl_change_face)
    public RelativeLayout multiFaceIv;
    /**
     * refreshFaceViews moves this view between centered and end-aligned, depending on whether the
     * current face is beautified.
     */
    @BindView(R.id.iv_change_face)
    public ImageView mIvChangeFace;
    /**
     * Covers the screen during image loading, preview export and exit.
     */
    @BindView(R.id.top_loading_view)
    public RelativeLayout topLoading;
    @BindView(R.id.whole_contrast_guide_view)
    public EditWholeContrastGuideView editWholeContrastGuideView;
    // 自定义
    @BindView(R.id.rl_customize)
    public RelativeLayout customeBtn;

    //全屏蒙版
    @BindView(R.id.iv_mask2)
    public View ivMask2;
    /**
     * selectFace hides this mask every time a face is picked.
     */
    @BindView(R.id.iv_mask3)
    public View ivMask3;

    @BindView(R.id.faceDetectView)
    public FaceDetectView faceDetectView;

    @BindView(R.id.tv_save_album)
    public View tvSave;
    @BindView(R.id.tv_headline)
    public TextView tvHeadline;
    /**
     * Its presenter is set to the renderer only after the original bitmap is available in
     * onCreate.
     */
    public PortraitDetector selfieController;
    /**
     * Created in onCreate; renderPreview and exitEdit rebuild it if it is null.
     */
    public ExportController previewHelper;
    /**
     * While this is null, applySelfieParam does nothing.
     */
    public FaceDetectModule paramApplier;
    /**
     * onBackPressed hides this dialog first when it is visible, and nothing else runs.
     */
    public QueryModelDialogView queryModelDialog;

    // 自定义
    public SelfieFilterPanel correctionPanel;

    /**
     * Created lazily by getFaceOverlayView, which is why clearSelection checks it for null.
     */
    public RectOverlayView faceOverlayView;
    /**
     * Created lazily by getOverlayView.
     */
    public FaceLandmarkView overlayView;
    @BindView(R.id.tv_multi_face)
    public TextView useTipTv;
    /**
     * Set to null by releaseResources, so every later use must check for null.
     */
    public ImageDrawer renderer;

    // 是否由旧版本人像工程转换而来
    public boolean hasMultiFaceEdits = false;
    public boolean fromHistory;
    /**
     * Either loaded from ProjectDataManager or created fresh in onCreate; most methods dereference
     * it without a check.
     */
    public Project project;
    /**
     * When set, onCreate finishes the activity and returns before any view setup.
     */
    public boolean projectMissing;
    /**
     * Starts as an empty SelfieFaceInfo so it is never null before selectFace picks a real face.
     */
    public SelfieFaceInfo currentFaceInfo = new SelfieFaceInfo();
    /**
     * Set by every parameter change; exitEdit exports the image when this or the face's beauty
     * visibility is true.
     */
    public boolean beautyEdited = false;

    /**
     * May be a content or file URI or a plain file path; onCreate handles the two forms
     * differently when handing it to the renderer.
     */
    public String imagePath;
    /**
     * Swaps the two save buttons and stops onDestroy from releasing the EnhanceSession.
     */
    public boolean fromScanAlbum = false;
    /**
     * Set by exitEdit when the exit export or background task starts.
     */
    public boolean exiting;
    /** Back presses are ignored while true; see BackPressCallback. */
    public boolean processing;
    public long lastBackPressTime;
    /** Asks the next face refresh (TaskRunnable kind 23) to rebuild the per-face info list. */
    public boolean redetect;
    /**
     * Guard that keeps releaseResources to a single run.
     */
    public boolean released = false;
    public long createTime;
    public long startTime;

    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must follow setContentView so the @BindView fields resolve to views in
        // this layout.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_image_edit);
        ButterKnife.bind(this);

        // entrance
        Intent intent = getIntent();
        fromScanAlbum = intent.getBooleanExtra("fromScanAlbum", false);
        String fromPlace = intent.getStringExtra("fromPlace");
        // The history entry reopens a stored project; any other fromPlace value starts a new one.
        if ("HISTORY".equals(fromPlace)) {
            // -1 is the sentinel for a missing id.
            long cureId = intent.getLongExtra("curProjectId", -1L);
            fromHistory = true;
            if (cureId != -1L) {
                // trace back from history edit
                Project curProject = ProjectDataManager.getInstance().findProjectById(cureId);
                project = curProject;
                // A stale id finishes the activity; projectMissing also makes the later check
                // return early.
                if (project == null) {
                    finish();
                    projectMissing = true;
                } else {
                    // Converting an older portrait project deletes its stored result file, resets
                    // every face to default parameters and marks as beautified the faces that had
                    // any of the three older visibility flags set.
                    if (project.isNotPrettyProject()) { //非本版本的人像编辑工程
                        //如果有curResult的话，删除掉
                        if (!TextUtils.isEmpty(project.projectSelfie.curResult)) {
                            File wopen = new File(project.projectSelfie.curResult);
                            if (wopen.exists()) {
                                wopen.delete();
                            }
                            project.projectSelfie.curResult = null;
                        }
                        List<SelfieFaceInfo> faceInfos = project.projectSelfie.faceInfos;
                        if (faceInfos != null) {
                            //各人像参数置为默认参数
                            for (SelfieFaceInfo faceInfo : faceInfos) {
                                faceInfo.selfieParam = EnhanceSession.defaultSelfieParam();
                                // For example, a face with only isAiVisible true ends up with
                                // default parameters and with isBeautyVisible and isBeautyOver
                                // both true.
                                if (faceInfo.isNaturalVisible || faceInfo.isRefinedVisible || faceInfo.isAiVisible) {
                                    faceInfo.isBeautyVisible = true;
                                    faceInfo.isBeautyOver = true;
                                }
                            }
                        }
                        // Marks the project as converted, which lets selectFace force beauty on
                        // for single-face projects.
                        hasMultiFaceEdits = true;
                        project.isFree = true;
                        project.version = Project.getCurrentVersion();
                    }
                    // The saved original path is what the renderer loads for a reopened project.
                    imagePath = project.curOrigin;
                    EnhanceSession.getInstance().processProject(project);
                }
            } else {
                projectMissing = true;
                EnhanceSession.getInstance().processProject(project);
            }
        } else {
            // new project
            fromHistory = false;
            project = new Project(4);

            // The id is the low 64 bits of a random UUID, so it can be negative.
            project.id = UUID.randomUUID().getLeastSignificantBits();
            project.isModel = intent.getBooleanExtra("isModel", false);

            imagePath = intent.getStringExtra("imagePath");
            String mimeType = intent.getStringExtra("saveMimeType");
            // Without the extra, the project saves as "png"; saveProject uses a .jpg cover only
            // for "jpeg".
            if (mimeType == null) {
                mimeType = "png";
            }
            project.saveMimeType = mimeType;
            project.demoOrigin = intent.getStringExtra("before");
            project.demoResult = intent.getStringExtra("after");
            project.demoResult2 = intent.getStringExtra("after2");
            // The default resolution is 1440 × 1440 = 2,073,600 pixels.
            project.resolution = intent.getLongExtra("resolution", 1440 * 1440);
            project.projectSelfie.saveImageMinWidth = intent.getIntExtra("saveMinW", 0);
            EnhanceSession.getInstance().processProject(project);
        }

        // finish() does not end onCreate, so the return is needed to skip the setup below, which
        // dereferences project.
        if (projectMissing) {
            finish();
            return;
        }

        // init
        BeautyDataCache.clear();
        IdGenerator.reset();
        EditStatus.reset();

        // The loading cover stays up while the image is loaded.
        setLoadingVisible(true);
        if (fromScanAlbum) {
            ivSave.setVisibility(View.INVISIBLE);
            tvSave.setVisibility(View.VISIBLE);
        } else {
            ivSave.setVisibility(View.VISIBLE);
            tvSave.setVisibility(View.INVISIBLE);
        }
        // Gestures reach touchState through contrastTouchListener, and touchState reports matrix
        // changes back through touchStateListener.
        transformView.setOnTouchListener(contrastTouchListener);
        touchState.transformListener = touchStateListener;
        selfieController = new PortraitDetector(this);
        previewHelper = new ExportController(this);
        // The render listener is attached before the renderer is registered with the surface, so
        // load callbacks have a target.
        if (renderer == null) {
            renderer = new ImageDrawer();
            renderer.listener = renderListener;
            renderSv.setViewListener(renderer);
        }
        // URI inputs also give the renderer the application context, presumably needed to read
        // content URIs; plain paths are passed as they are.
        if (UriUtils.isContentOrFileUri(imagePath)) {
            Context applicationContext = getApplicationContext();
            Uri uri = Uri.parse(imagePath);
            renderer.context = applicationContext;
            renderer.imagePath = uri.toString();
            renderer.requestLoad();
        } else {
            renderer.imagePath = imagePath;
            renderer.requestLoad();
        }
        // Reuses the session's cached original when one exists; otherwise it decodes
        // project.curOrigin with rotation applied and caches the result.
        Bitmap original = EnhanceSession.getInstance().cachedBitmap;
        if (original == null) {
            EnhanceSession.getInstance().cachedBitmap = BitmapUtil.decodeRotatedFile(project.curOrigin);
            original = EnhanceSession.getInstance().cachedBitmap;
        }
        // If no bitmap can be decoded, the activity finishes, but the listener wiring below still
        // runs.
        if (original == null) {
            finish();
        } else {
            int origWidth = original.getWidth();
            int origHeight = original.getHeight();
            if (transformView != null) {
                // Posted 100 ms later, after layout, with the original bitmap's width and height.
                transformView.postDelayed(new ViewRunnable(this, origWidth, origHeight), 100L);
            }
            // Both helpers share the one renderer.
            selfieController.presenter = renderer;
            previewHelper.presenter = renderer;
            PoseDetector.maxPoses = 3;
        }

        ivMask2.setOnClickListener(ActivityClickListener.BEAUTY_EDIT);
        ivMask3.setOnClickListener(ToolClickListener.BEAUTY_EDIT);

        topLoading.setOnClickListener(ClickActionListener.BEAUTY_ACTION);
        faceLoading.setOnClickListener(ClickDispatcher.BEAUTY_EDIT);
        // A single listener class serves every button; the number selects the action, from 0 for
        // tvDetect to 6 for btnAfter.
        tvStart.setOnClickListener(new BeautyEditClickListener(this, 1));
        customeBtn.setOnClickListener(new BeautyEditClickListener(this, 2));
        ivQueryModel.setOnClickListener(new BeautyEditClickListener(this, 3));
        contrastIv.setOnClickListener(new BeautyEditClickListener(this, 4));
        btnBefore.setOnClickListener(new BeautyEditClickListener(this, 5));
        btnAfter.setOnClickListener(new BeautyEditClickListener(this, 6));
        tvDetect.setOnClickListener(new BeautyEditClickListener(this, 0));
    }

    /**
     * An index outside the list keeps the previous face; for example, faceIdx 2 with two faces
     * changes nothing. The UI is still refreshed from whichever face is current.
     */
    public void selectFace(int faceIdx) {
        if (project.projectSelfie.faceInfos != null
                && project.projectSelfie.faceInfos.size() > faceIdx) {
            currentFaceInfo = project.projectSelfie.faceInfos.get(faceIdx);
        }
        // A converted project with one face always shows that face as beautified.
        if (hasMultiFaceEdits && project.faceCount == 1) {
            currentFaceInfo.isBeautyVisible = true;
        }
        if (currentFaceInfo.isBeautyVisible) {
            rlChange.setVisibility(View.VISIBLE);
            tvCompare.setVisibility(View.VISIBLE);
            tvCompare.setText(getString(R.string.after));
            btnBeforeSel.setVisibility(View.INVISIBLE);
            btnAfterSel.setVisibility(View.VISIBLE);
            // setDrawEnabled(false) goes with the "after" label and true with "before", as in
            // updateContrastByTouch.
            renderer.setDrawEnabled(false);
        } else {
            tvCompare.setVisibility(View.INVISIBLE);
            rlChange.setVisibility(View.INVISIBLE);
            renderer.setDrawEnabled(true);
        }
        ivMask3.setVisibility(View.INVISIBLE);
        // Parameters are applied before the views are refreshed, so the image matches the newly
        // selected face.
        applySelfieParam();
        refreshFaceViews();
    }

    /**
     * Unmarks the selected face rect, so that the face switch shows the rects with none picked
     * until showFaceRects marks the current one again.
     */
    public void clearSelection() {
        if (faceOverlayView != null) {
            faceOverlayView.setSelectRect(-1);
        }
    }

    public void setLoadingVisible(boolean visible) {
        topLoading.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The tip shows only when ok is true and msg is not empty; for example, ok true with msg ""
     * hides the view with GONE.
     */
    public void updateUseTip(boolean ok, @Nullable String msg) {
        ok = ok & !TextUtils.isEmpty(msg);
        if (ok) {
            useTipTv.setText(msg);
            useTipTv.bringToFront();
        }
        useTipTv.setVisibility(ok ? View.VISIBLE : View.GONE);
    }

    /**
     * Compare works only while contrastIv is selected and the image is ready; a press shows
     * "before", a release restores "after", and every other action, including moves, leaves the
     * state as it is.
     */
    public void updateContrastByTouch(MotionEvent event) {
        if (renderer != null && renderer.isImageReady() && contrastIv.isSelected()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                renderer.setDrawEnabled(true);
                tvCompare.setText(getString(R.string.before));
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                renderer.setDrawEnabled(false);
                tvCompare.setText(getString(R.string.after));
            }
        }
    }

    // 应用当前人像的美颜参数
    public void applySelfieParam() {
        if (paramApplier != null && currentFaceInfo != null) {
            if (currentFaceInfo.isBeautyVisible) {
                paramApplier.applySelfieParam(currentFaceInfo.selfieParam);
            } else {
                paramApplier.applySelfieParam(new SelfieParam());
            }
        }
    }

    public void refreshFaceViews() {
        boolean oldVisible = currentFaceInfo.isBeautyVisible;
        // The start button and the edit entry (customeBtn, or rlEnhanced for model projects) are
        // mutually exclusive.
        tvStart.setVisibility(oldVisible ? View.GONE : View.VISIBLE);
        if (!project.isModel) {
            customeBtn.setVisibility(oldVisible ? View.VISIBLE : View.GONE);
        } else {
            rlEnhanced.setVisibility(oldVisible ? View.VISIBLE : View.GONE);
        }
        // This branch runs for single-face projects or once the face switch is already shown; a
        // multi-face project whose switch is still hidden keeps the save controls hidden and the
        // headline shown.
        if (multiFaceIv.getVisibility() == View.VISIBLE || project.faceCount <= 1) {
            //多人时才显示
            if (project.faceCount > 1) {
                multiFaceIv.setVisibility(View.VISIBLE);
            } else {
                multiFaceIv.setVisibility(View.GONE);
            }
            if (currentFaceInfo.isBeautyVisible) {
                contrastIv.setVisibility(View.VISIBLE);
                btnPreview.setVisibility(View.VISIBLE);
                saveIv.setVisibility(View.VISIBLE);
                tvHeadline.setVisibility(View.INVISIBLE);
                if (project.faceCount > 1) {
                    // With beauty on, the face-switch icon is centered; with beauty off, it moves
                    // to the end with a 15 dp margin.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIvChangeFace.getLayoutParams();
                    layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    mIvChangeFace.setLayoutParams(layoutParams);
                }
            } else {
                contrastIv.setVisibility(View.GONE);
                btnPreview.setVisibility(View.GONE);
                saveIv.setVisibility(View.GONE);
                tvHeadline.setVisibility(View.VISIBLE);
                if (project.faceCount > 1) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIvChangeFace.getLayoutParams();
                    layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                    layoutParams.setMarginEnd(AppUtils.dpToPx(15.0F));
                    mIvChangeFace.setLayoutParams(layoutParams);
                }
            }
        } else {
            contrastIv.setVisibility(View.GONE);
            btnPreview.setVisibility(View.GONE);
            saveIv.setVisibility(View.GONE);
            tvHeadline.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The hint popup appears only on the first call ever, tracked by the "show_custom_tip" flag,
     * but the panel opens on every call.
     */
    public final void showCustomTipIfNeeded() {
        boolean tipShown = SpUtil.getBoolean2("show_custom_tip", false);
        if (!tipShown) {
            new HintPopup(this, 0, 3).show();
            SpUtil.putBoolean2("show_custom_tip", true);
        }
        // getCorrectionPanel rebinds the panel to the current face's parameters before it is
        // shown.
        SelfieFilterPanel panel = getCorrectionPanel();
        panel.show();
    }

    @OnClick(com.weltetec.moledetect.R.id.iv_back)
    public void clickBack() {
        // 防止界面正在finish，按钮又被点击
        if (isFinishing())
            return;
        // 防止连续点击
        if (!ActionThrottle.isIntervalElapsed(800L)) {
            return;
        }
        // exitEdit either exports the result first or goes straight to the background exit task.
        exitEdit();
    }

    @OnClick(R.id.iv_preview)
    public void clickPreview() {
        // Clicks before the image is ready are ignored.
        if (renderer == null || !renderer.isImageReady()) {
            return;
        }
        topLoading.setVisibility(View.VISIBLE);
        // false passes saveJPG=false to the export.
        renderPreview(false);
    }

    @OnClick(R.id.bt_save)
    public void clickSave() {
        if (renderer == null || !renderer.isImageReady()) {
            return;
        }
        // WatchAdHelper decides whether to show an ad or run BeautyEditRunnable kind 0 directly;
        // the save view serves as its anchor.
        WatchAdHelper.showWatchAdOrRun(this, new BeautyEditRunnable(this, 0), findViewById(R.id.bt_save));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // An open query-model dialog takes the back press, so the editor does not exit.
        if (queryModelDialog != null && queryModelDialog.visible) {
            queryModelDialog.hide();
            return;
        }
        clickBack();
    }

    /**
     * Render callbacks; releaseResources clears renderer.listener so none of them reach the
     * activity afterwards.
     */
    public final AnimationFactory renderListener = new AnimationFactory(3) {
        @Override
        public void onImageLoaded(boolean reloadScene) {
            if (reloadScene) {
                // The two cases hand BeautyEditRunnable kinds 5 and 6 to
                // ThreadUtils.runOnMainDelayed with zero delay.
                ThreadUtils.runOnMainDelayed(new BeautyEditRunnable(BeautyEditActivity.this, 5), 0L);
            } else {
                ThreadUtils.runOnMainDelayed(new BeautyEditRunnable(BeautyEditActivity.this, 6), 0L);
            }
        }

        @Override
        public void onViewportChanged() {
            if (renderer != null) {
                // The first viewport report sets up touchState's layout from the viewport's four
                // values; every report then reschedules the mapped points.
                if (!touchState.hasImage()) {
                    int[] viewport = renderer.getViewportStage().viewport();
                    touchState.initLayout(viewport[0], viewport[1], viewport[2], viewport[3]);
                }
                float[] transform = touchState.refreshMappedPoints();
                renderer.getViewportStage().scheduleCoordinates(transform);
            }
        }
    };

    /**
     * Gesture and matrix state shared by the touch listener, the render listener and
     * applyFaceTransform.
     */
    public final ImageTransformer touchState = new ImageTransformer();

    public final ImageTransformer.TransformListener touchStateListener = new ImageTransformer.TransformListener() {
        @Override
        public void onSettled() {
            // Pairs with the setEnabled(true) calls in onMove and onPointerDown: enabled while a
            // gesture is active, disabled once the transform settles.
            if (renderer != null) {
                renderer.setEnabled(false);
            }
        }

        @Override
        public void onMoveStart() {
        }

        @Override
        public void onMatrixChanged() {
            // Also fires for matrix changes that no touch drives, such as the animation started by
            // animateBackToBounds.
            if (renderer != null) {
                ViewportStage viewportStage = renderer.getViewportStage();
                final float[] matrix = touchState.refreshMappedPoints();
                viewportStage.scheduleCoordinates(matrix);
            }
        }
    };

    public final BaseTouchView.TouchListener contrastTouchListener = new BaseTouchView.TouchListener() {
        @Override
        public boolean onDown(MotionEvent event) {
            // Returning false declines the gesture while the image is not ready or the compare
            // button is held.
            if (renderer == null || !renderer.isImageReady() || (contrastIv != null && contrastIv.isPressed())) {
                return false;
            }
            if (!touchState.hasImage()) {
                int[] viewport = renderer.getViewportStage().viewport();
                touchState.initLayout(viewport[0], viewport[1], viewport[2], viewport[3]);
            }
            touchState.onTouchDown(event);
            // Each new touch re-enables single-finger movement, which onPointerRelease can turn
            // off.
            transformView.canMove = true;
            updateContrastByTouch(event);
            return true;
        }

        @Override
        public void onMove(MotionEvent e) {
            // Moves are dropped while canMove is false or ThrottleGate reports throttling;
            // otherwise the new matrix is scheduled on the viewport stage.
            if (transformView.canMove && renderer != null && !ThrottleGate.isThrottled(ThrottleGate.getCachedValue())) {
                if (renderer != null) {
                    renderer.setEnabled(true);
                }
                touchState.onTouchMove(e);

                ViewportStage viewportStage = renderer.getViewportStage();
                final float[] matrix = touchState.refreshMappedPoints();
                viewportStage.scheduleCoordinates(matrix);
            }
        }

        @Override
        public void onUp(MotionEvent event) {
            if (renderer != null) {
                // On release, the image animates back into bounds; the resulting matrix updates
                // arrive through touchStateListener.onMatrixChanged.
                touchState.animateBackToBounds();
            }
            touchState.touching = false;
            updateContrastByTouch(event);
        }

        @Override
        public void onPointerDown(MotionEvent event) {
            if (renderer != null) {
                renderer.setEnabled(true);
            }
            touchState.onPointerDown(event);
        }

        @Override
        public void onPointerRelease(MotionEvent event) {
            // When one finger of two lifts, canMove is cleared so the remaining finger does not
            // pan until the next down.
            if (event.getPointerCount() == 2) {
                transformView.canMove = false;
            }
            touchState.touching = false;
        }

        @Override
        public void onTwoPointerMove(MotionEvent e) {
            // Unlike onMove, two-finger moves ignore canMove and only check for a renderer and
            // throttling.
            if (renderer == null || ThrottleGate.isThrottled(ThrottleGate.getCachedValue())) {
                return;
            }
            touchState.onTouchMove(e);

            ViewportStage viewportStage = renderer.getViewportStage();
            final float[] matrix = touchState.refreshMappedPoints();
            viewportStage.scheduleCoordinates(matrix);
        }
    };

    /**
     * Callbacks from the correction panel; every change marks the project as edited and reapplies
     * the current face's parameters.
     */
    public SelfieFilterPanel.FilterListener correctionListener = new PanelCallback() {
        @Override
        public void onReset() {
            Analytics.logEvent("人像美颜_编辑页_自定义_问号", "2.8");
        }

        @Override
        public void onClose() {
        }

        @Override
        public void onApply() {
            Analytics.logEvent("人像美颜_编辑页_自定义_重置", "2.8");
            beautyEdited = true;
            // A reset returns to the default parameters when AI correction is on and to a blank
            // SelfieParam otherwise; syncProgress then updates the panel to match.
            if (currentFaceInfo.isAiCorrection) {
                currentFaceInfo.selfieParam = EnhanceSession.defaultSelfieParam();
            } else {
                currentFaceInfo.selfieParam = new SelfieParam();
            }
            getCorrectionPanel().syncProgress();
            applySelfieParam();
        }

        @Override
        public void onAiCorrectionChanged(boolean enabled) {
            beautyEdited = true;
            // Turning AI correction on applies the defaults right away; turning it off asks for
            // confirmation first, and the dialog's confirm handler receives this listener and the
            // dialog.
            if (enabled) {
                currentFaceInfo.selfieParam = EnhanceSession.defaultSelfieParam();
                currentFaceInfo.isAiCorrection = true;
                getCorrectionPanel().syncProgress();
                applySelfieParam();
            } else {
                TwoButtonDialog d = new TwoButtonDialog(BeautyEditActivity.this, null, BeautyEditActivity.this.getString(R.string.reset_ai_correction_tip), BeautyEditActivity.this.getString(R.string.reset_yes), BeautyEditActivity.this.getString(R.string.cancel));
                d.show();
                d.cancelListener = new DialogDismissTask(d, 2);
                d.confirmListener = new CallbackRouter(this, d);
            }
        }

        @Override
        public void onValueChanged() {
            beautyEdited = true;
            applySelfieParam();
        }

        @Override
        public void onModeChanged(int oldMode) {
        }
    };

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing here frees render resources before onDestroy when the activity is finishing;
        // the released flag keeps the later call in onDestroy from repeating the work.
        if (isFinishing()) {
            releaseResources();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops any pending render-thread messages with what=4 while the activity is stopped.
        if (renderer != null && renderer.renderThread != null && renderer.renderThread.handler != null) {
            renderer.renderThread.handler.removeMessages(4);
        }
    }

    @Override
    public void onDestroy() {
        // DelayedActionTask.ENHANCE_ACTION is started in the background before teardown.
        ThreadUtils.runInBackground(DelayedActionTask.ENHANCE_ACTION);

        setLoadingVisible(false);
        releaseResources();

        // Sessions opened from the album scan keep the EnhanceSession.
        if (!fromScanAlbum)
            EnhanceSession.getInstance().release();

        // Notifies EventBus subscribers through a StringCarrier event.
        EventBus.getDefault().post(new StringCarrier("update projects when ImageEditActivity onDestroy"));
        super.onDestroy();
    }

    // 释放渲染资源，只执行一次
    public final void releaseResources() {
        if (released)
            return;
        released = true;

        // The queue is cleared before LoadTask is posted; reversing the order would remove the
        // task as well.
        if (renderer != null && renderer.renderThread != null && renderer.renderThread.handler != null) {
            renderer.renderThread.handler.removeCallbacksAndMessages(null);
        }
        if (renderer != null) {
            // Detaching the listener stops render callbacks from reaching this activity after
            // release.
            renderer.listener = null;
            // LoadTask kind 1 runs on the render thread as the last queued work, and only when the
            // thread and its handler still exist.
            LoadTask task = new LoadTask(renderer, 1);
            if (renderer.renderThread != null && renderer.renderThread.handler != null) {
                renderer.renderThread.handler.post(task);
            }
            renderer = null;
        }

        // Shared object pools are emptied along with the renderer.
        RoundPool.getInstance().clear();
        MatrixPool.getInstance().clear();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * 对画面做导出
     */
    public void renderPreview(boolean saveJPG) {
        // Rebuilt if missing, with the current renderer as its presenter.
        if (previewHelper == null) {
            previewHelper = new ExportController(this);
            previewHelper.presenter = renderer;
        }
        // ExportFinishCallback receives the same saveJPG flag.
        previewHelper.exportImage(saveJPG, new ExportFinishCallback(this, saveJPG));
    }

    public final void exitEdit() {
        exiting = true;
        topLoading.setVisibility(View.VISIBLE);

        // Only edited or beautified faces need an export before leaving; otherwise
        // BeautyEditRunnable kind 1 runs in the background with no export.
        if (beautyEdited || currentFaceInfo.isBeautyVisible) {
            if (previewHelper == null) {
                previewHelper = new ExportController(this);
                previewHelper.presenter = renderer;
            }
            previewHelper.exportImage(false, new BeautyEditCallbacks(this, 1));
        } else {
            ThreadUtils.runInBackground(new BeautyEditRunnable(this, 1));
        }
    }

    public void saveProject() {
        // Model projects are never saved.
        if (project.isModel) {
            return;
        }
        Bitmap cachedResultBitmap = EnhanceSession.getInstance().cachedResultBitmap;
        if (cachedResultBitmap != null) {
            // The cover is 300 px wide and keeps the aspect ratio; for example, a 1200 × 1600
            // result gives 300 × 1600 / 1200 = 400 px height.
            int cw = 300;
            int ch = (int) (((float) cw * cachedResultBitmap.getHeight()) / cachedResultBitmap.getWidth());
            Bitmap miniBitmap = BitmapUtil.scaleBitmap(cachedResultBitmap, cw, ch, false);
            if (miniBitmap != null) {
                // The cover goes under the project's own directory in MediaUtil.projectDir, named
                // by the project id.
                String coverPath = MediaUtil.projectDir + File.separator + project.id;
                if ("jpeg".equals(project.saveMimeType)) {
                    coverPath = coverPath + File.separator + "selfie_cover.jpg";
                } else {
                    coverPath = coverPath + File.separator + "selfie_cover.png";
                }
                boolean saved = BitmapUtil.saveBitmap(miniBitmap, coverPath, 100, project.saveMimeType);
                // coverPath changes only when the write succeeds; the scaled bitmap is recycled
                // either way.
                if (saved) {
                    project.coverPath = coverPath;
                }
                com.welnolix.perfectme.util.BitmapUtil.recycle(miniBitmap);
            }
        }
        // Stores the cached original and result bitmaps for the project, then marks the mode as 3
        // and records the edit.
        ProjectDataManager.getInstance().saveSelfieBitmaps(project, EnhanceSession.getInstance().cachedBitmap, EnhanceSession.getInstance().cachedResultBitmap);
        if (project != null && !project.isModel) {
            project.projectSelfie.curMode = 3;
            ProjectDataManager.getInstance().recordProjectEdit(project, EnhanceSession.getInstance().cachedBitmap, EnhanceSession.getInstance().cachedResultBitmap);
        }
    }

    /**
     * Built once, but every call resets savedParam to the defaults and rebinds the panel to the
     * current face, so switching faces updates it.
     */
    public final SelfieFilterPanel getCorrectionPanel() {
        if (correctionPanel == null) {
            correctionPanel = new SelfieFilterPanel(this, mainView, correctionListener);
        }
        correctionPanel.savedParam = EnhanceSession.defaultSelfieParam();
        SelfieParam param = currentFaceInfo.selfieParam;
        boolean isAiCorrection = currentFaceInfo.isAiCorrection;
        // The panel receives the face's own SelfieParam object, not a copy.
        correctionPanel.param = param;
        correctionPanel.aiCorrectionOn = isAiCorrection;
        return correctionPanel;
    }

    /**
     * Created once and inserted just above transformView in z-order, constrained between
     * surfaceLayout and bottomBar.
     */
    public FaceLandmarkView getOverlayView() {
        if (overlayView != null) {
            return overlayView;
        }
        overlayView = new FaceLandmarkView(this);
        overlayView.setActivity(this);
        final ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(1, 1);
        params.topToTop = surfaceLayout.getId();
        params.bottomToTop = bottomBar.getId();
        params.startToStart = surfaceLayout.getId();
        params.endToEnd = surfaceLayout.getId();
        rootView.addView(overlayView, rootView.indexOfChild(transformView) + 1, params);
        return overlayView;
    }

    /**
     * Built the same way as getOverlayView: one lazy instance placed just above transformView.
     */
    public RectOverlayView getFaceOverlayView() {
        if (faceOverlayView != null) {
            return faceOverlayView;
        }
        faceOverlayView = new RectOverlayView(this);
        final ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(1, 1);
        params.topToTop = surfaceLayout.getId();
        params.bottomToTop = bottomBar.getId();
        params.startToStart = surfaceLayout.getId();
        params.endToEnd = surfaceLayout.getId();
        rootView.addView(faceOverlayView, rootView.indexOfChild(transformView) + 1, params);
        return faceOverlayView;
    }

    /**
     * Turns beauty on for the current face, reapplies its parameters and refreshes the views, then
     * posts BeautyEditRunnable kind 2 after 100 ms.
     */
    public final void enableBeauty() {
        beautyEdited = true;
        currentFaceInfo.isBeautyVisible = true;
        renderer.setDrawEnabled(false);
        applySelfieParam();
        if (currentFaceInfo.isBeautyVisible) {
            // With beauty on, compare mode starts unselected, so the "after" image is showing.
            contrastIv.setSelected(false); //显示的是美化后
            rlChange.setVisibility(View.VISIBLE);
            btnBeforeSel.setVisibility(View.INVISIBLE);
            btnAfterSel.setVisibility(View.VISIBLE);
            tvCompare.setVisibility(View.VISIBLE);
        } else {
            rlChange.setVisibility(View.INVISIBLE);
            tvCompare.setVisibility(View.INVISIBLE);
            contrastIv.setVisibility(View.INVISIBLE);
        }
        refreshFaceViews();
        tvStart.postDelayed(new BeautyEditRunnable(this, 2), 100L);
    }

    /**
     * Resets the pan and zoom to identity and sends the mapped points to the render thread as a
     * CoordinatesTask of kind 1.
     */
    public void applyFaceTransform() {
        if (renderer != null) {
            transformView.needReset = true;
            touchState.resetMatrix();
            ViewportStage viewportStage = renderer.getViewportStage();
            final float[] matrix = touchState.refreshMappedPoints();
            if (matrix != null) {
                // 在渲染线程上更新变换矩阵
                CoordinatesTask task = new CoordinatesTask(viewportStage, matrix, 1);
                viewportStage.renderer.postEncode(task);
            }
        }
    }

    /**
     * The listener of the correction panel.
     */
    public abstract class PanelCallback implements SelfieFilterPanel.FilterListener {
        public final BeautyEditActivity owner = BeautyEditActivity.this;
    }

    /** Double back press handling; TaskRunnable kind 22 runs it against activity. */
    public final class BackPressCallback {
        public final BeautyEditActivity activity = BeautyEditActivity.this;
    }
}
