/*
 * Connects a OneMoreContrastView to the views in its inflated layout and later lets them go. The
 * constructor looks up each required id under source and writes the view straight into the
 * matching public field of the target, typed as ImageView, RelativeLayout or GradientAnimView
 * where the field needs it, while the four button fields take plain View. unbind nulls the same
 * seven fields so the target no longer holds the views.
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

public class OneMoreContrastView_ViewBinding implements Unbinder {
  public OneMoreContrastView target;

  @UiThread
  public OneMoreContrastView_ViewBinding(OneMoreContrastView target, View source) {
    this.target = target;

    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.rlChange = Utils.findRequiredViewAsType(source, R.id.rl_change, "field 'rlChange'", RelativeLayout.class);
    target.btnBefore = Utils.findRequiredView(source, R.id.btn_before, "field 'btnBefore'");
    target.btnAfter = Utils.findRequiredView(source, R.id.btn_after, "field 'btnAfter'");
    target.btnBeforeSel = Utils.findRequiredView(source, R.id.btn_before_sel, "field 'btnBeforeSel'");
    target.btnAfterSel = Utils.findRequiredView(source, R.id.btn_after_sel, "field 'btnAfterSel'");
    target.animView = Utils.findRequiredViewAsType(source, R.id.anim_view, "field 'animView'", GradientAnimView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OneMoreContrastView target = this.target;
    // target is set to null before the fields are, so a second unbind finds it null and throws
    // instead of repeating the work.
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
