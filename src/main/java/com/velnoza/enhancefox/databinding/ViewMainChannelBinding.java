/*
 * Keeps only the RelativeLayout root passed to the constructor and returns it from getRoot.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewMainChannelBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * titleImage is accepted with the root, but no field holds it, so callers cannot reach it
   * through this binding.
   */
  public ViewMainChannelBinding(@NonNull RelativeLayout rootView, @NonNull ImageView titleImage) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
