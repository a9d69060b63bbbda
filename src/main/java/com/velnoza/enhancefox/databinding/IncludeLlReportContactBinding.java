/*
 * Binds a LinearLayout that holds a contact EditText and a title TextView. bind finds both
 * children by id under a given root and throws if either is missing, and the EditText is reachable
 * under three field names.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velnoza.enhancefox.cn.R;

public final class IncludeLlReportContactBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText etContact;
  /** Same view as etContact, under the name its callers use. */
  public final EditText inputText;
  /** Same view as etContact, under the name its callers use. */
  public final EditText input;

  public IncludeLlReportContactBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etContact, @NonNull LinearLayout rootLayout,
      @NonNull TextView tvTitleContact) {
    this.rootView = rootView;
    this.etContact = etContact;
    this.inputText = this.etContact;
    this.input = this.etContact;
  }

  /**
   * Looks up etContact first, then tvTitleContact, so when both are absent the error names
   * etContact.
   */
  @NonNull
  public static IncludeLlReportContactBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id of that view
    int id;
    // Each break leaves this block and falls through to the exception below, so only a complete
    // set of views reaches the return.
    missingId: {
      id = R.id.etContact;
      EditText etContact = ViewBindings.findChildViewById(rootView, id);
      if (etContact == null) {
        break missingId;
      }

      // The passed root itself serves as rootLayout; a root that is not a LinearLayout fails here
      // with ClassCastException.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.tvTitleContact;
      TextView tvTitleContact = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleContact == null) {
        break missingId;
      }

      return new IncludeLlReportContactBinding((LinearLayout) rootView, etContact, rootLayout,
          tvTitleContact);
    }
    // Turns the numeric id into its resource name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
