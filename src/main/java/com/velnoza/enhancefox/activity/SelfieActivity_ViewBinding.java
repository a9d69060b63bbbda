/*
 * Looks up SelfieActivity's views in a layout root, stores them in the activity's fields, and
 * sends clicks on twelve of those views to activity.onViewClick. The constructor does all lookups
 * and listener setup in one pass. unbind() undoes both steps. It clears the activity's view fields
 * and then removes every listener held in this object's button fields. The `activity` field is the
 * shared state between the two. It is non-null from construction until the first unbind(), and a
 * second unbind() throws.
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

import com.welnolix.perfectme.view.FaceDetectView;
import com.welnolix.perfectme.view.gltouch.GLFaceTouchView;
import com.welnolix.perfectme.view.texture.AutoBeautyTextureView;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.view.contrast.GlSFContrastView;
import com.velnoza.enhancefox.view.dialogview.LoadingFinishDialogView;
import com.velnoza.enhancefox.view.guide.EditWholeContrastGuideView;

public class SelfieActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled first in unbind(), so a null value means the bindings were
   * already cleared.
   */
  public SelfieActivity activity;

  /**
   * These fields keep the clickable views so unbind() can detach their listeners. Not every one is
   * mirrored by an activity field, for example backButton.
   */
  public View startButton;
  public View saveButton;
  public View proButton;
  public View cropButton;
  public View detectButton;
  public View contrastButton;
  public View enModeButton;
  public View chModeButton;
  public View aiModeButton;
  public View enhancedButton;
  public View customizeButton;
  public View backButton;

  /**
   * All lookups and listener calls touch views, so this constructor has to run on the main thread.
   */
  @UiThread
  public SelfieActivity_ViewBinding(final SelfieActivity activity, View source) {
    this.activity = activity;

    // Each findRequired call throws if the id is missing from `source` or the view is not of the
    // given class. The quoted description names the activity field and method, and it only appears
    // in that exception's message.
    activity.rlEdit = Utils.findRequiredViewAsType(source, R.id.rl_edit, "field 'rlEdit'", RelativeLayout.class);
    activity.rlChangeFace = Utils.findRequiredViewAsType(source, R.id.rl_change_face, "field 'rlChangeFace'", RelativeLayout.class);
    activity.tvHeadline = Utils.findRequiredViewAsType(source, R.id.tv_headline, "field 'tvHeadline'", TextView.class);
    activity.ivQueryModel = Utils.findRequiredViewAsType(source, R.id.iv_query_model, "field 'ivQueryModel'", ImageView.class);
    // Clickable views are first found as plain View, then cast into the activity's typed field.
    // The uncast reference is kept for the listener. castView throws if tv_start is not a
    // TextView.
    View btnStart = Utils.findRequiredView(source, R.id.tv_start, "field 'btnStart' and method 'onViewClick'");
    activity.btnStart = Utils.castView(btnStart, R.id.tv_start, "field 'btnStart'", TextView.class);
    this.startButton = btnStart;
    // The listener captures the constructor's `activity` parameter, not the field. Nulling the
    // field in unbind() does not stop clicks; only removing the listener does. Butter Knife's
    // debouncing listener drops a click that arrives while an earlier debounced click is still
    // pending, so a quick double tap reaches onViewClick once.
    btnStart.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClick(v);
      }
    });
    activity.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'", RelativeLayout.class);
    activity.rlSubLine = Utils.findRequiredViewAsType(source, R.id.rl_sub_line, "field 'rlSubLine'", RelativeLayout.class);
    activity.editView = Utils.findRequiredViewAsType(source, R.id.edit_view, "field 'editView'", GlSFContrastView.class);
    activity.textureView = Utils.findRequiredViewAsType(source, R.id.texture_view, "field 'textureView'", AutoBeautyTextureView.class);
    activity.touchView = Utils.findRequiredViewAsType(source, R.id.touch_view, "field 'touchView'", GLFaceTouchView.class);
    // The save action is bound to iv_save, and that view goes into activity.ivSave, not
    // activity.btnSave.
    View btnSave = Utils.findRequiredView(source, R.id.iv_save, "field 'ivSave' and method 'onViewClick'");
    activity.ivSave = Utils.castView(btnSave, R.id.iv_save, "field 'ivSave'", ImageView.class);
    this.saveButton = btnSave;
    btnSave.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClick(v);
      }
    });
    View ivPro = Utils.findRequiredView(source, R.id.iv_pro, "field 'ivPro' and method 'onViewClick'");
    activity.ivPro = Utils.castView(ivPro, R.id.iv_pro, "field 'ivPro'", ImageView.class);
    this.proButton = ivPro;
    ivPro.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClick(v);
      }
    });
    // activity.btnSave is a separate RelativeLayout (bt_save) with no click handling here.
    // Changing the save click behaviour means changing ivSave's binding.
    activity.btnSave = Utils.findRequiredViewAsType(source, R.id.bt_save, "field 'btnSave'", RelativeLayout.class);
    // Stored without a cast, so the activity's btnCrop field must accept a plain View. tvDetect
    // and btnChangeContrast below follow the same pattern.
    View btnCrop = Utils.findRequiredView(source, R.id.iv_edit_crop, "field 'btnCrop' and method 'onViewClick'");
    activity.btnCrop = btnCrop;
    this.cropButton = btnCrop;
    btnCrop.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClick(v);
      }
    });
    activity.topLoading = Utils.findRequiredViewAsType(source, R.id.top_loading_view, "field 'topLoading'", RelativeLayout.class);
    activity.faceLoading = Utils.findRequiredViewAsType(source, R.id.face_loading_view, "field 'faceLoading'", RelativeLayout.class);
    activity.editWholeContrastGuideView = Utils.findRequiredViewAsType(source, R.id.whole_contrast_guide_view, "field 'editWholeContrastGuideView'", EditWholeContrastGuideView.class);
    View btnDetect = Utils.findRequiredView(source, R.id.tv_detect, "field 'tvDetect' and method 'onViewClick'");
    activity.tvDetect = btnDetect;
    this.detectButton = btnDetect;
    btnDetect.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClick(v);
      }
    });
    activity.rlDetect = Utils.findRequiredViewAsType(source, R.id.rl_detect_online, "field 'rlDetect'", RelativeLayout.class);
    activity.faceDetectView = Utils.findRequiredViewAsType(source, R.id.faceDetectView, "field 'faceDetectView'", FaceDetectView.class);
    // These masks are looked up with no class check, so any view type at iv_mask2 and iv_mask3 is
    // accepted.
    activity.ivMask2 = Utils.findRequiredView(source, R.id.iv_mask2, "field 'ivMask2'");
    activity.ivMask3 = Utils.findRequiredView(source, R.id.iv_mask3, "field 'ivMask3'");
    activity.mTvMultiFace = Utils.findRequiredViewAsType(source, R.id.tv_multi_face, "field 'mTvMultiFace'", TextView.class);
    activity.mIvChangeFace = Utils.findRequiredViewAsType(source, R.id.iv_change_face, "field 'mIvChangeFace'", ImageView.class);
    View btnChangeContrast = Utils.findRequiredView(source, R.id.iv_change_contrast, "field 'btnChangeContrast' and method 'onViewClick'");
    activity.btnChangeContrast = btnChangeContrast;
    this.contrastButton = btnChangeContrast;
    btnChangeContrast.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClick(v);
      }
    });
    // btnPreview is stored but gets no listener here. Any click handling for it lives elsewhere.
    activity.btnPreview = Utils.findRequiredView(source, R.id.iv_preview, "field 'btnPreview'");
    // The three mode rows (en, ch, ai) and the enhanced and customize rows all route to the same
    // onViewClick. The activity tells them apart by the clicked view's id.
    View rlEnMode = Utils.findRequiredView(source, R.id.rl_en_mode, "field 'rlEnMode' and method 'onViewClick'");
    activity.rlEnMode = Utils.castView(rlEnMode, R.id.rl_en_mode, "field 'rlEnMode'", RelativeLayout.class);
    this.enModeButton = rlEnMode;
    rlEnMode.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClick(v);
      }
    });
    View rlChMode = Utils.findRequiredView(source, R.id.rl_ch_mode, "field 'rlChMode' and method 'onViewClick'");
    activity.rlChMode = Utils.castView(rlChMode, R.id.rl_ch_mode, "field 'rlChMode'", RelativeLayout.class);
    this.chModeButton = rlChMode;
    rlChMode.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClick(v);
      }
    });
    View rlAiMode = Utils.findRequiredView(source, R.id.rl_ai_mode, "field 'rlAiMode' and method 'onViewClick'");
    activity.rlAiMode = Utils.castView(rlAiMode, R.id.rl_ai_mode, "field 'rlAiMode'", RelativeLayout.class);
    this.aiModeButton = rlAiMode;
    rlAiMode.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClick(v);
      }
    });
    View rlEnhanced = Utils.findRequiredView(source, R.id.rl_enhanced, "field 'rlEnhanced' and method 'onViewClick'");
    activity.rlEnhanced = Utils.castView(rlEnhanced, R.id.rl_enhanced, "field 'rlEnhanced'", RelativeLayout.class);
    this.enhancedButton = rlEnhanced;
    rlEnhanced.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClick(v);
      }
    });
    // The description string uses the field name customeBtn as it appears on the activity, so a
    // lookup failure reports that name.
    View rlCustomize = Utils.findRequiredView(source, R.id.rl_customize, "field 'customeBtn' and method 'onViewClick'");
    activity.customeBtn = Utils.castView(rlCustomize, R.id.rl_customize, "field 'customeBtn'", RelativeLayout.class);
    this.customizeButton = rlCustomize;
    rlCustomize.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClick(v);
      }
    });
    activity.logView = Utils.findRequiredViewAsType(source, R.id.log_tv_view, "field 'logView'", ScrollView.class);
    activity.logTv = Utils.findRequiredViewAsType(source, R.id.log_tv, "field 'logTv'", TextView.class);
    activity.enhanceFinishAnimation = Utils.findRequiredViewAsType(source, R.id.enhance_finish_animation, "field 'enhanceFinishAnimation'", LoadingFinishDialogView.class);
    // The icon and selection ImageViews are bound without listeners. They are only read or updated
    // by the activity.
    activity. ivIconNatural = Utils.findRequiredViewAsType(source, R.id.iv_icon_natural, "field 'ivIconNatural'", ImageView.class);
    activity. ivIconRefined = Utils.findRequiredViewAsType(source, R.id.iv_icon_refined, "field 'ivIconRefined'", ImageView.class);
    activity. ivIconAi = Utils.findRequiredViewAsType(source, R.id.iv_icon_ai, "field 'ivIconAi'", ImageView.class);
    activity.ivNaturalSelect = Utils.findRequiredViewAsType(source, R.id.iv_natural_select, "field 'ivNaturalSelect'", ImageView.class);
    activity. ivRefinedSelect = Utils.findRequiredViewAsType(source, R.id.iv_refined_select, "field 'ivRefinedSelect'", ImageView.class);
    activity. ivAiSelect = Utils.findRequiredViewAsType(source, R.id.iv_ai_select, "field 'ivAiSelect'", ImageView.class);

    // Both line views are found without a type check and stored as plain View references.
    activity.ehLineBasic = Utils.findRequiredView(source, R.id.eh_line_basic, "field 'ehLineBasic'");
    activity.ehLinePortrait = Utils.findRequiredView(source, R.id.eh_line_portrait, "field 'ehLinePortrait'");
    // This id is resolved through com.weltetec.moledetect.R, not this app's R. Only a click listener is
    // bound here; no activity field receives the view, so backButton is the only reference that
    // unbind() can detach.
    View backBtn = Utils.findRequiredView(source, com.weltetec.moledetect.R.id.iv_back, "method 'onViewClick'");
    backButton = backBtn;
    backBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClick(v);
      }
    });
  }

  /**
   * Subclasses that override unbind() must call this implementation, or the activity fields and
   * listeners stay attached.
   */
  @Override
  @CallSuper
  public void unbind() {
    SelfieActivity target = activity;
    // Reading and nulling `activity` before any other work makes a repeated call fail fast instead
    // of dereferencing already nulled button fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    // Nulling every view field drops the activity's references to the layout. Any activity code
    // run after unbind() then sees null views.
    target.rlEdit = null;
    target.rlChangeFace = null;
    target.tvHeadline = null;
    target.ivQueryModel = null;
    target.btnStart = null;
    target.rlMain = null;
    target.rlSubLine = null;
    target.editView = null;
    target.textureView = null;
    target.touchView = null;
    target.ivSave = null;
    target.ivPro = null;
    target.btnSave = null;
    target.btnCrop = null;
    target.topLoading = null;
    target.faceLoading = null;
    target.editWholeContrastGuideView = null;
    target.tvDetect = null;
    target.rlDetect = null;
    target.faceDetectView = null;
    target.ivMask2 = null;
    target.ivMask3 = null;
    target.mTvMultiFace = null;
    target.mIvChangeFace = null;
    target.btnChangeContrast = null;
    target.btnPreview = null;
    target.rlEnMode = null;
    target.rlChMode = null;
    target.rlAiMode = null;
    target.rlEnhanced = null;
    target.customeBtn = null;
    target.logView = null;
    target. logTv = null;
    target.enhanceFinishAnimation = null;
    target.ivIconNatural = null;
    target. ivIconRefined = null;
    target. ivIconAi = null;
    target. ivNaturalSelect = null;
    target. ivRefinedSelect = null;
    target. ivAiSelect = null;
    target. ehLineBasic = null;
    target. ehLinePortrait = null;
    // Removing each listener drops the anonymous listener and, with it, the captured activity
    // reference held by the view. The field is then nulled. This has to follow the activity field
    // clearing only because `target` was read beforehand.
    this.startButton.setOnClickListener(null);
    this.startButton = null;
    this.saveButton.setOnClickListener(null);
    this.saveButton = null;
    this.proButton.setOnClickListener(null);
    this.proButton = null;
    this.cropButton.setOnClickListener(null);
    this.cropButton = null;
    this.detectButton.setOnClickListener(null);
    this.detectButton = null;
    this.contrastButton.setOnClickListener(null);
    this.contrastButton = null;
    this.enModeButton.setOnClickListener(null);
    this.enModeButton = null;
    this.chModeButton.setOnClickListener(null);
    this.chModeButton = null;
    this.aiModeButton.setOnClickListener(null);
    this.aiModeButton = null;
    this.enhancedButton.setOnClickListener(null);
    this.enhancedButton = null;
    this.customizeButton.setOnClickListener(null);
    this.customizeButton = null;
    // The back button is handled the same way. Its listener is the only binding this object made
    // for the external iv_back id.
    this.backButton.setOnClickListener(null);
    this.backButton = null;
  }
}
