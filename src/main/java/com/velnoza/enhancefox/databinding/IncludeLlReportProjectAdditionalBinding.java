package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binds the included report description section, with a LinearLayout root and one EditText.
 */
public final class IncludeLlReportProjectAdditionalBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText etDescription;
  /** Same view as etDescription, under the name its callers use. */
  public final EditText inputText;
  /** Same view as etDescription, under the name its callers use. */
  public final EditText input;

  /**
   * Every argument is required non-null, and the final fields are set once here.
   */
  public IncludeLlReportProjectAdditionalBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etDescription, @NonNull LinearLayout rootLayout,
      @NonNull TextView tvTitleDescription) {
    this.rootView = rootView;
    this.etDescription = etDescription;
    this.inputText = this.etDescription;
    this.input = this.etDescription;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
