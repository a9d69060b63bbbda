/*
 * Keeps a RelativeLayout root plus close and title TextViews, all set from constructor arguments.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class UpgradeDialogBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView closeText;

  @NonNull
  public final TextView titleText;

  /**
   * The three TextView arguments go close, confirm, title; only the first and last are stored, so
   * reordering them compiles but swaps which view each field refers to.
   */
  public UpgradeDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout selectUpgradeLayout, @NonNull TextView closeText,
      @NonNull TextView confirmText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.closeText = closeText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
