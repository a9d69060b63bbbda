/*
 * Fills every @BindView field of a GlSFContrastView from a source view and clears them again. The
 * constructor looks each id up in the source hierarchy and assigns the result to the target's
 * public field. A missing view, or for the typed lookups a view of the wrong class, makes
 * construction fail instead of leaving a null field. unbind nulls the same fields and may be
 * called only once.
 */
package com.velnoza.enhancefox.view.contrast;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnolix.perfectme.view.gltouch.GLFaceTouchView;
import com.welnolix.perfectme.view.texture.AutoBeautyTextureView;
import com.airbnb.lottie.LottieAnimationView;
import com.velnoza.enhancefox.cn.R;

public class GlSFContrastView_ViewBinding implements Unbinder {
  public GlSFContrastView target;

  @UiThread
  public GlSFContrastView_ViewBinding(GlSFContrastView target, View source) {
    // The target is kept so unbind can reach it; unbind sets it to null.
    this.target = target;

    // Typed lookups check the view's class as well as its presence; the description string names
    // the field in the failure message.
    target.textureView = Utils.findRequiredViewAsType(source, R.id.texture_view, "field 'textureView'", AutoBeautyTextureView.class);
    target.touchView = Utils.findRequiredViewAsType(source, R.id.touch_view, "field 'touchView'", GLFaceTouchView.class);
    target.ivFlash = Utils.findRequiredViewAsType(source, R.id.iv_flash, "field 'ivFlash'", LottieAnimationView.class);
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'", RelativeLayout.class);
    target.touchSubLine = Utils.findRequiredViewAsType(source, R.id.touch_sub_line, "field 'touchSubLine'", RelativeLayout.class);
    target.subLine = Utils.findRequiredViewAsType(source, R.id.iv_sub_line, "field 'subLine'", ImageView.class);
    target.rlSubLine = Utils.findRequiredViewAsType(source, R.id.rl_sub_line, "field 'rlSubLine'", RelativeLayout.class);
    target.tvBefore = Utils.findRequiredViewAsType(source, R.id.tv_before, "field 'tvBefore'", TextView.class);
    target.tvAfter = Utils.findRequiredViewAsType(source, R.id.tv_after, "field 'tvAfter'", TextView.class);
    target.tvCompare = Utils.findRequiredViewAsType(source, R.id.tv_compare, "field 'tvCompare'", TextView.class);
    target.flBefore = Utils.findRequiredViewAsType(source, R.id.fl_before, "field 'flBefore'", FrameLayout.class);
    target.flAfter = Utils.findRequiredViewAsType(source, R.id.fl_after, "field 'flAfter'", FrameLayout.class);
    target.rlChange = Utils.findRequiredViewAsType(source, R.id.rl_change, "field 'rlChange'", RelativeLayout.class);
    // The buttons are bound as plain View, so only presence is checked, not type.
    target.btnBefore = Utils.findRequiredView(source, R.id.btn_before, "field 'btnBefore'");
    target.btnAfter = Utils.findRequiredView(source, R.id.btn_after, "field 'btnAfter'");
    target.btnBeforeSel = Utils.findRequiredView(source, R.id.btn_before_sel, "field 'btnBeforeSel'");
    target.btnAfterSel = Utils.findRequiredView(source, R.id.btn_after_sel, "field 'btnAfterSel'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GlSFContrastView target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding drops its reference to the view even though the
    // local copy is still used below.
    this.target = null;

    // Nulling every field drops the references to the bound child views.
    target.textureView = null;
    target.touchView = null;
    target.ivFlash = null;
    target.rlMain = null;
    target.touchSubLine = null;
    target.subLine = null;
    target.rlSubLine = null;
    target.tvBefore = null;
    target.tvAfter = null;
    target.tvCompare = null;
    target.flBefore = null;
    target.flAfter = null;
    target.rlChange = null;
    target.btnBefore = null;
    target.btnAfter = null;
    target.btnBeforeSel = null;
    target.btnAfterSel = null;
  }
}
