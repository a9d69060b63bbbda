/*
 * Keeps a RelativeLayout root and one ImageView out of the five views handed to its constructor,
 * and getRoot returns that root.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ExceedNoticeDialogBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView ivImageView;

  /**
   * Only rootView and ivImageView are stored; ivFoxView, rootLayout and tvExceed are accepted and
   * discarded.
   */
  public ExceedNoticeDialogBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivImageView,
      @NonNull ImageView ivFoxView, @NonNull RelativeLayout rootLayout, @NonNull TextView tvExceed) {
    this.rootView = rootView;
    this.ivImageView = ivImageView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
