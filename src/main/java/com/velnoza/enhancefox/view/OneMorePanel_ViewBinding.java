/*
 * Wires a OneMorePanel's fields to views found by id in a source view and sends clicks on the
 * module rows to the panel's onViewClicked. The constructor assigns the nine contrast views, the
 * scroll view, the module container, the label and the two video containers. It gives ten module
 * rows a debouncing click listener and keeps each of those rows in its own field. unbind reverses
 * this once: it clears the panel's fields and then removes the listeners from the kept rows.
 */
package com.velnoza.enhancefox.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.view.contrast.OneMoreContrastView;

public class OneMorePanel_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; finding it null is how unbind detects a second
   * call.
   */
  public OneMorePanel target;

  public View adjustClickView;
  public View blurClickView;
  public View retouchClickView;
  public View selfieClickView;
  public View colorizeClickView;
  public View enhanceClickView;
  public View deScratchClickView;
  public View enhanceVideoClickView;
  public View toonPhotoClickView;
  public View frameRateClickView;

  @UiThread
  public OneMorePanel_ViewBinding(OneMorePanel target, View source) {
    this.target = target;

    // A missing id, or a view of another type, makes this lookup throw an exception that names the
    // quoted field, so a layout without any of these views fails at construction.
    target.csEh = Utils.findRequiredViewAsType(source, R.id.cs_eh, "field 'csEh'", OneMoreContrastView.class);
    target.csColorize = Utils.findRequiredViewAsType(source, R.id.cs_colorize, "field 'csColorize'", OneMoreContrastView.class);
    target.csSelfie = Utils.findRequiredViewAsType(source, R.id.cs_selfie, "field 'csSelfie'", OneMoreContrastView.class);
    target.csBlur = Utils.findRequiredViewAsType(source, R.id.cs_blur, "field 'csBlur'", OneMoreContrastView.class);
    target.csRetouch = Utils.findRequiredViewAsType(source, R.id.cs_retouch, "field 'csRetouch'", OneMoreContrastView.class);
    target.csAdjust = Utils.findRequiredViewAsType(source, R.id.cs_adjust, "field 'csAdjust'", OneMoreContrastView.class);
    target.csDeScratch = Utils.findRequiredViewAsType(source, R.id.cs_de_scratch, "field 'csDeScratch'", OneMoreContrastView.class);
    target.csDehaze = Utils.findRequiredViewAsType(source, R.id.cs_de_haze, "field 'csDehaze'", OneMoreContrastView.class);
    target.csToonPhoto = Utils.findRequiredViewAsType(source, R.id.cs_toon, "field 'csToonPhoto'", OneMoreContrastView.class);
    // Reused for each clickable row: the chained assignment sets the panel field and this local
    // together, and the local is then copied to that row's click field.
    View view;
    target.rlToonPhotoModule = view = Utils.findRequiredView(source, R.id.rl_toon_photo_module, "field 'rlToonPhotoModule' and method 'onViewClicked'");
    toonPhotoClickView = view;
    // DebouncingOnClickListener ignores a click that arrives too soon after one it has just passed
    // on, so a fast double tap reaches the panel once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlDeScratchModule = view = Utils.findRequiredView(source, R.id.rl_de_scratch_module, "field 'rlDeScratchModule' and method 'onViewClicked'");
    deScratchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The de-haze row is bound as a plain field with no click listener, so taps on it never reach
    // onViewClicked.
    target.rlDeHazeModule = Utils.findRequiredView(source, R.id.rl_de_haze_module, "field 'rlDeHazeModule'");
    target.rlEnhanceModule = view = Utils.findRequiredView(source, R.id.rl_eh_module, "field 'rlEnhanceModule' and method 'onViewClicked'");
    enhanceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlColorizeModule = view = Utils.findRequiredView(source, R.id.rl_colorize_module, "field 'rlColorizeModule' and method 'onViewClicked'");
    colorizeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlSelfieModule = view = Utils.findRequiredView(source, R.id.rl_selfie_module, "field 'rlSelfieModule' and method 'onViewClicked'");
    selfieClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlRetouchModule = view = Utils.findRequiredView(source, R.id.rl_retouch_module, "field 'rlRetouchModule' and method 'onViewClicked'");
    retouchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlBlurModule = view = Utils.findRequiredView(source, R.id.rl_blur_module, "field 'rlBlurModule' and method 'onViewClicked'");
    blurClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlAdjustModule = view = Utils.findRequiredView(source, R.id.rl_adjust_module, "field 'rlAdjustModule' and method 'onViewClicked'");
    adjustClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, com.weltetec.moledetect.R.id.scroll_view, "field 'scrollView'", ObservableScrollView.class);
    target.llModule = Utils.findRequiredViewAsType(source, R.id.ll_module, "field 'llModule'", LinearLayout.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
    target.rlEnhanceVideoModule = view = Utils.findRequiredView(source, R.id.rl_enhance_video_module, "field 'rlEnhanceVideoModule' and method 'onViewClicked'");
    enhanceVideoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlFrameRateModule = view = Utils.findRequiredView(source, R.id.rl_frame_rate_module, "field 'rlFrameRateModule' and method 'onViewClicked'");
    frameRateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.videoContainer2 = Utils.findRequiredViewAsType(source, R.id.video_container2, "field 'videoContainer2'", RelativeLayout.class);
    target.videoContainer3 = Utils.findRequiredViewAsType(source, R.id.video_container3, "field 'videoContainer3'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The panel is kept in a local before the field is cleared, so the rest of the method can
    // still null the panel's views after this binding reads as unbound.
    OneMorePanel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.csEh = null;
    target.csColorize = null;
    target.csSelfie = null;
    target.csBlur = null;
    target.csRetouch = null;
    target.csAdjust = null;
    target.csDeScratch = null;
    target.csDehaze = null;
    target.csToonPhoto = null;
    target.rlToonPhotoModule = null;
    target.rlDeScratchModule = null;
    target.rlDeHazeModule = null;
    target.rlEnhanceModule = null;
    target.rlColorizeModule = null;
    target.rlSelfieModule = null;
    target.rlRetouchModule = null;
    target.rlBlurModule = null;
    target.rlAdjustModule = null;
    target.scrollView = null;
    target.llModule = null;
    target.tvMore = null;
    target.rlEnhanceVideoModule = null;
    target.rlFrameRateModule = null;
    target.videoContainer2 = null;
    target.videoContainer3 = null;

    // Listeners are removed through the kept rows, since the panel fields were just set to null;
    // each row reference is then dropped too.
    toonPhotoClickView.setOnClickListener(null);
    toonPhotoClickView = null;
    deScratchClickView.setOnClickListener(null);
    deScratchClickView = null;
    enhanceClickView.setOnClickListener(null);
    enhanceClickView = null;
    colorizeClickView.setOnClickListener(null);
    colorizeClickView = null;
    selfieClickView.setOnClickListener(null);
    selfieClickView = null;
    retouchClickView.setOnClickListener(null);
    retouchClickView = null;
    blurClickView.setOnClickListener(null);
    blurClickView = null;
    adjustClickView.setOnClickListener(null);
    adjustClickView = null;
    enhanceVideoClickView.setOnClickListener(null);
    enhanceVideoClickView = null;
    frameRateClickView.setOnClickListener(null);
    frameRateClickView = null;
  }
}
