/*
 * Binds the code-import screen's layout to typed fields. inflate creates activity_iv_code_import
 * and passes the root to bind. bind looks up each required view in order and throws naming the
 * first absent one; otherwise it builds the binding. The constructor keeps most of those views in
 * final fields.
 */
package com.velnoza.enhancefox.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.velnoza.enhancefox.cn.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.velnoza.enhancefox.view.PasteEditText;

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
   * pasteIcon is declared as a RelativeLayout, so the layout's view with this id must be one, or
   * bind throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout pasteIcon;

  /**
   * codeInput is a PasteEditText, and bind requires that type or a subclass under this id.
   */
  @NonNull
  public final PasteEditText codeInput;

  @NonNull
  public final LinearLayout pastePanel;

  /**
   * Constructor order differs from field order: pastePanel comes before confirmButton and
   * pasteIcon here. titlePanel, pasteText and titleText are accepted but not stored.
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
    this.pastePanel = pastePanel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIvCodeImportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent throws NullPointerException at addView; otherwise the
   * parent only informs the root's layout params.
   */
  @NonNull
  public static ActivityIvCodeImportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_iv_code_import, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIvCodeImportBinding bind(@NonNull View rootView) {
    // Each id is stored before its search, so after a break, id identifies the first missing view
    // in lookup order.
    int id;
    missingId: {
      id = R.id.confirmText;
      TextView confirmText = ViewBindings.findChildViewById(rootView, id);
      if (confirmText == null) {
        break missingId;
      }

      id = R.id.hintText;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.backIcon;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.pastePanel;
      LinearLayout pastePanel = ViewBindings.findChildViewById(rootView, id);
      if (pastePanel == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      RelativeLayout confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.pasteIcon;
      RelativeLayout pasteIcon = ViewBindings.findChildViewById(rootView, id);
      if (pasteIcon == null) {
        break missingId;
      }

      id = R.id.titlePanel;
      RelativeLayout titlePanel = ViewBindings.findChildViewById(rootView, id);
      if (titlePanel == null) {
        break missingId;
      }

      id = R.id.codeInput;
      PasteEditText codeInput = ViewBindings.findChildViewById(rootView, id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.pasteText;
      TextView pasteText = ViewBindings.findChildViewById(rootView, id);
      if (pasteText == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeeded. The arguments follow the constructor's
      // order, in which pastePanel precedes confirmButton.
      return new ActivityIvCodeImportBinding((RelativeLayout) rootView, confirmText, hintText, backIcon, pastePanel, confirmButton, pasteIcon, titlePanel, codeInput, pasteText, titleText);
    }
    // For example, a missing pasteText produces a message ending in :id/pasteText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
