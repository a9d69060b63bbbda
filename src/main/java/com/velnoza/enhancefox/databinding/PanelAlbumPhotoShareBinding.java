/*
 * Holds a share panel: a RelativeLayout container with an ImageView and a TextView, and getRoot
 * returns rootView.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of its layout; the caller finds them and passes them in.
 */
public final class PanelAlbumPhotoShareBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout shareLayout;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final TextView tvShare;

  /**
   * Unlike the other bindings here, the container shareLayout comes before ivShare and tvShare
   * rather than in alphabetical order, so callers must pass it second.
   */
  public PanelAlbumPhotoShareBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout shareLayout,
      @NonNull ImageView ivShare,
      @NonNull TextView tvShare) {
    this.rootView = rootView;
    this.shareLayout = shareLayout;
    this.ivShare = ivShare;
    this.tvShare = tvShare;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
