/*
 * Holds a panel made of a top bar with an ImageView named ivBack and a RecyclerView named
 * rvProject, and returns rootView from getRoot.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of its layout; the caller finds them and passes them in.
 */
public final class PanelAlbumPhotoMoveBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RelativeLayout rlTopBar;

  /**
   * A RecyclerView shows nothing until a layout manager and an adapter are set, and this class
   * sets neither.
   */
  @NonNull
  public final RecyclerView rvProject;

  public PanelAlbumPhotoMoveBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivBack,
      @NonNull RelativeLayout rlTopBar,
      @NonNull RecyclerView rvProject) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.rlTopBar = rlTopBar;
    this.rvProject = rvProject;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
