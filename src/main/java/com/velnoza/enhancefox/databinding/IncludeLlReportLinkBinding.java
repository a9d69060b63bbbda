/*
 * Keeps a LinearLayout root and its link EditText, exposed under two field names, and getRoot
 * returns the root.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class IncludeLlReportLinkBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText etLink;
  /** Same view as etLink, under the name its callers use. */
  public final EditText input;

  /**
   * rootLayout and tvTitleLink are not stored, and input is set to the same object as etLink, so a
   * change made through either field affects the one view.
   */
  public IncludeLlReportLinkBinding(@NonNull LinearLayout rootView, @NonNull EditText etLink,
      @NonNull LinearLayout rootLayout, @NonNull TextView tvTitleLink) {
    this.rootView = rootView;
    this.etLink = etLink;
    this.input = this.etLink;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
