/*
 * Stores the views of a scale correction panel: a top row of ImageViews for cancel, horizontal,
 * vertical, reset and rotate, a ruler area, and a TextView for the degree. All fields are final
 * and set once, getRoot returns rootView, and the class changes none of them.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.velnoza.enhancefox.view.ruler.ScrollRulerLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of its layout; the caller finds them and passes them in.
 */
public final class PanelCorrectScaleBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView btnCancel;

  @NonNull
  public final ImageView btnScaleHor;

  @NonNull
  public final ImageView btnScaleReset;

  @NonNull
  public final ImageView btnScaleRotate;

  @NonNull
  public final ImageView btnScaleVer;

  @NonNull
  public final RelativeLayout rlSeek;

  @NonNull
  public final RelativeLayout rlTop;

  /**
   * Despite its name, this field is a ScrollRulerLayout, a project view, not a platform
   * ScrollView; only that class decides how it scrolls.
   */
  @NonNull
  public final ScrollRulerLayout scrollView;

  @NonNull
  public final TextView tvDegree;

  /**
   * Five ImageView arguments come in a row, so swapping two of them compiles and binds the wrong
   * buttons.
   */
  public PanelCorrectScaleBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnCancel,
      @NonNull ImageView btnScaleHor,
      @NonNull ImageView btnScaleReset,
      @NonNull ImageView btnScaleRotate,
      @NonNull ImageView btnScaleVer,
      @NonNull RelativeLayout rlSeek,
      @NonNull RelativeLayout rlTop,
      @NonNull ScrollRulerLayout scrollView,
      @NonNull TextView tvDegree) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnScaleHor = btnScaleHor;
    this.btnScaleReset = btnScaleReset;
    this.btnScaleRotate = btnScaleRotate;
    this.btnScaleVer = btnScaleVer;
    this.rlSeek = rlSeek;
    this.rlTop = rlTop;
    this.scrollView = scrollView;
    this.tvDegree = tvDegree;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
