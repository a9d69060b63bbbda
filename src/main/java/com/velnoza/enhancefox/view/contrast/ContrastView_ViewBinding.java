/*
 * Fills ContrastView's seven child view fields from the inflated layout by id and releases them on
 * unbind. Fields that need a concrete type use findRequiredViewAsType, while the four buttons use
 * findRequiredView and stay plain View. unbind clears target before nulling the fields, so a
 * second unbind throws IllegalStateException.
 */
package com.velnoza.enhancefox.view.contrast;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.view.GradientAnimView;

public class ContrastView_ViewBinding implements Unbinder {
  public ContrastView target;

  @UiThread
  public ContrastView_ViewBinding(ContrastView target, View source) {
    this.target = target;

    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.rlChange = Utils.findRequiredViewAsType(source, R.id.rl_change, "field 'rlChange'", RelativeLayout.class);
    // findRequiredView throws when the id is absent from source, so a layout missing any of these
    // ids fails at bind time rather than later through a null field.
    target.btnBefore = Utils.findRequiredView(source, R.id.btn_before, "field 'btnBefore'");
    target.btnAfter = Utils.findRequiredView(source, R.id.btn_after, "field 'btnAfter'");
    target.btnBeforeSel = Utils.findRequiredView(source, R.id.btn_before_sel, "field 'btnBeforeSel'");
    target.btnAfterSel = Utils.findRequiredView(source, R.id.btn_after_sel, "field 'btnAfterSel'");
    target.animView = Utils.findRequiredViewAsType(source, R.id.anim_view, "field 'animView'", GradientAnimView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContrastView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.rlChange = null;
    target.btnBefore = null;
    target.btnAfter = null;
    target.btnBeforeSel = null;
    target.btnAfterSel = null;
    target.animView = null;
  }
}
