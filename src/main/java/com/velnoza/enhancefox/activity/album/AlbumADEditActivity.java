/*
 * Runs a photo editing screen that loads an image, either a new one from the launching intent or a
 * saved project, and lets the user switch between three modes: optimise adjustments applied
 * through a chain of GPU filters, an intelligent filter panel, and an angle/crop mode built on
 * image views that share one Matrix. The flags in projectAdjust (isOptimised, isFiltered,
 * isRotated, isDeNoise, isFace) decide which buttons are visible, which bitmap from ImageEditCache
 * the edit view shows, and whether leaving the screen writes a cover and project data. Touches are
 * swallowed while processing or faceDetecting is set. processing is cleared by a ModeEvent from
 * EventBus, and faceDetecting by the landmark overlay's finish callback. Heavy work such as
 * saving, crop commits and reloads is submitted to ThreadUtil.executor, and UI updates go back to
 * the main thread.
 */
package com.velnoza.enhancefox.activity.album;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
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
import com.velnoza.enhancefox.activity.BaseEditActivity;
import com.velnoza.enhancefox.activity.CropEditActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.filter.GPUImageAmbianceFilter;
import com.velnoza.enhancefox.filter.GPUImageConcatFilter;
import com.velnoza.enhancefox.filter.GPUImageContrastFilter;
import com.velnoza.enhancefox.filter.GPUImageCustomFilter;
import com.velnoza.enhancefox.filter.GPUImageCustomUSMFilter;
import com.velnoza.enhancefox.filter.GPUImageExposureFilter;
import com.velnoza.enhancefox.filter.GPUImageFilterGroup;
import com.velnoza.enhancefox.filter.GPUImageSaturationFilter;
import com.velnoza.enhancefox.filter.GPUImageSharpenFilter;
import com.velnoza.enhancefox.filter.GPUImageWhiteBalanceFilter;
import com.velnoza.enhancefox.filter.StructureBLCFilter;
import com.velnoza.enhancefox.filter.VibrancePubFilter;
import com.velnoza.enhancefox.gpuimage.GPUImageView;
import com.velnoza.enhancefox.model.OptimiseParam;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ProjectAdjust;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.GeometryUtil;
import com.velnoza.enhancefox.util.ImageEditCache;
import com.velnoza.enhancefox.util.MediaUtil;
import com.velnoza.enhancefox.util.ImageEnhancer;
import com.velnoza.enhancefox.util.SpUtil;
import util.thread.ThreadUtil;
import com.velnoza.enhancefox.util.ValueAnimation;
import com.velnoza.enhancefox.view.TouchPointView;
import com.velnoza.enhancefox.view.contrast.GlAdjustContrastView;
import com.velnoza.enhancefox.view.dialogview.LoadingFinishDialogView;
import com.velnoza.enhancefox.view.dialogview.QueryModelDialogView;
import com.velnoza.enhancefox.view.guide.EditWholeContrastGuideView;
import com.edmodo.cropper.cropwindow.CropImageView;

import app.billing.Analytics;
import app.billing.ProjectDataManager;
import app.billing.WatchAdHelper;

import app.model.RotationDetector;

import app.model2.StringHolder;
import app.model2.StringCarrier;
import app.model2.ModeEvent;

import app.facedetect.FaceDetector;
import app.facedetect.ImageHeightProvider;
import app.facedetect.ImageWidthProvider;

import task.AdEditRunnable;
import app.callback3.ContrastGuideHelper;
import app.callback3.DelayedActionTask;
import app.callback3.TaskRunnable5;
import app.callback3.RotateCropAnimListener;

import app.album.listener.AlbumADEditClickListener;
import app.album.listener.AlbumADEditTransitionListener;
import app.album.listener.AlbumADEditRunnable;
import app.album.listener.AlbumADLineListener;
import app.album.listener.AdEditListener;
import app.album.listener.CropTouchPointView;
import app.album.listener.CropListener;

import app.panel.AdjustPanel;
import app.panel.IntellFilterPanel;
import app.panel.CorrectScalePanel;

import app.callback4.SuccessCallback;

import app.beauty3.CallbackDispatcher;

import app.task3.GlobalFlags;

import app.dialog4.SaveLoadingDialog;

import app.garranor.LandmarkOverlayView;

import app.click.ClickGuard;

