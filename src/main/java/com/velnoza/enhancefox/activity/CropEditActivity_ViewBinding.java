/*
 * Connects a crop editing screen to its layout. The constructor looks up twenty views in the given
 * root by id, stores each in a field of the target, and attaches debounced click listeners to
 * twelve more lookups. Every listener forwards to target.onViewClick, so that method must tell the
 * buttons apart by the View it receives. unbind undoes all of this in one pass: it clears the
 * fields and detaches the listeners. A second call fails because the target reference is already
 * null.
 */
package com.velnoza.enhancefox.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.edmodo.cropper.cropwindow.CropImageView;
import com.weltetec.moledetect.R;

/**
 * Binds CropEditActivity's annotated views and click/touch methods to its layout, as ButterKnife.bind finds it.
 */
public class CropEditActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind. Null here is the marker unbind checks to refuse a
   * second clear.
   */
  private CropEditActivity target;
  /**
   * The twelve clickable views are kept in their own fields, view0 through view11, so unbind can
   * remove the listeners it attached. The target's own fields are nulled before unbind reaches
   * these.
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
   * Every lookup is required. ButterKnife's Utils throws as soon as an id is absent from source or
   * its view is not of the requested class, and the quoted description names the field in the
   * message. A layout missing any one of these ids therefore stops construction partway, with only
   * the earlier fields set.
   */
  public CropEditActivity_ViewBinding(final CropEditActivity target, View source) {
    this.target = target;
    // The twenty view fields are assigned in declaration order. Nothing here depends on that
    // order, because each lookup stands alone.
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'btnCancel'", ImageView.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.cn.R.id.iv_save, "field 'btnConfirm'", ImageView.class);
    target.ivCrop = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.cn.R.id.image_view, "field 'ivCrop'", ImageView.class);
    target.ivTransparent = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.cn.R.id.crop_view, "field 'ivTransparent'", CropImageView.class);
    target.rlEditArea = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.cn.R.id.rl_container, "field 'rlEditArea'", RelativeLayout.class);
    target.btnReset = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.cn.R.id.iv_reset, "field 'btnReset'", ImageView.class);
    target.btnFree = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.cn.R.id.iv_free, "field 'btnFree'", ImageView.class);
    target.btnRatio2 = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.cn.R.id.iv_ratio_2, "field 'btnRatio2'", ImageView.class);
    target.btnRatio4 = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.cn.R.id.iv_ratio_4, "field 'btnRatio4'", ImageView.class);
    target.btnRatio5 = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.cn.R.id.iv_ratio_5, "field 'btnRatio5'", ImageView.class);
    target.btnRatio16 = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.cn.R.id.iv_ratio_16, "field 'btnRatio16'", ImageView.class);
    target.btnFreeSel = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.cn.R.id.iv_free_sel, "field 'btnFreeSel'", ImageView.class);
    target.btnRatio2Sel = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.cn.R.id.iv_ratio_2_sel, "field 'btnRatio2Sel'", ImageView.class);
    target.btnRatio4Sel = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.cn.R.id.iv_ratio_4_sel, "field 'btnRatio4Sel'", ImageView.class);
    target.btnRatio5Sel = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.cn.R.id.iv_ratio_5_sel, "field 'btnRatio5Sel'", ImageView.class);
    target.btnRatio16Sel = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.cn.R.id.iv_ratio_16_sel, "field 'btnRatio16Sel'", ImageView.class);
    target.ivCorner1 = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.cn.R.id.iv_corner_1, "field 'ivCorner1'", ImageView.class);
    target.ivCorner2 = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.cn.R.id.iv_corner_2, "field 'ivCorner2'", ImageView.class);
    target.ivCorner3 = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.cn.R.id.iv_corner_3, "field 'ivCorner3'", ImageView.class);
    target.ivCorner4 = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.cn.R.id.iv_corner_4, "field 'ivCorner4'", ImageView.class);
    // Each clickable id gets a fresh DebouncingOnClickListener. It drops a further click on any
    // such listener until the main thread has run the re-enable it posts after the first, so a
    // quick double tap reaches onViewClick once.
    view0 = Utils.findRequiredView(source, R.id.iv_reset, "method 'onViewClick'");
    view0.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view. onViewClick receives it unchanged and has no other way to learn
        // which of the twelve buttons fired.
        target.onViewClick(p0);
      }
    });
    view1 = Utils.findRequiredView(source, R.id.iv_free, "method 'onViewClick'");
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view2 = Utils.findRequiredView(source, R.id.iv_free_sel, "method 'onViewClick'");
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view3 = Utils.findRequiredView(source, R.id.iv_ratio_2, "method 'onViewClick'");
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view4 = Utils.findRequiredView(source, R.id.iv_ratio_2_sel, "method 'onViewClick'");
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view5 = Utils.findRequiredView(source, R.id.iv_ratio_4, "method 'onViewClick'");
    view5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view6 = Utils.findRequiredView(source, R.id.iv_ratio_4_sel, "method 'onViewClick'");
    view6.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view7 = Utils.findRequiredView(source, R.id.iv_ratio_5, "method 'onViewClick'");
    view7.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view8 = Utils.findRequiredView(source, R.id.iv_ratio_5_sel, "method 'onViewClick'");
    view8.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view9 = Utils.findRequiredView(source, R.id.iv_ratio_16, "method 'onViewClick'");
    view9.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view10 = Utils.findRequiredView(source, R.id.iv_ratio_16_sel, "method 'onViewClick'");
    view10.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The back button is bound last and uses the same handler as the ratio and reset buttons. Back
    // handling therefore lives in onViewClick too.
    view11 = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClick'");
    view11.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied into a local before the field is nulled, so the field clears below can
    // still reach it. The null check makes the clear happen at most once.
    CropEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    // After this, the activity's view fields read null, so any code still touching them after
    // unbind gets a NullPointerException rather than a detached view.
    target.btnCancel = null;
    target.btnConfirm = null;
    target.ivCrop = null;
    target.ivTransparent = null;
    target.rlEditArea = null;
    target.btnReset = null;
    target.btnFree = null;
    target.btnRatio2 = null;
    target.btnRatio4 = null;
    target.btnRatio5 = null;
    target.btnRatio16 = null;
    target.btnFreeSel = null;
    target.btnRatio2Sel = null;
    target.btnRatio4Sel = null;
    target.btnRatio5Sel = null;
    target.btnRatio16Sel = null;
    target.ivCorner1 = null;
    target.ivCorner2 = null;
    target.ivCorner3 = null;
    target.ivCorner4 = null;
    // Each anonymous listener captures the final target. Clearing it from the view stops a view
    // that outlives the screen from keeping the activity reachable.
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
