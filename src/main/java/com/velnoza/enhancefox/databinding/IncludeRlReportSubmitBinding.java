/*
 * bind is the only factory here, so callers pass a root they have already inflated or found, and
 * getRoot later returns it typed as View. The two TextViews are the only children looked up.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velnoza.enhancefox.cn.R;

/**
 * Binds the included report submit row, with a RelativeLayout root and the cancel and submit
 * buttons.
 */
public final class IncludeRlReportSubmitBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView tvBtnCancel;

  @NonNull
  public final TextView tvBtnSubmit;

  public IncludeRlReportSubmitBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvBtnCancel, @NonNull TextView tvBtnSubmit) {
    this.rootView = rootView;
    this.tvBtnCancel = tvBtnCancel;
    this.tvBtnSubmit = tvBtnSubmit;
  }

  /**
   * Finds each required child under rootView and throws if one is absent.
   */
  @NonNull
  public static IncludeRlReportSubmitBinding bind(@NonNull View rootView) {
    // id is updated before each lookup so the message names the view that failed; tvBtnCancel is
    // checked first.
    int id;
    missingId: {
      id = R.id.tvBtnCancel;
      TextView tvBtnCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnCancel == null) {
        break missingId;
      }

      id = R.id.tvBtnSubmit;
      TextView tvBtnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnSubmit == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails this cast with ClassCastException.
      return new IncludeRlReportSubmitBinding((RelativeLayout) rootView, tvBtnCancel, tvBtnSubmit);
    }
    // getResourceName yields the package:type/name string used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
