/*
 * Stores the views of an album photo edit panel: containers named for colorize, enhance, more,
 * scan and share, two edit rows, and their TextViews. The constructor assigns each final field
 * once and getRoot returns rootView; the class attaches no listeners or text.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of its layout; the caller finds them and passes them in.
 */
public final class PanelAlbumPhotoEditBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * The bt fields are RelativeLayout containers, not Button views, so any click listener or state
   * change applies to the whole container.
   */
  @NonNull
  public final RelativeLayout btColorize;

  @NonNull
  public final RelativeLayout btEnhance;

  /**
   * btEnhance2, rlEnhance2, llEdit2 and tvEnhance2 are distinct views from their unnumbered
   * counterparts, and the binding keeps no link between the two sets.
   */
  @NonNull
  public final RelativeLayout btEnhance2;

  @NonNull
  public final RelativeLayout btMore;

  @NonNull
  public final RelativeLayout btScan;

  @NonNull
  public final RelativeLayout btShare;

  @NonNull
  public final LinearLayout llEdit;

  @NonNull
  public final LinearLayout llEdit2;

  @NonNull
  public final RelativeLayout rlColorizeModule;

  @NonNull
  public final RelativeLayout rlEnhance2;

  @NonNull
  public final TextView tvColorize;

  @NonNull
  public final TextView tvEnhance;

  @NonNull
  public final TextView tvEnhance2;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvScan;

  @NonNull
  public final TextView tvShare;

  /**
   * Takes 17 views in alphabetical order of name after rootView. Same-typed arguments, such as the
   * six TextViews, can be swapped without a compile error.
   */
  public PanelAlbumPhotoEditBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout btColorize,
      @NonNull RelativeLayout btEnhance,
      @NonNull RelativeLayout btEnhance2,
      @NonNull RelativeLayout btMore,
      @NonNull RelativeLayout btScan,
      @NonNull RelativeLayout btShare,
      @NonNull LinearLayout llEdit,
      @NonNull LinearLayout llEdit2,
      @NonNull RelativeLayout rlColorizeModule,
      @NonNull RelativeLayout rlEnhance2,
      @NonNull TextView tvColorize,
      @NonNull TextView tvEnhance,
      @NonNull TextView tvEnhance2,
      @NonNull TextView tvMore,
      @NonNull TextView tvScan,
      @NonNull TextView tvShare) {
    this.rootView = rootView;
    this.btColorize = btColorize;
    this.btEnhance = btEnhance;
    this.btEnhance2 = btEnhance2;
    this.btMore = btMore;
    this.btScan = btScan;
    this.btShare = btShare;
    this.llEdit = llEdit;
    this.llEdit2 = llEdit2;
    this.rlColorizeModule = rlColorizeModule;
    this.rlEnhance2 = rlEnhance2;
    this.tvColorize = tvColorize;
    this.tvEnhance = tvEnhance;
    this.tvEnhance2 = tvEnhance2;
    this.tvMore = tvMore;
    this.tvScan = tvScan;
    this.tvShare = tvShare;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
