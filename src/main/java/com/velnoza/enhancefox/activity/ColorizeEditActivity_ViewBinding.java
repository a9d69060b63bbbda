/*
 * Wires a ColorizeEditActivity to the views of an already inflated layout. The constructor looks
 * up each required view by id in source and stores it in the activity's field. For thirteen of
 * these views it also installs a click listener that forwards to activity.onViewClick. Those
 * thirteen views are also kept in this object's own fields, because unbind still needs them after
 * it has nulled the activity's fields. unbind reverses the constructor: it clears every activity
 * field, detaches every listener and drops the target, so it may run only once per binding.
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
import com.velnoza.enhancefox.view.contrast.GlEhContrastView;
import com.velnoza.enhancefox.view.dialogview.LoadingFinishDialogView;
import com.velnoza.enhancefox.view.guide.EditWholeContrastGuideView;

public class ColorizeEditActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect that it has already
   * run.
   */
  public ColorizeEditActivity target;

  /**
   * Each View field below holds one clickable view so unbind can remove its listener, since by
   * then the activity's matching field has already been set to null.
   */
  public View startView;

  public View saveView;

  public View cropView;

  public View changeContrastView;

  public View backView;

  public View enhancedView;

  public View proView;

  public View basicModeView;

  public View strengthenModeView;

  public View serverModeView;

  public View serverStartView;

  public View customizeView;

  public View processTipClickView;

  /**
   * Must run on the main thread, with source being a root that contains every id below. A lookup
   * that finds nothing, or a view of the wrong type, throws an IllegalStateException that quotes
   * the description string. Binding stops at that point, so fields bound before the failure stay
   * set.
   */
  @UiThread
  public ColorizeEditActivity_ViewBinding(final ColorizeEditActivity activity, View source) {
    this.target = activity;
    // Reused scratch variable: for each clickable view it holds the found view long enough to cast
    // it into the activity field, keep it in this object and attach the listener.
    View view;

    // findRequiredViewAsType does the lookup and the cast in one call; it is used for the views
    // that get no listener.
    activity.rlEdit = Utils.findRequiredViewAsType(source, R.id.rl_edit, "field 'rlEdit'", RelativeLayout.class);
    activity.editView = Utils.findRequiredViewAsType(source, R.id.edit_view, "field 'editView'", GlEhContrastView.class);
    activity.gpuImageView = Utils.findRequiredViewAsType(source, R.id.giv, "field 'gpuImageView'", GPUImageView.class);
    // whiteMaskView and the other plain findRequiredView fields further down are stored as bare
    // View, so no type check is made on them.
    activity.whiteMaskView = Utils.findRequiredView(source, R.id.surfaceview_mask, "field 'whiteMaskView'");
    // The description names both the field and the method, so a failure message says which binding
    // broke.
    view = Utils.findRequiredView(source, R.id.tv_start, "field 'btnStart' and method 'onViewClick'");
    activity.btnStart = Utils.castView(view, R.id.tv_start, "field 'btnStart'", TextView.class);
    this.startView = view;
    // DebouncingOnClickListener drops further clicks, on this or any other debounced view, until
    // the main thread runs its posted re-enable, so a quick double tap reaches onViewClick once.
    // Every listener here calls the same method, so onViewClick must tell the views apart by v's
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_save, "field 'btnSave' and method 'onViewClick'");
    activity.btnSave = Utils.castView(view, R.id.iv_save, "field 'btnSave'", ImageView.class);
    this.saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClick(v);
      }
    });
    // Bound without a listener, unlike the buttons around it.
    activity.btnPreview = Utils.findRequiredViewAsType(source, R.id.iv_preview, "field 'btnPreview'", ImageView.class);
    activity.tvHeadline = Utils.findRequiredViewAsType(source, R.id.tv_headline, "field 'tvHeadline'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_edit_crop, "field 'ivCrop' and method 'onViewClick'");
    activity.ivCrop = Utils.castView(view, R.id.iv_edit_crop, "field 'ivCrop'", ImageView.class);
    this.cropView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_change_contrast, "field 'btnChangeContrast' and method 'onViewClick'");
    activity.btnChangeContrast = Utils.castView(view, R.id.iv_change_contrast, "field 'btnChangeContrast'", ImageView.class);
    this.changeContrastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClick(v);
      }
    });
    // This id comes from com.weltetec.moledetect.R rather than the app's R, so the inflated layout must
    // carry that exact id value.
    view = Utils.findRequiredView(source, com.weltetec.moledetect.R.id.iv_back, "field 'btnBack' and method 'onViewClick'");
    // The cast repeats the lookup's id, which only feeds the error message; the two must match to
    // report the right name.
    activity.btnBack = Utils.castView(view, com.weltetec.moledetect.R.id.iv_back, "field 'btnBack'", ImageView.class);
    this.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClick(v);
      }
    });
    activity.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'", RelativeLayout.class);
    activity.topLoading = Utils.findRequiredViewAsType(source, R.id.top_loading_view, "field 'topLoading'", RelativeLayout.class);
    activity.initSize = Utils.findRequiredViewAsType(source, R.id.init_size, "field 'initSize'", TextView.class);
    activity.curSize = Utils.findRequiredViewAsType(source, R.id.cur_size, "field 'curSize'", TextView.class);
    activity.editWholeContrastGuideView = Utils.findRequiredViewAsType(source, R.id.whole_contrast_guide_view, "field 'editWholeContrastGuideView'", EditWholeContrastGuideView.class);
    activity.enhanceFinishAnimation = Utils.findRequiredViewAsType(source, R.id.colorize_finish_animation, "field 'enhanceFinishAnimation'", LoadingFinishDialogView.class);
    view = Utils.findRequiredView(source, R.id.rl_enhanced, "field 'rlEnhanced' and method 'onViewClick'");
    activity.rlEnhanced = Utils.castView(view, R.id.rl_enhanced, "field 'rlEnhanced'", RelativeLayout.class);
    this.enhancedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pro, "field 'ivPro' and method 'onViewClick'");
    activity.ivPro = Utils.castView(view, R.id.iv_pro, "field 'ivPro'", ImageView.class);
    this.proView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClick(v);
      }
    });
    activity.rlPro = Utils.findRequiredViewAsType(source, R.id.rl_pro, "field 'rlPro'", RelativeLayout.class);
    activity.logView = Utils.findRequiredViewAsType(source, R.id.log_tv_view, "field 'logView'", ScrollView.class);
    activity.logTv = Utils.findRequiredViewAsType(source, R.id.log_tv, "field 'logTv'", TextView.class);
    // The three mode rows bound here and below (basic, strengthen, server) share the single
    // onViewClick handler like every other clickable view in this binding.
    view = Utils.findRequiredView(source, R.id.rl_en_mode, "field 'rlBasicMode' and method 'onViewClick'");
    activity.rlBasicMode = Utils.castView(view, R.id.rl_en_mode, "field 'rlBasicMode'", RelativeLayout.class);
    this.basicModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_ch_mode, "field 'rlStrengthenMode' and method 'onViewClick'");
    activity.rlStrengthenMode = Utils.castView(view, R.id.rl_ch_mode, "field 'rlStrengthenMode'", RelativeLayout.class);
    this.strengthenModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_server_mode, "field 'serverMode' and method 'onViewClick'");
    activity.serverMode = Utils.castView(view, R.id.rl_server_mode, "field 'serverMode'", RelativeLayout.class);
    this.serverModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClick(v);
      }
    });
    activity.cutLine = Utils.findRequiredViewAsType(source, R.id.rl_curLine, "field 'cutLine'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_server_start, "field 'serverStartBtn' and method 'onViewClick'");
    activity.serverStartBtn = Utils.castView(view, R.id.tv_server_start, "field 'serverStartBtn'", TextView.class);
    this.serverStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClick(v);
      }
    });
    activity.ivQueryModel = Utils.findRequiredViewAsType(source, R.id.iv_query_model, "field 'ivQueryModel'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_customize, "field 'customeBtn' and method 'onViewClick'");
    activity.customeBtn = Utils.castView(view, R.id.rl_customize, "field 'customeBtn'", RelativeLayout.class);
    this.customizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.process_tip_view, "field 'processTipView' and method 'onViewClick'");
    activity.processTipView = Utils.castView(view, R.id.process_tip_view, "field 'processTipView'", TextView.class);
    this.processTipClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClick(v);
      }
    });
    // The icon, selection-marker and line views from here to the end get no listener in this
    // binding.
    activity.ivIconBasic = Utils.findRequiredViewAsType(source, R.id.iv_icon_eh, "field 'ivIconBasic'", ImageView.class);
    activity.ivIconAdvanced = Utils.findRequiredViewAsType(source, R.id.iv_icon_advanced, "field 'ivIconAdvanced'", ImageView.class);
    activity.ivIconServer = Utils.findRequiredViewAsType(source, R.id.iv_icon_server_figure, "field 'ivIconServer'", ImageView.class);
    activity.ivBasicSelect = Utils.findRequiredView(source, R.id.iv_basic_select, "field 'ivBasicSelect'");
    activity.ivAdvancedSelect = Utils.findRequiredView(source, R.id.iv_advanced_select, "field 'ivAdvancedSelect'");
    activity.ivServerSelect = Utils.findRequiredView(source, R.id.iv_server_select, "field 'ivServerSelect'");
    activity.rlServerSelect = Utils.findRequiredView(source, R.id.rl_server_select, "field 'rlServerSelect'");
    activity.ehLineBasic = Utils.findRequiredView(source, R.id.eh_line_basic, "field 'ehLineBasic'");
    activity.ehLinePortrait = Utils.findRequiredView(source, R.id.eh_line_portrait, "field 'ehLinePortrait'");
    activity.tvServerFigure = Utils.findRequiredViewAsType(source, R.id.tv_server_figure, "field 'tvServerFigure'", TextView.class);
    activity.ivLantern = Utils.findRequiredViewAsType(source, R.id.iv_lantern, "field 'ivLantern'", ImageView.class);
  }

  /**
   * A second call throws instead of doing nothing, because target is already null by then.
   */
  @Override
  @CallSuper
  public void unbind() {
    ColorizeEditActivity activity = this.target;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // target is cleared before any field, so a later call fails at the check above even if a step
    // below throws.
    this.target = null;

    // Nulling the activity's view fields releases the views while the activity object may live on;
    // activity code that reads these fields afterwards gets null.
    activity.rlEdit = null;
    activity.editView = null;
    activity.gpuImageView = null;
    activity.whiteMaskView = null;
    activity.btnStart = null;
    activity.btnSave = null;
    activity.btnPreview = null;
    activity.tvHeadline = null;
    activity.ivCrop = null;
    activity.btnChangeContrast = null;
    activity.btnBack = null;
    activity.rlMain = null;
    activity.topLoading = null;
    activity.initSize = null;
    activity.curSize = null;
    activity.editWholeContrastGuideView = null;
    activity.enhanceFinishAnimation = null;
    activity.rlEnhanced = null;
    activity.ivPro = null;
    activity.rlPro = null;
    activity.logView = null;
    activity.logTv = null;
    activity.rlBasicMode = null;
    activity.rlStrengthenMode = null;
    activity.serverMode = null;
    activity.cutLine = null;
    activity.serverStartBtn = null;
    activity.ivQueryModel = null;
    activity.customeBtn = null;
    activity.processTipView = null;
    activity.ivIconBasic = null;
    activity.ivIconAdvanced = null;
    activity.ivIconServer = null;
    activity.ivBasicSelect = null;
    activity.ivAdvancedSelect = null;
    activity.ivServerSelect = null;
    activity.rlServerSelect = null;
    activity.ehLineBasic = null;
    activity.ehLinePortrait = null;
    activity.tvServerFigure = null;
    activity.ivLantern = null;

    // Listeners are removed through this object's own references. Each anonymous listener captured
    // activity, so leaving it on the view would keep the activity reachable from that view.
    startView.setOnClickListener(null);
    startView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    cropView.setOnClickListener(null);
    cropView = null;
    changeContrastView.setOnClickListener(null);
    changeContrastView = null;
    backView.setOnClickListener(null);
    backView = null;
    enhancedView.setOnClickListener(null);
    enhancedView = null;
    proView.setOnClickListener(null);
    proView = null;
    basicModeView.setOnClickListener(null);
    basicModeView = null;
    strengthenModeView.setOnClickListener(null);
    strengthenModeView = null;
    serverModeView.setOnClickListener(null);
    serverModeView = null;
    serverStartView.setOnClickListener(null);
    serverStartView = null;
    customizeView.setOnClickListener(null);
    customizeView = null;
    processTipClickView.setOnClickListener(null);
    processTipClickView = null;
  }
}
