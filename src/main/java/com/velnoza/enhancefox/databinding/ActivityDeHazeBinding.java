/*
 * Binds the dehaze screen's layout to typed view fields. inflate creates the activity_de_haze
 * layout under an optional parent and always hands the root to bind. bind looks up the required
 * views one by one and throws on the first one that is absent. If all are found, it builds the
 * binding from them, and only then fills the non-final optional fields with unchecked lookups.
 * getRoot returns the same root that bind received, cast to RelativeLayout.
 */
package com.velnoza.enhancefox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velnoza.enhancefox.cn.R;

import com.velnoza.enhancefox.view.contrast.GlEhContrastView;
import com.velnoza.enhancefox.view.guide.EditWholeContrastGuideView;

public final class ActivityDeHazeBinding implements ViewBinding {
  /**
   * bind casts the incoming root to RelativeLayout only after every required lookup has succeeded.
   * A layout whose root has another type therefore fails at that point with ClassCastException,
   * not with the missing-view error.
   */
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
  public final ImageView menuIcon;

  @NonNull
  public final ImageView saveIcon;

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

  /** Views the dehaze steps reach besides the ones above; found in bind(). */
  public View loadingView;
  public View progressView;
  public View adContainer;
  public View anchorView;
  public View imageContainer;
  public View overlayView;
  public View startButton;
  public View helpButton;
  public View cropButton;
  public View previewButton;

