/*
 * Runs a photo adjustment editor with three modes held in the mode field: 0 tunes a chain of GPU
 * filters from an OptimiseParam, 1 opens a filter panel, and 2 shows crop views whose image
 * matrix, view rotation and flips are driven by a CorrectScalePanel callback. onCreate loads a
 * saved Project or creates a new one, builds the filter group, and submits a load task to the
 * thread pool. onWindowFocusChanged scales the cached bitmaps to the edit view and starts face
 * detection for new projects, and the face listener filters the results before they are overlaid.
 * The busy and faceDetecting flags make dispatchTouchEvent swallow every touch until a ModeEvent
 * or the overlay's finish callback clears them. ImageEditCache is the bitmap store that every mode
 * reads and replaces; exitEditor runs saveProjectData on a pool thread, and onDestroy releases GL
 * resources and recycles the bitmaps.
 */
package com.velnoza.enhancefox.activity;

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
import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.bean.IntellFilter;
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
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.ImageEditCache;
import com.velnoza.enhancefox.util.ImageEnhancer;
import com.velnoza.enhancefox.util.MediaUtil;
import com.velnoza.enhancefox.util.SpUtil;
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

import app.callback3.AdjustCallback;
import app.callback3.AdjustContrastListener;
import app.callback3.AdjustEditCallback;
import app.callback3.AdjustEditClickListener;
import app.callback3.AdjustEditTask;
import app.callback3.AdjustTouchView;
import app.callback3.ClickActionListener;
import app.callback3.ContrastGuideHelper;
import app.callback3.CropListener;
import app.callback3.DelayedActionTask;
import app.callback3.TaskRunnable5;
import app.callback3.RotateCropAnimListener;

import app.callback4.SuccessCallback;

import app.dialog4.SaveLoadingDialog;

import app.dispatch3.DispatchTask;

import app.facedetect.FaceDetector;
import app.facedetect.ImageHeightProvider;
import app.facedetect.ImageWidthProvider;

import app.model.RotationDetector;

import app.model2.ModeEvent;
import app.model2.StringCarrier;
import app.model2.StringHolder;

import app.panel.AdjustPanel;
import app.panel.CorrectScalePanel;
import app.panel.IntellFilterPanel;

import app.task3.GlobalFlags;

import app.util3.CommonUtils;

import app.image.ImageCache;

import app.click.ClickGuard;

import app.garranor.LandmarkOverlayView;

import util.thread.ThreadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fields are public and several helpers are static methods that take the activity as an argument;
 * the listener, panel and task objects built with this activity read and change this same state.
 */
public class AdjustEditActivity extends BaseEditActivity {
    /**
     * Static bound shared by all instances, read by runSelectedMode and getCroppedBitmap as the
     * size limit for downsampled crop bitmaps, and by rotateCrop to compute the view scale for
     * quarter turns.
     */
    public static int targetWidth;
    public static int targetHeight;
    public static float lastScaleX;
    public static float lastScaleY;

    @BindView(R.id.giv)
    public GPUImageView gpuImageView;

    @BindView(R.id.rl_edit)
    public RelativeLayout rlEdit;

    public RelativeLayout rlPro;
    @BindView(R.id.rl_save)
    public View rlSave;
    @BindView(R.id.iv_preview)
    public View btnPreview;
    @BindView(R.id.whole_contrast_guide_view)
    public EditWholeContrastGuideView editWholeContrastGuideView;
    @BindView(R.id.iv_query_model)
    public ImageView ivQueryModel;
    @BindView(R.id.iv_change_contrast)
    public ImageView btnChangeContrast;
    @BindView(R.id.iv_save)
    public ImageView btnSave;
    @BindView(com.weltetec.moledetect.R.id.iv_back)
    public ImageView btnBack;

    @BindView(R.id.top_loading_view)
    public RelativeLayout topLoading;
    @BindView(R.id.face_loading_view)
    public RelativeLayout faceLoading;
    @BindView(R.id.enhance_finish_animation)
    public LoadingFinishDialogView enhanceFinishAnimation;
    @BindView(R.id.rl_optimise_mode)
    public RelativeLayout rlOptimiseMode;
    @BindView(R.id.rl_filter_mode)
    public RelativeLayout rlFilterMode;
    @BindView(R.id.rl_angle_mode)
    public RelativeLayout rlAngleMode;
    @BindView(R.id.iv_icon_optimise)
    public ImageView ivIconOptimise;
    @BindView(R.id.iv_icon_filter)
    public ImageView ivIconFilter;
    @BindView(R.id.iv_icon_angle)
    public ImageView ivIconAngle;
    @BindView(R.id.iv_optimise_select)
    public View ivOptimiseSelect;
    @BindView(R.id.iv_filter_select)
    public View ivFilterSelect;
    @BindView(R.id.iv_angle_select)
    public View ivAngleSelect;
    @BindView(R.id.iv_optimise_hint)
    public View ivOptimiseHint;
    @BindView(R.id.iv_filter_hint)
    public View ivFilterHint;
    @BindView(R.id.iv_angle_hint)
    public View ivAngleHint;
    @BindView(R.id.iv_pro)
    public ImageView ivPro;
    @BindView(R.id.rl_main)
    public RelativeLayout rlMain;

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
    @BindView(R.id.crop_edit_area)
    public RelativeLayout cropEditArea;
    @BindView(R.id.iv_crop)
    public ImageView imgCrop;
    @BindView(R.id.iv_crop_data)
    public ImageView imgCropData;
    @BindView(R.id.iv_crop_board)
    public CropImageView imgCropRect;
    @BindView(R.id.iv_edit_crop)
    public View ivCrop;
    @BindView(R.id.edit_view)
    public GlAdjustContrastView editView;
    @BindView(R.id.line_filter)
    public View lineFilter;
    @BindView(R.id.line_angle)
    public View lineAngle;
    @BindView(R.id.rl_curLine)
    public RelativeLayout cutLine;
    @BindView(R.id.log_tv)
    public TextView logTv;
    @BindView(R.id.log_tv_view)
    public ScrollView logView;


    @BindView(R.id.tv_headline)
    public TextView tvHeadline;

    @BindView(R.id.tv_start)
    public TextView btnStart;

    @BindView(R.id.surfaceview_mask)
    public View whiteMaskView;


    /**
     * Created lazily by getCropPanel. Its shown flag decides which bitmap saveProjectData renders,
     * so it must not be created outside that getter.
     */
    public CorrectScalePanel cropPanel;


    /**
     * Created lazily by getOptimiseController, which also copies the current project state into it
     * on every call.
     */
    public AdjustPanel adjustPanel;
    public IntellFilterPanel filterPanel;
    /**
     * Downsampled copy shown in imgCrop during mode 2. Each entry into mode 2 replaces and
     * recycles it, and getCropPanel takes its size as the pivot and ratio for all crop rotations,
     * so it must be set before that getter first runs.
     */
    public Bitmap previewBitmap;
    /**
     * Downsampled copy of the result bitmap shown in imgCropData; getCroppedBitmap(0) crops from
     * this view's drawing when the crop panel closes.
     */
    public Bitmap cropDataBitmap;
    /**
     * Blank bitmap the size of the first preview, created once. The crop board takes its bounds
     * from it, rotateCrop rotates it so the crop window gets swapped sides, and reset restores the
     * full-size crop rect from its width and height.
     */
    public Bitmap cropRectBitmap;
    /**
     * In filter mode a non-null value is what shows the save and preview buttons in
     * updateModeViews; it is recycled and cleared in onDestroy.
     */
    public Bitmap filterBitmap;
    public TouchPointView touchPointView;
    public QueryModelDialogView queryModelDialog;

    /**
     * Built once in onCreate from the filter fields below, so the filters run in the order they
     * are added there.
     */
    public GPUImageFilterGroup filterGroup;
    /**
     * One instance per adjustment. applyOptimiseParam pushes each OptimiseParam value into its
     * matching filter, and the same instances sit in filterGroup, so setting a progress here
     * changes what the edit view renders after refresh.
     */
    public GPUImageCustomUSMFilter clarityFilter = new GPUImageCustomUSMFilter();
    public StructureBLCFilter structureFilter = new StructureBLCFilter();
    public GPUImageSharpenFilter sharpenFilter = new GPUImageSharpenFilter();
    public GPUImageAmbianceFilter ambianceFilter = new GPUImageAmbianceFilter();
    public GPUImageContrastFilter contrastFilter = new GPUImageContrastFilter();
    public GPUImageExposureFilter exposureFilter = new GPUImageExposureFilter();
    public GPUImageWhiteBalanceFilter whiteBalanceFilter = new GPUImageWhiteBalanceFilter();
    public VibrancePubFilter vibranceFilter = new VibrancePubFilter();
    public GPUImageSaturationFilter saturationFilter = new GPUImageSaturationFilter(false, false);
    /**
     * updateContrastMode resets this filter's sub line to 0 before redrawing in contrast modes 1
     * and 2.
     */
    public GPUImageConcatFilter concatFilter = new GPUImageConcatFilter();
    public GPUImageCustomFilter customFilter = new GPUImageCustomFilter();
    public float scale = 1.0f;

