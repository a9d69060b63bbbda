package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Keeps a final reference to each view of this layout, each set once in the constructor.
 */
public final class ActivityHistoryCodeBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView codeText;

  @NonNull
  public final TextView copyText;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final RecyclerView historyList;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final TextView titleText;

  /**
   * Two same-type runs sit in this list: codeText and copyText, then emptyText, hintText and
   * titleText. Swapping within a run compiles, so the call site must keep this order.
   */
  public ActivityHistoryCodeBinding(@NonNull RelativeLayout rootView, @NonNull TextView codeText,
      @NonNull TextView copyText, @NonNull ImageView backIcon, @NonNull RecyclerView historyList,
      @NonNull RelativeLayout titlePanel, @NonNull TextView emptyText, @NonNull TextView hintText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.codeText = codeText;
    this.copyText = copyText;
    this.backIcon = backIcon;
    this.historyList = historyList;
    this.emptyText = emptyText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
