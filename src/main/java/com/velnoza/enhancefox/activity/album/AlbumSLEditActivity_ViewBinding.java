/*
 * Connects AlbumSLEditActivity's view fields and its click handler to the views found under
 * source. The constructor looks up each required view by id, casting the ones declared with a
 * subtype. It then gives twelve views, kept in view0 to view11, a DebouncingOnClickListener that
 * calls target.onViewClick. unbind reverses this, and works only once: it clears the stored
 * target, sets every bound field on the activity back to null and removes the twelve listeners. A
 * second call throws IllegalStateException.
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
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.view.contrast.GlSFContrastView;
import com.velnoza.enhancefox.view.dialogview.LoadingFinishDialogView;
import com.velnoza.enhancefox.view.guide.EditWholeContrastGuideView;
import com.welnolix.perfectme.view.FaceDetectView;
import com.welnolix.perfectme.view.gltouch.GLFaceTouchView;
import com.welnolix.perfectme.view.texture.AutoBeautyTextureView;

/**
 * Binds AlbumSLEditActivity's annotated views and click/touch methods to its layout, as ButterKnife.bind finds it.
 */
public class AlbumSLEditActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks the bindings as already
   * cleared.
   */
  private AlbumSLEditActivity target;
  /**
   * view0 to view11 hold the clickable views so that unbind can remove their listeners.
   */
  private View view0;
  private View view1;
  private View view2;
  private View view3;
  private View view4;
  private View view5;
  private View view6;
  private View view7;
  private View view8;
  private View view9;
  private View view10;
  private View view11;

  /**
   * Runs all field lookups first, then the click wiring. A missing or mistyped view ends binding
   * with an exception before the later fields are set.
   */
  public AlbumSLEditActivity_ViewBinding(final AlbumSLEditActivity target, View source) {
    this.target = target;
    // findRequiredView throws when the id is absent, with the quoted field named in the message.
    // Views that need no subtype stay as plain View.
    target.btnChangeContrast = Utils.findRequiredView(source, R.id.iv_change_contrast, "field 'btnChangeContrast'");
    target.btnCrop = Utils.findRequiredView(source, R.id.iv_edit_crop, "field 'btnCrop'");
    target.btnPreview = Utils.findRequiredView(source, R.id.iv_preview, "field 'btnPreview'");
    // findRequiredViewAsType also casts to the given class, and throws when the view has another
    // type.
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'btnSave'", TextView.class);
    target.btnStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'btnStart'", TextView.class);
    // rl_customize is bound here, and again as view9 for clicks.
    target.customeBtn = Utils.findRequiredViewAsType(source, R.id.rl_customize, "field 'customeBtn'", RelativeLayout.class);
    target.editView = Utils.findRequiredViewAsType(source, R.id.edit_view, "field 'editView'", GlSFContrastView.class);
    target.editWholeContrastGuideView = Utils.findRequiredViewAsType(source, R.id.whole_contrast_guide_view, "field 'editWholeContrastGuideView'", EditWholeContrastGuideView.class);
    target.ehLineBasic = Utils.findRequiredView(source, R.id.eh_line_basic, "field 'ehLineBasic'");
    target.ehLinePortrait = Utils.findRequiredView(source, R.id.eh_line_portrait, "field 'ehLinePortrait'");
    target.enhanceFinishAnimation = Utils.findRequiredViewAsType(source, R.id.enhance_finish_animation, "field 'enhanceFinishAnimation'", LoadingFinishDialogView.class);
    target.faceDetectView = Utils.findRequiredViewAsType(source, R.id.faceDetectView, "field 'faceDetectView'", FaceDetectView.class);
    target.faceLoading = Utils.findRequiredViewAsType(source, R.id.face_loading_view, "field 'faceLoading'", RelativeLayout.class);
    // ivAiSelect, ivNaturalSelect and ivRefinedSelect pair with ivIconAi, ivIconNatural and
    // ivIconRefined, and all six are typed as ImageView.
    target.ivAiSelect = Utils.findRequiredViewAsType(source, R.id.iv_ai_select, "field 'ivAiSelect'", ImageView.class);
    target.ivIconAi = Utils.findRequiredViewAsType(source, R.id.iv_icon_ai, "field 'ivIconAi'", ImageView.class);
    target.ivIconNatural = Utils.findRequiredViewAsType(source, R.id.iv_icon_natural, "field 'ivIconNatural'", ImageView.class);
    target.ivIconRefined = Utils.findRequiredViewAsType(source, R.id.iv_icon_refined, "field 'ivIconRefined'", ImageView.class);
    // ivMask2 and ivMask3 need only View methods, so they are not cast.
    target.ivMask2 = Utils.findRequiredView(source, R.id.iv_mask2, "field 'ivMask2'");
    target.ivMask3 = Utils.findRequiredView(source, R.id.iv_mask3, "field 'ivMask3'");
    target.ivNaturalSelect = Utils.findRequiredViewAsType(source, R.id.iv_natural_select, "field 'ivNaturalSelect'", ImageView.class);
    target.ivPro = Utils.findRequiredViewAsType(source, R.id.iv_pro, "field 'ivPro'", ImageView.class);
    target.ivQueryModel = Utils.findRequiredViewAsType(source, R.id.iv_query_model, "field 'ivQueryModel'", ImageView.class);
    target.ivRefinedSelect = Utils.findRequiredViewAsType(source, R.id.iv_refined_select, "field 'ivRefinedSelect'", ImageView.class);
    target.logTv = Utils.findRequiredViewAsType(source, R.id.log_tv, "field 'logTv'", TextView.class);
    target.logView = Utils.findRequiredViewAsType(source, R.id.log_tv_view, "field 'logView'", ScrollView.class);
    target.mIvChangeFace = Utils.findRequiredViewAsType(source, R.id.iv_change_face, "field 'mIvChangeFace'", ImageView.class);
    target.mTvMultiFace = Utils.findRequiredViewAsType(source, R.id.tv_multi_face, "field 'mTvMultiFace'", TextView.class);
    target.rlAiMode = Utils.findRequiredViewAsType(source, R.id.rl_ai_mode, "field 'rlAiMode'", RelativeLayout.class);
    target.rlChMode = Utils.findRequiredViewAsType(source, R.id.rl_ch_mode, "field 'rlChMode'", RelativeLayout.class);
    target.rlChangeFace = Utils.findRequiredViewAsType(source, R.id.rl_change_face, "field 'rlChangeFace'", RelativeLayout.class);
    target.rlDetect = Utils.findRequiredViewAsType(source, R.id.rl_detect_online, "field 'rlDetect'", RelativeLayout.class);
    target.rlEdit = Utils.findRequiredViewAsType(source, R.id.rl_edit, "field 'rlEdit'", RelativeLayout.class);
    target.rlEnMode = Utils.findRequiredViewAsType(source, R.id.rl_en_mode, "field 'rlEnMode'", RelativeLayout.class);
    target.rlEnhanced = Utils.findRequiredViewAsType(source, R.id.rl_enhanced, "field 'rlEnhanced'", RelativeLayout.class);
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'", RelativeLayout.class);
    // rlSave uses bt_save, a different id from the tv_save bound to btnSave above.
    target.rlSave = Utils.findRequiredViewAsType(source, R.id.bt_save, "field 'rlSave'", RelativeLayout.class);
    target.rlSubLine = Utils.findRequiredViewAsType(source, R.id.rl_sub_line, "field 'rlSubLine'", RelativeLayout.class);
    // textureView, touchView, faceDetectView and editView use the app's own view classes, so the
    // cast checks those types.
    target.textureView = Utils.findRequiredViewAsType(source, R.id.texture_view, "field 'textureView'", AutoBeautyTextureView.class);
    target.topLoading = Utils.findRequiredViewAsType(source, R.id.top_loading_view, "field 'topLoading'", RelativeLayout.class);
    target.touchView = Utils.findRequiredViewAsType(source, R.id.touch_view, "field 'touchView'", GLFaceTouchView.class);
    // tv_detect is the last field, and the same view is looked up again as view11 for clicks.
    target.tvDetect = Utils.findRequiredView(source, R.id.tv_detect, "field 'tvDetect'");
    target.tvHeadline = Utils.findRequiredViewAsType(source, R.id.tv_headline, "field 'tvHeadline'", TextView.class);
    // iv_back has no field and is looked up only to receive a click listener.
    view0 = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClick'");
    // DebouncingOnClickListener drops a click that arrives before the previous click's posted
    // reset has run, so taps in very quick succession reach onViewClick once.
    view0.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All twelve listeners call the same method, so onViewClick has to tell the views apart by
        // their id.
        target.onViewClick(p0);
      }
    });
    // Same view as btnChangeContrast, found again by its id.
    view1 = Utils.findRequiredView(source, R.id.iv_change_contrast, "method 'onViewClick'");
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Same view as btnSave.
    view2 = Utils.findRequiredView(source, R.id.tv_save, "method 'onViewClick'");
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Same view as ivPro.
    view3 = Utils.findRequiredView(source, R.id.iv_pro, "method 'onViewClick'");
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // view4 to view6 are the rlAiMode, rlEnMode and rlChMode rows.
    view4 = Utils.findRequiredView(source, R.id.rl_ai_mode, "method 'onViewClick'");
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view5 = Utils.findRequiredView(source, R.id.rl_en_mode, "method 'onViewClick'");
    view5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view6 = Utils.findRequiredView(source, R.id.rl_ch_mode, "method 'onViewClick'");
    view6.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Same view as btnStart.
    view7 = Utils.findRequiredView(source, R.id.tv_start, "method 'onViewClick'");
    view7.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Same view as rlEnhanced.
    view8 = Utils.findRequiredView(source, R.id.rl_enhanced, "method 'onViewClick'");
    view8.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Same view as customeBtn.
    view9 = Utils.findRequiredView(source, R.id.rl_customize, "method 'onViewClick'");
    view9.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Same view as btnCrop.
    view10 = Utils.findRequiredView(source, R.id.iv_edit_crop, "method 'onViewClick'");
    view10.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Same view as tvDetect, and its click reaches the same handler.
    view11 = Utils.findRequiredView(source, R.id.tv_detect, "method 'onViewClick'");
    view11.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  /**
   * Undoes the constructor; after it returns, this binding cannot be used again.
   */
  @Override
  public void unbind() {
    // The field is copied to a local so it can be cleared while the local still reaches the
    // activity.
    AlbumSLEditActivity target = this.target;
    // A second unbind throws here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    // Every field set in the constructor is reset, so the activity holds no bound views after
    // unbinding.
    target.btnChangeContrast = null;
    target.btnCrop = null;
    target.btnPreview = null;
    target.btnSave = null;
    target.btnStart = null;
    target.customeBtn = null;
    target.editView = null;
    target.editWholeContrastGuideView = null;
    target.ehLineBasic = null;
    target.ehLinePortrait = null;
    target.enhanceFinishAnimation = null;
    target.faceDetectView = null;
    target.faceLoading = null;
    target.ivAiSelect = null;
    target.ivIconAi = null;
    target.ivIconNatural = null;
    target.ivIconRefined = null;
    target.ivMask2 = null;
    target.ivMask3 = null;
    target.ivNaturalSelect = null;
    target.ivPro = null;
    target.ivQueryModel = null;
    target.ivRefinedSelect = null;
    target.logTv = null;
    target.logView = null;
    target.mIvChangeFace = null;
    target.mTvMultiFace = null;
    target.rlAiMode = null;
    target.rlChMode = null;
    target.rlChangeFace = null;
    target.rlDetect = null;
    target.rlEdit = null;
    target.rlEnMode = null;
    target.rlEnhanced = null;
    target.rlMain = null;
    target.rlSave = null;
    target.rlSubLine = null;
    target.textureView = null;
    target.topLoading = null;
    target.touchView = null;
    target.tvDetect = null;
    target.tvHeadline = null;
    // Each anonymous listener keeps target, so removing the listeners stops the views from holding
    // on to the activity.
    view0.setOnClickListener(null);
    // The binding's own view references are dropped as each listener is removed.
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
    view7.setOnClickListener(null);
    view7 = null;
    view8.setOnClickListener(null);
    view8 = null;
    view9.setOnClickListener(null);
    view9 = null;
    view10.setOnClickListener(null);
    view10 = null;
    view11.setOnClickListener(null);
    view11 = null;
  }
}
