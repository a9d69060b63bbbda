package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binds the report upload section, with three ImageView slots named image1 to image3 under a
 * LinearLayout root.
 */
public final class IncludeLlReportUploadImageBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView image1;
  /** Same view as image1, under the name its callers use. */
  public final ImageView imageOne;

  @NonNull
  public final ImageView image2;
  /** Same view as image2, under the name its callers use. */
  public final ImageView imageTwo;

  @NonNull
  public final ImageView image3;
  /** Same view as image3, under the name its callers use. */
  public final ImageView imageThree;

  /**
   * Arguments are interleaved: image1 comes before llImages, so callers must follow this order and
   * not the field order.
   */
  public IncludeLlReportUploadImageBinding(@NonNull LinearLayout rootView, @NonNull ImageView image1,
      @NonNull LinearLayout llImages, @NonNull ImageView image2, @NonNull ImageView image3,
      @NonNull RelativeLayout rlImages, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.image1 = image1;
    this.imageOne = this.image1;
    this.image2 = image2;
    this.imageTwo = this.image2;
    this.image3 = image3;
    this.imageThree = this.image3;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
