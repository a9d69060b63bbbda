/*
 * Holds a RelativeLayout root and three inner views: a content layout, a LinearLayout and a
 * right-to-left-aware view pager. All are supplied through the constructor, and getRoot returns
 * the root.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.booking.rtlviewpager.RtlViewPager;

public final class ScanTipsDialogBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final LinearLayout indicatorLayout;

  @NonNull
  public final RtlViewPager viewPager;

  /**
   * rootView and contentLayout are both RelativeLayout, so their order cannot be checked by the
   * compiler.
   */
  public ScanTipsDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout contentLayout, @NonNull LinearLayout indicatorLayout,
      @NonNull RtlViewPager viewPager) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.indicatorLayout = indicatorLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
