/*
 * Keeps a RelativeLayout root, a content TextView and an ImageView for direct access, and getRoot
 * returns the root passed in.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogToonHubBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final ImageView ivFox;

  /**
   * rootLayout and tvTitle are accepted but not stored, so only three of the five views stay
   * reachable through this object.
   */
  public DialogToonHubBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvContent,
      @NonNull ImageView ivFox, @NonNull RelativeLayout rootLayout, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvContent = tvContent;
    this.ivFox = ivFox;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
