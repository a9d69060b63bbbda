/*
 * Binds the history-code screen's layout to typed fields. inflate creates activity_history_code
 * and always defers to bind. bind requires every listed view and throws naming the first missing
 * one; otherwise it constructs the binding around the root RelativeLayout.
 */
package com.velnoza.enhancefox.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.velnoza.enhancefox.cn.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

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
   * titlePanel and hintText are required by bind but not stored, so they can be reached only by
   * searching rootView after construction.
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

  @NonNull
  public static ActivityHistoryCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, a null parent makes addView throw NullPointerException. Otherwise
   * the parent is used only by the inflater, for the root's layout params.
   */
  @NonNull
  public static ActivityHistoryCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_history_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHistoryCodeBinding bind(@NonNull View rootView) {
    // id is set before each search so that on a miss it names the absent view; the first missing
    // one in lookup order is the one reported.
    int id;
    missingId: {
      id = R.id.codeText;
      TextView codeText = ViewBindings.findChildViewById(rootView, id);
      if (codeText == null) {
        break missingId;
      }

      id = R.id.copyText;
      TextView copyText = ViewBindings.findChildViewById(rootView, id);
      if (copyText == null) {
        break missingId;
      }

      id = R.id.backIcon;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.historyList;
      // historyList must be a RecyclerView; a view of another class under this id throws
      // ClassCastException here rather than counting as missing.
      RecyclerView historyList = ViewBindings.findChildViewById(rootView, id);
      if (historyList == null) {
        break missingId;
      }

      id = R.id.titlePanel;
      RelativeLayout titlePanel = ViewBindings.findChildViewById(rootView, id);
      if (titlePanel == null) {
        break missingId;
      }

      id = R.id.emptyText;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.hintText;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // All eight lookups succeeded; the root is cast to RelativeLayout here, and the arguments
      // follow constructor order.
      return new ActivityHistoryCodeBinding((RelativeLayout) rootView, codeText, copyText, backIcon, historyList, titlePanel, emptyText, hintText, titleText);
    }
    // For example, if emptyText is absent, the exception message ends with :id/emptyText, the
    // entry part of the resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
