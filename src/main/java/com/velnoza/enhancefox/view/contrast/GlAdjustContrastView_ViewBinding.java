/*
 * Connects GlAdjustContrastView's annotated fields to the views of its inflated layout, as
 * ButterKnife bindings do. The constructor looks each id up under the given root and stores the
 * result in the matching public field of the target, and the typed lookups also check the view's
 * class. unbind later drops all of these references, and it can run only once per binding.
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

import com.airbnb.lottie.LottieAnimationView;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.gpuimage.GPUImageView;

public class GlAdjustContrastView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  public GlAdjustContrastView target;

  @UiThread
  public GlAdjustContrastView_ViewBinding(GlAdjustContrastView glAdjustContrastView, View view) {
    this.target = glAdjustContrastView;
    glAdjustContrastView.gpuImageView = Utils.findRequiredViewAsType(view, R.id.giv, "field 'gpuImageView'", GPUImageView.class);
    glAdjustContrastView.ivFlash = Utils.findRequiredViewAsType(view, R.id.iv_flash, "field 'ivFlash'", LottieAnimationView.class);
    glAdjustContrastView.rlMain = Utils.findRequiredViewAsType(view, R.id.rl_main, "field 'rlMain'", RelativeLayout.class);
    glAdjustContrastView.subLine = Utils.findRequiredViewAsType(view, R.id.iv_sub_line, "field 'subLine'", ImageView.class);
    glAdjustContrastView.rlSubLine = Utils.findRequiredViewAsType(view, R.id.rl_sub_line, "field 'rlSubLine'", RelativeLayout.class);
    glAdjustContrastView.tvBefore = Utils.findRequiredViewAsType(view, R.id.tv_before, "field 'tvBefore'", TextView.class);
    glAdjustContrastView.tvAfter = Utils.findRequiredViewAsType(view, R.id.tv_after, "field 'tvAfter'", TextView.class);
    glAdjustContrastView.tvCompare = Utils.findRequiredViewAsType(view, R.id.tv_compare, "field 'tvCompare'", TextView.class);
    glAdjustContrastView.flBefore = Utils.findRequiredViewAsType(view, R.id.fl_before, "field 'flBefore'", FrameLayout.class);
    glAdjustContrastView.flAfter = Utils.findRequiredViewAsType(view, R.id.fl_after, "field 'flAfter'", FrameLayout.class);
    glAdjustContrastView.rlChange = Utils.findRequiredViewAsType(view, R.id.rl_change, "field 'rlChange'", RelativeLayout.class);
    glAdjustContrastView.btnBefore = Utils.findRequiredView(view, R.id.btn_before, "field 'btnBefore'");
    glAdjustContrastView.btnAfter = Utils.findRequiredView(view, R.id.btn_after, "field 'btnAfter'");
    glAdjustContrastView.btnBeforeSel = Utils.findRequiredView(view, R.id.btn_before_sel, "field 'btnBeforeSel'");
    glAdjustContrastView.btnAfterSel = Utils.findRequiredView(view, R.id.btn_after_sel, "field 'btnAfterSel'");
  }

  @Override // butterknife.Unbinder
  @CallSuper
  public void unbind() {
    // The target is cleared first, so even a later failure cannot let unbind run twice; then every
    // field this binding set is nulled.
    GlAdjustContrastView glAdjustContrastView = this.target;
    if (glAdjustContrastView == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    glAdjustContrastView.gpuImageView = null;
    glAdjustContrastView.ivFlash = null;
    glAdjustContrastView.rlMain = null;
    glAdjustContrastView.subLine = null;
    glAdjustContrastView.rlSubLine = null;
    glAdjustContrastView.tvBefore = null;
    glAdjustContrastView.tvAfter = null;
    glAdjustContrastView.tvCompare = null;
    glAdjustContrastView.flBefore = null;
    glAdjustContrastView.flAfter = null;
    glAdjustContrastView.rlChange = null;
    glAdjustContrastView.btnBefore = null;
    glAdjustContrastView.btnAfter = null;
    glAdjustContrastView.btnBeforeSel = null;
    glAdjustContrastView.btnAfterSel = null;
  }
}
