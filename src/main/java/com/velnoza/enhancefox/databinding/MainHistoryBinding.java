/*
 * Groups the views of a history layout for direct access: a top bar, a horizontal scroller of text
 * labels, history and no-history areas, and a view pager. Each field is final and set once in the
 * constructor, and getRoot returns the RelativeLayout given as rootView. The class sets no
 * listeners, text or visibility, so all behaviour belongs to the code that holds it.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.velnoza.enhancefox.view.NoScrollViewPager;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of its layout; the caller finds them and passes them in.
 */
public final class MainHistoryBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView btAll;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivNoHistory;

  @NonNull
  public final LinearLayout llHistory;

  /**
   * rlHistory and rlNoHistory are separate containers, and nothing in this class chooses which one
   * is visible.
   */
  @NonNull
  public final RelativeLayout rlHistory;

  @NonNull
  public final RelativeLayout rlNoHistory;

  @NonNull
  public final RelativeLayout rlTopBar;

  /**
   * This is the platform HorizontalScrollView, and this class never scrolls it.
   */
  @NonNull
  public final HorizontalScrollView scrollView;

  @NonNull
  public final TextView tvAdjust;

  @NonNull
  public final TextView tvAlbum;

  @NonNull
  public final TextView tvAnimator;

  @NonNull
  public final TextView tvBlur;

  @NonNull
  public final TextView tvChooseFromAlbum;

  @NonNull
  public final TextView tvColorize;

  @NonNull
  public final TextView tvDeHaze;

  @NonNull
  public final TextView tvDeScratch;

  @NonNull
  public final TextView tvEnhance;

  @NonNull
  public final TextView tvEnhanceVideo;

  @NonNull
  public final TextView tvFrameRate;

  @NonNull
  public final TextView tvNoHistory;

  @NonNull
  public final TextView tvOops;

  @NonNull
  public final TextView tvRetouch;

  @NonNull
  public final TextView tvSelfie;

  @NonNull
  public final TextView tvToon;

  /**
   * NoScrollViewPager is a project view; the binding only stores it and sets no adapter.
   */
  @NonNull
  public final NoScrollViewPager viewPager;

  /**
   * Takes 26 views in alphabetical order of name after rootView. Sixteen of them are TextView, so
   * two swapped TextView arguments compile yet bind the wrong labels; only the order here keeps
   * each field on its view.
   */
  public MainHistoryBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btAll,
      @NonNull ImageView ivCancel,
      @NonNull ImageView ivNoHistory,
      @NonNull LinearLayout llHistory,
      @NonNull RelativeLayout rlHistory,
      @NonNull RelativeLayout rlNoHistory,
      @NonNull RelativeLayout rlTopBar,
      @NonNull HorizontalScrollView scrollView,
      @NonNull TextView tvAdjust,
      @NonNull TextView tvAlbum,
      @NonNull TextView tvAnimator,
      @NonNull TextView tvBlur,
      @NonNull TextView tvChooseFromAlbum,
      @NonNull TextView tvColorize,
      @NonNull TextView tvDeHaze,
      @NonNull TextView tvDeScratch,
      @NonNull TextView tvEnhance,
      @NonNull TextView tvEnhanceVideo,
      @NonNull TextView tvFrameRate,
      @NonNull TextView tvNoHistory,
      @NonNull TextView tvOops,
      @NonNull TextView tvRetouch,
      @NonNull TextView tvSelfie,
      @NonNull TextView tvToon,
      @NonNull NoScrollViewPager viewPager) {
    this.rootView = rootView;
    this.btAll = btAll;
    this.ivCancel = ivCancel;
    this.ivNoHistory = ivNoHistory;
    this.llHistory = llHistory;
    this.rlHistory = rlHistory;
    this.rlNoHistory = rlNoHistory;
    this.rlTopBar = rlTopBar;
    this.scrollView = scrollView;
    this.tvAdjust = tvAdjust;
    this.tvAlbum = tvAlbum;
    this.tvAnimator = tvAnimator;
    this.tvBlur = tvBlur;
    this.tvChooseFromAlbum = tvChooseFromAlbum;
    this.tvColorize = tvColorize;
    this.tvDeHaze = tvDeHaze;
    this.tvDeScratch = tvDeScratch;
    this.tvEnhance = tvEnhance;
    this.tvEnhanceVideo = tvEnhanceVideo;
    this.tvFrameRate = tvFrameRate;
    this.tvNoHistory = tvNoHistory;
    this.tvOops = tvOops;
    this.tvRetouch = tvRetouch;
    this.tvSelfie = tvSelfie;
    this.tvToon = tvToon;
    this.viewPager = viewPager;
  }

  /**
   * Returns the rootView reference itself, so the holder places exactly that RelativeLayout when
   * attaching the screen.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
