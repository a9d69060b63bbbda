package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.velnoza.enhancefox.view.contrast.GlEhContrastView;
import com.velnoza.enhancefox.view.guide.EditWholeContrastGuideView;

/**
 * Keeps a final reference to each view of this layout, so callers reach the views through these
 * fields instead of looking them up by id. Every field is assigned exactly once, in the
 * constructor.
 */
public final class ActivityDeHazeBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final GlEhContrastView contrastView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView redoIcon;

  @NonNull
  public final ImageView undoIcon;

  @NonNull
  public final ImageView compareIcon;

  @NonNull
  public final ImageView afterImage;

  @NonNull
  public final ImageView beforeImage;

  @NonNull
  public final RelativeLayout bottomPanel;

  @NonNull
  public final RelativeLayout contentPanel;

  @NonNull
  public final RelativeLayout guidePanel;

  @NonNull
  public final RelativeLayout sliderPanel;

  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final View dividerView;

  @NonNull
  public final RelativeLayout topPanel;

  @NonNull
  public final EditWholeContrastGuideView contrastGuideView;

  /**
   * Arguments are positional, and many neighbours share a type: four TextViews open the list,
   * followed by long runs of ImageViews and RelativeLayouts. Swapping two of them still compiles
   * but binds the wrong view, so the call site must keep this exact order.
   */
  public ActivityDeHazeBinding(@NonNull RelativeLayout rootView, @NonNull TextView titleText,
      @NonNull TextView descriptionText, @NonNull TextView valueText, @NonNull TextView tipText,
      @NonNull GlEhContrastView contrastView, @NonNull TextView labelText,
      @NonNull ImageView closeButton, @NonNull ImageView redoIcon, @NonNull ImageView undoIcon,
      @NonNull ProgressBar progressBar, @NonNull ImageView compareIcon, @NonNull ImageView menuIcon,
      @NonNull ImageView afterImage, @NonNull ImageView saveIcon, @NonNull ImageView beforeImage,
      @NonNull RelativeLayout headerPanel, @NonNull RelativeLayout bottomPanel,
      @NonNull RelativeLayout adjustPanel, @NonNull RelativeLayout contentPanel,
      @NonNull RelativeLayout guidePanel, @NonNull RelativeLayout sliderPanel,
      @NonNull RelativeLayout toolbar, @NonNull RelativeLayout footerPanel,
      @NonNull View dividerView, @NonNull RelativeLayout topPanel,
      @NonNull EditWholeContrastGuideView contrastGuideView) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.descriptionText = descriptionText;
    this.valueText = valueText;
    this.contrastView = contrastView;
    this.closeButton = closeButton;
    this.redoIcon = redoIcon;
    this.undoIcon = undoIcon;
    this.compareIcon = compareIcon;
    this.afterImage = afterImage;
    this.beforeImage = beforeImage;
    this.bottomPanel = bottomPanel;
    this.contentPanel = contentPanel;
    this.guidePanel = guidePanel;
    this.sliderPanel = sliderPanel;
    this.toolbar = toolbar;
    this.dividerView = dividerView;
    this.topPanel = topPanel;
    this.contrastGuideView = contrastGuideView;
  }

  /**
   * Returns the RelativeLayout passed first to the constructor, the outermost view of the bound
   * layout.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
