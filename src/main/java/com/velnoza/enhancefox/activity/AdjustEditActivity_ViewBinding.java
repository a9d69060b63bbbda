/*
 * Connects an AdjustEditActivity to the views of an inflated layout: the constructor looks up each
 * required view by id in the given source view, stores it in a field of the activity and attaches
 * click forwarding to nine of them, and unbind later reverses this. All nine click listeners call
 * the same activity method, onViewClick, so that method must tell the buttons apart by the clicked
 * view. The binding keeps its own references to the clickable views only so that unbind can detach
 * their listeners. Unbind may run once; a second call throws because the target reference is
 * already cleared.
 */
package com.velnoza.enhancefox.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.gpuimage.GPUImageView;
import com.velnoza.enhancefox.view.contrast.GlAdjustContrastView;
import com.velnoza.enhancefox.view.dialogview.LoadingFinishDialogView;
import com.velnoza.enhancefox.view.guide.EditWholeContrastGuideView;
import com.edmodo.cropper.cropwindow.CropImageView;

public class AdjustEditActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; unbind uses a null value here to detect a
   * repeated call.
   */
  public AdjustEditActivity target;

  /**
   * This and the following View fields hold the views that received click listeners, so unbind can
   * remove those listeners without going through the activity's fields, which it has already
   * nulled.
   */
  public View btnStartView;

  public View rlOptimiseModeView;

  public View rlFilterModeView;

  public View rlAngleModeView;

  public View btnSaveView;

  public View ivCropView;

  public View btnChangeContrastView;

  public View btnBackView;

  public View ivProView;

  /**
   * Must run on the UI thread after the layout is inflated, because every lookup searches the
   * source hierarchy immediately. A missing id, or a view of the wrong class, makes the
   * ButterKnife lookup throw an IllegalStateException whose message includes the quoted field
   * description, so the activity never sees a partly bound layout without an error.
   */
  @UiThread
  public AdjustEditActivity_ViewBinding(final AdjustEditActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it holds the found view long enough to cast it into the
    // activity field, keep it in the binding's own field and attach the listener.
    View view;
    target.rlEdit = Utils.findRequiredViewAsType(source, R.id.rl_edit, "field 'rlEdit'", RelativeLayout.class);
    target.editView = Utils.findRequiredViewAsType(source, R.id.edit_view, "field 'editView'", GlAdjustContrastView.class);
    target.gpuImageView = Utils.findRequiredViewAsType(source, R.id.giv, "field 'gpuImageView'", GPUImageView.class);
    target.whiteMaskView = Utils.findRequiredView(source, R.id.surfaceview_mask, "field 'whiteMaskView'");
    // The description names both the field and the click method, so a failure message points at
    // both uses of this id.
    view = Utils.findRequiredView(source, R.id.tv_start, "field 'btnStart' and method 'onViewClick'");
    target.btnStart = Utils.castView(view, R.id.tv_start, "field 'btnStart'", TextView.class);
    btnStartView = view;
    // ButterKnife's debouncing listener suppresses rapid repeat clicks before doClick runs, so
    // onViewClick is not re-entered by a quick double tap; the real click handling lives in the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // Same pattern as the start button: look up, cast into the activity field, keep a reference
    // here and forward clicks to onViewClick.
    view = Utils.findRequiredView(source, R.id.rl_optimise_mode, "field 'rlOptimiseMode' and method 'onViewClick'");
    target.rlOptimiseMode = Utils.castView(view, R.id.rl_optimise_mode, "field 'rlOptimiseMode'", RelativeLayout.class);
    rlOptimiseModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_filter_mode, "field 'rlFilterMode' and method 'onViewClick'");
    target.rlFilterMode = Utils.castView(view, R.id.rl_filter_mode, "field 'rlFilterMode'", RelativeLayout.class);
    rlFilterModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_angle_mode, "field 'rlAngleMode' and method 'onViewClick'");
    target.rlAngleMode = Utils.castView(view, R.id.rl_angle_mode, "field 'rlAngleMode'", RelativeLayout.class);
    rlAngleModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // Plain lookups like this one give the activity a field but no click handling; only views that
    // take a listener also get a binding field.
    target.cutLine = Utils.findRequiredViewAsType(source, R.id.rl_curLine, "field 'cutLine'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_save, "field 'btnSave' and method 'onViewClick'");
    target.btnSave = Utils.castView(view, R.id.iv_save, "field 'btnSave'", ImageView.class);
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.rlSave = Utils.findRequiredView(source, R.id.rl_save, "field 'rlSave'");
    target.btnPreview = Utils.findRequiredView(source, R.id.iv_preview, "field 'btnPreview'");
    target.tvHeadline = Utils.findRequiredViewAsType(source, R.id.tv_headline, "field 'tvHeadline'", TextView.class);
    // No cast step here: the found view is stored in the activity field as it is, so that field
    // receives the plain View.
    view = Utils.findRequiredView(source, R.id.iv_edit_crop, "field 'ivCrop' and method 'onViewClick'");
    target.ivCrop = view;
    ivCropView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_change_contrast, "field 'btnChangeContrast' and method 'onViewClick'");
    target.btnChangeContrast = Utils.castView(view, R.id.iv_change_contrast, "field 'btnChangeContrast'", ImageView.class);
    btnChangeContrastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // This id comes from a different R class than most lookups in this file, so the layout must
    // contain a view with the id value defined there or the lookup throws.
    view = Utils.findRequiredView(source, com.weltetec.moledetect.R.id.iv_back, "field 'btnBack' and method 'onViewClick'");
    target.btnBack = Utils.castView(view, com.weltetec.moledetect.R.id.iv_back, "field 'btnBack'", ImageView.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'", RelativeLayout.class);
    target.topLoading = Utils.findRequiredViewAsType(source, R.id.top_loading_view, "field 'topLoading'", RelativeLayout.class);
    target.ivQueryModel = Utils.findRequiredViewAsType(source, R.id.iv_query_model, "field 'ivQueryModel'", ImageView.class);
    target.editWholeContrastGuideView = Utils.findRequiredViewAsType(source, R.id.whole_contrast_guide_view, "field 'editWholeContrastGuideView'", EditWholeContrastGuideView.class);
    target.enhanceFinishAnimation = Utils.findRequiredViewAsType(source, R.id.enhance_finish_animation, "field 'enhanceFinishAnimation'", LoadingFinishDialogView.class);
    // The last clickable view bound; the same view is kept in ivProView so unbind can clear its
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_pro, "field 'ivPro' and method 'onViewClick'");
    target.ivPro = Utils.castView(view, R.id.iv_pro, "field 'ivPro'", ImageView.class);
    ivProView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.rlPro = Utils.findRequiredViewAsType(source, R.id.rl_pro, "field 'rlPro'", RelativeLayout.class);
    // The scroll container and the text view inside it are bound as two separate fields.
    target.logView = Utils.findRequiredViewAsType(source, R.id.log_tv_view, "field 'logView'", ScrollView.class);
    target.logTv = Utils.findRequiredViewAsType(source, R.id.log_tv, "field 'logTv'", TextView.class);
    target.ivIconOptimise = Utils.findRequiredViewAsType(source, R.id.iv_icon_optimise, "field 'ivIconOptimise'", ImageView.class);
    target.ivIconFilter = Utils.findRequiredViewAsType(source, R.id.iv_icon_filter, "field 'ivIconFilter'", ImageView.class);
    target.ivIconAngle = Utils.findRequiredViewAsType(source, R.id.iv_icon_angle, "field 'ivIconAngle'", ImageView.class);
    target.ivOptimiseSelect = Utils.findRequiredView(source, R.id.iv_optimise_select, "field 'ivOptimiseSelect'");
    target.ivFilterSelect = Utils.findRequiredView(source, R.id.iv_filter_select, "field 'ivFilterSelect'");
    target.ivAngleSelect = Utils.findRequiredView(source, R.id.iv_angle_select, "field 'ivAngleSelect'");
    target.lineFilter = Utils.findRequiredView(source, R.id.line_filter, "field 'lineFilter'");
    target.lineAngle = Utils.findRequiredView(source, R.id.line_angle, "field 'lineAngle'");
    target.ivOptimiseHint = Utils.findRequiredView(source, R.id.iv_optimise_hint, "field 'ivOptimiseHint'");
    target.ivFilterHint = Utils.findRequiredView(source, R.id.iv_filter_hint, "field 'ivFilterHint'");
    target.ivAngleHint = Utils.findRequiredView(source, R.id.iv_angle_hint, "field 'ivAngleHint'");
    target.imgCrop = Utils.findRequiredViewAsType(source, R.id.iv_crop, "field 'imgCrop'", ImageView.class);
    target.imgCropData = Utils.findRequiredViewAsType(source, R.id.iv_crop_data, "field 'imgCropData'", ImageView.class);
    // The crop board is bound as the cropper library's CropImageView, so the layout view with this
    // id must be of that class for the typed lookup to succeed.
    target.imgCropRect = Utils.findRequiredViewAsType(source, R.id.iv_crop_board, "field 'imgCropRect'", CropImageView.class);
    target.cropEditArea = Utils.findRequiredViewAsType(source, R.id.crop_edit_area, "field 'cropEditArea'", RelativeLayout.class);
    target.rlCropCorner = Utils.findRequiredViewAsType(source, R.id.rl_crop_corner, "field 'rlCropCorner'", RelativeLayout.class);
    target.ivCorner1 = Utils.findRequiredViewAsType(source, R.id.iv_corner_1, "field 'ivCorner1'", ImageView.class);
    target.ivCorner2 = Utils.findRequiredViewAsType(source, R.id.iv_corner_2, "field 'ivCorner2'", ImageView.class);
    target.ivCorner3 = Utils.findRequiredViewAsType(source, R.id.iv_corner_3, "field 'ivCorner3'", ImageView.class);
    target.ivCorner4 = Utils.findRequiredViewAsType(source, R.id.iv_corner_4, "field 'ivCorner4'", ImageView.class);
    target.faceLoading = Utils.findRequiredViewAsType(source, R.id.face_loading_view, "field 'faceLoading'", RelativeLayout.class);
  }

  /**
   * The local copy and the early null assignment make a second call throw instead of silently
   * nulling fields again; the activity's view fields are then cleared, and after that the click
   * listeners are removed.
   */
  @Override
  @CallSuper
  public void unbind() {
    AdjustEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to the layout's views, so any
    // later use of these fields in the activity sees null.
    target.rlEdit = null;
    target.editView = null;
    target.gpuImageView = null;
    target.whiteMaskView = null;
    target.btnStart = null;
    target.rlOptimiseMode = null;
    target.rlFilterMode = null;
    target.rlAngleMode = null;
    target.cutLine = null;
    target.btnSave = null;
    target.rlSave = null;
    target.btnPreview = null;
    target.tvHeadline = null;
    target.ivCrop = null;
    target.btnChangeContrast = null;
    target.btnBack = null;
    target.rlMain = null;
    target.topLoading = null;
    target.ivQueryModel = null;
    target.editWholeContrastGuideView = null;
    target.enhanceFinishAnimation = null;
    target.ivPro = null;
    target.rlPro = null;
    target.logView = null;
    target.logTv = null;
    target.ivIconOptimise = null;
    target.ivIconFilter = null;
    target.ivIconAngle = null;
    target.ivOptimiseSelect = null;
    target.ivFilterSelect = null;
    target.ivAngleSelect = null;
    target.lineFilter = null;
    target.lineAngle = null;
    target.ivOptimiseHint = null;
    target.ivFilterHint = null;
    target.ivAngleHint = null;
    target.imgCrop = null;
    target.imgCropData = null;
    target.imgCropRect = null;
    target.cropEditArea = null;
    target.rlCropCorner = null;
    target.ivCorner1 = null;
    target.ivCorner2 = null;
    target.ivCorner3 = null;
    target.ivCorner4 = null;
    target.faceLoading = null;

    // Removing each listener stops these views from calling onViewClick on an activity that has
    // already been unbound; each binding field is then nulled so the binding itself releases the
    // views.
    btnStartView.setOnClickListener(null);
    btnStartView = null;
    rlOptimiseModeView.setOnClickListener(null);
    rlOptimiseModeView = null;
    rlFilterModeView.setOnClickListener(null);
    rlFilterModeView = null;
    rlAngleModeView.setOnClickListener(null);
    rlAngleModeView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
    ivCropView.setOnClickListener(null);
    ivCropView = null;
    btnChangeContrastView.setOnClickListener(null);
    btnChangeContrastView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    ivProView.setOnClickListener(null);
    ivProView = null;
  }
}
