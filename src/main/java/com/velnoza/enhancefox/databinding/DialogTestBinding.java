/*
 * Exposes a single assignable FrameLayout as its root.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogTestBinding implements ViewBinding {
  /**
   * Set by no constructor, so it stays null until a caller assigns it.
   */
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
