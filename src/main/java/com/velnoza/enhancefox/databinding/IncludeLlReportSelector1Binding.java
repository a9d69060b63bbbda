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

  @NonNull
  public final FrameLayout flSelector2;

  @NonNull
  public final FrameLayout flSelector3;

  @NonNull
  public final FrameLayout flSelector4;

  @NonNull
  public final FrameLayout flSelector5;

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
    this.flSelector2 = flSelector2;
    this.flSelector3 = flSelector3;
    this.flSelector4 = flSelector4;
    this.flSelector5 = flSelector5;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