import app.image.ImageCache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlbumADEditActivity extends BaseEditActivity {
    /**
     * Static bounds used when downsampling crop bitmaps and when computing the quarter-turn scale
     * in rotateCropImage. Because they are static, every instance reads the same values.
     */
    public static int targetWidth;
    public static int targetHeight;
    public static float cropScaleX;
    public static float cropScaleY;
    /**
     * Request code for CropEditActivity; a RESULT_OK reply with data is unpacked in
     * onActivityResult into the crop fields and projectAdjust.cropParam.
     */
    public static final int REQUEST_CODE_CROP_EDIT = 104;
    /**
     * When this request returns RESULT_OK, the screen passes RESULT_OK to its own caller and
     * finishes.
     */
    private static final int REQUEST_CODE_VIP = 102;
    /**
     * Values for currentMode, which picks the branch taken in switchMode, applyCurrentMode,
     * updateModeVisibility and updateControlsVisibility.
     */
    public static final int MODE_OPTIMISE = 0;
    public static final int MODE_FILTER = 1;
    public static final int MODE_ANGLE = 2;
    /**
     * Restored from projectAdjust.curMode when reopening a saved project, and written back there
     * by saveCoverAndProject.
     */
    public int currentMode = 0;
    /**
     * Nine affine values in android.graphics.Matrix order, sent to the crop screen and stored in
     * projectAdjust.cropParam.cropMatrix.
     */
    public float[] cropMatrixValues = new float[9];
    /**
     * The filters in this block are added to filterGroup in onCreate in the order they are
     * declared, except that customFilter goes in before concatFilter. applyOptimiseParam drives
     * their progress values.
     */
    public StructureBLCFilter structureFilter = new StructureBLCFilter();
    public GPUImageSharpenFilter sharpenFilter = new GPUImageSharpenFilter();
    public GPUImageContrastFilter contrastFilter = new GPUImageContrastFilter();
    public GPUImageAmbianceFilter ambianceFilter = new GPUImageAmbianceFilter();
    public GPUImageCustomUSMFilter clarityFilter = new GPUImageCustomUSMFilter();
    public GPUImageExposureFilter exposureFilter = new GPUImageExposureFilter();
    public GPUImageWhiteBalanceFilter whiteBalanceFilter = new GPUImageWhiteBalanceFilter();
    public VibrancePubFilter vibranceFilter = new VibrancePubFilter();
    public GPUImageSaturationFilter saturationFilter = new GPUImageSaturationFilter(false, false);
    /**
     * Its sub-line is reset to 0 by resetContrastLine when the before/after comparison is redrawn.
     */
    public GPUImageConcatFilter concatFilter = new GPUImageConcatFilter();
    public GPUImageCustomFilter customFilter = new GPUImageCustomFilter();
    public float editScale = 1.0F;
    public Project project;
    @BindView(R.id.rl_main)
    public RelativeLayout rlMain;
    @BindView(R.id.rl_edit)
    public RelativeLayout rlEdit;
    @BindView(R.id.top_loading_view)
    public RelativeLayout topLoading;
    @BindView(R.id.log_tv_view)
    public ScrollView logView;
    @BindView(R.id.log_tv)
    public TextView logTv;
    @BindView(R.id.btn_save)
    public TextView btnSave;
    @BindView(R.id.rl_optimise_mode)
    public RelativeLayout rlOptimiseMode;
    @BindView(R.id.rl_filter_mode)
    public RelativeLayout rlFilterMode;
    @BindView(R.id.rl_angle_mode)
    public RelativeLayout rlAngleMode;
    @BindView(R.id.iv_optimise_select)
    public View ivOptimiseSelect;
    @BindView(R.id.iv_filter_select)
    public View ivFilterSelect;
    @BindView(R.id.iv_angle_select)
    public View ivAngleSelect;
    @BindView(R.id.iv_icon_optimise)
    public ImageView ivIconOptimise;
    @BindView(R.id.iv_icon_filter)
    public ImageView ivIconFilter;
    @BindView(R.id.iv_icon_angle)
    public ImageView ivIconAngle;
    @BindView(R.id.line_filter)
    public View lineFilter;
    @BindView(R.id.line_angle)
    public View lineAngle;
    @BindView(R.id.tv_headline)
    public TextView tvHeadline;
    @BindView(R.id.tv_start)
    public TextView btnStart;
    @BindView(R.id.rl_save)
    public View rlSave;
    @BindView(R.id.iv_preview)
    public View btnPreview;
    @BindView(R.id.iv_optimise_hint)
    public View ivOptimiseHint;
    @BindView(R.id.iv_filter_hint)
    public View ivFilterHint;
    @BindView(R.id.iv_angle_hint)
    public View ivAngleHint;
    @BindView(R.id.crop_edit_area)
    public RelativeLayout cropEditArea;
    @BindView(R.id.iv_crop_board)
    public CropImageView imgCropRect;
    @BindView(R.id.iv_crop_data)
    public ImageView imgCropData;
    @BindView(R.id.iv_crop)
    public ImageView imgCrop;
    @BindView(R.id.giv)
    public GPUImageView gpuImageView;
    @BindView(R.id.rl_crop_corner)
    public RelativeLayout rlCropCorner;
    @BindView(R.id.iv_corner_1)
    public ImageView ivCorner1;
    @BindView(R.id.iv_corner_2)
    public ImageView ivCorner2;
    @BindView(R.id.iv_corner_3)
    public ImageView ivCorner3;
    @BindView(R.id.iv_corner_4)
    public ImageView ivCorner4;
    @BindView(R.id.iv_edit_crop)
    public View ivCrop;
    @BindView(R.id.rl_curLine)
    public RelativeLayout cutLine;
    @BindView(R.id.whole_contrast_guide_view)
    public EditWholeContrastGuideView editWholeContrastGuideView;
    @BindView(R.id.edit_view)
    public GlAdjustContrastView editView;

    @BindView(com.weltetec.moledetect.R.id.iv_back)
    public ImageView btnBack;

    @BindView(R.id.iv_change_contrast)
    public ImageView btnChangeContrast;

    @BindView(R.id.iv_query_model)
    public ImageView ivQueryModel;

    /**
     * When this is null, updateModeVisibility hides preview and save in filter mode. It is
     * recycled in onDestroy.
     */
    public Bitmap previewBitmap;
    public String photoPath;
    /**
     * Downsampled copies shown in imgCrop (preview) and imgCropData (current result) during angle
     * mode. Each is recycled before it is replaced and again in onDestroy.
     */
    public Bitmap cropPreviewBitmap, cropDataBitmap;

    /**
     * Crop rectangle read from the crop board. getCroppedBitmap stores it in
     * projectAdjust.scaleCorrectParam.cropRect, and onResume re-applies it.
     */
    public RectF croppedRect;
    @BindView(R.id.face_loading_view)
    public RelativeLayout faceLoading;
    public TouchPointView touchPointView;
    public QueryModelDialogView queryModelDialog;
    public ProjectAdjust projectAdjust;
    public boolean hasFocusInit;
    public SaveLoadingDialog loadingDialog;
    @BindView(R.id.enhance_finish_animation)
    public LoadingFinishDialogView enhanceFinishAnimation;
    /**
     * Blank bitmap the same size and config as cropPreviewBitmap, created once and used as the
     * crop board image and as the reference size when a crop is compared or reset.
     */
    public Bitmap cropSourceBitmap;
    public GeometryUtil.FloatRect cropRectInfo;
    public RectF cropWindowRect;
    public int imageWidth;
    public int imageHeight;
    /**
     * True once a crop result exists, either from a saved project or from CropEditActivity. It
     * makes the crop click pass the previous window rect and matrix back to the crop screen.
     */
    public boolean hasCropResult;

    public boolean fromHistory;
    /**
     * Set when a saved project can no longer be found, so onCreate skips all setup and finishes.
     */
    public boolean finishedEarly;

    /**
     * Blocks touches from the start of face detection until the landmark overlay reports it has
     * finished.
     */
    public boolean faceDetecting;
    public boolean cropChanged, cropModified;
    public String cropImagePath;
    /**
     * A value of -1 means not flipped and a positive value means flipped. Each flip multiplies the
     * value by -1, and onAngleChange reverses the rotation sign once per active flip.
     */
    public int horizontalFlip = -1, verticalFlip = -1;
    /**
     * Shared by imgCrop and imgCropData. onAngleChange rebuilds it from identity, onAngleSnap
     * appends flips to it, and getCroppedBitmap copies its values into scaleCorrectParam.
     */
    public Matrix cropMatrix = new Matrix();
    public IntellFilterPanel filterPanel;
    public CorrectScalePanel angleController;
    public AdjustPanel adjustPanel;
    public GPUImageFilterGroup filterGroup;
    /**
     * When set, onResume dismisses the save loading dialog if it is still showing.
     */
    public boolean needDismissLoading = false;
    /**
     * Starts true in onCreate so that dispatchTouchEvent ignores input until a ModeEvent arrives.
     * It is set again while a crop is being committed.
     */
    public boolean processing;
    public long lastBackPressTime; //上次按下返回键的时间
    public boolean exitRequested; //用户主动点击返回键标记
    @BindView(R.id.surfaceview_mask)
    public View whiteMaskView;

    @OnClick({com.weltetec.moledetect.R.id.iv_back, R.id.rl_optimise_mode, R.id.rl_filter_mode, R.id.rl_angle_mode, R.id.iv_change_contrast, R.id.tv_start, R.id.btn_save, R.id.iv_edit_crop})
    public void onViewClick(View view) {
        // Dispatches the buttons bound by @OnClick. Mode tabs only switch when they are not
        // already selected, so tapping the current tab does nothing.
        switch (view.getId()) {
            case com.weltetec.moledetect.R.id.iv_back:
                // The flag lets onBackPressed exit at once instead of asking for a second press.
                exitRequested = true;
                onBackPressed();
                break;
            case R.id.rl_optimise_mode://美颜
                if (!rlOptimiseMode.isSelected()) {
                    switchMode(MODE_OPTIMISE);
                }
                break;
            case R.id.rl_filter_mode://滤镜
                if (!rlFilterMode.isSelected()) {
                    switchMode(MODE_FILTER);
                }
                break;
            case R.id.rl_angle_mode://编辑
                if (!rlAngleMode.isSelected()) {
                    switchMode(MODE_ANGLE);
                }
                break;
            // Cycles the comparison mode: 1 becomes 2, 2 becomes 1, and 0 becomes 1. Only mode 2
            // marks the button selected.
            case R.id.iv_change_contrast: {
                if (editView.getContrastMode() == 1) {
                    editView.setContrastMode(2);
                    btnChangeContrast.setSelected(true);
                    // The whole-image comparison guide is shown only while the stored counter
                    // "times_whole_contrast" is still 0; the helper is given the counter and the
                    // key.
                    int ifp = SpUtil.getInt2("times_whole_contrast", 0);
                    if (ifp == 0) {
                        editWholeContrastGuideView.bringToFront();
                        ContrastGuideHelper.setVisibilityAndLog(editWholeContrastGuideView, View.VISIBLE,
                                ifp, 1, "times_whole_contrast");
                    }
                } else if (editView.getContrastMode() == 2) {
                    editView.setContrastMode(1);
                    btnChangeContrast.setSelected(false);
                } else if (editView.getContrastMode() == 0) {
                    editView.setContrastMode(1);
                    btnChangeContrast.setSelected(false);
                }
            }
            break;
            case R.id.tv_start:
                // Drops repeated taps in quick succession so the mode is not applied twice.
                if (ClickGuard.isFastClick()) {
                    return;
                }
                applyCurrentMode();
                break;
            case R.id.btn_save:
                // The save action runs either directly or after the ad flow, as WatchAdHelper
                // decides.
                WatchAdHelper.showWatchAdOrRun(this, new AlbumADEditRunnable(this, 0), btnSave);
                break;
            case R.id.iv_edit_crop: {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                // The optimise panel is closed and the loading overlay hidden before moving to the
                // crop screen.
                if (getOptimiseController().panelShown) {
                    getOptimiseController().hide();
                    topLoading.setVisibility(View.INVISIBLE);
                }
                Intent intent = new Intent(this, CropEditActivity.class);
                intent.putExtra("mode", 6);
                intent.putExtra("imagePath", photoPath);
                intent.putExtra("imageWidth", imageWidth);
                intent.putExtra("imageHeight", imageHeight);
                // The previous crop window and matrix are sent only when a crop already exists, so
                // the crop screen can open at that state instead of the full image.
                if (hasCropResult) {
                    intent.putExtra("ivCropRect", cropWindowRect);
                    intent.putExtra("cropMatrix", cropMatrixValues);
                }
                startActivityForResult(intent, REQUEST_CODE_CROP_EDIT);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // ButterKnife must bind before any bound view is used, and EventBus registration must
        // happen before the ModeEvent that clears processing can be received.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_adedit);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        processing = true;
        Intent intent = getIntent();
        fromHistory = "HISTORY".equals(intent.getStringExtra("fromPlace")); //当前从历史版本处进入
        photoPath = intent.getStringExtra("photoPath");
        if (fromHistory) {
            long curProjectId = intent.getLongExtra("curProjectId", -1);
            // A missing project (id -1 or a removed one) makes findProjectById return null, which
            // leads to the early-finish path.
            project = ProjectDataManager.getInstance().findProjectById(curProjectId);
            if (project == null) {
                //该Project可能已经删除
                finish();
                finishedEarly = true;
            } else {
                projectAdjust = project.projectAdjust;
                photoPath = null != projectAdjust.curOriginalSize ? projectAdjust
                        .curOriginalSize : project.curOrigin; //如果有原图地址的话
                if (projectAdjust.cropParam.cropped) {
                    //如果进行过裁切
                    hasCropResult = true;
                    // Restores the stored crop state so the crop button and a later
                    // CropEditActivity launch start from it.
                    cropWindowRect = projectAdjust.cropParam.cropWindowRect;
                    cropRectInfo = projectAdjust.cropParam.cropRectInfo;
                    cropMatrixValues = projectAdjust.cropParam.cropMatrix;
                    cropChanged = true;
                }
                currentMode = projectAdjust.curMode;
                // Clears any preview left in the shared cache by an earlier session.
                ImageEditCache.getInstance().setPreviewBitmap(null);
            }
        } else {
            Log.d("msg2", "" + photoPath);
            fromHistory = false;
            project = new Project(6);
            // The project id is the low 64 bits of a random UUID.
            project.id = UUID.randomUUID().getLeastSignificantBits();
            project.isModel = intent.getBooleanExtra("isModel", false);
            project.curShow = intent.getIntExtra("mode", 0);
            String mimeType = intent.getStringExtra("saveMimeType");
            // A missing extra falls back to "png". The cover extension in saveCoverAndProject is
            // .jpg only when this value equals "jpeg".
            if (null == mimeType) {
                mimeType = "png";
            }
            project.saveMimeType = mimeType;
            project.demoOrigin = intent.getStringExtra("before");
            project.demoResult = intent.getStringExtra("after");
            project.demoResult2 = intent.getStringExtra("after2");
            project.faceCount = intent.getIntExtra("faceCount", 0);
            // With no extra, the resolution defaults to 1920 * 1080 = 2073600 pixels.
            project.resolution = intent.getLongExtra("resolution", 1920 * 1080);
            projectAdjust = project.projectAdjust;
            ImageEditCache.getInstance().setPreviewBitmap(null);
        }
        if (!finishedEarly) {
            ivQueryModel.setOnClickListener(new AlbumADEditClickListener(this, 0));
            editView.setCallback(new AlbumADLineListener(this));
            btnPreview.setOnClickListener(new AlbumADEditClickListener(this, 1));
            // Model projects hide the angle tab and its separator, so angle mode cannot be chosen
            // for them.
            if (this.project.isModel) {
                rlAngleMode.setVisibility(View.GONE);
                cutLine.setVisibility(View.GONE);
            }
            topLoading.setOnClickListener(v -> {
                //动态时禁止操作
            });

            // Filters are applied in the order they are added, so rearranging these lines changes
            // the rendered result. The blur size set here is set again on every applyOptimiseParam
            // call.
            if (filterGroup == null) {
                filterGroup = new GPUImageFilterGroup();

                filterGroup.addFilter(structureFilter);
                filterGroup.addFilter(sharpenFilter);
                filterGroup.addFilter(contrastFilter);
                filterGroup.addFilter(ambianceFilter);
                clarityFilter.setBlurSize(0.2f);
                filterGroup.addFilter(clarityFilter);
                filterGroup.addFilter(exposureFilter);
                filterGroup.addFilter(whiteBalanceFilter);
                filterGroup.addFilter(vibranceFilter);
                filterGroup.addFilter(saturationFilter);
                filterGroup.addFilter(customFilter);
                filterGroup.addFilter(concatFilter);
            }

            // The shared cache is given the project and load listener, and prepared, before the
            // load task is submitted, so the background task sees both.
            ImageEditCache imageEditCache = ImageEditCache.getInstance();
            AdEditListener loadListener = new AdEditListener(this);
            imageEditCache.project = project;
            imageEditCache.listener = loadListener;
            imageEditCache.prepare();
            ThreadUtil.executor.submit(new TaskRunnable5(imageEditCache, fromHistory, project, loadListener));
            Analytics.logEvent("照片扫描_编辑页_adjust", "4.0");
        } else {
            finish();
        }

    }


    /**
     * Returns true if any of the three edit flags is set; a null projectAdjust counts as no edits.
     */
    public final boolean hasEdits() {
        return projectAdjust == null ? false : projectAdjust.isOptimised || projectAdjust.isFiltered || projectAdjust.isRotated;
    }

    /**
     * Only updates tab selection, indicators and separators. The mode's panel is opened later by
     * applyCurrentMode when the start button is tapped.
     */
    public final void switchMode(int mode) {
        currentMode = mode;
        rlOptimiseMode.setSelected(currentMode == MODE_OPTIMISE);
        rlFilterMode.setSelected(currentMode == MODE_FILTER);
        rlAngleMode.setSelected(currentMode == MODE_ANGLE);
        if (currentMode == MODE_OPTIMISE) {
            ivOptimiseSelect.setVisibility(View.VISIBLE);
            ivIconOptimise.setVisibility(View.VISIBLE);
            ivFilterSelect.setVisibility(View.INVISIBLE);
            ivIconFilter.setVisibility(View.GONE);
            ivAngleSelect.setVisibility(View.INVISIBLE);
            ivIconAngle.setVisibility(View.GONE);
            lineFilter.setVisibility(View.INVISIBLE);
            lineAngle.setVisibility(View.VISIBLE);
        } else if (currentMode == MODE_FILTER) {
            ivOptimiseSelect.setVisibility(View.INVISIBLE);
            ivIconOptimise.setVisibility(View.GONE);
            ivFilterSelect.setVisibility(View.VISIBLE);
            ivIconFilter.setVisibility(View.VISIBLE);
            ivAngleSelect.setVisibility(View.INVISIBLE);
            ivIconAngle.setVisibility(View.GONE);
            lineFilter.setVisibility(View.INVISIBLE);
            lineAngle.setVisibility(View.INVISIBLE);
        } else if (currentMode == MODE_ANGLE) {
            ivOptimiseSelect.setVisibility(View.INVISIBLE);
            ivIconOptimise.setVisibility(View.GONE);
            ivFilterSelect.setVisibility(View.INVISIBLE);
            ivIconFilter.setVisibility(View.GONE);
            ivIconAngle.setVisibility(View.VISIBLE);
            ivAngleSelect.setVisibility(View.VISIBLE);
            lineFilter.setVisibility(View.VISIBLE);
            lineAngle.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Shows the loading dialog on the main thread, then hands the database save to the executor.
     */
    public final void saveProject() {
        if (ClickGuard.isFastClick()) {
            return;
        }
        Analytics.logEvent("照片扫描_编辑页_adjust_保存", "4.0");
        getLoadingDialog().show();
        //保存到数据库,回到主界面
        ThreadUtil.executor.submit(new AlbumADEditRunnable(this, 3));
    }


    /**
     * Runs on a worker thread from exitEditor. It builds the adjusted bitmap, stores it as the
     * cache mask, and, for non-model projects with edits, writes a cover thumbnail and the project
     * bitmaps.
     */
    public final void saveCoverAndProject() {
        Bitmap bitmap = null;
        // While the angle panel is open, the image comes from the crop views. With denoise on, it
        // is cropped from the data view (getCroppedBitmap(0)), denoised and then adjusted.
        // Otherwise it is cropped from the preview view with no further filters.
        if (null != angleController && angleController.shown) {
            if (projectAdjust.isDeNoise) {
                Bitmap bitmap1 = getCroppedBitmap(0);
                Bitmap a = ImageEnhancer.denoiseSmart(bitmap1, false);
                // Adjustment is skipped when denoising returned null or either parameter set is
                // missing, which leaves bitmap null so no mask or cover is written.
                if (a != null
                        && projectAdjust.optimiseParam != null
                        && projectAdjust.intellFilterParam != null) {
                    bitmap = ImageEditCache.applyAdjustFilter(a, projectAdjust.optimiseParam, projectAdjust.intellFilterParam);
                }
                // Both the cropped bitmap and the denoised bitmap are intermediate, so they are
                // recycled once the adjusted bitmap exists.
                recycleBitmap(bitmap1);
                recycleBitmap(a);
            } else {
                bitmap = getCroppedBitmap(1);
            }
        } else {
            // Outside angle mode, the denoised preview is used when denoise is on, otherwise the
            // main bitmap. Either one is run through the current adjust and filter parameters.
            Bitmap a;
            if (projectAdjust.isDeNoise) {
                a = ImageEditCache.getInstance().previewBitmap;
            } else {
                a = ImageEditCache.getInstance().getMainBitmap();
            }
            if (a != null
                    && projectAdjust.optimiseParam != null
                    && projectAdjust.intellFilterParam != null) {
                bitmap = ImageEditCache.applyAdjustFilter(a, projectAdjust.optimiseParam, projectAdjust.intellFilterParam);
            }
        }
        if (null != bitmap) {
            ImageEditCache.getInstance().setMaskBitmap(bitmap);
        }
        if (project.isModel) {
            //模板无需保存
            return;
        }
        if (projectAdjust == null || (!projectAdjust.isOptimised && !projectAdjust.isFiltered
                && !projectAdjust.isRotated
                && (angleController == null || !angleController.shown))) {
            //没有进行任何操作
            return;
        }
        if (bitmap != null) {
            //获取封面缩略图
            int newW, newH;
            // The thumbnail is 300 px wide and keeps the aspect ratio; for example, 1200x900 gives
            // newH = 900*300/1200 = 225.
            newW = 300;
            newH = (int) ((float) (bitmap.getHeight() * newW) / bitmap.getWidth());
            Bitmap webThumb = BitmapUtil.scaleBitmap(bitmap, newW, newH, false);
            if (null != webThumb) {
                String curDirString = MediaUtil.projectDir + File.separator + project
                        .id;
                // The extension follows the project's save type: "jpeg" gives adjust_cover.jpg and
                // every other type gives adjust_cover.png.
                String webThumbPath = "jpeg".equals(project.saveMimeType) ? curDirString + File.separator + "adjust_cover.jpg" : curDirString + File.separator + "adjust_cover.png";
                if (BitmapUtil.saveBitmap(webThumb, webThumbPath, 100, project
                        .saveMimeType)) {
                    project.coverPath = webThumbPath;
                }
            }
            recycleBitmap(webThumb);
        }
        //当前的Tab位置
        projectAdjust.curMode = currentMode;
        // The main, preview, result and mask bitmaps are all written, then the project record is
        // saved asynchronously.
        if (project != null && !project.isModel) {
            ProjectDataManager.getInstance().saveAdjustBitmaps(project, ImageEditCache.getInstance().getMainBitmap(),
                    ImageEditCache.getInstance().previewBitmap, ImageEditCache.getInstance().getResultBitmap(), ImageEditCache.getInstance().maskBitmap);
            ProjectDataManager.getInstance().saveProjectAsync(project);
        }

    }


    @Override
    public void onBackPressed() {
        if (null != queryModelDialog && queryModelDialog.visible) {
            queryModelDialog.hide();
            return;
        }
        if (topLoading.getVisibility() == View.VISIBLE) {
            return;
        }
        if (exitRequested) {
            exitRequested = false;
            exitEditor();
        } else {
            long curTime = System.currentTimeMillis();
            // A second press within 2000 ms exits. For example, presses at 0 ms and 1500 ms exit,
            // while a second press at 2500 ms only shows the toast again and restarts the window.
            if (curTime - lastBackPressTime > 2000) {
                lastBackPressTime = curTime;
                Toast.makeText(getApplicationContext(), getString(R.string.double_press), Toast.LENGTH_SHORT).show();
            } else {
                lastBackPressTime = curTime;
                exitEditor();
            }
        }
    }


    /**
     * The loading overlay stays up while saving. Without edits the screen finishes at once and
     * sets no result.
     */
    public final void exitEditor() {
        if (!fromHistory) {
            GlobalFlags.isDebug = true;
        }
        topLoading.setVisibility(View.VISIBLE);
        if (hasEdits()) {
            // Saving happens off the main thread. The finish is posted back to the main thread
            // only if the activity is still alive, and returns RESULT_OK with hasResult false.
            Runnable thread = () -> {
                saveCoverAndProject();
                if (!isFinishing() && !isDestroyed()) {
                    ThreadUtil.executeOnMainDelay(() -> {
                        topLoading.setVisibility(View.INVISIBLE);
                        Intent intent = new Intent();
                        intent.putExtra("hasResult", false); //没有进行保存
                        setResult(RESULT_OK, intent);
                        finish();
                    }, 0L);
                }
            };
            ThreadUtil.executor.submit(thread);
        } else {
            finish();
        }
    }


    /**
     * Consuming the event here stops every view from receiving touches while loading or face
     * detection is running.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (processing || faceDetecting) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Created lazily so that the dialog is shared between saveProject and onResume.
     */
    public final SaveLoadingDialog getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new SaveLoadingDialog(this);
        }
        return loadingDialog;
    }


    /**
     * A null list marks the image as having no faces; any list, even an empty one, sets isFace,
     * which later selects the default optimise parameters.
     */
    public final void showFaceRects(List<FaceInfoBean> faceInfo) {
        if (faceInfo != null) {
            projectAdjust.isFace = true;
        } else {
            projectAdjust.isFace = false;
        }
        int pictureW = ImageWidthProvider.getWidth();
        int pictureH = ImageHeightProvider.getHeight();
        int viewW = editView.getWidth();
        int viewH = editView.getHeight();
        float initScale;
        float xOffset = 0;
        float yOffset = 0;
        // Fit-centre placement: the side that fills the view sets the scale and the other axis is
        // centred. For example, a 1000x500 picture in an 800x800 view gives a ratio of 2 > 1, so
        // initScale = 0.8 and yOffset = (800 - 400) / 2 = 200.
        if (pictureW * 1.0f / pictureH > viewW * 1.0f / viewH) {
            initScale = viewW / (float) pictureW;
            yOffset = (viewH - pictureH * initScale) / 2.0f;
        } else {
            initScale = viewH / (float) pictureH;
            xOffset = (viewW - pictureW * initScale) / 2.0f;
        }
        faceLoading.setVisibility(View.GONE);
        LandmarkOverlayView landmarkOverlayView = new LandmarkOverlayView(this);
        // The overlay is sized to the picture's own dimensions and moved by the computed offsets.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(pictureW, pictureH);
        rlEdit.addView(landmarkOverlayView, layoutParams);
        landmarkOverlayView.setX(xOffset);
        landmarkOverlayView.setY(yOffset);
        landmarkOverlayView.setFaces(faceInfo);
        // The overlay's finish callback is the point where face detection ends: it clears
        // faceDetecting and re-enables the edit view.
        landmarkOverlayView.setCallback(new LandmarkOverlayView.FinishCallback() {
            @Override
            public void onFinished() {
                faceDetecting = false;
                editView.setEnabled(true);
            }
        });
    }

    /**
     * Used by face-detection callbacks that may arrive after the screen is gone; nothing is posted
     * to a finishing or destroyed activity.
     */
    public static void postUiIfAlive(AlbumADEditActivity activity) {
        if (!activity.isDestroyed() && !activity.isFinishing()) {
            activity.runOnUiThread(new AlbumADEditRunnable(activity, 5));
        }
    }

    /**
     * Callback type that the optimise panel's close path casts its CallbackDispatcher to before
     * submitting an AdEditRunnable.
     */
    public interface DoneCallback {
        void onDone();
    }

    /** Told when the edit area's scale transition has finished. */
    public interface ScaleListener {
        void onAnimationEnd();
    }

    /** Told once the adjustments have been applied to the thumbnail on the pool. */
    public interface ApplyCallback {
        void onApplied();
    }

    /**
     * Closes the optimise panel on the main thread once its edit has been processed and saved.
     */
    public class SaveCallback {
        /**
         * Keeps a reference to the enclosing activity for whoever receives this callback.
         */
        public final AlbumADEditActivity activity = AlbumADEditActivity.this;
    }

    /**
     * In mode 1 the split line is always reset and redrawn. In mode 2 this happens only when edits
     * exist. Mode 0 is left alone.
     */
    public static void resetContrastLine(AlbumADEditActivity activity) {
        if (activity.editView != null) {
            if (activity.editView.getContrastMode() == 1) {
                if (null != activity.concatFilter) {
                    activity.concatFilter.setSubLine(0);
                }
                activity.editView.refresh();
            } else if (activity.editView.getContrastMode() == 2) {
                if (activity.hasEdits()) {
                    if (null != activity.concatFilter) {
                        activity.concatFilter.setSubLine(0);
                    }
                    activity.editView.refresh();
                }
            }
        }
    }

    /**
     * The same matrix goes to both crop views so that the preview and data images stay aligned.
     * cropModified records that the crop state differs.
     */
    public static void applyCropMatrix(AlbumADEditActivity activity, Matrix cropMatrix) {
        activity.imgCrop.setImageMatrix(cropMatrix);
        activity.imgCropData.setImageMatrix(cropMatrix);
        activity.imgCrop.invalidate();
        activity.imgCropData.invalidate();
        activity.cropModified = true;
    }

    /**
     * The crop board gets a rotated, downsampled copy of the source, while the two image views are
     * rotated by the view property instead of being redrawn.
     */
    public static void rotateCropImage(AlbumADEditActivity activity, int curRotate) {
        activity.imgCropRect.setNeedRefreshCropWindow(true);
        activity.cropModified = true;
        Matrix matrix = new Matrix();
        matrix.postRotate(curRotate);
        Bitmap rotatedBitmap = Bitmap.createBitmap(activity.cropSourceBitmap, 0, 0, activity.cropSourceBitmap.getWidth(), activity.cropSourceBitmap.getHeight(), matrix, false);
        Bitmap sampleBitmap = BitmapUtil.downsampleBitmap(rotatedBitmap, AlbumADEditActivity.targetWidth, AlbumADEditActivity.targetHeight);
        activity.imgCropRect.setImageBitmap(sampleBitmap);
        activity.recycleBitmap(rotatedBitmap);
        activity.imgCropRect.requestLayout();
        activity.imgCrop.setRotation(curRotate);
        activity.imgCropData.setRotation(curRotate);
        // Width and height are swapped because a quarter turn exchanges them. For example, with
        // targets of 1000x800 and a 800x600 view, the scale is min(1000/600, 800/800) = 1.0. The
        // scale is applied only for quarter turns, and half turns reset it to 1.
        float scale = Math.min(AlbumADEditActivity.targetWidth * 1.0f / activity.imgCrop.getHeight(), AlbumADEditActivity.targetHeight * 1.0f / activity.imgCrop.getWidth());
        if (curRotate % 180 != 0) {
            activity.imgCrop.setScaleY(scale);
            activity.imgCrop.setScaleX(scale);
            activity.imgCropData.setScaleY(scale);
            activity.imgCropData.setScaleX(scale);
        } else {
            activity.imgCrop.setScaleY(1);
            activity.imgCrop.setScaleX(1);
            activity.imgCropData.setScaleY(1);
            activity.imgCropData.setScaleX(1);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 角度裁剪
    ///////////////////////////////////////////////////////////////////////////
    public final CorrectScalePanel getAngleController() {
        // Lazily builds the angle panel, first detecting a skew angle on a small copy of the main
        // bitmap. The callbacks below edit cropMatrix, the flip fields and scaleCorrectParam.
        if (angleController == null) {
            //旋转角度自动计算
            float focusX = cropPreviewBitmap.getWidth() * 1.0f / 2.0f;
            float focusY = cropPreviewBitmap.getHeight() * 1.0f / 2.0f;
            // Angle of the image diagonal measured from its longer side. For a 400x300 preview,
            // min(0.75, 1.333) = 0.75, atan gives 36.87 degrees, and degree holds that value.
            float rotation = (float) Math.atan(Math.min(cropPreviewBitmap.getHeight() * 1.0f / cropPreviewBitmap.getWidth(), cropPreviewBitmap.getWidth() * 1.0f / cropPreviewBitmap.getHeight()));
            float degree = (float) Math.toDegrees(rotation);
            // 加快旋转角度的计算速度
            Bitmap curBitmap = ImageEditCache.getInstance().getMainBitmap();
            int inW = curBitmap.getWidth();
            int inH = curBitmap.getHeight();
            int targetSize = 512;
            // Scales the longest side to 512 before detection; for example, 2048x1536 with scale
            // 0.25 becomes 512x384.
            float scale = (float) targetSize / Math.max(inW, inH);
            Bitmap sampelBitmap = Bitmap.createScaledBitmap(curBitmap, (int) (inW * scale), (int) (inH * scale), false);
            int curAngle = (int) RotationDetector.detectAngle(sampelBitmap);
            recycleBitmap(sampelBitmap);
            // A detected angle is applied and animated from 0 over 600 ms only for new projects;
            // reopened projects keep their stored angle.
            if (curAngle != 0 && !fromHistory) {
                //传入校准角度
                projectAdjust.scaleCorrectParam.degree = curAngle;
                ValueAnimator animator = ValueAnimator.ofInt(0, curAngle);
                animator.setDuration(600);
                animator.start();
                animator.addUpdateListener(new RotateCropAnimListener(AlbumADEditActivity.this, degree, rotation, focusX, focusY));
                cropModified = true;
            }
            angleController = new CorrectScalePanel(AlbumADEditActivity.this, rlMain, new CorrectScalePanel.ScaleCallback() {

                @Override
                public void onCancel() {
                    // Restores the saved rotation, flips, matrix and crop rectangle of a reopened
                    // project. An all-zero matrix array counts as unset and leaves cropMatrix as
                    // it is.
                    if (fromHistory && projectAdjust.scaleCorrectParam.cropRect != null) {
                        boolean isEmpty = true;
                        //只要不是所有的都为0
                        for (int i = 0; i < 9; i++) {
                            if (projectAdjust.scaleCorrectParam.matrixValues[i] != 0) {
                                isEmpty = false;
                                break;
                            }
                        }
                        if (!isEmpty) {
                            cropMatrix.setValues(projectAdjust.scaleCorrectParam.matrixValues);
                        }
                        // Flip state is restored before the matrix is applied so that later flips
                        // toggle from the stored values.
                        horizontalFlip = projectAdjust.scaleCorrectParam.horizontalFlip;
                        verticalFlip = projectAdjust.scaleCorrectParam.verticalFlip;
                        if (!cropMatrix.isIdentity()) {
                            applyCropMatrix(AlbumADEditActivity.this, cropMatrix);
                        }
                        angleController.setDegree((int) (projectAdjust.scaleCorrectParam.degree));
                        if (projectAdjust.scaleCorrectParam.rotation != 0) {
                            rotateCropImage(AlbumADEditActivity.this, (int) projectAdjust.scaleCorrectParam.rotation);
                            angleController.angle = (int) projectAdjust.scaleCorrectParam.rotation;
                        }
                        croppedRect = projectAdjust.scaleCorrectParam.cropRect;
                        imgCropRect.setNeedRefreshCropWindow(false);
                        imgCropRect.setCroppedRect(croppedRect);
                        //比较对应的矩阵是否是原始长宽
                        if (croppedRect.width() != cropSourceBitmap.getWidth() || croppedRect.height() != cropSourceBitmap.getHeight()) {
                            projectAdjust.isRotated = true;
                        }
                    }
                }

                @Override
                public void onScaleStart() {
                    imgCropRect.setGuidelines(0);
                }

                @Override
                public void onScaleEnd() {
                    imgCropRect.setGuidelines(2);
                }

                @Override
                public void onAngleChange(int angle) {
                    // The matrix is rebuilt from identity on each change. Each active flip mirrors
                    // about the centre and negates the angle, so two flips cancel the sign change.
                    cropMatrix.reset();
                    projectAdjust.scaleCorrectParam.degree = angle;
                    if (verticalFlip > 0) {
                        cropMatrix.postScale(1, -1, focusX, focusY);
                        angle *= -1;
                    }
                    if (horizontalFlip > 0) {
                        cropMatrix.postScale(-1, 1, focusX, focusY);
                        angle *= -1;
                    }
                    // The scale grows with the angle and equals 1 at 0. For the 400x300 example at
                    // 10 degrees, sin(46.87) / sin(36.87) = 0.7298 / 0.6, which is about 1.216.
                    float radius = (float) (Math.sin(Math.toRadians(Math.abs(angle) + degree)) / Math.sin(rotation));
                    cropMatrix.postScale(radius, radius, focusX, focusY);
                    cropMatrix.postRotate(angle, focusX, focusY);
                    applyCropMatrix(AlbumADEditActivity.this, cropMatrix);
                }

                @Override
                public void onAngleSnap(int flip) {
                    // Flip 0 mirrors vertically and flip 1 horizontally, relative to the screen.
                    // When the view is turned a quarter, the image axes are swapped, so the
                    // opposite scale is applied and the opposite flag toggled.
                    float curRotate = imgCrop.getRotation();
                    if (flip == 0) {
                        if (curRotate % 180 == 0) {
                            cropMatrix.postScale(1, -1, focusX, focusY);
                            verticalFlip *= -1;
                        } else {
                            cropMatrix.postScale(-1, 1, focusX, focusY);
                            horizontalFlip *= -1;
                        }
                    } else if (flip == 1) {
                        if (curRotate % 180 == 0) {
                            cropMatrix.postScale(-1, 1, focusX, focusY);
                            horizontalFlip *= -1;
                        } else {
                            cropMatrix.postScale(1, -1, focusX, focusY);
                            verticalFlip *= -1;
                        }
                    }
                    applyCropMatrix(AlbumADEditActivity.this, cropMatrix);
                    projectAdjust.scaleCorrectParam.verticalFlip = verticalFlip;
                    projectAdjust.scaleCorrectParam.horizontalFlip = horizontalFlip;
                    cropModified = true;
                }

                @Override
                public void onScaleValue(int angle) {
                    rotateCropImage(AlbumADEditActivity.this, angle);
                }

                @Override
                public void onClose() {
                    // Commits the crop into the main bitmap, then reprocesses it on the executor
                    // with touches blocked through processing.
                    topLoading.setVisibility(View.VISIBLE);
                    editView.clearResultBitmap();
                    ImageEditCache.getInstance().setMainBitmap(getCroppedBitmap(0));
                    //这里开启另外一个线程
                    CallbackDispatcher closeCallback = new CallbackDispatcher(new AdEditListener(AlbumADEditActivity.this));
                    topLoading.setVisibility(View.VISIBLE);
                    processing = true;
                    ThreadUtil.executor.submit(new AdEditRunnable(AlbumADEditActivity.this, (SuccessCallback) closeCallback));
                }

                @Override
                public void reset() {
                    // Returns every piece of crop state to identity: matrix, flips, rotation, view
                    // scale, stored degree and flips, the crop board image and a full-size
                    // rectangle. It also clears the crop flags.
                    cropMatrix.reset();
                    horizontalFlip = verticalFlip = -1;
                    imgCrop.setImageMatrix(cropMatrix);
                    imgCrop.setRotation(0);
                    imgCropData.setImageMatrix(cropMatrix);
                    imgCropData.setRotation(0);
                    angleController.setDegree(0);
                    angleController.angle = 0;
                    projectAdjust.scaleCorrectParam.degree = 0;
                    projectAdjust.scaleCorrectParam.verticalFlip = -1;
                    projectAdjust.scaleCorrectParam.horizontalFlip = -1;
                    imgCrop.setScaleY(1);
                    imgCrop.setScaleX(1);
                    imgCropData.setScaleY(1);
                    imgCropData.setScaleX(1);
                    imgCropRect.setNeedRefreshCropWindow(true);
                    imgCropRect.setImageBitmap(cropSourceBitmap);
                    imgCropRect.setCroppedRect(new RectF(0, 0, cropSourceBitmap.getWidth(), cropSourceBitmap.getHeight()));
                    cropModified = false;
                    hasCropResult = false;
                    projectAdjust.cropParam.cropped = false;
                }
            }, curAngle);
        }
        return angleController;
    }

    /**
     * isCompress 0 draws the data view (current result) and any other value draws the preview
     * view. The crop rectangle, rotation and matrix values are saved into scaleCorrectParam as a
     * side effect.
     */
    public final Bitmap getCroppedBitmap(int isCompress) {
        croppedRect = imgCropRect.getCroppedRect();
        projectAdjust.scaleCorrectParam.cropRect = croppedRect;
        Bitmap sourceBitmap;
        if (isCompress == 0) {
            sourceBitmap = BitmapUtil.drawViewToBitmap(imgCropData);
        } else {
            sourceBitmap = BitmapUtil.drawViewToBitmap(imgCrop);
        }
        float curRotate = imgCrop.getRotation();
        projectAdjust.scaleCorrectParam.rotation = curRotate; //角度变化的值
        Matrix matrix = new Matrix();
        matrix.setRotate(curRotate);
        cropMatrix.getValues(projectAdjust.scaleCorrectParam.matrixValues);
        Bitmap rotatedBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, false);
        Bitmap resultBitmap;
        // For quarter turns, the rotated bitmap is downsampled to the target bounds before the
        // rectangle is applied; otherwise the rectangle is applied to the rotated bitmap directly.
        // For example, a rect of (10,20,110,220) yields a 100x200 region.
        if (curRotate % 180 != 0) {
            Bitmap compressBitmap = BitmapUtil.downsampleBitmap(rotatedBitmap, targetWidth, targetHeight);
            // A crop rect that starts before the origin or extends past the bitmap falls back to
            // a copy of the whole bitmap, instead of letting createBitmap throw.
            if (croppedRect.left < 0 || croppedRect.top < 0 || croppedRect.right > compressBitmap.getWidth() || croppedRect.bottom > compressBitmap.getHeight()) {
                resultBitmap = compressBitmap.copy(compressBitmap.getConfig(), false);
            } else {
                resultBitmap = Bitmap.createBitmap(compressBitmap, (int) croppedRect.left, (int) croppedRect.top, (int) (croppedRect.right - croppedRect.left), (int) (croppedRect.bottom - croppedRect.top));
            }
            recycleBitmap(compressBitmap);
        } else {
            if (croppedRect.left < 0 || croppedRect.top < 0 || croppedRect.right > rotatedBitmap.getWidth() || croppedRect.bottom > rotatedBitmap.getHeight()) {
                resultBitmap = rotatedBitmap.copy(rotatedBitmap.getConfig(), false);
            } else {
                resultBitmap = Bitmap.createBitmap(rotatedBitmap, (int) croppedRect.left, (int) croppedRect.top, (int) (croppedRect.right - croppedRect.left), (int) (croppedRect.bottom - croppedRect.top));
            }
        }
        // The view snapshot and the rotated copy are intermediates; only resultBitmap is handed to
        // the caller.
        recycleBitmap(sourceBitmap);
        recycleBitmap(rotatedBitmap);
        return resultBitmap;
    }

    /**
     * The panel is created once, but its baseline is recomputed on each call: the default
     * parameters for faces, the alternate ones otherwise, or a fresh OptimiseParam when optimise
     * is switched off.
     */
    public final AdjustPanel getOptimiseController() {
        if (adjustPanel == null) {
            adjustPanel = new AdjustPanel(this, rlMain, optimiseListener);
        }
        if (projectAdjust.isOptimiseOpen) {
            if (projectAdjust.isFace) {
                adjustPanel.originParam = ImageEditCache.getDefaultOptimiseParam();
            } else {
                adjustPanel.originParam = ImageEditCache.getAlternateOptimiseParam();
            }
        } else {
            adjustPanel.originParam = new OptimiseParam();
        }
        // The panel gets the same parameter object held by projectAdjust, so slider edits change
        // the project state directly.
        adjustPanel.currentParam = projectAdjust.optimiseParam;
        adjustPanel.optimiseSelected = projectAdjust.isOptimiseOpen;
        adjustPanel.denoiseSelected = projectAdjust.isDeNoise;
        return adjustPanel;
    }

    /**
     * With denoise on, the edit view shows the denoised preview; otherwise it shows the main
     * bitmap. The filter texture is then refreshed and the panel opened if it is hidden.
     */
    public final void applyOptimise() {
        updateSaveButtons(true);
        applyOptimiseParam(projectAdjust.optimiseParam);
        topLoading.setVisibility(View.INVISIBLE);
        editView.setResultBitmap(projectAdjust.isDeNoise ? ImageEditCache
                .getInstance().previewBitmap : ImageEditCache.getInstance().getMainBitmap(), true, true, false);
        resetFilterTexture(); //恢复原图
        if (!getOptimiseController().panelShown) {
            getOptimiseController().show();
        }
        btnChangeContrast.setSelected(false);
    }


    /**
     * The first optimise entry turns optimise on and denoise off, and picks parameters by face
     * presence. If the cached preview is not ready, the loading overlay is shown and the cache
     * task submitted instead of the parameters being applied.
     */
    public final void applyCurrentMode() {
        if (currentMode == MODE_OPTIMISE) {
            updateModeVisibility();
            //选择美化
            if (!projectAdjust.isOptimised) { //第一次进入智能美化,执行智能美化算法
                projectAdjust.isOptimiseOpen = true;
                projectAdjust.isDeNoise = false;
                projectAdjust.isOptimised = true;
                if (projectAdjust.isFace) {
                    projectAdjust.optimiseParam = ImageEditCache
                            .getDefaultOptimiseParam();
                } else {
                    projectAdjust.optimiseParam = ImageEditCache
                            .getAlternateOptimiseParam();
                }
                if (null != ImageEditCache.getInstance().previewBitmap) {
                    applyOptimise();
                } else {
                    topLoading.setVisibility(View.VISIBLE);
                    ImageEditCache.getInstance().submitTask();
                }
            } else {
                if (null != ImageEditCache.getInstance().previewBitmap) {
                    if (!getOptimiseController().panelShown) {
                        getOptimiseController().show();
                    }
                } else {
                    topLoading.setVisibility(View.VISIBLE);
                    ImageEditCache.getInstance().submitTask();
                }
            }
        } else if (currentMode == MODE_FILTER) {
            // Entering filter mode marks the project as filtered before the panel is created or
            // shown.
            projectAdjust.isFiltered = true;
            updateModeVisibility();
            if (filterPanel == null) {
                filterPanel = new IntellFilterPanel(this, rlMain,
                        new FilterPanelListener(this));
            }
            filterPanel.show();
        } else if (currentMode == MODE_ANGLE) {
            projectAdjust.isRotated = true;
            updateModeVisibility();
            // The touch view is added only once, sized to the crop area as it measures at that
            // moment.
            if (touchPointView == null) {
                touchPointView = new CropTouchPointView(AlbumADEditActivity.this,
                        this);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout
                        .LayoutParams(cropEditArea.getWidth(), cropEditArea.getHeight());
                cropEditArea.addView(touchPointView, layoutParams);
            }
            // Each view's old bitmap is detached before it is recycled, so the view never draws a
            // recycled bitmap.
            imgCropData.setImageBitmap(null);
            recycleBitmap(cropDataBitmap);
            Bitmap aNewResultBitmap = ImageEditCache.getInstance().getResultBitmap().copy(Bitmap.Config.ARGB_8888, true);
            cropDataBitmap = BitmapUtil.downsampleBitmap(aNewResultBitmap, targetWidth, targetHeight); //考虑到效率问题,使用压缩之后的图片
            recycleBitmap(aNewResultBitmap);
            imgCropData.setImageBitmap(cropDataBitmap);
            imgCrop.setImageBitmap(null);
            recycleBitmap(cropPreviewBitmap);
            Bitmap prewBitmap;
            // The thumbnail is used as the preview only when it is still alive and the image has
            // been optimised or filtered; otherwise the full result is copied.
            if (ImageEditCache.getInstance().thumbBitmap != null && !ImageEditCache
                    .getInstance().thumbBitmap.isRecycled()) {
                if (projectAdjust.isOptimised || projectAdjust.isFiltered) {
                    prewBitmap = ImageEditCache.getInstance().thumbBitmap.copy(Bitmap.Config.ARGB_8888, true);
                } else {
                    prewBitmap = ImageEditCache.getInstance().getResultBitmap().copy(Bitmap.Config.ARGB_8888, true);
                }
            } else {
                prewBitmap = ImageEditCache.getInstance().getResultBitmap().copy(Bitmap.Config.ARGB_8888, true);
            }
            cropPreviewBitmap = BitmapUtil.downsampleBitmap(prewBitmap, targetWidth, targetHeight); //考虑到效率问题,使用压缩之后的图片
            recycleBitmap(prewBitmap);
            imgCrop.setImageBitmap(cropPreviewBitmap);
            // The blank source keeps the size of the first preview made in this session, and later
            // entries reuse it.
            if (cropSourceBitmap == null) {
                cropSourceBitmap = Bitmap.createBitmap(cropPreviewBitmap.getWidth(),
                        cropPreviewBitmap.getHeight(), cropPreviewBitmap.getConfig());
                imgCropRect.setImageBitmap(cropSourceBitmap);
            }
            imgCropRect.a_5 = new CropListener(this);
            imgCropRect.post(new AlbumADEditRunnable(this, 4));
            //开启旋转
            getAngleController().show();
            ValueAnimation anim = new ValueAnimation(300L, 1.0f,
                    new AlbumADEditTransitionListener(AlbumADEditActivity.this, 0));
            rlEdit.startAnimation(anim); //进行相应的动画
        }
    }

    /**
     * The save and preview buttons appear once any edit flag is set, and the comparison mode is
     * raised from 0 to 1 at that point. Angle mode also swaps the crop area back to the edit view.
     */
    public static void updateControlsVisibility(AlbumADEditActivity activity) {
        activity.updateHintVisibility();
        //判断是调整阶段否进行了任何操作
        if (!activity.projectAdjust.isOptimised && !activity.projectAdjust.isFiltered && !activity.projectAdjust.isRotated) {
            activity.rlSave.setVisibility(View.INVISIBLE);
            activity.btnPreview.setVisibility(View.GONE);
        } else {
            if (activity.editView.getContrastMode() == 0) {
                activity.editView.setContrastMode(1);
            }
            activity.rlSave.setVisibility(View.VISIBLE);
            activity.btnPreview.setVisibility(View.VISIBLE);
        }
        if (activity.currentMode == MODE_OPTIMISE || activity.currentMode == MODE_FILTER) {
            if (!activity.projectAdjust.isOptimised && !activity.projectAdjust.isFiltered) {
                activity.btnChangeContrast.setVisibility(View.INVISIBLE);
                activity.findViewById(R.id.tv_compare_label).setVisibility(View.INVISIBLE);
                activity.editView.applyContrastMode(0);
            }
        } else if (activity.currentMode == MODE_ANGLE) {
            activity.editView.setVisibility(View.VISIBLE);
            activity.cropEditArea.setVisibility(View.INVISIBLE);
            activity.rlCropCorner.setVisibility(View.INVISIBLE);
            if (activity.projectAdjust.isRotated) {
                activity.ivCrop.setVisibility(View.GONE);
            } else {
                activity.ivCrop.setVisibility(View.VISIBLE);
            }
            if (activity.projectAdjust.isFiltered || activity.projectAdjust.isOptimised) {
                activity.btnChangeContrast.setVisibility(View.VISIBLE);
                activity.findViewById(R.id.tv_compare_label).setVisibility(View.VISIBLE);
                if (activity.editView.getContrastMode() == 0) {
                    activity.editView.setContrastMode(1);
                }
            } else {
                activity.editView.applyContrastMode(0);
            }
        }
    }

    /**
     * Only shows or hides controls; in angle mode it replaces the edit view with the crop area and
     * hides the comparison controls.
     */
    public final void updateModeVisibility() {
        if (currentMode == MODE_OPTIMISE) {
            if (projectAdjust.isRotated) {
                ivCrop.setVisibility(View.GONE);
            }
        } else if (currentMode == MODE_FILTER) {
            if (projectAdjust.isRotated) {
                ivCrop.setVisibility(View.GONE);
            }
            if (previewBitmap == null) {
                btnPreview.setVisibility(View.GONE);
                rlSave.setVisibility(View.INVISIBLE);
            } else {
                btnPreview.setVisibility(View.VISIBLE);
                rlSave.setVisibility(View.VISIBLE);
            }
            btnChangeContrast.setVisibility(View.VISIBLE);
            findViewById(R.id.tv_compare_label).setVisibility(View.VISIBLE);
        } else if (currentMode == MODE_ANGLE) {
            cropEditArea.setVisibility(View.VISIBLE);
            rlCropCorner.setVisibility(View.VISIBLE);
            editView.setVisibility(View.INVISIBLE);
            rlSave.setVisibility(View.VISIBLE);
            btnPreview.setVisibility(View.VISIBLE);
            ivCrop.setVisibility(View.GONE);
            btnChangeContrast.setVisibility(View.INVISIBLE);
            findViewById(R.id.tv_compare_label).setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Each tab's hint dot mirrors its edit flag.
     */
    public void updateHintVisibility() {
        ivOptimiseHint.setVisibility(projectAdjust.isOptimised ? View.VISIBLE : View.INVISIBLE);
        ivFilterHint.setVisibility(projectAdjust.isFiltered ? View.VISIBLE : View.INVISIBLE);
        ivAngleHint.setVisibility(projectAdjust.isRotated ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The comparison controls follow the optimise and filter flags, while the save and preview
     * buttons follow the argument.
     */
    public final void updateSaveButtons(boolean show) {
        if (projectAdjust.isFiltered || projectAdjust.isOptimised) {
            btnChangeContrast.setVisibility(View.VISIBLE);
            findViewById(R.id.tv_compare_label).setVisibility(View.VISIBLE);
        } else {
            btnChangeContrast.setVisibility(View.INVISIBLE);
            findViewById(R.id.tv_compare_label).setVisibility(View.INVISIBLE);
        }

        rlSave.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        btnPreview.setVisibility(show ? View.VISIBLE : View.GONE);
    }


    /**
     * Recomputes the structure filter's texel size so it matches the current image, then redraws.
     */
    public final void resetFilterTexture() {
        structureFilter.refreshTexelSize();
        editView.refresh();
    }

    public AdjustPanel.Listener optimiseListener = new AdjustPanel.Listener() {
        @Override
        public void onReset() {
            // Restores the baseline parameters for the current optimise and face state, turns
            // denoise off, and shows the main bitmap again.
            ProjectAdjust tempProjectAdjust = projectAdjust;
            if (tempProjectAdjust.isOptimiseOpen) {
                if (tempProjectAdjust.isFace) {
                    tempProjectAdjust.optimiseParam = ImageEditCache
                            .getDefaultOptimiseParam();
                } else {
                    tempProjectAdjust.optimiseParam = ImageEditCache
                            .getAlternateOptimiseParam();
                }
            } else {
                tempProjectAdjust.optimiseParam = new OptimiseParam();
            }
            projectAdjust.isDeNoise = false;
            editView.setResultBitmap(ImageEditCache.getInstance().getMainBitmap(), false, false, false);
            applyOptimiseParam(projectAdjust.optimiseParam);
            getOptimiseController().refreshValues();
        }

        @Override
        public void onOptimiseSwitch(boolean opened) {
            ProjectAdjust tempProjectAdjust = projectAdjust;
            // Switching resets denoise and swaps in the baseline parameters for the new state
            // before the panel's values are refreshed.
            tempProjectAdjust.isOptimiseOpen = opened;
            tempProjectAdjust.isDeNoise = false;
            if (opened) {
                if (tempProjectAdjust.isFace) {
                    tempProjectAdjust.optimiseParam = ImageEditCache
                            .getDefaultOptimiseParam();
                } else {
                    tempProjectAdjust.optimiseParam = ImageEditCache
                            .getAlternateOptimiseParam();
                }
            } else {
                tempProjectAdjust.optimiseParam = new OptimiseParam();
            }
            editView.setResultBitmap(tempProjectAdjust.isDeNoise ? (ImageEditCache.getInstance().previewBitmap) :
                    ImageEditCache.getInstance().getMainBitmap(), false, false, false);
            applyOptimiseParam(projectAdjust.optimiseParam);
            getOptimiseController().refreshValues();
        }

        @Override
        public void onDenoiseSwitch(boolean denoiseSelected) {
            // Denoise chooses the source bitmap; the adjustment parameters are re-applied on top
            // of it.
            projectAdjust.isDeNoise = denoiseSelected;
            editView.setResultBitmap(denoiseSelected ? ImageEditCache
                    .getInstance().previewBitmap : ImageEditCache.getInstance().getMainBitmap(), false, false, false);
            applyOptimiseParam(projectAdjust.optimiseParam);
            getOptimiseController().refreshValues();
        }

        @Override
        public void onValueChanged() {
            applyOptimiseParam(projectAdjust.optimiseParam);
        }

        @Override
        public void onClose() {
            // The overlay is brought to the front so it covers the panel. Any change starts
            // background processing; with no change, optimise is marked off and the panel closes
            // at once.
            topLoading.bringToFront();
            topLoading.setVisibility(View.VISIBLE);
            if (projectAdjust.isDeNoise || projectAdjust.isOptimiseOpen || !adjustPanel.isUnchanged()) { //当前的优化进行了操作
                projectAdjust.isOptimised = true;
                CallbackDispatcher closeCallback = new CallbackDispatcher(new SaveCallback());
                ThreadUtil.executor.submit(new AdEditRunnable(AlbumADEditActivity.this, (DoneCallback) closeCallback));
            } else {
                projectAdjust.isOptimised = false;
                getOptimiseController().hide();
                updateControlsVisibility(AlbumADEditActivity.this);
                topLoading.setVisibility(View.INVISIBLE);
            }
        }

    };


    /**
     * Copies every parameter into its filter and then redraws. The white balance index is set to 1
     * and the clarity blur to 0.2 on each call.
     */
    public final void applyOptimiseParam(OptimiseParam param) {
        structureFilter.setProgress(param.structureValue);
        sharpenFilter.setProgress(param.sharpenValue);
        contrastFilter.setProgress(param.contrastValue);
        ambianceFilter.setProgress(param.ambianceValue);
        clarityFilter.setProgress(param.clarityValue);
        clarityFilter.setBlurSize(0.2f);
        exposureFilter.setProgress(param.exposureValue);
        whiteBalanceFilter.setWhiteBalanceIdx(1);
        whiteBalanceFilter.setProgress(param.temperatureValue);
        vibranceFilter.setProgress(param.vibranceValue);
        saturationFilter.setProgress(param.saturationValue);
        editView.refresh();
    }

    // 人脸检测回调
    public FaceDetector.FaceDetectListener faceDetectListener = new FaceDetector.FaceDetectListener() {

        @Override
        public void onFaceDetected(FaceInfoBean faceInfoBean) {

        }

        @Override
        public void onDetectFinished(boolean valid) {
            // A valid finish starts native detection on the detect bitmap with this same listener;
            // an invalid one goes straight to the no-face UI path.
            if (valid) {
                FaceDetector.detectNative(ImageCache.getInstance().getDetectBitmap(), faceDetectListener, false);
            } else {
                postUiIfAlive(AlbumADEditActivity.this);
            }
        }

        @Override
        public void onDetectFailed() {
            postUiIfAlive(AlbumADEditActivity.this);
        }

        @Override
        public void onFacesDetected(List<FaceInfoBean> faceInfoBeanList, final boolean isHuman) {
            // Faces count only if their rectangle is larger than 50 px on both sides, and
            // collection stops after 10 faces. For example, 12 valid faces keep the first 10.
            final ArrayList<FaceInfoBean> validFaces = new ArrayList<FaceInfoBean>();
            int count = 0;
            for (FaceInfoBean bean : faceInfoBeanList) {
                if (count > 9) {
                    break;
                }
                if (bean.getRectF().width() > 50 && bean.getRectF().height() > 50) {
                    validFaces.add(bean);
                    count++;
                }
            }
            if (validFaces.size() == 0) {
                //没有有效的人脸
                postUiIfAlive(AlbumADEditActivity.this);
                return;
            }
            // If no valid faces remain, the no-face path is taken. Otherwise the faces are handed
            // to the UI thread, unless the activity is closing.
            final AlbumADEditActivity activity = AlbumADEditActivity.this;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
            activity.runOnUiThread(new AdEditRunnable(activity, validFaces));
        }
    };


    /**
     * Null and already-recycled bitmaps are ignored, so this can be called repeatedly on the same
     * field.
     */
    public final void recycleBitmap(Bitmap target) {
        if (target != null && !target.isRecycled()) {
            target.recycle();
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs only on the first focus, once the edit view has a size: the display and detect
        // bitmaps are scaled to fit that size.
        if (hasFocus && !hasFocusInit) {
            ImageCache.getInstance().displayBitmap = BitmapUtil
                    .scaleBitmapToFit(ImageCache.getInstance()
                            .getDisplayBitmap(), editView.getWidth(),
                            editView
                                    .getHeight());
            ImageCache.getInstance().detectBitmap = BitmapUtil
                    .scaleBitmapToFit(ImageCache.getInstance()
                            .getDetectBitmap(), editView.getWidth(),
                            editView
                                    .getHeight());
            hasFocusInit = true;
            // Only new projects run face detection. The edit view is disabled and touches are
            // blocked until the overlay's finish callback.
            if (!fromHistory) {
                editView.setEnabled(false);
                faceLoading.setVisibility(View.VISIBLE);
                faceDetecting = true;
                FaceDetector.detectWithFallback(
                        ImageCache.getInstance().getDetectBitmap(),
                        faceDetectListener, false);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_VIP) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        } else if (requestCode == REQUEST_CODE_CROP_EDIT) {
            // Stores the returned crop state both in the activity fields and in
            // projectAdjust.cropParam, then reloads on the executor with the loading overlay
            // shown.
            if (resultCode == RESULT_OK && data != null) {
                hasCropResult = true;
                cropChanged = true;
                cropWindowRect = (RectF) data.getParcelableExtra("ivCropRect");
                cropMatrixValues = data.getFloatArrayExtra("cropMatrix");
                cropRectInfo = (GeometryUtil.FloatRect) data.getSerializableExtra("cropRect");
                projectAdjust.cropParam.cropped = true;
                projectAdjust.cropParam.cropWindowRect = cropWindowRect;
                projectAdjust.cropParam.cropMatrix = cropMatrixValues;
                projectAdjust.cropParam.cropRectInfo = cropRectInfo;
                cropImagePath = data.getStringExtra("imagePath");
                topLoading.setVisibility(View.VISIBLE);
                editView.clearResultBitmap();
                ThreadUtil.executor.submit(new AlbumADEditRunnable(this, 1));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needDismissLoading && getLoadingDialog().isShowing()) {
            getLoadingDialog().dismiss();
        }
        // In angle mode, the crop rectangle is re-applied to the board when the screen returns,
        // reading it from the board if none has been stored yet.
        if (currentMode == MODE_ANGLE) {
            btnChangeContrast.setVisibility(View.INVISIBLE);
            findViewById(R.id.tv_compare_label).setVisibility(View.INVISIBLE);
            if (croppedRect == null) {
                croppedRect = imgCropRect.getCroppedRect();
            }
            imgCropRect.setCroppedRect(croppedRect);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases GL resources and the filter group, tells subscribers that projects changed,
        // unregisters from EventBus, and recycles every bitmap this screen owns.
        ThreadUtil.scheduler.execute(DelayedActionTask.ADJUST_ACTION);

        if (editView.gpuImageView != null) {
            editView.gpuImageView.getGPUImage().destroy();
        }

        if (null != filterGroup) {
            filterGroup.destroy();
        }
        EventBus.getDefault().post(new StringCarrier("update projects when AlbumADEditActivity " +
                "onDestroy"));
        EventBus.getDefault().unregister(this);
        recycleBitmap(cropPreviewBitmap);
        cropPreviewBitmap = null;
        recycleBitmap(cropDataBitmap);
        cropDataBitmap = null;
        recycleBitmap(cropSourceBitmap);
        cropSourceBitmap = null;
        recycleBitmap(previewBitmap);
        previewBitmap = null;
        // The filter parameter's bitmap is recycled and cleared only when a project exists.
        if (project != null) {
            recycleBitmap(project.projectAdjust.intellFilterParam.bitmap);
            project.projectAdjust.intellFilterParam.bitmap = null;
        }
        customFilter.release();
        System.gc();
        System.gc();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(StringHolder event) {
        if (!isFinishing()) {
            isDestroyed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ModeEvent event) {
        // A ModeEvent ends the processing state and re-enables touch handling, provided the
        // activity is still alive.
        if (!isFinishing() && !isDestroyed()) {
            processing = false;
        }
    }

}
