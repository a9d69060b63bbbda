package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the scan contrast layout. Every field is final and is set once in the constructor,
 * so the views never change for this instance.
 */
public final class ScanContrastViewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView leftImage;

  @NonNull
  public final ImageView rightImage;

  @NonNull
  public final ImageView scanLineImage;

  /**
   * The three ImageView arguments share a type, so passing them in a different order still
   * compiles but binds the wrong views.
   */
  public ScanContrastViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView leftImage,
      @NonNull ImageView rightImage, @NonNull ImageView scanLineImage,
      @NonNull RelativeLayout scanContainer) {
    this.rootView = rootView;
    this.leftImage = leftImage;
    this.rightImage = rightImage;
    this.scanLineImage = scanLineImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
