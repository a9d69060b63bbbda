/*
 * Keeps direct references to the views of one enhance-progress layout so the holder can reach them
 * without lookups, and getRoot hands back the RelativeLayout passed as rootView. Nothing here sets
 * text, listeners or animation state.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.airbnb.lottie.LottieAnimationView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of the photo enhance progress layout; gradientText is the pro description shaded with a gradient.
 */
public final class LayoutEnhancePhotoProgressBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView btnAbortTask;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView btnOk;

  /**
   * The binding never starts or stops this Lottie animation; playback is left to whoever holds the
   * binding.
   */
  @NonNull
  public final LottieAnimationView ivProgress;

  @NonNull
  public final RelativeLayout rlBottom;

  @NonNull
  public final TextView tvAdTip;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView gradientText;

  /**
   * Arguments run in alphabetical order of name after rootView, except gradientText, which comes
   * last. Several are TextView, so swapping two of them still compiles but binds the wrong views.
   */
  public LayoutEnhancePhotoProgressBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnAbortTask,
      @NonNull ImageView btnClose,
      @NonNull TextView btnOk,
      @NonNull LottieAnimationView ivProgress,
      @NonNull RelativeLayout rlBottom,
      @NonNull TextView tvAdTip,
      @NonNull TextView tvTitle,
      @NonNull TextView gradientText) {
    this.rootView = rootView;
    this.btnAbortTask = btnAbortTask;
    this.btnClose = btnClose;
    this.btnOk = btnOk;
    this.ivProgress = ivProgress;
    this.rlBottom = rlBottom;
    this.tvAdTip = tvAdTip;
    this.tvTitle = tvTitle;
    this.gradientText = gradientText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
