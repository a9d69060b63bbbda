/*
 * Attaches BeautyEditActivity's view fields to views found under a source view, using Butter
 * Knife. Three of those views (back, save, preview) are also wired to the activity's clickBack,
 * clickSave and clickPreview methods. The constructor does every lookup in one pass, and each
 * required lookup throws if its id is absent. The quoted description is used in that error
 * message. unbind undoes the work: it nulls every field and detaches the three listeners, and it
 * can succeed only once per binding.
 */
package com.prilaren.prettyo.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.view.guide.EditWholeContrastGuideView;
import com.weltetec.moledetect.R;
import com.prilaren.prettyo.media.view.SimpleSurfaceView;
import com.prilaren.prettyo.view.FaceDetectView;
import com.prilaren.prettyo.view.XConstraintLayout;
import com.prilaren.prettyo.view.manual.TransformView;

public class BeautyEditActivity_ViewBinding implements Unbinder {
  public BeautyEditActivity target;

  /**
   * The binding keeps its own reference to each clicked view, so unbind can still detach the
   * listener after it has nulled the matching activity field.
   */
  public View backView;

  public View saveView;

  public View previewView;

  @UiThread
  public BeautyEditActivity_ViewBinding(final BeautyEditActivity target, View source) {
    this.target = target;

    // Reused as scratch for each view that also gets a click listener, so the view can be stored
    // and wired without a second lookup.
    View view;
    target.topBar = Utils.findRequiredView(source, R.id.rl_top_bar, "field 'topBar'");
    target.bottomBar = Utils.findRequiredView(source, com.velnoza.enhancefox.cn.R.id.rl_eh_bottom, "field 'bottomBar'");
    target.mainView = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.cn.R.id.rl_main, "field 'mainView'", RelativeLayout.class);
    target.rootView = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.cn.R.id.cl_root, "field 'rootView'", XConstraintLayout.class);
    target.ivQueryModel = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.cn.R.id.iv_query_model, "field 'ivQueryModel'", ImageView.class);
    target.surfaceLayout = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.cn.R.id.fl_video_layout, "field 'surfaceLayout'", FrameLayout.class);
    target.controlLayout = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.cn.R.id.fl_control, "field 'controlLayout'", FrameLayout.class);
    target.renderSv = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.cn.R.id.sv_render, "field 'renderSv'", SimpleSurfaceView.class);
    target.surfaceMaskView = Utils.findRequiredView(source, com.velnoza.enhancefox.cn.R.id.view_surface_mask, "field 'surfaceMaskView'");
    target.transformView = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.cn.R.id.view_transform, "field 'transformView'", TransformView.class);
    target.tvHeadline = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.cn.R.id.tv_headline, "field 'tvHeadline'", TextView.class);
    // The description names both the field and the method, so a missing iv_back reports everything
    // that depended on it.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'backIv' and method 'clickBack'");
    // castView throws if the found view is not an ImageView. In that case, views bound earlier in
    // this constructor keep their assignments.
    target.backIv = Utils.castView(view, R.id.iv_back, "field 'backIv'", ImageView.class);
    backView = view;
    // Butter Knife's debouncing listener ignores further clicks until its reset is posted back to
    // the main thread, so a rapid double tap calls clickBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The anonymous listener captures target. Until unbind clears it, the view holds a
        // reference to the activity.
        target.clickBack();
      }
    });
    target.ivSave = Utils.findRequiredView(source, com.velnoza.enhancefox.cn.R.id.iv_save, "field 'ivSave'");
    target.tvSave = Utils.findRequiredView(source, com.velnoza.enhancefox.cn.R.id.tv_save_album, "field 'tvSave'");
    view = Utils.findRequiredView(source, com.velnoza.enhancefox.cn.R.id.bt_save, "field 'saveIv' and method 'clickSave'");
    // Stored without a type cast, unlike backIv.
    target.saveIv = view;
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSave();
      }
    });
    target.contrastIv = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.cn.R.id.iv_contrast, "field 'contrastIv'", ImageView.class);
    view = Utils.findRequiredView(source, com.velnoza.enhancefox.cn.R.id.iv_preview, "field 'btnPreview' and method 'clickPreview'");
    target.btnPreview = view;
    previewView = view;
    // Uses the same debounce as the other listeners: a preview tap that lands right after a back
    // or save tap can be dropped, because the debounce state is shared.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPreview();
      }
    });
    target.tvStart = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.cn.R.id.tv_start, "field 'tvStart'", TextView.class);
    target.rlEnhanced = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.cn.R.id.rl_enhanced, "field 'rlEnhanced'", RelativeLayout.class);
    target.customeBtn = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.cn.R.id.rl_customize, "field 'customeBtn'", RelativeLayout.class);
    target.multiFaceIv = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.cn.R.id.rl_change_face, "field 'multiFaceIv'", RelativeLayout.class);
    target.mIvChangeFace = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.cn.R.id.iv_change_face, "field 'mIvChangeFace'", ImageView.class);
    target.useTipTv = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.cn.R.id.tv_multi_face, "field 'useTipTv'", TextView.class);
    target.faceLoading = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.cn.R.id.face_loading_view, "field 'faceLoading'", RelativeLayout.class);
    target.topLoading = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.cn.R.id.top_loading_view, "field 'topLoading'", RelativeLayout.class);
    target.ivMask2 = Utils.findRequiredView(source, com.velnoza.enhancefox.cn.R.id.iv_mask2, "field 'ivMask2'");
    target.ivMask3 = Utils.findRequiredView(source, com.velnoza.enhancefox.cn.R.id.iv_mask3, "field 'ivMask3'");
    target.tvCompare = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.cn.R.id.tv_compare, "field 'tvCompare'", TextView.class);
    target.rlChange = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.cn.R.id.rl_change, "field 'rlChange'", RelativeLayout.class);
    target.btnBefore = Utils.findRequiredView(source, com.velnoza.enhancefox.cn.R.id.btn_before, "field 'btnBefore'");
    target.btnAfter = Utils.findRequiredView(source, com.velnoza.enhancefox.cn.R.id.btn_after, "field 'btnAfter'");
    target.btnBeforeSel = Utils.findRequiredView(source, com.velnoza.enhancefox.cn.R.id.btn_before_sel, "field 'btnBeforeSel'");
    target.btnAfterSel = Utils.findRequiredView(source, com.velnoza.enhancefox.cn.R.id.btn_after_sel, "field 'btnAfterSel'");
    target.tvDetect = Utils.findRequiredView(source, com.velnoza.enhancefox.cn.R.id.tv_detect, "field 'tvDetect'");
    target.rlDetect = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.cn.R.id.rl_detect, "field 'rlDetect'", RelativeLayout.class);
    target.faceDetectView = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.cn.R.id.faceDetectView, "field 'faceDetectView'", FaceDetectView.class);
    // This is the last lookup. If any earlier lookup throws, the constructor stops there, and the
    // fields and listeners bound before that point stay in place.
    target.editWholeContrastGuideView = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.cn.R.id.whole_contrast_guide_view, "field 'editWholeContrastGuideView'", EditWholeContrastGuideView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the fields be cleared after this.target is set to null.
    BeautyEditActivity target = this.target;
    // A second unbind call fails here, before anything else is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a call that comes during the rest of this method also sees the
    // bindings as cleared.
    this.target = null;

    target.topBar = null;
    target.bottomBar = null;
    target.mainView = null;
    target.rootView = null;
    target.ivQueryModel = null;
    target.surfaceLayout = null;
    target.controlLayout = null;
    target.renderSv = null;
    target.surfaceMaskView = null;
    target.transformView = null;
    target.tvHeadline = null;
    target.backIv = null;
    target.ivSave = null;
    target.tvSave = null;
    target.saveIv = null;
    target.contrastIv = null;
    target.btnPreview = null;
    target.tvStart = null;
    target.rlEnhanced = null;
    target.customeBtn = null;
    target.multiFaceIv = null;
    target.mIvChangeFace = null;
    target.useTipTv = null;
    target.faceLoading = null;
    target.topLoading = null;
    target.ivMask2 = null;
    target.ivMask3 = null;
    target.tvCompare = null;
    target.rlChange = null;
    target.btnBefore = null;
    target.btnAfter = null;
    target.btnBeforeSel = null;
    target.btnAfterSel = null;
    target.tvDetect = null;
    target.rlDetect = null;
    target.faceDetectView = null;
    target.editWholeContrastGuideView = null;

    // Removing the listeners drops each view's reference to the anonymous classes that capture the
    // activity. The binding then releases its own view references.
    backView.setOnClickListener(null);
    backView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    previewView.setOnClickListener(null);
    previewView = null;
  }
}
