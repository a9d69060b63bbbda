/*
 * Keeps the RelativeLayout root and an inner right-hand RelativeLayout, both taken from
 * constructor arguments.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class ScanTipsItemSingleBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rightLayout;

  /**
   * The first and fifth arguments are both RelativeLayout; getRoot returns the first, and
   * rightLayout takes the fifth.
   */
  public ScanTipsItemSingleBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView coverImage, @NonNull CardView contrastLayout,
      @NonNull ImageView maskImage, @NonNull RelativeLayout rightLayout,
      @NonNull TextView leftText, @NonNull TextView rightText) {
    this.rootView = rootView;
    this.rightLayout = rightLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
