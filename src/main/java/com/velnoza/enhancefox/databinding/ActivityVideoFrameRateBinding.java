/*
 * Binds the views of the activity_video_frame_rate layout to typed final fields, so screen code
 * can use them without calling findViewById itself. Both inflate overloads create the view tree
 * and hand it to bind. bind looks up each required id under the root in a fixed order and throws a
 * NullPointerException naming the first id it cannot find. When every lookup succeeds, bind passes
 * the views by position to the constructor, which fills the public fields from them. getRoot then
 * returns the root RelativeLayout for use as the screen's content.
 */
package com.velnoza.enhancefox.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velnoza.enhancefox.cn.R;

import com.velnoza.enhancefox.view.ChooseFrameRateView;
import com.velnoza.enhancefox.view.StrokeTextView;

public final class ActivityVideoFrameRateBinding implements ViewBinding {
    @NonNull
    public final ImageView backIcon;
    @NonNull
    public final RelativeLayout bottomLayout;
    @NonNull
    public final ImageView chooseIcon;
    @NonNull
    public final RelativeLayout chooseLayout;
    @NonNull
    public final RelativeLayout controlLayout;
    @NonNull
    public final RelativeLayout exportLayout;
    /**
     * Typed as the app's ChooseFrameRateView, so the layout element with id frameRateChooser must
     * be that class or a subclass, or bind fails with a ClassCastException.
     */
    @NonNull
    public final ChooseFrameRateView frameRateChooser;
    @NonNull
    public final TextView frameRateText;
    @NonNull
    public final RelativeLayout frameRateLayout;
    @NonNull
    public final ImageView pauseIcon;
    @NonNull
    public final ImageView playIcon;
    /**
     * Top of the inflated tree. bind casts the view it receives to RelativeLayout, so the layout's
     * top element must be a RelativeLayout.
     */
    @NonNull
    public final RelativeLayout rootView;
    @NonNull
    public final RelativeLayout cancelLayout;
    @NonNull
    public final RelativeLayout confirmLayout;
    @NonNull
    public final RelativeLayout progressLayout;
    @NonNull
    public final RelativeLayout previewLayout;
    @NonNull
    public final SeekBar seekBar;
    @NonNull
    public final ImageView startIcon;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final TextView durationText;
    @NonNull
    public final ImageView endIcon;
    @NonNull
    public final ImageView thumbIcon;
    @NonNull
    public final RelativeLayout saveLayout;
    @NonNull
    public final RelativeLayout shareLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final RelativeLayout overlayLayout;
    /**
     * Custom StrokeTextView type, so the matching layout element must be declared with that class
     * for bind's assignment to succeed.
     */
    @NonNull
    public final StrokeTextView strokeTitleText;
    @NonNull
    public final TextView hintText;
    /**
     * SurfaceView from the layout, held here so screen code can reach its surface for drawing or
     * playback output.
     */
    @NonNull
    public final SurfaceView videoSurface;

    @NonNull
    public final TextView valueText;

