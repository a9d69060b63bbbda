/*
 * Binds a RelativeLayout root and three ImageView children that bind finds by resource id. bind is
 * the entry point: it looks up every child first and calls the constructor only if all are
 * present. getRoot then returns the same view that bind received.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velnoza.enhancefox.cn.R;

public final class ScanContrastViewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final ImageView ivSubLine;

  public ScanContrastViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivLeft,
      @NonNull ImageView ivRight, @NonNull ImageView ivSubLine,
      @NonNull RelativeLayout scanContainer) {
    this.rootView = rootView;
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
    this.ivSubLine = ivSubLine;
  }

  /**
   * Lookups run in the order iv_left, iv_right, iv_sub_line and stop at the first absent view;
   * rootView must be a RelativeLayout, or the casts below throw ClassCastException.
   */
  @NonNull
  public static ScanContrastViewBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that, after a break, it still names the view that failed;
    // e.g. with iv_right absent, id holds R.id.iv_right and the message shows that resource name.
    missingId: {
      id = R.id.iv_left;
      ImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivLeft == null) {
        break missingId;
      }
      id = R.id.iv_right;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }
      id = R.id.iv_sub_line;
      ImageView ivSubLine = ViewBindings.findChildViewById(rootView, id);
      if (ivSubLine == null) {
        break missingId;
      }
      return new ScanContrastViewBinding((RelativeLayout) rootView, ivLeft, ivRight, ivSubLine,
          (RelativeLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
