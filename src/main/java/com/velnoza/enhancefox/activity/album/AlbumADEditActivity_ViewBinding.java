/*
 * Fills each view field of the target activity from the source view and gives eight of those views
 * a debounced click listener that forwards to the activity's onViewClick, so that method must tell
 * the views apart by the view it receives. The eight views are also kept in view0 to view7,
 * because unbind needs them to remove the listeners after the activity's fields are cleared.
 * unbind must run at most once per binding, since it nulls the target and throws on a second call.
 */
package com.velnoza.enhancefox.activity.album;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.edmodo.cropper.cropwindow.CropImageView;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.gpuimage.GPUImageView;
import com.velnoza.enhancefox.view.contrast.GlAdjustContrastView;
import com.velnoza.enhancefox.view.dialogview.LoadingFinishDialogView;
import com.velnoza.enhancefox.view.guide.EditWholeContrastGuideView;

/**
 * Binds AlbumADEditActivity's annotated views and click/touch methods to its layout, as ButterKnife.bind finds it.
 */
public class AlbumADEditActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind takes null here as the sign that the bindings
   * are already cleared.
   */
  private AlbumADEditActivity target;
  /**
   * view0 to view7 hold the views that got click listeners, in the order they were bound, only so
   * unbind can detach them.
   */
  private View view0;
  private View view1;
  private View view2;
  private View view3;
  private View view4;
  private View view5;
  private View view6;
  private View view7;

  /**
   * Each Utils.findRequiredView or findRequiredViewAsType call throws IllegalStateException,
   * naming the quoted field or method, when the id is absent from source, and the typed form also
   * fails when the view is not of the given class; so the layout must hold every id below.
   */
  public AlbumADEditActivity_ViewBinding(final AlbumADEditActivity target, View source) {
    this.target = target;
    // Fields are assigned straight onto the target, so the activity's fields must not be private.
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'", RelativeLayout.class);
    target.rlEdit = Utils.findRequiredViewAsType(source, R.id.rl_edit, "field 'rlEdit'", RelativeLayout.class);
    target.topLoading = Utils.findRequiredViewAsType(source, R.id.top_loading_view, "field 'topLoading'", RelativeLayout.class);
    target.logView = Utils.findRequiredViewAsType(source, R.id.log_tv_view, "field 'logView'", ScrollView.class);
    target.logTv = Utils.findRequiredViewAsType(source, R.id.log_tv, "field 'logTv'", TextView.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", TextView.class);
    target.rlOptimiseMode = Utils.findRequiredViewAsType(source, R.id.rl_optimise_mode, "field 'rlOptimiseMode'", RelativeLayout.class);
    target.rlFilterMode = Utils.findRequiredViewAsType(source, R.id.rl_filter_mode, "field 'rlFilterMode'", RelativeLayout.class);
    target.rlAngleMode = Utils.findRequiredViewAsType(source, R.id.rl_angle_mode, "field 'rlAngleMode'", RelativeLayout.class);
    // Bound without a type check, unlike its neighbours, so any view class with this id is
    // accepted.
    target.ivOptimiseSelect = Utils.findRequiredView(source, R.id.iv_optimise_select, "field 'ivOptimiseSelect'");
    target.ivFilterSelect = Utils.findRequiredView(source, R.id.iv_filter_select, "field 'ivFilterSelect'");
    target.ivAngleSelect = Utils.findRequiredView(source, R.id.iv_angle_select, "field 'ivAngleSelect'");
    target.ivIconOptimise = Utils.findRequiredViewAsType(source, R.id.iv_icon_optimise, "field 'ivIconOptimise'", ImageView.class);
    target.ivIconFilter = Utils.findRequiredViewAsType(source, R.id.iv_icon_filter, "field 'ivIconFilter'", ImageView.class);
    target.ivIconAngle = Utils.findRequiredViewAsType(source, R.id.iv_icon_angle, "field 'ivIconAngle'", ImageView.class);
    target.lineFilter = Utils.findRequiredView(source, R.id.line_filter, "field 'lineFilter'");
    target.lineAngle = Utils.findRequiredView(source, R.id.line_angle, "field 'lineAngle'");
    target.tvHeadline = Utils.findRequiredViewAsType(source, R.id.tv_headline, "field 'tvHeadline'", TextView.class);
    target.btnStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'btnStart'", TextView.class);
    target.rlSave = Utils.findRequiredView(source, R.id.rl_save, "field 'rlSave'");
    target.btnPreview = Utils.findRequiredView(source, R.id.iv_preview, "field 'btnPreview'");
    target.ivOptimiseHint = Utils.findRequiredView(source, R.id.iv_optimise_hint, "field 'ivOptimiseHint'");
    target.ivFilterHint = Utils.findRequiredView(source, R.id.iv_filter_hint, "field 'ivFilterHint'");
    target.ivAngleHint = Utils.findRequiredView(source, R.id.iv_angle_hint, "field 'ivAngleHint'");
    target.cropEditArea = Utils.findRequiredViewAsType(source, R.id.crop_edit_area, "field 'cropEditArea'", RelativeLayout.class);
    target.imgCropRect = Utils.findRequiredViewAsType(source, R.id.iv_crop_board, "field 'imgCropRect'", CropImageView.class);
    target.imgCropData = Utils.findRequiredViewAsType(source, R.id.iv_crop_data, "field 'imgCropData'", ImageView.class);
    target.imgCrop = Utils.findRequiredViewAsType(source, R.id.iv_crop, "field 'imgCrop'", ImageView.class);
    target.gpuImageView = Utils.findRequiredViewAsType(source, R.id.giv, "field 'gpuImageView'", GPUImageView.class);
    target.rlCropCorner = Utils.findRequiredViewAsType(source, R.id.rl_crop_corner, "field 'rlCropCorner'", RelativeLayout.class);
    target.ivCorner1 = Utils.findRequiredViewAsType(source, R.id.iv_corner_1, "field 'ivCorner1'", ImageView.class);
    target.ivCorner2 = Utils.findRequiredViewAsType(source, R.id.iv_corner_2, "field 'ivCorner2'", ImageView.class);
    target.ivCorner3 = Utils.findRequiredViewAsType(source, R.id.iv_corner_3, "field 'ivCorner3'", ImageView.class);
    target.ivCorner4 = Utils.findRequiredViewAsType(source, R.id.iv_corner_4, "field 'ivCorner4'", ImageView.class);
    target.ivCrop = Utils.findRequiredView(source, R.id.iv_edit_crop, "field 'ivCrop'");
    target.cutLine = Utils.findRequiredViewAsType(source, R.id.rl_curLine, "field 'cutLine'", RelativeLayout.class);
    // The guide, contrast edit view, loading view and finish animation must be of these custom
    // classes (or subclasses) or the typed lookup fails.
    target.editWholeContrastGuideView = Utils.findRequiredViewAsType(source, R.id.whole_contrast_guide_view, "field 'editWholeContrastGuideView'", EditWholeContrastGuideView.class);
    target.editView = Utils.findRequiredViewAsType(source, R.id.edit_view, "field 'editView'", GlAdjustContrastView.class);
    target.btnBack = Utils.findRequiredViewAsType(source, com.weltetec.moledetect.R.id.iv_back, "field 'btnBack'", ImageView.class);
    target.btnChangeContrast = Utils.findRequiredViewAsType(source, R.id.iv_change_contrast, "field 'btnChangeContrast'", ImageView.class);
    target.ivQueryModel = Utils.findRequiredViewAsType(source, R.id.iv_query_model, "field 'ivQueryModel'", ImageView.class);
    target.faceLoading = Utils.findRequiredViewAsType(source, R.id.face_loading_view, "field 'faceLoading'", RelativeLayout.class);
    target.enhanceFinishAnimation = Utils.findRequiredViewAsType(source, R.id.enhance_finish_animation, "field 'enhanceFinishAnimation'", LoadingFinishDialogView.class);
    target.whiteMaskView = Utils.findRequiredView(source, R.id.surfaceview_mask, "field 'whiteMaskView'");
    // The same id as btnBack: the view is found again so the listener has its own reference, kept
    // for unbind.
    view0 = Utils.findRequiredView(source, com.weltetec.moledetect.R.id.iv_back, "method 'onViewClick'");
    // ButterKnife's DebouncingOnClickListener ignores clicks on any debounced view until a
    // runnable it posts after a handled click has re-enabled clicks, so a quick double tap calls
    // doClick once.
    view0.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls through the final constructor parameter, not this.target, so the call does not
        // depend on the field that unbind nulls.
        target.onViewClick(p0);
      }
    });
    // Also bound above as rlOptimiseMode; the field and the listener refer to the same view.
    view1 = Utils.findRequiredView(source, R.id.rl_optimise_mode, "method 'onViewClick'");
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Same view as rlFilterMode.
    view2 = Utils.findRequiredView(source, R.id.rl_filter_mode, "method 'onViewClick'");
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Same view as rlAngleMode.
    view3 = Utils.findRequiredView(source, R.id.rl_angle_mode, "method 'onViewClick'");
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Same view as btnChangeContrast.
    view4 = Utils.findRequiredView(source, R.id.iv_change_contrast, "method 'onViewClick'");
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Same view as btnStart, though the id is tv_start.
    view5 = Utils.findRequiredView(source, R.id.tv_start, "method 'onViewClick'");
    view5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Same view as btnSave.
    view6 = Utils.findRequiredView(source, R.id.btn_save, "method 'onViewClick'");
    view6.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Same view as ivCrop; every click view here is also a bound field, so the activity can both
    // style and react to it.
    view7 = Utils.findRequiredView(source, R.id.iv_edit_crop, "method 'onViewClick'");
    view7.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  /**
   * Releases in a fixed order: claims the target, clears every view field on it, then detaches and
   * drops the eight listeners.
   */
  @Override
  public void unbind() {
    // A local copy is needed because this.target is nulled before the fields are cleared through
    // it.
    AlbumADEditActivity target = this.target;
    // Second and later calls land here, since the first call left this.target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    // After this the activity's view fields are null, so any code in it that runs after unbind
    // must not touch them.
    target.rlMain = null;
    target.rlEdit = null;
    target.topLoading = null;
    target.logView = null;
    target.logTv = null;
    target.btnSave = null;
    target.rlOptimiseMode = null;
    target.rlFilterMode = null;
    target.rlAngleMode = null;
    target.ivOptimiseSelect = null;
    target.ivFilterSelect = null;
    target.ivAngleSelect = null;
    target.ivIconOptimise = null;
    target.ivIconFilter = null;
    target.ivIconAngle = null;
    target.lineFilter = null;
    target.lineAngle = null;
    target.tvHeadline = null;
    target.btnStart = null;
    target.rlSave = null;
    target.btnPreview = null;
    target.ivOptimiseHint = null;
    target.ivFilterHint = null;
    target.ivAngleHint = null;
    target.cropEditArea = null;
    target.imgCropRect = null;
    target.imgCropData = null;
    target.imgCrop = null;
    target.gpuImageView = null;
    target.rlCropCorner = null;
    target.ivCorner1 = null;
    target.ivCorner2 = null;
    target.ivCorner3 = null;
    target.ivCorner4 = null;
    target.ivCrop = null;
    target.cutLine = null;
    target.editWholeContrastGuideView = null;
    target.editView = null;
    target.btnBack = null;
    target.btnChangeContrast = null;
    target.ivQueryModel = null;
    target.faceLoading = null;
    target.enhanceFinishAnimation = null;
    target.whiteMaskView = null;
    // Each anonymous listener holds the activity, so removing it from the view lets the view stop
    // referencing the activity.
    view0.setOnClickListener(null);
    view0 = null;
    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
    view5.setOnClickListener(null);
    view5 = null;
    view6.setOnClickListener(null);
    view6 = null;
    // view7 is the last; with these references dropped the binding holds no views.
    view7.setOnClickListener(null);
    view7 = null;
  }
}
