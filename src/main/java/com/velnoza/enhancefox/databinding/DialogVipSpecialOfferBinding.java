/*
 * Keeps a RelativeLayout root plus title and message TextViews for direct access, and getRoot
 * returns that same root.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogVipSpecialOfferBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView messageText;

  /**
   * Of the six views passed in, ivClose, rootLayout and tvSubscribe are dropped; only the root,
   * title and message views are kept.
   */
  public DialogVipSpecialOfferBinding(@NonNull RelativeLayout rootView, @NonNull TextView titleText,
      @NonNull TextView messageText, @NonNull ImageView ivClose, @NonNull RelativeLayout rootLayout,
      @NonNull TextView tvSubscribe) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
