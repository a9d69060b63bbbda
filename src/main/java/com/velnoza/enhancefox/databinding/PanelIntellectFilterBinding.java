/*
 * Holds final references to a RelativeLayout root, an ImageView, two RecyclerViews, a SeekBar and
 * a TextView. There is no inflate or bind method here, so a caller builds it from views it has
 * already found; the constructor stores them and getRoot() returns the root.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class PanelIntellectFilterBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView rvFilterList;

  @NonNull
  public final RecyclerView rvStyleList;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView tvSeekBarProgress;

  /**
   * Assigns by position without any null checks, so arguments must follow the declared order.
   */
  public PanelIntellectFilterBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivback,
      @NonNull RecyclerView rvfilterlist,
      @NonNull RecyclerView rvstylelist, @NonNull RelativeLayout tabfxtoptabbar,
      @NonNull RelativeLayout tabtooltopbar, @NonNull SeekBar vcvwseekbar,
      @NonNull TextView vcvwtvwseekbargress) {
    this.rootView = rootView;
    this.ivBack = ivback;
    this.rvFilterList = rvfilterlist;
    this.rvStyleList = rvstylelist;
    this.seekBar = vcvwseekbar;
    this.tvSeekBarProgress = vcvwtvwseekbargress;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
