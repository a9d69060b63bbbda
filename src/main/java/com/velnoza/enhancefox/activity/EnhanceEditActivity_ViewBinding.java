/*
 * Connects the views of an EnhanceEditActivity layout to that activity's fields and routes taps to
 * it. The constructor finds each id under source, checks it against the expected class, and stores
 * it on the target. For the thirteen clickable views it also keeps the raw View here and installs
 * a debouncing listener that passes the tapped view to target.onViewClick. unbind undoes all of
 * this: it nulls every field it set on the target, removes those thirteen listeners and drops its
 * own references. It works only once per constructed binding, because a second call throws
 * IllegalStateException.
 */
package com.velnoza.enhancefox.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.gpuimage.GPUImageView;
import com.velnoza.enhancefox.view.contrast.GlEhContrastView;
import com.velnoza.enhancefox.view.dialogview.LoadingFinishDialogView;
import com.velnoza.enhancefox.view.guide.EditWholeContrastGuideView;

public class EnhanceEditActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first thing in unbind. A null value marks a binding that
   * has already been unbound.
   */
  public EnhanceEditActivity target;

  /**
   * This field and the twelve that follow hold the clickable views so that unbind can detach their
   * listeners after the target's own fields are nulled.
   */
  public View startView;

  public View serverStartView;

  public View enModeView;

  public View chModeView;

  public View serverModeView;

  public View saveView;

  public View cropView;

  public View contrastView;

  public View backView;

  public View enhancedView;

  public View proView;

  public View customizeView;

  public View processTipClickView;

  /**
   * Runs on the UI thread. Each lookup throws IllegalStateException when an id is missing or has
   * the wrong class, and the message carries the description string. Fields assigned before a
   * failure stay set on the target.
   */
  @UiThread
  public EnhanceEditActivity_ViewBinding(EnhanceEditActivity target, View source) {
    this.target = target;

    // A single local is reused for each clickable view, so that one instance is stored both as a
    // typed target field and as a raw View in this binding.
    View view;
    target.rlEdit = Utils.findRequiredViewAsType(source, R.id.rl_edit, "field 'rlEdit'", RelativeLayout.class);
    target.editView = Utils.findRequiredViewAsType(source, R.id.edit_view, "field 'editView'", GlEhContrastView.class);
    target.gpuImageView = Utils.findRequiredViewAsType(source, R.id.giv, "field 'gpuImageView'", GPUImageView.class);
    // The lookup is untyped, so any View subclass is accepted for the mask.
    target.whiteMaskView = Utils.findRequiredView(source, R.id.surfaceview_mask, "field 'whiteMaskView'");
    // This description names both the field and the click method, so a missing view's error
    // mentions both.
    view = Utils.findRequiredView(source, R.id.tv_start, "field 'btnStart' and method 'onViewClick'");
    target.btnStart = Utils.castView(view, R.id.tv_start, "field 'btnStart'", TextView.class);
    startView = view;
    // ButterKnife's debouncing listener drops a tap that arrives before the main thread runs the
    // re-enable posted after the previous tap. The flag is shared by all such listeners, so rapid
    // taps on two different buttons also collapse to one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view calls the same handler and passes itself, so the handler has the
        // view's id available.
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_server_start, "field 'serverStartBtn' and method 'onViewClick'");
    target.serverStartBtn = Utils.castView(view, R.id.tv_server_start, "field 'serverStartBtn'", TextView.class);
    serverStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_en_mode, "field 'rlEnMode' and method 'onViewClick'");
    target.rlEnMode = Utils.castView(view, R.id.rl_en_mode, "field 'rlEnMode'", RelativeLayout.class);
    enModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_ch_mode, "field 'rlChMode' and method 'onViewClick'");
    target.rlChMode = Utils.castView(view, R.id.rl_ch_mode, "field 'rlChMode'", RelativeLayout.class);
    chModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_server_mode, "field 'serverMode' and method 'onViewClick'");
    target.serverMode = Utils.castView(view, R.id.rl_server_mode, "field 'serverMode'", RelativeLayout.class);
    serverModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.llBtn = Utils.findRequiredViewAsType(source, R.id.ll_btn, "field 'llBtn'", LinearLayout.class);
    target.cutLine = Utils.findRequiredViewAsType(source, R.id.rl_curLine, "field 'cutLine'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_save, "field 'btnSave' and method 'onViewClick'");
    target.btnSave = Utils.castView(view, R.id.iv_save, "field 'btnSave'", ImageView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // These two views are bound without a click listener in this class.
    target.btnPreview = Utils.findRequiredViewAsType(source, R.id.iv_preview, "field 'btnPreview'", ImageView.class);
    target.btnRemoveWatermark = Utils.findRequiredViewAsType(source, R.id.btn_remove_watermark, "field 'btnRemoveWatermark'", FrameLayout.class);
    target.tvHeadline = Utils.findRequiredViewAsType(source, R.id.tv_headline, "field 'tvHeadline'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_edit_crop, "field 'ivCrop' and method 'onViewClick'");
    target.ivCrop = Utils.castView(view, R.id.iv_edit_crop, "field 'ivCrop'", ImageView.class);
    cropView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_change_contrast, "field 'btnChangeContrast' and method 'onViewClick'");
    target.btnChangeContrast = Utils.castView(view, R.id.iv_change_contrast, "field 'btnChangeContrast'", ImageView.class);
    contrastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // This id comes from the com.weltetec.moledetect R class. It must resolve to an id inside the
    // inflated layout, or the lookup throws.
    view = Utils.findRequiredView(source, com.weltetec.moledetect.R.id.iv_back, "field 'btnBack' and method 'onViewClick'");
    target.btnBack = Utils.castView(view, com.weltetec.moledetect.R.id.iv_back, "field 'btnBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'", RelativeLayout.class);
    target.topLoading = Utils.findRequiredViewAsType(source, R.id.top_loading_view, "field 'topLoading'", RelativeLayout.class);
    target.initSize = Utils.findRequiredViewAsType(source, R.id.init_size, "field 'initSize'", TextView.class);
    target.curSize = Utils.findRequiredViewAsType(source, R.id.cur_size, "field 'curSize'", TextView.class);
    target.ivQueryModel = Utils.findRequiredViewAsType(source, R.id.iv_query_model, "field 'ivQueryModel'", ImageView.class);
    target.editWholeContrastGuideView = Utils.findRequiredViewAsType(source, R.id.whole_contrast_guide_view, "field 'editWholeContrastGuideView'", EditWholeContrastGuideView.class);
    // If the layout declares a different class for this id, castView fails here.
    target.enhanceFinishAnimation = Utils.findRequiredViewAsType(source, R.id.enhance_finish_animation, "field 'enhanceFinishAnimation'", LoadingFinishDialogView.class);
    view = Utils.findRequiredView(source, R.id.rl_enhanced, "field 'rlEnhanced' and method 'onViewClick'");
    target.rlEnhanced = Utils.castView(view, R.id.rl_enhanced, "field 'rlEnhanced'", RelativeLayout.class);
    enhancedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pro, "field 'ivPro' and method 'onViewClick'");
    target.ivPro = Utils.castView(view, R.id.iv_pro, "field 'ivPro'", ImageView.class);
    proView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.rlPro = Utils.findRequiredViewAsType(source, R.id.rl_pro, "field 'rlPro'", RelativeLayout.class);
    target.logView = Utils.findRequiredViewAsType(source, R.id.log_tv_view, "field 'logView'", ScrollView.class);
    target.logTv = Utils.findRequiredViewAsType(source, R.id.log_tv, "field 'logTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_customize, "field 'customeBtn' and method 'onViewClick'");
    target.customeBtn = Utils.castView(view, R.id.rl_customize, "field 'customeBtn'", RelativeLayout.class);
    customizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.process_tip_view, "field 'processTipView' and method 'onViewClick'");
    target.processTipView = Utils.castView(view, R.id.process_tip_view, "field 'processTipView'", TextView.class);
    processTipClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.ivSwitch = Utils.findRequiredViewAsType(source, R.id.iv_switch, "field 'ivSwitch'", ImageView.class);
    target.ivIconBasic = Utils.findRequiredViewAsType(source, R.id.iv_icon_eh, "field 'ivIconBasic'", ImageView.class);
    target.ivIconPortrait = Utils.findRequiredViewAsType(source, R.id.iv_icon_portrait, "field 'ivIconPortrait'", ImageView.class);
    target.ivIconServer = Utils.findRequiredViewAsType(source, R.id.iv_icon_server_figure, "field 'ivIconServer'", ImageView.class);
    // These seven are untyped lookups, so the matching target fields take any View.
    target.ivBasicSelect = Utils.findRequiredView(source, R.id.iv_basic_select, "field 'ivBasicSelect'");
    target.ivPortraitSelect = Utils.findRequiredView(source, R.id.iv_portrait_select, "field 'ivPortraitSelect'");
    target.rlServerSelect = Utils.findRequiredView(source, R.id.rl_server_select, "field 'rlServerSelect'");
    target.ivServerSelect = Utils.findRequiredView(source, R.id.iv_server_select, "field 'ivServerSelect'");
    target.ehLineBasic = Utils.findRequiredView(source, R.id.eh_line_basic, "field 'ehLineBasic'");
    target.ehLinePortrait = Utils.findRequiredView(source, R.id.eh_line_portrait, "field 'ehLinePortrait'");
    target.tvBasic = Utils.findRequiredViewAsType(source, R.id.tv_eh, "field 'tvBasic'", TextView.class);
    target.tvPortraitFigure = Utils.findRequiredViewAsType(source, R.id.tv_portrait_figure, "field 'tvPortraitFigure'", TextView.class);
    target.tvServerFigure = Utils.findRequiredViewAsType(source, R.id.tv_server_figure, "field 'tvServerFigure'", TextView.class);
    target.ivLantern = Utils.findRequiredViewAsType(source, R.id.iv_lantern, "field 'ivLantern'", ImageView.class);
    // This is the last lookup. If seek_adjust is missing, every earlier field is already set on
    // the target when the exception escapes.
    target.seekAdjust = Utils.findRequiredViewAsType(source, R.id.seek_adjust, "field 'seekAdjust'", SeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EnhanceEditActivity target = this.target;
    // Checking and nulling target before anything else makes a repeated unbind fail immediately
    // instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the activity must not use these fields, because each one becomes null.
    target.rlEdit = null;
    target.editView = null;
    target.gpuImageView = null;
    target.whiteMaskView = null;
    target.btnStart = null;
    target.serverStartBtn = null;
    target.rlEnMode = null;
    target.rlChMode = null;
    target.serverMode = null;
    target.llBtn = null;
    target.cutLine = null;
    target.btnSave = null;
    target.btnPreview = null;
    target.btnRemoveWatermark = null;
    target.tvHeadline = null;
    target.ivCrop = null;
    target.btnChangeContrast = null;
    target.btnBack = null;
    target.rlMain = null;
    target.topLoading = null;
    target.initSize = null;
    target.curSize = null;
    target.ivQueryModel = null;
    target.editWholeContrastGuideView = null;
    target.enhanceFinishAnimation = null;
    target.rlEnhanced = null;
    target.ivPro = null;
    target.rlPro = null;
    target.logView = null;
    target.logTv = null;
    target.customeBtn = null;
    target.processTipView = null;
    target.ivSwitch = null;
    target.ivIconBasic = null;
    target.ivIconPortrait = null;
    target.ivIconServer = null;
    target.ivBasicSelect = null;
    target.ivPortraitSelect = null;
    target.rlServerSelect = null;
    target.ivServerSelect = null;
    target.ehLineBasic = null;
    target.ehLinePortrait = null;
    target.tvBasic = null;
    target.tvPortraitFigure = null;
    target.tvServerFigure = null;
    target.ivLantern = null;
    target.seekAdjust = null;

    // None of these fields can be null here, since a constructor that finished assigned all
    // thirteen. Listeners are removed before each reference is dropped, so the views no longer
    // call back into the activity.
    startView.setOnClickListener(null);
    startView = null;
    serverStartView.setOnClickListener(null);
    serverStartView = null;
    enModeView.setOnClickListener(null);
    enModeView = null;
    chModeView.setOnClickListener(null);
    chModeView = null;
    serverModeView.setOnClickListener(null);
    serverModeView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    cropView.setOnClickListener(null);
    cropView = null;
    contrastView.setOnClickListener(null);
    contrastView = null;
    backView.setOnClickListener(null);
    backView = null;
    enhancedView.setOnClickListener(null);
    enhancedView = null;
    proView.setOnClickListener(null);
    proView = null;
    customizeView.setOnClickListener(null);
    customizeView = null;
    processTipClickView.setOnClickListener(null);
    processTipClickView = null;
  }
}
