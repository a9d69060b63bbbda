/*
 * Binds the circle view and the two images of a HomeContrastViewC by id and clears them on unbind.
 * A missing view makes the constructor fail, and a second unbind throws.
 */
package com.velnoza.enhancefox.view.contrast;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.cn.R;

public class HomeContrastViewC_ViewBinding implements Unbinder {
  public HomeContrastViewC target;

  @UiThread
  public HomeContrastViewC_ViewBinding(HomeContrastViewC target, View source) {
    this.target = target;

    target.rlCircle = Utils.findRequiredView(source, R.id.rl_circle, "field 'rlCircle'");
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeContrastViewC target = this.target;
    // A null target means unbind already ran, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlCircle = null;
    target.ivLeft = null;
    target.ivRight = null;
  }
}
