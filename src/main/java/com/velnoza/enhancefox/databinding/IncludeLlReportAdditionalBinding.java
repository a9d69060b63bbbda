package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binds the included report section for extra details, with a LinearLayout root and one EditText.
 */
public final class IncludeLlReportAdditionalBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText etExtraAdditional;
  /** Same view as etExtraAdditional, under the name its callers use. */
  public final EditText inputText;
  /** Same view as etExtraAdditional, under the name its callers use. */
  public final EditText input;

  /**
   * Every argument is required non-null, and the final fields are set once here.
   */
  public IncludeLlReportAdditionalBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etExtraAdditional, @NonNull LinearLayout rootLayout,
      @NonNull TextView tvTitleAdditional) {
    this.rootView = rootView;
    this.etExtraAdditional = etExtraAdditional;
    this.inputText = this.etExtraAdditional;
    this.input = this.etExtraAdditional;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
