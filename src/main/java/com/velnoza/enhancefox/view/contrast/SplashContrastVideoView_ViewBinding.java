/*
 * Connects a SplashContrastVideoView to its iv_left image and video_container layout by assigning
 * each required view into the target's fields; unbind sets both fields back to null.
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

public class SplashContrastVideoView_ViewBinding implements Unbinder {
  public SplashContrastVideoView target;

  @UiThread
  public SplashContrastVideoView_ViewBinding(SplashContrastVideoView target, View source) {
    this.target = target;

    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.videoContainer = Utils.findRequiredViewAsType(source, R.id.video_container, "field 'videoContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashContrastVideoView target = this.target;
    // Because target is cleared first, a second unbind call throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.videoContainer = null;
  }
}