  /**
   * Parameters are positional and several share a type, so swapping two ImageViews or two
   * RelativeLayouts still compiles and silently binds the wrong view. tipText, labelText,
   * progressBar, headerPanel, adjustPanel and footerPanel are taken but not stored, so after
   * construction they can be reached only by searching rootView. The optional fields are not set
   * here and stay null until bind assigns them.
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
    this.menuIcon = menuIcon;
    this.saveIcon = saveIcon;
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

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout's root gets no layout params from a parent and is not
   * attached anywhere; the caller places getRoot() itself.
   */
  @NonNull
  public static ActivityDeHazeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is handed to the inflater with attachToRoot false, so it can supply layout params
   * for the root without attaching it; the explicit addView then attaches only when asked. With
   * attachToParent true and a null parent, addView throws NullPointerException.
   */
  @NonNull
  public static ActivityDeHazeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_de_haze, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Every inflate path ends in bind, so inflated roots and roots supplied from outside go
    // through the same required-view checks.
    return bind(root);
  }

  @NonNull
  public static ActivityDeHazeBinding bind(@NonNull View rootView) {
    // id is rewritten before each lookup, so when a lookup misses and breaks out, id still holds
    // the identifier of the absent view. Only the first missing view in this order is reported.
    int id;
    // The labeled block acts as a forward jump: any break skips construction and falls through to
    // the error path after the block.
    missingId: {
      id = R.id.titleText;
      // findChildViewById searches the descendants of rootView and infers its return type from
      // this variable. A view with this id but of another class therefore throws
      // ClassCastException here instead of being treated as missing.
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.valueText;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      // tipText must be present even though no field keeps it. The same holds for labelText,
      // progressBar, headerPanel, adjustPanel and footerPanel, so removing any of them from the
      // layout makes bind throw.
      id = R.id.tipText;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      id = R.id.contrastView;
      GlEhContrastView contrastView = ViewBindings.findChildViewById(rootView, id);
      if (contrastView == null) {
        break missingId;
      }

      id = R.id.labelText;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.redoIcon;
      ImageView redoIcon = ViewBindings.findChildViewById(rootView, id);
      if (redoIcon == null) {
        break missingId;
      }

      id = R.id.undoIcon;
      ImageView undoIcon = ViewBindings.findChildViewById(rootView, id);
      if (undoIcon == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.compareIcon;
      ImageView compareIcon = ViewBindings.findChildViewById(rootView, id);
      if (compareIcon == null) {
        break missingId;
      }

      id = R.id.menuIcon;
      ImageView menuIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuIcon == null) {
        break missingId;
      }

      id = R.id.afterImage;
      ImageView afterImage = ViewBindings.findChildViewById(rootView, id);
      if (afterImage == null) {
        break missingId;
      }

      id = R.id.saveIcon;
      ImageView saveIcon = ViewBindings.findChildViewById(rootView, id);
      if (saveIcon == null) {
        break missingId;
      }

      id = R.id.beforeImage;
      ImageView beforeImage = ViewBindings.findChildViewById(rootView, id);
      if (beforeImage == null) {
        break missingId;
      }

      id = R.id.headerPanel;
      RelativeLayout headerPanel = ViewBindings.findChildViewById(rootView, id);
      if (headerPanel == null) {
        break missingId;
      }

      id = R.id.bottomPanel;
      RelativeLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (bottomPanel == null) {
        break missingId;
      }

      id = R.id.adjustPanel;
      RelativeLayout adjustPanel = ViewBindings.findChildViewById(rootView, id);
      if (adjustPanel == null) {
        break missingId;
      }

      id = R.id.contentPanel;
      RelativeLayout contentPanel = ViewBindings.findChildViewById(rootView, id);
      if (contentPanel == null) {
        break missingId;
      }

      id = R.id.guidePanel;
      RelativeLayout guidePanel = ViewBindings.findChildViewById(rootView, id);
      if (guidePanel == null) {
        break missingId;
      }

      id = R.id.sliderPanel;
      RelativeLayout sliderPanel = ViewBindings.findChildViewById(rootView, id);
      if (sliderPanel == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.footerPanel;
      RelativeLayout footerPanel = ViewBindings.findChildViewById(rootView, id);
      if (footerPanel == null) {
        break missingId;
      }

      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.topPanel;
      RelativeLayout topPanel = ViewBindings.findChildViewById(rootView, id);
      if (topPanel == null) {
        break missingId;
      }

      id = R.id.contrastGuideView;
      EditWholeContrastGuideView contrastGuideView = ViewBindings.findChildViewById(rootView, id);
      if (contrastGuideView == null) {
        break missingId;
      }

      // Reaching here means every required view was found; the optional fields are still null from
      // construction and are filled next.
      ActivityDeHazeBinding binding = new ActivityDeHazeBinding((RelativeLayout) rootView, titleText, descriptionText, valueText, tipText, contrastView, labelText, closeButton, redoIcon, undoIcon, progressBar, compareIcon, menuIcon, afterImage, saveIcon, beforeImage, headerPanel, bottomPanel, adjustPanel, contentPanel, guidePanel, sliderPanel, toolbar, footerPanel, dividerView, topPanel, contrastGuideView);
      // Optional lookups have no null check: an id the layout lacks leaves its field null rather
      // than throwing, so code reading loadingView through previewButton must handle null.
      binding.loadingView = ViewBindings.findChildViewById(rootView, R.id.loadingView);
      binding.progressView = ViewBindings.findChildViewById(rootView, R.id.progressView);
      binding.adContainer = ViewBindings.findChildViewById(rootView, R.id.adContainer);
      binding.anchorView = ViewBindings.findChildViewById(rootView, R.id.anchorView);
      binding.imageContainer = ViewBindings.findChildViewById(rootView, R.id.imageContainer);
      binding.overlayView = ViewBindings.findChildViewById(rootView, R.id.overlayView);
      binding.startButton = ViewBindings.findChildViewById(rootView, R.id.startButton);
      binding.helpButton = ViewBindings.findChildViewById(rootView, R.id.helpButton);
      binding.cropButton = ViewBindings.findChildViewById(rootView, R.id.cropButton);
      binding.previewButton = ViewBindings.findChildViewById(rootView, R.id.previewButton);
      return binding;
    }
    // getResourceName turns the numeric id into its full name of the form package:type/entry. For
    // example, a missing contrastView yields a message ending in :id/contrastView.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a caller never receives a binding with a null required field; the
    // exception type is NullPointerException, not an inflation error.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
