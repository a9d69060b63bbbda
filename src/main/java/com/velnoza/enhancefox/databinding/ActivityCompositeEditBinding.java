/*
 * Turns the composite edit layout into one object whose final fields point at its required child
 * views, so activity code reaches each view by field instead of by id. Either inflate overload
 * builds the tree from the layout and hands its root to bind, and bind can also take a root
 * inflated elsewhere. bind looks up eighteen children by id in a fixed order. It returns a binding
 * only when every one is found; otherwise it throws, naming the first id it could not find. The
 * fields are assigned once in the constructor, so a binding stays tied to the tree it was built
 * from.
 */
package com.velnoza.enhancefox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * Holds the views of the composite edit screen: the before/after view, the type buttons, undo/redo and the progress views.
 */
public final class ActivityCompositeEditBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot; bind gets it by casting its own argument rather
   * than by an id lookup.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final GlEhContrastView contrastView;

  @NonNull
  public final RelativeLayout rlEdit;

  @NonNull
  public final View whiteMaskView;

  @NonNull
  public final LottieAnimationView loadingView;

  @NonNull
  public final View loadingMask;

  @NonNull
  public final View processingView;

  @NonNull
  public final TextView processTipView;

  @NonNull
  public final ImageView undoButton;

  @NonNull
  public final ImageView redoButton;

  @NonNull
  public final ImageView resetButton;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView helpButton;

  @NonNull
  public final TextView saveButton;

  @NonNull
  public final View previewButton;

  @NonNull
  public final View enhanceButton;

  @NonNull
  public final View colorizeButton;

  @NonNull
  public final View denoiseButton;

  @NonNull
  public final View toonButton;

  /**
   * Stores the views as given and checks none of them, so code that calls it directly instead of
   * bind must pass views from the same tree in parameter order.
   */
  public ActivityCompositeEditBinding(@NonNull RelativeLayout rootView, @NonNull GlEhContrastView contrastView, @NonNull RelativeLayout rlEdit, @NonNull View whiteMaskView, @NonNull LottieAnimationView loadingView, @NonNull View loadingMask, @NonNull View processingView, @NonNull TextView processTipView, @NonNull ImageView undoButton, @NonNull ImageView redoButton, @NonNull ImageView resetButton, @NonNull ImageView backButton, @NonNull ImageView helpButton, @NonNull TextView saveButton, @NonNull View previewButton, @NonNull View enhanceButton, @NonNull View colorizeButton, @NonNull View denoiseButton, @NonNull View toonButton) {
    this.rootView = rootView;
    this.contrastView = contrastView;
    this.rlEdit = rlEdit;
    this.whiteMaskView = whiteMaskView;
    this.loadingView = loadingView;
    this.loadingMask = loadingMask;
    this.processingView = processingView;
    this.processTipView = processTipView;
    this.undoButton = undoButton;
    this.redoButton = redoButton;
    this.resetButton = resetButton;
    this.backButton = backButton;
    this.helpButton = helpButton;
    this.saveButton = saveButton;
    this.previewButton = previewButton;
    this.enhanceButton = enhanceButton;
    this.colorizeButton = colorizeButton;
    this.denoiseButton = denoiseButton;
    this.toonButton = toonButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root receives no layout params from a parent and stays
   * unattached until the caller adds it.
   */
  @NonNull
  public static ActivityCompositeEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, since the root is then added with parent.addView;
   * a non-null parent with false only supplies layout params.
   */
  @NonNull
  public static ActivityCompositeEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the new root instead of the parent, which bind needs;
    // attaching is done by hand just below.
    View root = inflater.inflate(R.layout.activity_composite_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If a required id is missing, bind throws here, after the root may already have been added to
    // parent.
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout. The cast runs only after all eighteen lookups succeed, so
   * another root type fails with ClassCastException rather than the missing-view message.
   */
  @NonNull
  public static ActivityCompositeEditBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, and a null result breaks out of this labelled block. When
    // control reaches the code after the block, id names the lookup that failed; success leaves
    // through the return inside.
    missingId: {
      // Order matters only for the error: if both undoButton and toonButton are absent, the check
      // for undoButton breaks first and the message names it.
      id = R.id.contrastView;
      GlEhContrastView contrastView = ViewBindings.findChildViewById(rootView, id);
      if (contrastView == null) {
        break missingId;
      }

      id = R.id.rlEdit;
      RelativeLayout rlEdit = ViewBindings.findChildViewById(rootView, id);
      if (rlEdit == null) {
        break missingId;
      }

      id = R.id.whiteMaskView;
      View whiteMaskView = ViewBindings.findChildViewById(rootView, id);
      if (whiteMaskView == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LottieAnimationView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.loadingMask;
      View loadingMask = ViewBindings.findChildViewById(rootView, id);
      if (loadingMask == null) {
        break missingId;
      }

      id = R.id.processingView;
      View processingView = ViewBindings.findChildViewById(rootView, id);
      if (processingView == null) {
        break missingId;
      }

      id = R.id.processTipView;
      TextView processTipView = ViewBindings.findChildViewById(rootView, id);
      if (processTipView == null) {
        break missingId;
      }

      id = R.id.undoButton;
      ImageView undoButton = ViewBindings.findChildViewById(rootView, id);
      if (undoButton == null) {
        break missingId;
      }

      id = R.id.redoButton;
      ImageView redoButton = ViewBindings.findChildViewById(rootView, id);
      if (redoButton == null) {
        break missingId;
      }

      id = R.id.resetButton;
      ImageView resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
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

      id = R.id.saveButton;
      TextView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.previewButton;
      View previewButton = ViewBindings.findChildViewById(rootView, id);
      if (previewButton == null) {
        break missingId;
      }

      id = R.id.enhanceButton;
      View enhanceButton = ViewBindings.findChildViewById(rootView, id);
      if (enhanceButton == null) {
        break missingId;
      }

      id = R.id.colorizeButton;
      View colorizeButton = ViewBindings.findChildViewById(rootView, id);
      if (colorizeButton == null) {
        break missingId;
      }

      id = R.id.denoiseButton;
      View denoiseButton = ViewBindings.findChildViewById(rootView, id);
      if (denoiseButton == null) {
        break missingId;
      }

      id = R.id.toonButton;
      View toonButton = ViewBindings.findChildViewById(rootView, id);
      if (toonButton == null) {
        break missingId;
      }

      // Argument order must follow the constructor's. Many arguments share the View type, so
      // swapping two of them, such as enhanceButton and colorizeButton, would still compile.
      return new ActivityCompositeEditBinding((RelativeLayout) rootView, contrastView, rlEdit, whiteMaskView, loadingView, loadingMask, processingView, processTipView, undoButton, redoButton, resetButton, backButton, helpButton, saveButton, previewButton, enhanceButton, colorizeButton, denoiseButton, toonButton);
    }
    // getResourceName maps the numeric id back to its full name of package, type and entry, so the
    // message is readable; a failure is always thrown, never returned as null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
