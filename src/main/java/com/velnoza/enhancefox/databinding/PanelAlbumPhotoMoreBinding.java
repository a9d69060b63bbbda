/*
 * Stores the views of an album photo panel made of five actions: Delete, Move, MsAlbum, Save and
 * Split. Each action is built from a RelativeLayout container, an ImageView and a TextView that
 * share one suffix. getRoot returns rootView, and nothing else runs here.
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
public final class PanelAlbumPhotoMoreBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Changing one of the three views that share a suffix leaves the other two fields untouched; any
   * link between them comes only from how the layout nests them.
   */
  @NonNull
  public final RelativeLayout btDelete;

  @NonNull
  public final RelativeLayout btMove;

  @NonNull
  public final RelativeLayout btMsAlbum;

  @NonNull
  public final RelativeLayout btSave;

  @NonNull
  public final RelativeLayout btSplit;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivMove;

  @NonNull
  public final ImageView ivMsAlbum;

  @NonNull
  public final ImageView ivSave;

  @NonNull
  public final ImageView ivSplit;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvMove;

  @NonNull
  public final TextView tvMsAlbum;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final TextView tvSplit;

  /**
   * Parameters are grouped by type: all containers, then all ImageViews, then all TextViews, each
   * group in alphabetical order. A given suffix therefore sits at the same position within each
   * group.
   */
  public PanelAlbumPhotoMoreBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout btDelete,
      @NonNull RelativeLayout btMove,
      @NonNull RelativeLayout btMsAlbum,
      @NonNull RelativeLayout btSave,
      @NonNull RelativeLayout btSplit,
      @NonNull ImageView ivDelete,
      @NonNull ImageView ivMove,
      @NonNull ImageView ivMsAlbum,
      @NonNull ImageView ivSave,
      @NonNull ImageView ivSplit,
      @NonNull TextView tvDelete,
      @NonNull TextView tvMove,
      @NonNull TextView tvMsAlbum,
      @NonNull TextView tvSave,
      @NonNull TextView tvSplit) {
    this.rootView = rootView;
    this.btDelete = btDelete;
    this.btMove = btMove;
    this.btMsAlbum = btMsAlbum;
    this.btSave = btSave;
    this.btSplit = btSplit;
    this.ivDelete = ivDelete;
    this.ivMove = ivMove;
    this.ivMsAlbum = ivMsAlbum;
    this.ivSave = ivSave;
    this.ivSplit = ivSplit;
    this.tvDelete = tvDelete;
    this.tvMove = tvMove;
    this.tvMsAlbum = tvMsAlbum;
    this.tvSave = tvSave;
    this.tvSplit = tvSplit;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
