/*
 * Keeps the RelativeLayout root and one CardView from the constructor, and exposes the root
 * through getRoot.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class ScanTipsItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CardView cardView;

  /**
   * Two CardView arguments come second and fourth; only the second, cardView, is stored, so
   * swapping them compiles but binds the other card.
   */
  public ScanTipsItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView iconImage,
      @NonNull CardView cardView, @NonNull CardView contrastLayout,
      @NonNull ImageView coverImage, @NonNull ImageView maskImage,
      @NonNull RelativeLayout rightLayout, @NonNull TextView leftText,
      @NonNull TextView rightText) {
    this.rootView = rootView;
    this.cardView = cardView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
