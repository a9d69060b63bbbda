/*
 * Stores the views of a customization panel with five adjustment controls (Ambiance, Clarity,
 * Contrast, Sharpen and Structure), plus top buttons, a ruler and a bottom horizontal scroller.
 * Each control is spread over five fields sharing its suffix: a RelativeLayout bt container, an
 * ImageView, a second ImageView ending in Select, a CircleProgressView and a TextView. The
 * constructor stores them all once and getRoot returns rootView. None of this class's code updates
 * selection, progress or reset state.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.velnoza.enhancefox.view.CircleProgressView;
import com.velnoza.enhancefox.view.ruler.ScrollRulerLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of its layout; the caller finds them and passes them in.
 */
public final class PanelDescratchCustomizeBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * The five bt containers have no shared list or index here, so code that loops over the controls
   * has to build its own grouping from these separate fields.
   */
  @NonNull
  public final RelativeLayout btAmbiance;

  @NonNull
  public final RelativeLayout btClarity;

  @NonNull
  public final RelativeLayout btContrast;

  @NonNull
  public final RelativeLayout btSharpen;

  @NonNull
  public final RelativeLayout btStructure;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final ImageView ivAmbiance;

  /**
   * Each control has two ImageViews, the plain one and the Select one, and this class does not
   * toggle between them.
   */
  @NonNull
  public final ImageView ivAmbianceSelect;

  @NonNull
  public final ImageView ivClarity;

  @NonNull
  public final ImageView ivClaritySelect;

  @NonNull
  public final ImageView ivContrast;

  @NonNull
  public final ImageView ivContrastSelect;

  @NonNull
  public final ImageView ivSharpen;

  @NonNull
  public final ImageView ivSharpenSelect;

  @NonNull
  public final ImageView ivStructure;

  @NonNull
  public final ImageView ivStructureSelect;

  @NonNull
  public final ImageView noticeDialogBtn;

  /**
   * CircleProgressView is a project view. The binding stores one per control and never sets its
   * progress, so the value shown depends entirely on the holder.
   */
  @NonNull
  public final CircleProgressView progressAmbiance;

  @NonNull
  public final CircleProgressView progressClarity;

  @NonNull
  public final CircleProgressView progressContrast;

  @NonNull
  public final CircleProgressView progressSharpen;

  @NonNull
  public final CircleProgressView progressStructure;

  @NonNull
  public final ImageView resetBtn;

  @NonNull
  public final RelativeLayout rlEdit;

  @NonNull
  public final RelativeLayout rlSeek;

  @NonNull
  public final RelativeLayout rlTop;

  /**
   * scrollBottom is the platform HorizontalScrollView, while scrollView is the project
   * ScrollRulerLayout; the two names are easy to confuse.
   */
  @NonNull
  public final HorizontalScrollView scrollBottom;

  @NonNull
  public final ScrollRulerLayout scrollView;

  @NonNull
  public final TextView tvAmbiance;

  @NonNull
  public final TextView tvClarity;

  @NonNull
  public final TextView tvContrast;

  /**
   * tvMode is the only TextView not tied to one of the five controls.
   */
  @NonNull
  public final TextView tvMode;

  @NonNull
  public final TextView tvSharpen;

  @NonNull
  public final TextView tvStructure;

  /**
   * Takes 35 views sorted alphabetically after rootView, so the five views of one control are
   * scattered across the list. Twelve consecutive ImageView arguments, from closeBtn to
   * noticeDialogBtn, can be swapped without a compile error.
   */
  public PanelDescratchCustomizeBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout btAmbiance,
      @NonNull RelativeLayout btClarity,
      @NonNull RelativeLayout btContrast,
      @NonNull RelativeLayout btSharpen,
      @NonNull RelativeLayout btStructure,
      @NonNull ImageView closeBtn,
      @NonNull ImageView ivAmbiance,
      @NonNull ImageView ivAmbianceSelect,
      @NonNull ImageView ivClarity,
      @NonNull ImageView ivClaritySelect,
      @NonNull ImageView ivContrast,
      @NonNull ImageView ivContrastSelect,
      @NonNull ImageView ivSharpen,
      @NonNull ImageView ivSharpenSelect,
      @NonNull ImageView ivStructure,
      @NonNull ImageView ivStructureSelect,
      @NonNull ImageView noticeDialogBtn,
      @NonNull CircleProgressView progressAmbiance,
      @NonNull CircleProgressView progressClarity,
      @NonNull CircleProgressView progressContrast,
      @NonNull CircleProgressView progressSharpen,
      @NonNull CircleProgressView progressStructure,
      @NonNull ImageView resetBtn,
      @NonNull RelativeLayout rlEdit,
      @NonNull RelativeLayout rlSeek,
      @NonNull RelativeLayout rlTop,
      @NonNull HorizontalScrollView scrollBottom,
      @NonNull ScrollRulerLayout scrollView,
      @NonNull TextView tvAmbiance,
      @NonNull TextView tvClarity,
      @NonNull TextView tvContrast,
      @NonNull TextView tvMode,
      @NonNull TextView tvSharpen,
      @NonNull TextView tvStructure) {
    this.rootView = rootView;
    this.btAmbiance = btAmbiance;
    this.btClarity = btClarity;
    this.btContrast = btContrast;
    this.btSharpen = btSharpen;
    this.btStructure = btStructure;
    this.closeBtn = closeBtn;
    this.ivAmbiance = ivAmbiance;
    this.ivAmbianceSelect = ivAmbianceSelect;
    this.ivClarity = ivClarity;
    this.ivClaritySelect = ivClaritySelect;
    this.ivContrast = ivContrast;
    this.ivContrastSelect = ivContrastSelect;
    this.ivSharpen = ivSharpen;
    this.ivSharpenSelect = ivSharpenSelect;
    this.ivStructure = ivStructure;
    this.ivStructureSelect = ivStructureSelect;
    this.noticeDialogBtn = noticeDialogBtn;
    this.progressAmbiance = progressAmbiance;
    this.progressClarity = progressClarity;
    this.progressContrast = progressContrast;
    this.progressSharpen = progressSharpen;
    this.progressStructure = progressStructure;
    this.resetBtn = resetBtn;
    this.rlEdit = rlEdit;
    this.rlSeek = rlSeek;
    this.rlTop = rlTop;
    this.scrollBottom = scrollBottom;
    this.scrollView = scrollView;
    this.tvAmbiance = tvAmbiance;
    this.tvClarity = tvClarity;
    this.tvContrast = tvContrast;
    this.tvMode = tvMode;
    this.tvSharpen = tvSharpen;
    this.tvStructure = tvStructure;
  }

  /**
   * Returns the rootView reference, the same RelativeLayout the constructor received.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
