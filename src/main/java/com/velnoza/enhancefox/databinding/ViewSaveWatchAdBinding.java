/*
 * Holds a RelativeLayout root, an inner content layout with an icon, and a mask layout holding a
 * MaskView, all taken from the constructor.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.velnoza.enhancefox.view.MaskView;

public final class ViewSaveWatchAdBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final RelativeLayout maskLayout;

  @NonNull
  public final MaskView maskView;

  /**
   * Three arguments are RelativeLayout (root, content, mask) and are matched only by position, so
   * swapping any two compiles.
   */
  public ViewSaveWatchAdBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout contentLayout, @NonNull ImageView iconImage,
      @NonNull RelativeLayout maskLayout, @NonNull MaskView maskView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.iconImage = iconImage;
    this.maskLayout = maskLayout;
    this.maskView = maskView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
