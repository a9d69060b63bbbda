package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binds a report selector row with five FrameLayout options, flSelector1 through flSelector5,
 * under a LinearLayout root.
 */
public final class IncludeLlReportSelector1Binding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout flSelector1;
  /** Same view as flSelector1, under the name its callers use. */
  public final FrameLayout optionOne;

  @NonNull
  public final FrameLayout flSelector2;
  /** Same view as flSelector2, under the name its callers use. */
  public final FrameLayout optionTwo;

  @NonNull
  public final FrameLayout flSelector3;
  /** Same view as flSelector3, under the name its callers use. */
  public final FrameLayout optionThree;

  @NonNull
  public final FrameLayout flSelector4;
  /** Same view as flSelector4, under the name its callers use. */
  public final FrameLayout optionFour;

  @NonNull
  public final FrameLayout flSelector5;
  /** Same view as flSelector5, under the name its callers use. */
  public final FrameLayout optionFive;

  /**
   * Selector arguments map one to one, in order, onto the numbered fields, and all of them are
   * required non-null.
   */
  public IncludeLlReportSelector1Binding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flSelector1, @NonNull FrameLayout flSelector2,
      @NonNull FrameLayout flSelector3, @NonNull FrameLayout flSelector4,
      @NonNull FrameLayout flSelector5, @NonNull LinearLayout rootLayout,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flSelector1 = flSelector1;
    this.optionOne = this.flSelector1;
    this.flSelector2 = flSelector2;
    this.optionTwo = this.flSelector2;
    this.flSelector3 = flSelector3;
    this.optionThree = this.flSelector3;
    this.flSelector4 = flSelector4;
    this.optionFour = this.flSelector4;
    this.flSelector5 = flSelector5;
    this.optionFive = this.flSelector5;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
