package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.velnoza.enhancefox.view.PasteEditText;

/**
 * Keeps a final reference to each view of this layout, each set once in the constructor.
 */
public final class ActivityIvCodeImportBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView confirmText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final RelativeLayout confirmButton;

  /**
   * Typed as RelativeLayout despite its name, so ImageView methods are not available on it.
   */
  @NonNull
  public final RelativeLayout pasteIcon;

  @NonNull
  public final PasteEditText codeInput;

  /**
   * confirmText and hintText are adjacent TextViews, and confirmButton, pasteIcon and titlePanel
   * are adjacent RelativeLayouts. A swap compiles silently, so the call site must keep this order.
   */
  public ActivityIvCodeImportBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView confirmText, @NonNull TextView hintText, @NonNull ImageView backIcon,
      @NonNull LinearLayout pastePanel, @NonNull RelativeLayout confirmButton,
      @NonNull RelativeLayout pasteIcon, @NonNull RelativeLayout titlePanel,
      @NonNull PasteEditText codeInput, @NonNull TextView pasteText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.confirmText = confirmText;
    this.hintText = hintText;
    this.backIcon = backIcon;
    this.confirmButton = confirmButton;
    this.pasteIcon = pasteIcon;
    this.codeInput = codeInput;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