    /**
     * Views arrive by position in exactly the order bind lists them. Many parameters share a type
     * (RelativeLayout, TextView, ImageView), so two swapped arguments still compile and only show
     * up as wrong views at runtime.
     */
    public ActivityVideoFrameRateBinding(
            @NonNull RelativeLayout rootView,
            @NonNull ImageView backIcon,
            @NonNull TextView titleText,
            @NonNull RelativeLayout frameRateLayout,
            @NonNull TextView frameRateText,
            @NonNull RelativeLayout chooseLayout,
            @NonNull ImageView chooseIcon,
            @NonNull ChooseFrameRateView frameRateChooser,
            @NonNull RelativeLayout bottomLayout,
            @NonNull ImageView playIcon,
            @NonNull ImageView pauseIcon,
            @NonNull ProgressBar speedChooser,
            @NonNull RelativeLayout progressLayout,
            @NonNull ImageView startIcon,
            @NonNull ImageView endIcon,
            @NonNull ImageView thumbIcon,
            @NonNull LinearLayout seekBarLayout,
            @NonNull RelativeLayout controlLayout,
            @NonNull RelativeLayout shareLayout,
            @NonNull RelativeLayout saveLayout,
            @NonNull RelativeLayout protogenicLayout,
            @NonNull RelativeLayout exportLayout,
            @NonNull RelativeLayout confirmLayout,
            @NonNull RelativeLayout cancelLayout,
            @NonNull RelativeLayout previewLayout,
            @NonNull RelativeLayout headerLayout,
            @NonNull RelativeLayout footerLayout,
            @NonNull RelativeLayout containerLayout,
            @NonNull SeekBar seekBar,
            @NonNull SurfaceView videoSurface,
            @NonNull RelativeLayout overlayLayout,
            @NonNull TextView valueText,
            @NonNull TextView timeText,
            @NonNull TextView durationText,
            @NonNull StrokeTextView strokeTitleText,
            @NonNull TextView protogenicHint,
            @NonNull TextView hintText,
            @NonNull TextView frameRateValue) {
        // Only reference copies follow, with no lookups or checks. The @NonNull annotations are
        // not enforced at runtime, so a null passed here directly, rather than through bind, is
        // stored as is.
        this.rootView = rootView;
        this.backIcon = backIcon;
        this.titleText = titleText;
        this.frameRateLayout = frameRateLayout;
        this.frameRateText = frameRateText;
        this.chooseLayout = chooseLayout;
        this.chooseIcon = chooseIcon;
        this.frameRateChooser = frameRateChooser;
        this.bottomLayout = bottomLayout;
        this.playIcon = playIcon;
        this.pauseIcon = pauseIcon;
        this.progressLayout = progressLayout;
        this.startIcon = startIcon;
        this.endIcon = endIcon;
        this.thumbIcon = thumbIcon;
        this.controlLayout = controlLayout;
        this.exportLayout = exportLayout;
        this.saveLayout = saveLayout;
        this.shareLayout = shareLayout;
        this.confirmLayout = confirmLayout;
        this.cancelLayout = cancelLayout;
        this.previewLayout = previewLayout;
        this.seekBar = seekBar;
        this.videoSurface = videoSurface;
        this.overlayLayout = overlayLayout;
        this.timeText = timeText;
        this.durationText = durationText;
        this.strokeTitleText = strokeTitleText;
        this.hintText = hintText;
        this.valueText = frameRateValue;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

  @NonNull
  public static ActivityVideoFrameRateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoFrameRateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. With true, LayoutInflater returns the parent rather than
    // the inflated view, and bind needs the inflated root.
    View root = inflater.inflate(R.layout.activity_video_frame_rate, parent, false);
    if (attachToParent) {
      // The view is added to the parent after inflation, so the root given to bind is the same
      // view whether or not attachment was requested.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoFrameRateBinding bind(@NonNull View rootView) {
    // Holds the id most recently looked up, so after a break out of the labeled block it names the
    // view that was missing.
    int id;
    // Each break missingId jumps past the block to the exception at its end. The block cannot
    // complete normally because its last statement returns.
    missingId: {
      id = R.id.backIcon;
      // ViewBindings.findChildViewById searches the children of rootView and returns null when no
      // view has the id. The generic result is cast to the declared local type, so a view of the
      // wrong class throws a ClassCastException rather than yielding null.
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.frameRateLayout;
      RelativeLayout frameRateLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameRateLayout == null) {
        break missingId;
      }

      id = R.id.frameRateText;
      TextView frameRateText = ViewBindings.findChildViewById(rootView, id);
      if (frameRateText == null) {
        break missingId;
      }

      id = R.id.chooseLayout;
      RelativeLayout chooseLayout = ViewBindings.findChildViewById(rootView, id);
      if (chooseLayout == null) {
        break missingId;
      }

      id = R.id.chooseIcon;
      ImageView chooseIcon = ViewBindings.findChildViewById(rootView, id);
      if (chooseIcon == null) {
        break missingId;
      }

      id = R.id.frameRateChooser;
      // Must resolve to a ChooseFrameRateView. A plain View with this id would throw a
      // ClassCastException here instead of producing the missing-view error.
      ChooseFrameRateView frameRateChooser = ViewBindings.findChildViewById(rootView, id);
      if (frameRateChooser == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      RelativeLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.playIcon;
      ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      id = R.id.pauseIcon;
      ImageView pauseIcon = ViewBindings.findChildViewById(rootView, id);
      if (pauseIcon == null) {
        break missingId;
      }

      id = R.id.speedChooser;
      // Must be a ProgressBar or a subclass of it; SeekBar qualifies because it extends
      // ProgressBar through AbsSeekBar.
      ProgressBar speedChooser = ViewBindings.findChildViewById(rootView, id);
      if (speedChooser == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      RelativeLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.startIcon;
      ImageView startIcon = ViewBindings.findChildViewById(rootView, id);
      if (startIcon == null) {
        break missingId;
      }

      id = R.id.endIcon;
      ImageView endIcon = ViewBindings.findChildViewById(rootView, id);
      if (endIcon == null) {
        break missingId;
      }

      id = R.id.thumbIcon;
      ImageView thumbIcon = ViewBindings.findChildViewById(rootView, id);
      if (thumbIcon == null) {
        break missingId;
      }

      id = R.id.seekBarLayout;
      // Checked as a LinearLayout, so this id cannot be moved to a RelativeLayout in the XML
      // without changing this type.
      LinearLayout seekBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (seekBarLayout == null) {
        break missingId;
      }

      id = R.id.controlLayout;
      RelativeLayout controlLayout = ViewBindings.findChildViewById(rootView, id);
      if (controlLayout == null) {
        break missingId;
      }

      id = R.id.shareLayout;
      RelativeLayout shareLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareLayout == null) {
        break missingId;
      }

      id = R.id.saveLayout;
      RelativeLayout saveLayout = ViewBindings.findChildViewById(rootView, id);
      if (saveLayout == null) {
        break missingId;
      }

      id = R.id.protogenicLayout;
      RelativeLayout protogenicLayout = ViewBindings.findChildViewById(rootView, id);
      if (protogenicLayout == null) {
        break missingId;
      }

      id = R.id.exportLayout;
      RelativeLayout exportLayout = ViewBindings.findChildViewById(rootView, id);
      if (exportLayout == null) {
        break missingId;
      }

      id = R.id.confirmLayout;
      RelativeLayout confirmLayout = ViewBindings.findChildViewById(rootView, id);
      if (confirmLayout == null) {
        break missingId;
      }

      id = R.id.cancelLayout;
      RelativeLayout cancelLayout = ViewBindings.findChildViewById(rootView, id);
      if (cancelLayout == null) {
        break missingId;
      }

      id = R.id.previewLayout;
      RelativeLayout previewLayout = ViewBindings.findChildViewById(rootView, id);
      if (previewLayout == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.footerLayout;
      RelativeLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.containerLayout;
      RelativeLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.seekBar;
      // The SeekBar must exist under the root even though it sits inside other containers, because
      // the search reaches nested descendants through findViewById on each child.
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.videoSurface;
      // Lookup of the SurfaceView. A missing surface stops bind here, and every later id is left
      // unchecked.
      SurfaceView videoSurface = ViewBindings.findChildViewById(rootView, id);
      if (videoSurface == null) {
        break missingId;
      }

      id = R.id.overlayLayout;
      RelativeLayout overlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (overlayLayout == null) {
        break missingId;
      }

      id = R.id.valueText;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.timeText;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.durationText;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.strokeTitleText;
      // Resolved as the custom StrokeTextView type, following the same cast rule as
      // frameRateChooser above.
      StrokeTextView strokeTitleText = ViewBindings.findChildViewById(rootView, id);
      if (strokeTitleText == null) {
        break missingId;
      }

      id = R.id.protogenicHint;
      TextView protogenicHint = ViewBindings.findChildViewById(rootView, id);
      if (protogenicHint == null) {
        break missingId;
      }

      id = R.id.hintText;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.frameRateValue;
      TextView frameRateValue = ViewBindings.findChildViewById(rootView, id);
      if (frameRateValue == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view. rootView is cast to RelativeLayout
      // without a check, so a layout with a different top element throws a ClassCastException at
      // this point.
      return new ActivityVideoFrameRateBinding((RelativeLayout) rootView, backIcon, titleText, frameRateLayout, frameRateText, chooseLayout, chooseIcon, frameRateChooser, bottomLayout, playIcon, pauseIcon, speedChooser, progressLayout, startIcon, endIcon, thumbIcon, seekBarLayout, controlLayout, shareLayout, saveLayout, protogenicLayout, exportLayout, confirmLayout, cancelLayout, previewLayout, headerLayout, footerLayout, containerLayout, seekBar, videoSurface, overlayLayout, valueText, timeText, durationText, strokeTitleText, protogenicHint, hintText, frameRateValue);
    }
    // getResourceName turns the numeric id into "package:type/entry" form. For example, if
    // pauseIcon is absent, the checks for backIcon through playIcon pass, id becomes
    // R.id.pauseIcon, and the name ends in ":id/pauseIcon".
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning a partial object, so bind never hands back a binding built from
    // a failed lookup.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
