/*
 * Holds final references to a RelativeLayout root, two more RelativeLayouts and a LinearLayout.
 * With no inflate or bind method, the caller supplies views it has already found to the
 * constructor, and getRoot() returns the root.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PanelSelectDeleteBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rlProlongQuestion;

  @NonNull
  public final RelativeLayout rlProlongVideo;

  @NonNull
  public final LinearLayout tabSelectDelete;

  /**
   * Assigns by position without null checks, so a caller must pass the views in the declared
   * order.
   */
  public PanelSelectDeleteBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlprolonguestion,
      @NonNull RelativeLayout rlprolongvideo,
      @NonNull LinearLayout tabselectdelete, @NonNull ImageView tvcancel,
      @NonNull ImageView vprldelete, @NonNull TextView vvptvwcostdot,
      @NonNull TextView vvptvwrealigtl) {
    this.rootView = rootView;
    this.rlProlongQuestion = rlprolonguestion;
    this.rlProlongVideo = rlprolongvideo;
    this.tabSelectDelete = tabselectdelete;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
