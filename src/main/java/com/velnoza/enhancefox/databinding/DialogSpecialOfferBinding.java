/*
 * Holds a root RelativeLayout and three TextViews (action, content and title) so callers reach
 * them without view lookups, and getRoot returns the stored root.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogSpecialOfferBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView actionText;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView titleText;

  /**
   * Takes seven views but keeps four: closeButton, rootLayout and subText are accepted and then
   * dropped, so no field of this object exposes them.
   */
  public DialogSpecialOfferBinding(@NonNull RelativeLayout rootView, @NonNull TextView actionText,
      @NonNull TextView contentText, @NonNull ImageView closeButton, @NonNull RelativeLayout rootLayout,
      @NonNull TextView subText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.actionText = actionText;
    this.contentText = contentText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
