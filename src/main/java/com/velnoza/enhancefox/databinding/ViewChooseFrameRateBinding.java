/*
 * Keeps a RelativeLayout root, an inner RelativeLayout holding a SeekBar, and an ImageView. Each
 * is set once from the constructor argument of the same name.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewChooseFrameRateBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout sliderLayout;

  /**
   * A standard SeekBar, so its progress is an int from its minimum to its maximum; callers map
   * that int to a choice.
   */
  @NonNull
  public final SeekBar chooseFrameRateSB;

  @NonNull
  public final ImageView imageOriginalFrameRateIV;

  /**
   * rootView and sliderLayout are both RelativeLayout. Swapping them compiles, but getRoot
   * would then return the inner layout.
   */
  public ViewChooseFrameRateBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout sliderLayout, @NonNull SeekBar chooseFrameRateSB,
      @NonNull ImageView imageOriginalFrameRateIV) {
    this.rootView = rootView;
    this.sliderLayout = sliderLayout;
    this.chooseFrameRateSB = chooseFrameRateSB;
    this.imageOriginalFrameRateIV = imageOriginalFrameRateIV;
  }

  /**
   * Returns the first constructor argument; because the field is final, it always returns the same
   * view for this instance.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