    /**
     * 0 is optimise, 1 filter, 2 angle correction and crop. switchMode sets it, runSelectedMode
     * and updateViewState branch on it, and saveProjectData stores it as curMode so a history
     * project reopens in the same mode.
     */
    public int mode = 0;
    /**
     * Crop matrix returned by the crop screen or restored from cropParam; sent back to that screen
     * on the next launch while cropRestored is true.
     */
    public float[] cropMatrixValues = new float[9];
    /**
     * True once a crop exists, from history or from a crop screen result; the crop button then
     * passes the previous rect and matrix as extras. The crop panel's reset sets it back to false.
     */
    public boolean cropRestored;
    public ProjectAdjust projectAdjust;
    public RectF cropRect;
    public IntellFilter intellFilter;
    public String imagePath;
    /**
     * Crop rect info from the crop screen, kept here and in projectAdjust.cropParam.
     */
    public GeometryUtil.FloatRect cropRectInfo;

    /**
     * While true, dispatchTouchEvent consumes every touch. It is set in onCreate and before each
     * DispatchTask is submitted, and cleared only in onMessage(ModeEvent).
     */
    public boolean busy;
    /**
     * Set when face detection starts in onWindowFocusChanged and cleared by the landmark overlay's
     * finish callback; touches are blocked in between.
     */
    public boolean faceDetecting;
    /**
     * Set whenever the crop matrix, the view rotation or the automatic angle changes, and cleared
     * by the crop panel's reset.
     */
    public boolean cropDirty;
    /**
     * When true, onResume dismisses the loading dialog if it is still showing.
     */
    public boolean cropFlipped = false;
    //对焦状态
    public boolean focusHandled;
    /**
     * Image matrix shared by imgCrop and imgCropData. onAngleChange rebuilds it from identity,
     * onAngleSnap appends flips to it, onCancel restores it from saved values, and
     * getCroppedBitmap copies its values into scaleCorrectParam.matrixValues.
     */
    public Matrix cropMatrix = new Matrix();
    /**
     * Crop window in crop board coordinates; read from the board in getCroppedBitmap and onResume
     * and written back to the board when restoring.
     */
    public RectF croppedRect;
    /**
     * -1 means not mirrored and 1 mirrored on that axis. Each snap multiplies by -1, so two snaps
     * on the same axis return to -1, and onAngleChange only applies a flip while the value is
     * positive.
     */
    public int flipHorizontal = -1;
    public int flipVertical = -1;

    /**
     * Created on first use by getLoadingDialog.
     */
    public SaveLoadingDialog loadingDialog;

    /**
     * True when the intent's fromPlace is HISTORY. Automatic angle correction and face detection
     * are then skipped, and cancelling the crop panel restores the saved correction.
     */
    public boolean fromHistory;
    public String photoPath;
    public Project project;
    public boolean cropParamRestored;
    /**
     * Sent to CropEditActivity as extras when the crop button is tapped.
     */
    public int imageWidth;
    public int imageHeight;

    //上次按下返回的时间
    public long lastBackPressTime;
    /**
     * Set by the on-screen back button so onBackPressed exits at once instead of asking for a
     * second press.
     */
    public boolean exitRequested;
    /**
     * Set when the history project id is not found; onCreate then returns before touching any view
     * or project field.
     */
    public boolean projectMissing;



