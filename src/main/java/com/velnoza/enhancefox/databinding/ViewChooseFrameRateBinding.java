package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the frame rate chooser. All four views are final, non-null and fixed at
 * construction.
 */
public final class ViewChooseFrameRateBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout frameRateLayout;

  @NonNull
  public final SeekBar frameRateSeekBar;

  @NonNull
  public final ImageView selectedImage;

  /**
   * rootView and frameRateLayout are both RelativeLayout. Swapping them compiles, but getRoot
   * would then return the inner layout.
   */
  public ViewChooseFrameRateBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout frameRateLayout, @NonNull SeekBar frameRateSeekBar,
      @NonNull ImageView selectedImage) {
    this.rootView = rootView;
    this.frameRateLayout = frameRateLayout;
    this.frameRateSeekBar = frameRateSeekBar;
    this.selectedImage = selectedImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
