/*
 * Gathers the scratch removal layout's required views into one object with a final field per view,
 * so the activity reads them by field rather than by id. inflate builds the tree from the layout
 * and passes its root to bind, which can also take a root inflated elsewhere. bind checks eighteen
 * child ids in a fixed order and builds the binding only when all are present. The first one
 * missing ends the search with an exception naming it. Nothing is reassigned after construction,
 * so each binding serves one view tree.
 */
package com.velnoza.enhancefox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.view.contrast.GlEhContrastView;
import com.velnoza.enhancefox.view.guide.EditWholeContrastGuideView;

/**
 * Holds the views of the scratch removal screen: the before/after view with its guide, the server progress views and the buttons.
 */
public final class ActivityDeScratchBinding implements ViewBinding {
  /**
   * The root RelativeLayout itself, set from bind's argument by a cast rather than found by id.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final GlEhContrastView contrastView;

  @NonNull
  public final RelativeLayout imageContainer;

  @NonNull
  public final EditWholeContrastGuideView overlayView;

  @NonNull
  public final ImageView ivContrast;

  @NonNull
  public final LottieAnimationView loadingView;

  @NonNull
  public final View serverLoading;

  @NonNull
  public final View previewView;

  @NonNull
  public final FrameLayout adLayout;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView helpButton;

  @NonNull
  public final ImageView cropButton;

  @NonNull
  public final TextView startButton;

  @NonNull
  public final TextView saveButton;

  @NonNull
  public final View tipButton;

  @NonNull
  public final View resetButton;

  @NonNull
  public final View proButton;

  @NonNull
  public final View purchaseButton;

  @NonNull
  public final View previewButton;

  /**
   * Assigns each view to its field unchecked; bind is the path that ensures none is null.
   */
  public ActivityDeScratchBinding(@NonNull RelativeLayout rootView, @NonNull GlEhContrastView contrastView, @NonNull RelativeLayout imageContainer, @NonNull EditWholeContrastGuideView overlayView, @NonNull ImageView ivContrast, @NonNull LottieAnimationView loadingView, @NonNull View serverLoading, @NonNull View previewView, @NonNull FrameLayout adLayout, @NonNull ImageView backButton, @NonNull ImageView helpButton, @NonNull ImageView cropButton, @NonNull TextView startButton, @NonNull TextView saveButton, @NonNull View tipButton, @NonNull View resetButton, @NonNull View proButton, @NonNull View purchaseButton, @NonNull View previewButton) {
    this.rootView = rootView;
    this.contrastView = contrastView;
    this.imageContainer = imageContainer;
    this.overlayView = overlayView;
    this.ivContrast = ivContrast;
    this.loadingView = loadingView;
    this.serverLoading = serverLoading;
    this.previewView = previewView;
    this.adLayout = adLayout;
    this.backButton = backButton;
    this.helpButton = helpButton;
    this.cropButton = cropButton;
    this.startButton = startButton;
    this.saveButton = saveButton;
    this.tipButton = tipButton;
    this.resetButton = resetButton;
    this.proButton = proButton;
    this.purchaseButton = purchaseButton;
    this.previewButton = previewButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching.
   */
  @NonNull
  public static ActivityDeScratchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent with attachToParent true fails with NullPointerException at addView; a parent
   * with false only lends its layout params to the root.
   */
  @NonNull
  public static ActivityDeScratchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the new root itself, which bind needs, whereas true
    // would return the parent.
    View root = inflater.inflate(R.layout.activity_de_scratch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing id makes bind throw after the root may already sit in parent.
    return bind(root);
  }

  /**
   * The root must be a RelativeLayout, since it is cast only once every lookup has passed; another
   * type gives ClassCastException, not the missing-view message.
   */
  @NonNull
  public static ActivityDeScratchBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup records its id before searching, and the first null jumps past the return to
    // the code after this block, where id still holds that lookup's id.
    missingId: {
      id = R.id.contrastView;
      GlEhContrastView contrastView = ViewBindings.findChildViewById(rootView, id);
      if (contrastView == null) {
        break missingId;
      }

      id = R.id.imageContainer;
      RelativeLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      // findChildViewById is generic and the assignment casts the view it returns. A view of
      // another type under this id therefore throws ClassCastException rather than breaking out.
      id = R.id.overlayView;
      EditWholeContrastGuideView overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      id = R.id.ivContrast;
      ImageView ivContrast = ViewBindings.findChildViewById(rootView, id);
      if (ivContrast == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LottieAnimationView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.serverLoading;
      View serverLoading = ViewBindings.findChildViewById(rootView, id);
      if (serverLoading == null) {
        break missingId;
      }

      id = R.id.previewView;
      View previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.adLayout;
      FrameLayout adLayout = ViewBindings.findChildViewById(rootView, id);
      if (adLayout == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.helpButton;
      ImageView helpButton = ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }

      id = R.id.cropButton;
      ImageView cropButton = ViewBindings.findChildViewById(rootView, id);
      if (cropButton == null) {
        break missingId;
      }

      id = R.id.startButton;
      TextView startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.saveButton;
      TextView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.tipButton;
      View tipButton = ViewBindings.findChildViewById(rootView, id);
      if (tipButton == null) {
        break missingId;
      }

      id = R.id.resetButton;
      View resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.proButton;
      View proButton = ViewBindings.findChildViewById(rootView, id);
      if (proButton == null) {
        break missingId;
      }

      id = R.id.purchaseButton;
      View purchaseButton = ViewBindings.findChildViewById(rootView, id);
      if (purchaseButton == null) {
        break missingId;
      }

      id = R.id.previewButton;
      View previewButton = ViewBindings.findChildViewById(rootView, id);
      if (previewButton == null) {
        break missingId;
      }

      // Arguments must line up with the constructor's parameters. Many are plain View, so a swap
      // such as proButton with purchaseButton would compile and bind the wrong view.
      return new ActivityDeScratchBinding((RelativeLayout) rootView, contrastView, imageContainer, overlayView, ivContrast, loadingView, serverLoading, previewView, adLayout, backButton, helpButton, cropButton, startButton, saveButton, tipButton, resetButton, proButton, purchaseButton, previewButton);
    }
    // Example: if only adLayout were absent, the seven lookups before it pass, id holds
    // R.id.adLayout, and the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