    /**
     * Lazily creates one dialog per activity, so every caller shows and dismisses the same
     * instance.
     */
    public final SaveLoadingDialog getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new SaveLoadingDialog(this);
        }
        return loadingDialog;
    }

    /**
     * Builds the crop panel on the first call only, so the automatic angle detection below runs at
     * most once per activity. previewBitmap must already hold the downsampled preview, which
     * runSelectedMode sets before calling this.
     */
    public final CorrectScalePanel getCropPanel() {
        if (cropPanel == null) {

            // The preview centre is the pivot for every scale, flip and rotation posted to
            // cropMatrix in the callbacks below.
            float centerX = previewBitmap.getWidth() * 1.0f / 2;
            float centerY = previewBitmap.getHeight() * 1.0f / 2;
            // k is height over width and k1 its inverse; smallK, the arctangent of the smaller
            // ratio, is the angle between the image diagonal and its longer side, and angle is the
            // same value in degrees. For a 1000x750 preview, k = 0.75, k1 ≈ 1.333, smallK ≈ 0.6435
            // rad and angle ≈ 36.87°; a square image gives 45°.
            float k = previewBitmap.getHeight() * 1.0f / previewBitmap.getWidth();
            float k1 = previewBitmap.getWidth() * 1.0f / previewBitmap.getHeight();
            float smallK = (float) Math.atan(Math.min(k, k1));
            float angle = (float) Math.toDegrees(smallK);


            Bitmap resultBitmap2 = ImageEditCache.getInstance().getMainBitmap();
            int w = resultBitmap2.getWidth();
            int h = resultBitmap2.getHeight();
            // Scales the main bitmap so its longer side is 512 before detecting the tilt: a
            // 4000x3000 image becomes 512x384. The small copy is recycled as soon as the angle is
            // known.
            float smallScale = 512.0f / Math.max(w, h);
            int w2 = (int) (w * smallScale);
            int h2 = (int) (h * smallScale);
            Bitmap resultSmallBit = Bitmap.createScaledBitmap(resultBitmap2, w2, h2, false);
            int aiAngle = (int) RotationDetector.detectAngle(resultSmallBit);
            recycleBitmap(resultSmallBit);
            // A non-zero detected angle is applied only to new projects: it is stored in
            // scaleCorrectParam, animated from 0 to the angle over 600 ms with the precomputed
            // geometry passed to the listener, and marks the crop as changed.
            if (aiAngle != 0 && !fromHistory) {
                projectAdjust.scaleCorrectParam.angle = aiAngle;
                Analytics.logEvent("照片调整_编辑页_角度矫正-生效", "2.9");
                ValueAnimator a = ValueAnimator.ofInt(0, aiAngle);
                a.setDuration(600L);
                a.start();
                a.addUpdateListener(new RotateCropAnimListener(this, angle, smallK, centerX, centerY));
                cropDirty = true;
            } else {
                Analytics.logEvent("照片调整_编辑页_角度矫正_不生效", "2.9");
            }

            // The detected angle is also passed to the panel; each callback below edits
            // cropMatrix, the flip fields or the crop board and mirrors the change into
            // projectAdjust.scaleCorrectParam.
            cropPanel = new CorrectScalePanel(this, rlMain, new CorrectScalePanel.ScaleCallback() {
                @Override
                public void onCancel() {
                    // Restores the saved correction, but only for history projects that have a
                    // stored crop rect. Matrix, flips, angle, view rotation and crop rect are
                    // reapplied in that order, so the rotation and crop window are set on views
                    // that already carry the saved matrix.
                    if (fromHistory && projectAdjust.scaleCorrectParam.cropRect != null) {
                        boolean keepResult = true;
                        // keepResult stays true only if all nine saved values are zero; in that
                        // case the matrix is not loaded from them and cropMatrix keeps its current
                        // values.
                        for (int i = 0; i < 9; i++) {
                            if (projectAdjust.scaleCorrectParam.matrixValues[i] != 0) {
                                keepResult = false;
                                break;
                            }
                        }
                        if (!keepResult) {
                            cropMatrix.setValues(projectAdjust.scaleCorrectParam.matrixValues);
                        }
                        flipHorizontal = projectAdjust.scaleCorrectParam.flipHorizontal;
                        flipVertical = projectAdjust.scaleCorrectParam.flipVertical;
                        if (!cropMatrix.isIdentity()) {
                            applyCropMatrix(AdjustEditActivity.this, cropMatrix);
                        }
                        cropPanel.setDegree((int) projectAdjust.scaleCorrectParam.angle);
                        if (projectAdjust.scaleCorrectParam.rotation != 0) {
                            rotateCrop(AdjustEditActivity.this, (int) projectAdjust.scaleCorrectParam.rotation);
                            cropPanel.angle = (int) projectAdjust.scaleCorrectParam.rotation;
                        }
                        croppedRect = projectAdjust.scaleCorrectParam.cropRect;
                        imgCropRect.setNeedRefreshCropWindow(false);
                        imgCropRect.setCroppedRect(croppedRect);
                        // 如果已经旋转过角度
                        if (croppedRect.width() != cropRectBitmap.getWidth() || croppedRect.height() != cropRectBitmap.getHeight()) {
                            // A saved crop rect whose size differs from the blank board means a
                            // crop or rotation was kept, so the project is marked rotated and
                            // hasEdits reports an edit.
                            projectAdjust.isRotated = true;
                        }
                    }
                }

                @Override
                public void onScaleStart() {
                    // Guidelines are set to 0 while a scale drag runs and back to 2 when it ends.
                    imgCropRect.setGuidelines(0);
                }

                @Override
                public void onScaleEnd() {
                    imgCropRect.setGuidelines(2);
                }

                @Override
                public void onAngleChange(int degree) {
                    // Rebuilds the matrix from identity for each degree so successive slider steps
                    // do not compound. Each active flip is applied first and negates the degree,
                    // so the tilt turns the way the user sees it on a mirrored image; flips on
                    // both axes cancel the negation.
                    cropMatrix.reset();
                    projectAdjust.scaleCorrectParam.angle = degree;
                    if (flipVertical > 0) {
                        cropMatrix.postScale(1, -1, centerX, centerY);
                        degree *= -1;
                    }
                    if (flipHorizontal > 0) {
                        cropMatrix.postScale(-1, 1, centerX, centerY);
                        degree *= -1;
                    }
                    // Zoom that keeps the tilted image covering its frame, using the diagonal
                    // angle computed above: with angle 36.87° and degree 10, k = sin(46.87°) /
                    // sin(36.87°) ≈ 0.730 / 0.600 ≈ 1.217, and at degree 0 it is exactly 1.
                    float k = (float) (Math.sin(Math.toRadians(Math.abs(degree) + angle)) / Math.sin(smallK));
                    cropMatrix.postScale(k, k, centerX, centerY);
                    cropMatrix.postRotate(degree, centerX, centerY);
                    applyCropMatrix(AdjustEditActivity.this, cropMatrix);
                }

                @Override
                public void onAngleSnap(int type) {
                    // Type 0 mirrors vertically and type 1 horizontally on screen. When the views
                    // are turned by 90 or 270 degrees the screen axes are the bitmap's swapped
                    // axes, so the scale axis and the flip field are exchanged. The flips are
                    // appended with postScale, so they stack on the current tilt instead of
                    // replacing it.
                    float rotation = imgCrop.getRotation();
                    if (type == 0) {
                        if (rotation % 180 == 0) {
                            cropMatrix.postScale(1, -1, centerX, centerY);
                            flipVertical *= -1;
                        } else {
                            cropMatrix.postScale(-1, 1, centerX, centerY);
                            flipHorizontal *= -1;
                        }
                    } else if (type == 1) {
                        if (rotation % 180 == 0) {
                            cropMatrix.postScale(-1, 1, centerX, centerY);
                            flipHorizontal *= -1;
                        } else {
                            cropMatrix.postScale(1, -1, centerX, centerY);
                            flipVertical *= -1;
                        }
                    }
                    applyCropMatrix(AdjustEditActivity.this, cropMatrix);
                    projectAdjust.scaleCorrectParam.flipVertical = flipVertical;
                    projectAdjust.scaleCorrectParam.flipHorizontal = flipHorizontal;
                    cropDirty = true;
                }

                @Override
                public void onScaleValue(int angle) {
                    // Quarter-turn rotations come in here and go to rotateCrop, which turns both
                    // views and the crop board.
                    rotateCrop(AdjustEditActivity.this, angle);
                }

                @Override
                public void onClose() {
                    // Bakes the crop into the main bitmap: getCroppedBitmap(0) crops imgCropData's
                    // drawing, the result replaces mainBitmap, and a DispatchTask is submitted
                    // with busy set so touches stay blocked; its onDone refreshes the buttons
                    // through updateViewState and hides the loader.
                    topLoading.setVisibility(View.VISIBLE);
                    editView.clearResultBitmap();
                    Bitmap croppedBitmap = getCroppedBitmap(0);
                    ImageEditCache.getInstance().setMainBitmap(croppedBitmap);

                    topLoading.setVisibility(View.VISIBLE);
                    busy = true;
                    DispatchTask task = new DispatchTask(AdjustEditActivity.this, new ThumbRefreshCallback() {
                        @Override
                        public void onDone() {
                            updateViewState(AdjustEditActivity.this);
                            topLoading.setVisibility(View.INVISIBLE);
                        }
                    });
                    HandlerUtil.threadPool.submit(task);
                }

                @Override
                public void reset() {
                    // Returns every crop input to neutral: identity matrix, both flips at -1, zero
                    // rotation and scale 1 on both image views, angle 0 in the panel and the saved
                    // params, and a crop window covering the whole blank board. The crop also
                    // stops counting as restored or cropped.
                    cropMatrix.reset();
                    flipHorizontal = -1;
                    flipVertical = -1;
                    imgCrop.setImageMatrix(cropMatrix);
                    imgCrop.setRotation(0);
                    imgCropData.setImageMatrix(cropMatrix);
                    imgCropData.setRotation(0);
                    cropPanel.setDegree(0);
                    cropPanel.angle = 0;
                    projectAdjust.scaleCorrectParam.angle = 0;
                    projectAdjust.scaleCorrectParam.flipVertical = -1;
                    projectAdjust.scaleCorrectParam.flipHorizontal = -1;
                    imgCrop.setScaleY(1);
                    imgCrop.setScaleX(1);
                    imgCropData.setScaleY(1);
                    imgCropData.setScaleX(1);
                    imgCropRect.setNeedRefreshCropWindow(true);
                    imgCropRect.setImageBitmap(cropRectBitmap);
                    imgCropRect.setCroppedRect(new RectF(0, 0, cropRectBitmap.getWidth(), cropRectBitmap.getHeight()));
                    cropDirty = false;
                    cropRestored = false;
                    projectAdjust.cropParam.isCropped = false;
                }
            }, aiAngle);
        }
        return cropPanel;
    }

    /**
     * Any one of the three edit flags counts as an edit. exitEditor uses this to decide whether
     * saving is needed, and updateContrastMode to gate the redraw in contrast mode 2.
     */
    public final boolean hasEdits() {
        if (projectAdjust == null) {
            return false;
        }
        return projectAdjust.isOptimised || projectAdjust.isFiltered || projectAdjust.isRotated;
    }

    /**
     * In contrast mode 1 the concat split is reset and the view redrawn; mode 2 does the same only
     * when there is an edit. Any other contrast mode, or a null editView, leaves everything as it
     * is.
     */
    public static void updateContrastMode(AdjustEditActivity activity) {
        if (activity.editView != null) {
            if (activity.editView.getContrastMode() == 1) {
                if (activity.concatFilter != null) {
                    activity.concatFilter.setSubLine(0);
                }
                activity.editView.refresh();
            } else if (activity.editView.getContrastMode() == 2) {
                if (activity.hasEdits()) {
                    if (activity.concatFilter != null) {
                        activity.concatFilter.setSubLine(0);
                    }
                    activity.editView.refresh();
                }
            }
        }
    }


    /**
     * Only hides or shows controls for the current mode and never restores what another mode
     * changed; updateViewState undoes the mode 2 changes when crop work finishes.
     */
    public final void updateModeViews() {
        if (mode == 0) {
            if (projectAdjust.isRotated) {
                ivCrop.setVisibility(View.GONE);
            }
        } else if (mode == 1) {
            if (projectAdjust.isRotated) {
                ivCrop.setVisibility(View.GONE);
            }
            // In filter mode the save and preview controls appear only once a filter result bitmap
            // exists.
            if (filterBitmap == null) {
                btnPreview.setVisibility(View.GONE);
                rlSave.setVisibility(View.INVISIBLE);
            } else {
                btnPreview.setVisibility(View.VISIBLE);
                rlSave.setVisibility(View.VISIBLE);
            }
            btnChangeContrast.setVisibility(View.VISIBLE);
        } else if (mode == 2) {
            // Crop mode swaps the GL edit view for the crop area and corner handles and hides the
            // crop-screen button and the compare toggle.
            cropEditArea.setVisibility(View.VISIBLE);
            rlCropCorner.setVisibility(View.VISIBLE);
            editView.setVisibility(View.INVISIBLE);
            rlSave.setVisibility(View.VISIBLE);
            btnPreview.setVisibility(View.VISIBLE);
            ivCrop.setVisibility(View.GONE);
            btnChangeContrast.setVisibility(View.GONE);
        }
    }

    /**
     * Accepts null and already recycled bitmaps, so callers can pass fields that were never set or
     * were recycled earlier.
     */
    public final void recycleBitmap(Bitmap bit) {
        if (bit != null && !bit.isRecycled()) {
            bit.recycle();
        }
    }

    /**
     * Each mode tab shows its hint dot while the matching edit flag is set.
     */
    public void updateHints() {
        ivOptimiseHint.setVisibility(projectAdjust.isOptimised ? View.VISIBLE : View.INVISIBLE);
        ivFilterHint.setVisibility(projectAdjust.isFiltered ? View.VISIBLE : View.INVISIBLE);
        ivAngleHint.setVisibility(projectAdjust.isRotated ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * apply calls this after giving the edit view a new result bitmap, so the structure filter's
     * texel size is recomputed before the redraw.
     */
    public final void refreshTexture() {
        structureFilter.refreshTexelSize();
        editView.refresh();
    }

    /**
     * 保存
     */
    public final void startSave() {
        // ClickGuard drops rapid repeat taps before anything is logged or shown.
        if (ClickGuard.isFastClick()) {
            return;
        }
        // The filter name is logged only when a filter result and a chosen filter both exist.
        if (filterBitmap != null && intellFilter != null) {
            Analytics.logEvent("照片调整_编辑页_保存_滤镜_" + intellFilter.name, "2.9");
        }
        // The dialog is shown on the main thread before the save runs as AdjustEditTask type 1 on
        // the pool.
        getLoadingDialog().show();
        AdjustEditTask task = new AdjustEditTask(this, 1);
        HandlerUtil.threadPool.submit(task);
    }

    /**
     * Only updates tab selection and indicator views; running the mode is left to the start
     * button, which calls runSelectedMode. A value outside 0 to 2 clears all three tab selections
     * and leaves the indicators unchanged.
     */
    public final void switchMode(int mode) {
        this.mode = mode;
        rlOptimiseMode.setSelected(this.mode == 0);
        rlFilterMode.setSelected(this.mode == 1);
        rlAngleMode.setSelected(this.mode == 2);
        if (this.mode == 0) {
            ivOptimiseSelect.setVisibility(View.VISIBLE);
            ivIconOptimise.setVisibility(View.VISIBLE);
            ivFilterSelect.setVisibility(View.INVISIBLE);
            ivIconFilter.setVisibility(View.GONE);
            ivAngleSelect.setVisibility(View.INVISIBLE);
            ivIconAngle.setVisibility(View.GONE);
            lineFilter.setVisibility(View.INVISIBLE);
            lineAngle.setVisibility(View.VISIBLE);
        } else if (this.mode == 1) {
            ivOptimiseSelect.setVisibility(View.INVISIBLE);
            ivIconOptimise.setVisibility(View.GONE);
            ivFilterSelect.setVisibility(View.VISIBLE);
            ivIconFilter.setVisibility(View.VISIBLE);
            ivAngleSelect.setVisibility(View.INVISIBLE);
            ivIconAngle.setVisibility(View.GONE);
            lineFilter.setVisibility(View.INVISIBLE);
            lineAngle.setVisibility(View.INVISIBLE);
        } else if (this.mode == 2) {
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
     * The compare button follows the optimise and filter flags alone; show drives the save area,
     * the preview button and the save button's selected state together.
     */
    public final void updateSaveState(boolean show) {
        if (projectAdjust.isFiltered || projectAdjust.isOptimised) {
            btnChangeContrast.setVisibility(View.VISIBLE);
        } else {
            btnChangeContrast.setVisibility(View.GONE);
        }
        rlSave.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        btnPreview.setVisibility(show ? View.VISIBLE : View.GONE);
        btnSave.setSelected(show);
    }


    /**
     * 添加人脸view
     */
    public final void addFaceView(List<FaceInfoBean> faceInfoBeans) {

        // A null list marks the photo as having no face; isFace later chooses between the default
        // and the alternate optimise preset.
        if (faceInfoBeans != null) {
            projectAdjust.isFace = true;
        } else {
            projectAdjust.isFace = false;
        }


        // Computes where the fitted image sits inside the edit view. For a 1000x500 image in a
        // 1080x1920 view, the ratio 2.0 exceeds 0.5625, so the image is width-bound and py = (1920
        // − 1080 × 0.5) / 2 = 690 with px 0; a taller image is height-bound and centred
        // horizontally instead.
        int viewWidth = editView.getWidth();
        int viewHeight = editView.getHeight();
        int imageWidth = ImageWidthProvider.getWidth();
        int imageHeight = ImageHeightProvider.getHeight();
        float radio = imageWidth / (float) imageHeight;
        float targetRadio = viewWidth / (float) viewHeight;
        float px = 0;
        float py = 0;
        if (radio > targetRadio) {
            py = (viewHeight - viewWidth * (imageHeight / (float) imageWidth)) / 2f;
        } else {
            px = (viewWidth - viewHeight * radio) / 2f;
        }
        faceLoading.setVisibility(View.GONE);


        // The overlay is sized to the image dimensions from the providers and shifted by the
        // offsets above; the local imageWidth and imageHeight hide the fields of the same name.
        LandmarkOverlayView landmarkOverlayView = new LandmarkOverlayView(this);
        RelativeLayout.LayoutParams faceViewParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
        faceViewParams.setMarginStart((int) px);
        faceViewParams.topMargin = (int) py;
        rlEdit.addView(landmarkOverlayView, faceViewParams);

        // The overlay's finish callback is what clears faceDetecting and re-enables the edit view,
        // so touches stay blocked until it fires.
        landmarkOverlayView.setFaces(faceInfoBeans);
        landmarkOverlayView.setCallback(new LandmarkOverlayView.FinishCallback() {
            @Override
            public void onFinished() {
                faceDetecting = false;
                editView.setEnabled(true);
            }
        });
    }

    /**
     * Runs once the optimise preview is ready: it shows the save controls, pushes the parameters
     * into the filters, puts the denoised preview or the main bitmap on screen according to
     * isDeNoise, opens the optimise panel unless it is already shown, and resets the compare
     * button.
     */
    public final void apply() {
        updateSaveState(true);
        applyOptimiseParam(projectAdjust.optimiseParam);
        topLoading.setVisibility(View.INVISIBLE);
        editView.setResultBitmap(projectAdjust.isDeNoise ? ImageEditCache.getInstance().previewBitmap : ImageEditCache.getInstance().getMainBitmap(),
                true, true, false);
        refreshTexture();
        if (!getOptimiseController().panelShown) {
            getOptimiseController().show();
        }
        btnChangeContrast.setSelected(false);
    }

    /**
     * Performs the action of the current tab when the start button is tapped.
     */
    public final void runSelectedMode() {
        if (mode == 0) {
            updateModeViews();
            // The first run in optimise mode turns optimisation on with denoise off and picks the
            // face or non-face preset. If the cached preview bitmap is not ready, the cache task
            // is submitted and the loader shown instead of applying; the same wait applies when
            // optimisation is already on.
            if (!projectAdjust.isOptimised) {
                projectAdjust.isOptimiseOpen = true;
                projectAdjust.isDeNoise = false;
                projectAdjust.isOptimised = true;
                if (projectAdjust.isFace) {
                    projectAdjust.optimiseParam = ImageEditCache.getDefaultOptimiseParam();
                } else {
                    projectAdjust.optimiseParam = ImageEditCache.getAlternateOptimiseParam();
                }
                if (ImageEditCache.getInstance().previewBitmap != null) {
                    apply();
                } else {
                    topLoading.setVisibility(View.VISIBLE);
                    ImageEditCache.getInstance().submitTask();
                }
            } else {
                if (ImageEditCache.getInstance().previewBitmap != null) {
                    if (!getOptimiseController().panelShown) {
                        getOptimiseController().show();
                    }
                } else {
                    topLoading.setVisibility(View.VISIBLE);
                    ImageEditCache.getInstance().submitTask();
                }
            }
        } else if (mode == 1) {
            // Filter mode is marked as filtered as soon as it opens; the panel is created once and
            // reused.
            projectAdjust.isFiltered = true;
            updateModeViews();
            if (filterPanel == null) {
                filterPanel = new IntellFilterPanel(this, rlMain, new AdjustEditListener(this));
            }
            filterPanel.show();
        } else if (mode == 2) {
            // Crop mode marks the project rotated before any crop happens, so the hint and
            // hasEdits report it as soon as the crop UI opens. The touch view is added once, sized
            // to the crop area.
            projectAdjust.isRotated = true;
            updateModeViews();
            if (touchPointView == null) {
                touchPointView = new AdjustTouchView(this, this);
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(cropEditArea.getWidth(), cropEditArea.getHeight());
                cropEditArea.addView(touchPointView, param);
            }
            imgCropData.setImageBitmap(null);
            recycleBitmap(cropDataBitmap);
            // Each old bitmap is detached from its view before it is recycled, so a view never
            // draws a recycled bitmap; the new one is a downsampled copy of the result bitmap.
            Bitmap tempResultBit = ImageEditCache.getInstance().getResultBitmap().copy(Bitmap.Config.ARGB_8888, true);
            cropDataBitmap = BitmapUtil.downsampleBitmap(tempResultBit, AdjustEditActivity.targetWidth, AdjustEditActivity.targetHeight);
            recycleBitmap(tempResultBit);
            imgCropData.setImageBitmap(cropDataBitmap);

            imgCrop.setImageBitmap(null);
            recycleBitmap(previewBitmap);
            Bitmap croppedBitmap;
            // The thumbnail is used only when it exists and an optimise or filter edit is active;
            // otherwise the plain result bitmap is copied.
            if (ImageEditCache.getInstance().thumbBitmap == null || ImageEditCache.getInstance().thumbBitmap.isRecycled()) {
                croppedBitmap = ImageEditCache.getInstance().getResultBitmap().copy(Bitmap.Config.ARGB_8888, true);
            } else if (projectAdjust.isOptimised || projectAdjust.isFiltered) {
                croppedBitmap = ImageEditCache.getInstance().thumbBitmap.copy(Bitmap.Config.ARGB_8888, true);
            } else {
                croppedBitmap = ImageEditCache.getInstance().getResultBitmap().copy(Bitmap.Config.ARGB_8888, true);
            }

            previewBitmap = BitmapUtil.downsampleBitmap(croppedBitmap, AdjustEditActivity.targetWidth, AdjustEditActivity.targetHeight);
            recycleBitmap(croppedBitmap);
            imgCrop.setImageBitmap(previewBitmap);

            // The blank board bitmap is created once, from the first preview's size and config,
            // and kept for every later entry into crop mode.
            if (cropRectBitmap == null) {
                cropRectBitmap = Bitmap.createBitmap(previewBitmap.getWidth(), previewBitmap.getHeight(), previewBitmap.getConfig());
                imgCropRect.setImageBitmap(cropRectBitmap);
            }

            // AdjustEditTask type 3 is posted to the board's queue, so it runs after this method
            // returns; the crop panel is shown and the edit area animated in the meantime.
            imgCropRect.a_5 = new CropListener(this);
            imgCropRect.post(new AdjustEditTask(this, 3));
            getCropPanel().show();
            ValueAnimation en = new ValueAnimation(300L, 1.0f, new AdjustEditCallback(this, 0));
            rlEdit.startAnimation(en);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true consumes the event, so no child view receives touches while loading or
        // face detection is in progress.
        if (busy || faceDetecting) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 102 closes this editor with RESULT_OK when the launched screen succeeded.
        switch (requestCode) {
            case 102:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            // Request 104 is the crop screen. Its rect, matrix and rect info are stored both on
            // the activity and in cropParam, so the next crop launch and a later history reload
            // can restore them; the returned file is then decoded into mainBitmap and reprocessed
            // by a DispatchTask with no callback, with busy set.
            case 104:
                if (resultCode == RESULT_OK && data != null) {
                    cropRestored = true;
                    cropParamRestored = true;
                    cropRect = data.getParcelableExtra("ivCropRect");
                    cropMatrixValues = data.getFloatArrayExtra("cropMatrix");
                    cropRectInfo = (GeometryUtil.FloatRect) data.getSerializableExtra("cropRect");
                    projectAdjust.cropParam.isCropped = true;
                    projectAdjust.cropParam.ivCropRect = cropRect;
                    projectAdjust.cropParam.cropMatrix = cropMatrixValues;
                    projectAdjust.cropParam.cropRect = cropRectInfo;
                    imagePath = data.getStringExtra("imagePath");
                    topLoading.setVisibility(View.VISIBLE);
                    editView.clearResultBitmap();

                    Bitmap bit = BitmapUtil.decodeRotatedFile(imagePath);
                    if (bit != null) {
                        ImageEditCache.getInstance().setMainBitmap(bit);
                        topLoading.setVisibility(View.VISIBLE);
                        busy = true;
                        DispatchTask task = new DispatchTask(this, (SuccessCallback) null);
                        HandlerUtil.threadPool.submit(task);
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (queryModelDialog != null && queryModelDialog.visible) {
            queryModelDialog.hide();
        } else {
            // Back is ignored while the loader is visible, so an exit cannot start during
            // processing.
            if (topLoading.getVisibility() == View.VISIBLE) {
                //处理中不能点返回
                return;
            }
            // The on-screen back button exits at once. The system key needs two presses within
            // 2000 ms: a press at 0 ms shows the toast, one at 1500 ms exits, and one at 2500 ms
            // only shows the toast again.
            if (exitRequested) {
                exitRequested = false;
                exitEditor();
            } else {
                //两次点击返回键之间的间隔时间
                long secondTime = System.currentTimeMillis();
                if (secondTime - lastBackPressTime > 2000) {
                    lastBackPressTime = secondTime;
                    Toast.makeText(getApplicationContext(), getString(R.string.double_press), Toast.LENGTH_SHORT).show();
                } else {
                    lastBackPressTime = secondTime;
                    exitEditor();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_adjust);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        busy = true;
        Analytics.logEvent("照片调整_编辑页_进入", "2.9");

        Intent intent = getIntent();
        // fromHistory comes from the fromPlace extra; photoPath is later replaced for history
        // projects.
        fromHistory = "HISTORY".equals(intent.getStringExtra("fromPlace"));
        photoPath = intent.getStringExtra("photoPath");
        if (fromHistory) {
            Analytics.logEvent("照片调整_编辑页_进入_历史页", "2.9");
        } else {
            Analytics.logEvent("照片调整_编辑页_进入_导入页", "2.9");
        }
        // A history project is looked up by id. The original-size path, if present, wins over the
        // project origin, a saved crop is copied into the activity fields, and the last mode is
        // reopened. A missing project calls finish and sets projectMissing, and the check below
        // returns before any view setup.
        if (fromHistory) {
            long curProjectId = intent.getLongExtra("curProjectId", -1L);
            project = ProjectDataManager.getInstance().findProjectById(curProjectId);
            if (project == null) {
                finish();
                projectMissing = true;
            } else {
                projectAdjust = project.projectAdjust;
                if (projectAdjust.curOriginalSize != null) {
                    photoPath = projectAdjust.curOriginalSize;
                } else {
                    photoPath = project.curOrigin;
                }
                if (projectAdjust.cropParam.isCropped) {
                    cropRestored = true;
                    cropRect = projectAdjust.cropParam.ivCropRect;
                    cropRectInfo = projectAdjust.cropParam.cropRect;
                    cropMatrixValues = projectAdjust.cropParam.cropMatrix;
                    cropParamRestored = true;
                }
                mode = projectAdjust.curMode;

                ImageEditCache.getInstance().setThumbBitmap(null);
            }
        } else {
            // A new project gets a random id from the low 64 bits of a UUID; a missing mime type
            // defaults to png and a missing resolution to 1920 × 1080.
            Log.d("msg2", "" + photoPath);
            fromHistory = false;
            project = new Project(6);
            project.id = UUID.randomUUID().getLeastSignificantBits();
            project.isModel = intent.getBooleanExtra("isModel", false);
            project.curShow = intent.getIntExtra("mode", 0);
            String mimeType = intent.getStringExtra("saveMimeType");
            if (mimeType == null) {
                mimeType = "png";
            }
            project.saveMimeType = mimeType;
            project.demoOrigin = intent.getStringExtra("before");
            project.demoResult = intent.getStringExtra("after");
            project.demoResult2 = intent.getStringExtra("after2");
            project.faceCount = intent.getIntExtra("faceCount", 0);
            project.resolution = intent.getLongExtra("resolution", 1920 * 1080);
            projectAdjust = project.projectAdjust;
            ImageEditCache.getInstance().setThumbBitmap(null);
        }

        // Stops here for a missing history project, since project and projectAdjust are still null
        // and the code below reads them.
        if (projectMissing) {
            finish();
            return;
        }

        ivQueryModel.setOnClickListener(new AdjustEditClickListener(this, 0));
        editView.setCallback(new AdjustContrastListener(this));
        btnPreview.setOnClickListener(new AdjustEditClickListener(this, 1));
        // Template projects hide angle correction and its divider.
        if (project.isModel) {
            //模板编辑不显示角度矫正
            rlAngleMode.setVisibility(View.GONE);
            cutLine.setVisibility(View.GONE);
        }
        topLoading.setOnClickListener(ClickActionListener.ADJUST_ACTION);

        boolean vip = BaseApplication.isVip;

        // The filter order fixed here is the render order: structure, sharpen, contrast, ambiance,
        // clarity, exposure, white balance, vibrance, saturation, custom and finally concat.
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

        // The cache gets the project and the listener before prepare and before the load task is
        // submitted, so results from the pool thread reach this activity through AdjustCallback.
        ImageEditCache cache = ImageEditCache.getInstance();
        AdjustCallback callback = new AdjustCallback(this);
        cache.project = project;
        cache.listener = callback;
        cache.prepare();
        TaskRunnable5 loadTask = new TaskRunnable5(cache, fromHistory, project, callback);
        HandlerUtil.threadPool.submit(loadTask);
    }

    /**
     * 检测是否退出编辑页面
     */
    public final void exitEditor() {
        // The loader shown here also makes onBackPressed ignore further presses while the exit is
        // in progress.
        if (!fromHistory)
            GlobalFlags.isDebug = true;
        topLoading.setVisibility(View.VISIBLE);

        Analytics.logEvent("照片调整_编辑页_返回", "2.9");
        // Without edits the editor closes at once. Otherwise saveProjectData runs on a pool thread
        // and finish is posted back to the main thread, but only if the activity is still alive
        // once saving ends.
        if (!hasEdits()) {
            finish();
        } else {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    saveProjectData();
                    if (!isFinishing() && !isDestroyed()) {
                        HandlerUtil.runOnMainDelayed(new Runnable() {
                            @Override
                            public void run() {
                                topLoading.setVisibility(View.INVISIBLE);
                                finish();
                            }
                        }, 0L);
                    }
                }
            };
            HandlerUtil.threadPool.submit(task);
        }
    }

    /**
     * Runs on a pool thread from exitEditor. It first renders a final image: while the crop panel
     * is open the crop view drawing is used, otherwise the filters are applied to the denoised
     * preview or to the main bitmap.
     */
    public final void saveProjectData() {
        Bitmap maskBit = null;
        // With denoise on, imgCropData's crop is denoised and filtered and both intermediates are
        // recycled; with denoise off, imgCrop's drawing is cropped as it is.
        if (cropPanel != null && cropPanel.shown) {
            if (projectAdjust.isDeNoise) {
                Bitmap croppedBitmap = getCroppedBitmap(0);
                Bitmap dec = ImageEnhancer.denoiseSmart(croppedBitmap, false);
                if (dec != null && projectAdjust.optimiseParam != null && projectAdjust.intellFilterParam != null) {
                    maskBit = ImageEditCache.applyAdjustFilter(dec, projectAdjust.optimiseParam, projectAdjust.intellFilterParam);
                }
                recycleBitmap(croppedBitmap);
                recycleBitmap(dec);
            } else {
                maskBit = getCroppedBitmap(1);
            }
        } else {
            // Filtering needs both optimiseParam and intellFilterParam; if either is null, maskBit
            // stays null and no cover is written.
            Bitmap bit = projectAdjust.isDeNoise ? ImageEditCache.getInstance().previewBitmap : ImageEditCache.getInstance().getMainBitmap();
            if (bit != null) {
                if (projectAdjust.optimiseParam != null && projectAdjust.intellFilterParam != null) {
                    maskBit = ImageEditCache.applyAdjustFilter(bit, projectAdjust.optimiseParam, projectAdjust.intellFilterParam);
                }
            }
        }

        // The cache's mask bitmap is replaced only when a new image was rendered.
        if (maskBit != null) {
            ImageEditCache.getInstance().setMaskBitmap(maskBit);
        }
        // Template projects stop after updating the mask and are never written to project storage.
        if (project.isModel) {
            return;
        }
        // Saving also counts an open crop panel as a change, on top of the three flags hasEdits
        // checks.
        boolean saveChange = false;
        if (projectAdjust != null) {
            saveChange = projectAdjust.isOptimised || projectAdjust.isFiltered || projectAdjust.isRotated
                    || cropPanel != null && cropPanel.shown;
        }
        if (!saveChange) {
            return;
        }

        // The cover is 300 px wide with the height kept in proportion: a 1200 × 900 image gives
        // 300 × 225. The extension is jpg only for the jpeg mime type and png otherwise, and
        // coverPath is set only when the write succeeds.
        if (maskBit != null) {
            int width = 300;
            int height = (int) ((maskBit.getHeight() * width) / (float) maskBit.getWidth());
            Bitmap scaledBitmap = BitmapUtil.scaleBitmap(maskBit, width, height, false);
            if (scaledBitmap != null) {
                String projectDirPath = MediaUtil.projectDir + File.separator + project.id;
                String coverPath = null;
                if ("jpeg".equals(project.saveMimeType)) {
                    coverPath = projectDirPath + File.separator + "adjust_cover.jpg";
                } else {
                    coverPath = projectDirPath + File.separator + "adjust_cover.png";
                }
                if (BitmapUtil.saveBitmap(scaledBitmap, coverPath, 100, project.saveMimeType)) {
                    project.coverPath = coverPath;
                }
            }
            recycleBitmap(scaledBitmap);
        }
        // Stores the current mode so a reload reopens it, then hands the four cached bitmaps and
        // the project to ProjectDataManager.
        projectAdjust.curMode = mode;
        if (project != null && !project.isModel) {
            ProjectDataManager.getInstance().saveAdjustBitmaps(project, ImageEditCache.getInstance().getMainBitmap(),
                    ImageEditCache.getInstance().previewBitmap, ImageEditCache.getInstance().getResultBitmap(), ImageEditCache.getInstance().maskBitmap);
            ProjectDataManager.getInstance().saveProjectAsync(project);
        }
    }

    /**
     * Mode 0 crops imgCropData's drawing and any other value imgCrop's. As a side effect the crop
     * rect, view rotation and matrix values are written into scaleCorrectParam, which the crop
     * panel's onCancel later reads to restore the crop.
     */
    public final Bitmap getCroppedBitmap(int mode) {
        Bitmap sourceBitmap;

        // The crop rect comes from the board, whose bitmap rotateCrop rotated and downsampled to
        // the same target size, so its coordinates match the bitmap it is cut from.
        croppedRect = imgCropRect.getCroppedRect();
        projectAdjust.scaleCorrectParam.cropRect = croppedRect;
        if (mode == 0) {
            sourceBitmap = BitmapUtil.getViewDrawingCache(imgCropData);
        } else {
            sourceBitmap = BitmapUtil.getViewDrawingCache(imgCrop);
        }
        // The drawing is rotated by the view rotation, since setRotation turns only the view and
        // not its drawing cache.
        float rotation = imgCrop.getRotation();
        projectAdjust.scaleCorrectParam.rotation = rotation;
        Matrix matrix = new Matrix();
        matrix.setRotate(rotation);
        cropMatrix.getValues(projectAdjust.scaleCorrectParam.matrixValues);
        Bitmap rotatedBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, false);
        Bitmap croppedBitmap;
        // For rotations that are not a multiple of 180, the rotated drawing is downsampled to the
        // target size first, matching the rotated board the crop rect was taken from.
        if (rotation % 180 != 0) {
            Bitmap tempBitmap = BitmapUtil.downsampleBitmap(rotatedBitmap, targetWidth, targetHeight);
            // When the rect has a negative origin or extends past the bitmap, the whole bitmap is
            // copied instead of cropped.
            if (!(croppedRect.left < 0) && !(croppedRect.top < 0) && !(croppedRect.right > tempBitmap.getWidth())
                    && !(croppedRect.bottom > tempBitmap.getHeight())) {
                croppedBitmap = Bitmap.createBitmap(tempBitmap, (int) croppedRect.left, (int) croppedRect.top,
                        (int) (croppedRect.right - croppedRect.left), (int) (croppedRect.bottom - croppedRect.top));
            } else {
                croppedBitmap = tempBitmap.copy(tempBitmap.getConfig(), false);
            }
            recycleBitmap(tempBitmap);
        } else {
            if (!(croppedRect.left < 0) && !(croppedRect.top < 0) && !(croppedRect.right > rotatedBitmap.getWidth())
                    && !(croppedRect.bottom > rotatedBitmap.getHeight())) {
                croppedBitmap = Bitmap.createBitmap(rotatedBitmap, (int) croppedRect.left, (int) croppedRect.top,
                        (int) (croppedRect.right - croppedRect.left), (int) (croppedRect.bottom - croppedRect.top));
            } else {
                croppedBitmap = rotatedBitmap.copy(rotatedBitmap.getConfig(), false);
            }
        }
        recycleBitmap(sourceBitmap);
        recycleBitmap(rotatedBitmap);
        return croppedBitmap;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ThreadUtil.scheduler.execute(DelayedActionTask.ADJUST_ACTION);
        if (editView.gpuImageView != null) {
            editView.gpuImageView.getGPUImage().release();
        }
        if (filterGroup != null) {
            filterGroup.destroy();
        }
        EventBus.getDefault().post(new StringCarrier("update projects when AdjustEditActivity onDestroy"));
        EventBus.getDefault().unregister(this);
        ImageEditCache.getInstance().releaseAllBitmaps();
        recycleBitmap(previewBitmap);
        previewBitmap = null;
        recycleBitmap(cropDataBitmap);
        cropDataBitmap = null;
        recycleBitmap(cropRectBitmap);
        cropRectBitmap = null;
        recycleBitmap(filterBitmap);
        filterBitmap = null;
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
        if (!isFinishing() && !isDestroyed()) {
            busy = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (cropFlipped && getLoadingDialog().isShowing()) {
            getLoadingDialog().dismiss();
        }
        // In crop mode the compare button stays hidden and the crop window is reapplied to the
        // board, taking the board's own rect first if none is saved yet.
        if (mode == 2) {
            btnChangeContrast.setVisibility(View.GONE);
            if (croppedRect == null) {
                croppedRect = imgCropRect.getCroppedRect();
            }
            imgCropRect.setCroppedRect(croppedRect);
        }
    }

    @OnClick({com.weltetec.moledetect.R.id.iv_back, R.id.iv_change_contrast, R.id.iv_save, R.id.iv_pro, R.id.rl_optimise_mode,
            R.id.rl_angle_mode, R.id.rl_filter_mode, R.id.tv_start, R.id.iv_edit_crop})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pro:
                Analytics.logEvent("内购按钮_B版_点击", "2.4");
                CommonUtils.startPurchaseActivity(this, "AdjustEditActivity");
                break;
            case R.id.rl_optimise_mode:
                if (rlOptimiseMode.isSelected()) {
                    break;
                }
                switchMode(0);
                break;
            case R.id.rl_filter_mode:
                if (rlFilterMode.isSelected()) {
                    break;
                }
                switchMode(1);
                break;
            case R.id.rl_angle_mode:
                if (rlAngleMode.isSelected()) {
                    break;
                }
                switchMode(2);
                break;
            case com.weltetec.moledetect.R.id.iv_back:
                exitRequested = true;
                onBackPressed();
                break;
            // Closes the optimise panel, then opens the crop screen with request 104; while
            // cropRestored is true the previous rect and matrix are sent, so the screen starts
            // from the last crop.
            case R.id.iv_edit_crop: {
                if (ClickGuard.isFastClick()) {
                    break;
                }
                Analytics.logEvent("照片调整_编辑页_裁剪页", "2.9");
                if (getOptimiseController().panelShown) {
                    getOptimiseController().hide();
                    topLoading.setVisibility(View.INVISIBLE);
                }
                Intent intent = new Intent(this, CropEditActivity.class);
                intent.putExtra("mode", 6);
                intent.putExtra("imagePath", photoPath);
                intent.putExtra("imageWidth", imageWidth);
                intent.putExtra("imageHeight", imageHeight);
                if (cropRestored) {
                    intent.putExtra("ivCropRect", cropRect);
                    intent.putExtra("cropMatrix", cropMatrixValues);
                }
                startActivityForResult(intent, 104);
                break;
            }
            case R.id.iv_change_contrast: {
                // Cycles the compare modes: 1 goes to 2, the whole-image comparison, and shows a
                // guide while its stored count is still 0; 2 and 0 both go to 1. The button is
                // selected only in mode 2.
                int contrastMode = editView.getContrastMode();
                if (contrastMode == 1) {
                    //全图对比
                    editView.setContrastMode(2);
                    btnChangeContrast.setSelected(true);
                    int showTimes = SpUtil.getInt("times_whole_contrast", 0);
                    if (showTimes == 0) {
                        editWholeContrastGuideView.bringToFront();
                        ContrastGuideHelper.setVisibilityAndLog(editWholeContrastGuideView, View.VISIBLE, showTimes, 1, "times_whole_contrast");
                    }
                } else if (contrastMode == 2) {
                    editView.setContrastMode(1);
                    btnChangeContrast.setSelected(false);
                } else if (contrastMode == 0) {
                    editView.setContrastMode(1);
                    btnChangeContrast.setSelected(false);
                }
                break;
            }
            case R.id.iv_save:
                // The save runs as AdjustEditTask type 0 through WatchAdHelper rather than being
                // called directly.
                WatchAdHelper.showWatchAdOrRun(this, new AdjustEditTask(this, 0), btnSave);
                break;

            case R.id.tv_start:

                // Rapid repeat taps are dropped; the action runs before the mode is logged.
                if (ClickGuard.isFastClick()) {
                    break;
                }
                runSelectedMode();

                if (mode == 0) {
                    Analytics.logEvent("照片调整_编辑页_智能优化", "2.9");
                } else if (mode == 1) {
                    Analytics.logEvent("照片调整_编辑页_滤镜", "2.9");
                } else if (mode == 2) {
                    Analytics.logEvent("照片调整_编辑页_角度矫正", "2.9");
                }
                break;
        }
    }

    /**
     * Copies the project state into the panel on every call, not only on creation, so each caller
     * gets a panel in sync with projectAdjust.
     */
    public final AdjustPanel getOptimiseController() {
        if (adjustPanel == null) {
            adjustPanel = new AdjustPanel(this, rlMain, optimiseListener);
        }
        // originParam is the face or non-face preset while optimisation is on and an empty
        // OptimiseParam otherwise; reset and change checks compare against it.
        if (projectAdjust.isOptimiseOpen) {
            adjustPanel.originParam =
                    projectAdjust.isFace ? ImageEditCache.getDefaultOptimiseParam() :
                            ImageEditCache.getAlternateOptimiseParam();
        } else {
            adjustPanel.originParam = new OptimiseParam();
        }
        // This is the same object as projectAdjust.optimiseParam, so changes the panel makes to
        // its values go straight into the project.
        adjustPanel.currentParam = projectAdjust.optimiseParam;
        adjustPanel.optimiseSelected = projectAdjust.isOptimiseOpen;
        adjustPanel.denoiseSelected = projectAdjust.isDeNoise;
        return adjustPanel;
    }

    /**
     * Reacts to the optimise panel; every branch reapplies the filters so the preview follows the
     * panel at once.
     */
    public AdjustPanel.Listener optimiseListener = new AdjustPanel.Listener() {
        @Override
        public void onClose() {
            // The loader is brought to the front so it covers the panel while the result is
            // rebuilt.
            topLoading.bringToFront();
            topLoading.setVisibility(View.VISIBLE);
            // With optimisation and denoise both off and the panel unchanged, the optimise edit is
            // dropped without reprocessing; otherwise the project is marked optimised and a
            // DispatchTask rebuilds the result, with onDone hiding the loader and refreshing the
            // buttons.
            if (!projectAdjust.isDeNoise && !projectAdjust.isOptimiseOpen && adjustPanel.isUnchanged()) {
                projectAdjust.isOptimised = false;
                getOptimiseController().hide();
                updateViewState(AdjustEditActivity.this);
                topLoading.setVisibility(View.INVISIBLE);
            } else {
                projectAdjust.isOptimised = true;
                DispatchTask task = new DispatchTask(AdjustEditActivity.this, new ThumbRefreshCallback() {
                    @Override
                    public void onDone() {
                        topLoading.setVisibility(View.INVISIBLE);
                        updateViewState(AdjustEditActivity.this);
                    }
                });
                HandlerUtil.threadPool.submit(task);
            }
        }

        @Override
        public void onOptimiseSwitch(boolean optimiseOpen) {
            // Switching always turns denoise off and loads the preset for faces or non-faces, or
            // an empty param when off; the preview follows with mainBitmap, as denoise is off.
            projectAdjust.isOptimiseOpen = optimiseOpen;
            projectAdjust.isDeNoise = false;
            if (optimiseOpen) {
                if (projectAdjust.isFace) {
                    projectAdjust.optimiseParam = ImageEditCache.getDefaultOptimiseParam();
                } else {
                    projectAdjust.optimiseParam = ImageEditCache.getAlternateOptimiseParam();
                }
            } else {
                projectAdjust.optimiseParam = new OptimiseParam();
            }
            editView.setResultBitmap(ImageEditCache.getInstance().getMainBitmap(), false, false, false);
            applyOptimiseParam(projectAdjust.optimiseParam);
            getOptimiseController().refreshValues();
        }

        @Override
        public void onDenoiseSwitch(boolean denoiseOpen) {
            projectAdjust.isDeNoise = denoiseOpen;
            editView.setResultBitmap(denoiseOpen ? ImageEditCache.getInstance().previewBitmap :
                    ImageEditCache.getInstance().getMainBitmap(), false, false, false);
            applyOptimiseParam(projectAdjust.optimiseParam);
            getOptimiseController().refreshValues();
        }

        @Override
        public void onReset() {
            if (projectAdjust.isOptimiseOpen) {
                if (projectAdjust.isFace) {
                    projectAdjust.optimiseParam = ImageEditCache.getDefaultOptimiseParam();
                } else {
                    projectAdjust.optimiseParam = ImageEditCache.getAlternateOptimiseParam();
                }
            } else {
                projectAdjust.optimiseParam = new OptimiseParam();
            }
            projectAdjust.isDeNoise = false;
            editView.setResultBitmap(ImageEditCache.getInstance().getMainBitmap(), false, false, false);
            applyOptimiseParam(projectAdjust.optimiseParam);
            getOptimiseController().refreshValues();
        }

        @Override
        public void onValueChanged() {
            applyOptimiseParam(projectAdjust.optimiseParam);
        }
    };

    /**
     * Maps each OptimiseParam field to its filter and redraws only once, at the end.
     */
    public final void applyOptimiseParam(OptimiseParam param) {
        structureFilter.setProgress(param.structureValue);
        sharpenFilter.setProgress(param.sharpenValue);
        contrastFilter.setProgress(param.contrastValue);
        ambianceFilter.setProgress(param.ambianceValue);
        clarityFilter.setProgress(param.clarityValue);
        // The clarity blur size and the white balance index are set to fixed values on every call,
        // so any other value set on these filters does not survive the next apply.
        clarityFilter.setBlurSize(0.2f);
        exposureFilter.setProgress(param.exposureValue);
        whiteBalanceFilter.setWhiteBalanceIdx(1);
        whiteBalanceFilter.setProgress(param.temperatureValue);
        vibranceFilter.setProgress(param.vibranceValue);
        saturationFilter.setProgress(param.saturationValue);
        editView.refresh();
    }

    /**
     * Face detection callbacks; they may run off the main thread, so every UI change is handed to
     * the UI thread.
     */
    public FaceDetector.FaceDetectListener faceListener = new FaceDetector.FaceDetectListener() {
        @Override
        public void onDetectFailed() {
            onFaceDetectFailed(AdjustEditActivity.this);
        }

        @Override
        public void onFacesDetected(List<FaceInfoBean> faceInfoBeans, boolean direct) {
            // Keeps faces larger than 50 px on both sides and stops after ten have been kept:
            // faceMax counts kept faces and is checked before each bean, so the loop breaks once
            // it reaches 10.
            List<FaceInfoBean> lowerFaces = new ArrayList<>();
            int faceMax = 0;
            for (FaceInfoBean bean : faceInfoBeans) {
                if (faceMax > 9) {
                    break;
                }
                if (bean.getRectF().width() > 50 && bean.getRectF().height() > 50) {
                    lowerFaces.add(bean);
                    faceMax++;
                }
            }
            if (lowerFaces.size() == 0) {
                onFaceDetectFailed(AdjustEditActivity.this);
                return;
            }
            // No faces large enough takes the failed path; otherwise the list goes to the UI
            // thread in a DispatchTask unless the activity is finishing or destroyed.
            if (!isDestroyed() && !isFinishing()) {
                runOnUiThread(new DispatchTask(AdjustEditActivity.this, lowerFaces));
            }
        }

        @Override
        public void onFaceDetected(FaceInfoBean bean) {

        }

        @Override
        public void onDetectFinished(boolean success) {
            if (!success) {
                onFaceDetectFailed(AdjustEditActivity.this);
            } else {
                FaceDetector.detectNative(ImageCache.getInstance().getFaceBitmap(),
                        faceListener, false);
            }
        }
    };

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The cached origin and face bitmaps are replaced with copies fitted to the edit view
        // before detection runs on the face bitmap.
        if (hasFocus && !focusHandled) {
            ImageCache.getInstance().originBitmap = BitmapUtil.scaleBitmapToFit(ImageCache.getInstance().getOriginBitmap(), editView.getWidth(), editView.getHeight());
            ImageCache.getInstance().faceBitmap = BitmapUtil.scaleBitmapToFit(ImageCache.getInstance().getFaceBitmap(), editView.getWidth(), editView.getHeight());
            focusHandled = true;
            // Only new projects run detection; the edit view is disabled and touches blocked until
            // the overlay's finish callback or the failed path ends it.
            if (!fromHistory) {
                editView.setEnabled(false);
                faceLoading.setVisibility(View.VISIBLE);
                faceDetecting = true;
                FaceDetector.detectWithFallback(ImageCache.getInstance().getFaceBitmap(),
                        faceListener, false);
            }
        }
    }

    /**
     * Can be called from detection threads; AdjustEditTask type 2 is posted to the UI thread, and
     * nothing happens once the activity is finishing or destroyed.
     */
    public static void onFaceDetectFailed(AdjustEditActivity activity) {
        if (!activity.isDestroyed() && !activity.isFinishing()) {
            activity.runOnUiThread(new AdjustEditTask(activity, 2));
        }
    }

    /**
     * Re-derives the controls from the edit flags after processing. Any edit shows save and
     * preview and moves compare mode 0 to 1; with no edit they are hidden.
     */
    public static void updateViewState(AdjustEditActivity activity) {
        activity.updateHints();
        if (activity.projectAdjust.isOptimised || activity.projectAdjust.isFiltered || activity.projectAdjust.isRotated) {
            if (activity.editView.getContrastMode() == 0) {
                activity.editView.setContrastMode(1);
            }
            activity.rlSave.setVisibility(View.VISIBLE);
            activity.btnPreview.setVisibility(View.VISIBLE);
        } else {
            activity.rlSave.setVisibility(View.INVISIBLE);
            activity.btnPreview.setVisibility(View.GONE);
        }
        // In modes 0 and 1 with no optimise or filter edit, the compare button hides and compare
        // mode 0 is applied.
        switch (activity.mode) {
            case 0:
            case 1:
                if (!activity.projectAdjust.isOptimised && !activity.projectAdjust.isFiltered) {
                    activity.btnChangeContrast.setVisibility(View.GONE);
                    activity.editView.applyContrastMode(0);
                }
                break;
            // Mode 2 leaves the crop UI and shows the edit view again; the crop button hides once
            // the project is rotated, and an optimise or filter edit switches compare mode 0 to
            // the after view.
            case 2:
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
                    if (activity.editView.getContrastMode() == 0) {
                        activity.editView.switchToAfterMode();
                    }
                } else {
                    activity.editView.applyContrastMode(0);
                }
                break;
        }
    }

    /**
     * Rotates the blank board bitmap itself, so the crop window gets bounds with swapped sides,
     * while the two image views are only rotated as views.
     */
    public static void rotateCrop(AdjustEditActivity activity, int d) {
        activity.imgCropRect.setNeedRefreshCropWindow(true);
        activity.cropDirty = true;
        Matrix matrix = new Matrix();
        matrix.postRotate(d);
        // The rotated board is downsampled to the target bound before it is shown; only the
        // full-size rotated copy is recycled here.
        Bitmap rotatedBitmap = Bitmap.createBitmap(activity.cropRectBitmap, 0, 0, activity.cropRectBitmap.getWidth(),
                activity.cropRectBitmap.getHeight(), matrix, false);

        Bitmap bitTemp2 = BitmapUtil.downsampleBitmap(rotatedBitmap, AdjustEditActivity.targetWidth, AdjustEditActivity.targetHeight);
        activity.imgCropRect.setImageBitmap(bitTemp2);

        activity.recycleBitmap(rotatedBitmap);
        activity.imgCropRect.requestLayout();


        // For turns that are not a multiple of 180, both views shrink by k = min(targetWidth /
        // viewHeight, targetHeight / viewWidth) so the turned image fits. With a 1080 × 1080
        // target and a 1080 × 1440 view, k = min(0.75, 1.0) = 0.75; a 1080 × 810 view gives
        // min(1.333, 1.0) = 1.0.
        activity.imgCrop.setRotation(d);
        activity.imgCropData.setRotation(d);
        float k = Math.min(AdjustEditActivity.targetWidth * 1.0f / activity.imgCrop.getHeight(),
                AdjustEditActivity.targetHeight * 1.0f / activity.imgCrop.getWidth());
        if (d % 180 != 0) {
            activity.imgCrop.setScaleY(k);
            activity.imgCrop.setScaleX(k);
            activity.imgCropData.setScaleY(k);
            activity.imgCropData.setScaleX(k);
        } else {
            activity.imgCrop.setScaleY(1);
            activity.imgCrop.setScaleX(1);
            activity.imgCropData.setScaleY(1);
            activity.imgCropData.setScaleX(1);
        }
    }

    /**
     * Keeps both crop image views on the same matrix, so a crop taken from either view lines up
     * with the crop window; invalidate makes both redraw, and cropDirty records the change.
     */
    public static void applyCropMatrix(AdjustEditActivity activity, Matrix matrix) {
        activity.imgCrop.setImageMatrix(matrix);
        activity.imgCropData.setImageMatrix(matrix);
        activity.imgCrop.invalidate();
        activity.imgCropData.invalidate();
        activity.cropDirty = true;
    }

    /**
     * Passed to DispatchTask in this class; each implementation here hides the loader and calls
     * updateViewState in onDone.
     */
    public interface ThumbRefreshCallback {
        void onDone();
    }

    /** Loading of the editor's image: app.export.ActionRunnable (7) finishes it on the main thread. */
    public static class LoadingCallback {
        /**
         * Final reference to the editor; the class adds no behaviour of its own.
         */
        public final AdjustEditActivity owner;

        public LoadingCallback(AdjustEditActivity owner) {
            this.owner = owner;
        }
    }
}
