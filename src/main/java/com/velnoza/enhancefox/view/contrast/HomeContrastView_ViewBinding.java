/*
 * Fills the HomeContrastView fields marked with @BindView from a source view, and unbind sets them
 * back to null. Image, layout and text views are found with type checks, while the four buttons
 * are only checked for presence. The binding keeps its target so unbind can reach it, and that
 * reference is cleared on the first unbind.
 */
package com.velnoza.enhancefox.view.contrast;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.cn.R;

public class HomeContrastView_ViewBinding implements Unbinder {
  public HomeContrastView target;

  @UiThread
  public HomeContrastView_ViewBinding(HomeContrastView target, View source) {
    this.target = target;

    // The typed lookup fails if the id is absent or the view is not an ImageView, so a layout
    // mismatch shows up at bind time.
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.ivBottomWhite = Utils.findRequiredViewAsType(source, R.id.iv_bottom_white, "field 'ivBottomWhite'", ImageView.class);
    target.subLine = Utils.findRequiredViewAsType(source, R.id.iv_sub_line, "field 'subLine'", ImageView.class);
    target.rlSubLine = Utils.findRequiredViewAsType(source, R.id.rl_sub_line, "field 'rlSubLine'", RelativeLayout.class);
    target.tvBefore = Utils.findRequiredViewAsType(source, R.id.tv_before, "field 'tvBefore'", TextView.class);
    target.tvAfter = Utils.findRequiredViewAsType(source, R.id.tv_after, "field 'tvAfter'", TextView.class);
    target.rlChange = Utils.findRequiredViewAsType(source, R.id.rl_change, "field 'rlChange'", RelativeLayout.class);
    // Bound as plain View, so any view class with this id is accepted.
    target.btnBefore = Utils.findRequiredView(source, R.id.btn_before, "field 'btnBefore'");
    target.btnAfter = Utils.findRequiredView(source, R.id.btn_after, "field 'btnAfter'");
    target.btnBeforeSel = Utils.findRequiredView(source, R.id.btn_before_sel, "field 'btnBeforeSel'");
    target.btnAfterSel = Utils.findRequiredView(source, R.id.btn_after_sel, "field 'btnAfterSel'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeContrastView target = this.target;
    // Guards against a double unbind, which would otherwise null fields on a target the binding no
    // longer owns.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.ivRight = null;
    target.ivBottomWhite = null;
    target.subLine = null;
    target.rlSubLine = null;
    target.tvBefore = null;
    target.tvAfter = null;
    target.rlChange = null;
    target.btnBefore = null;
    target.btnAfter = null;
    target.btnBeforeSel = null;
    target.btnAfterSel = null;
  }
}
