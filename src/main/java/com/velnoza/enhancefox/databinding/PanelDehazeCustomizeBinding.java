/*
 * Gives typed, named access to the 40 views of the dehaze customize panel: a RelativeLayout root
 * plus 39 required children. bind() looks up each child by resource id under the root, in the same
 * fixed order as the fields. It stops at the first one it cannot find and throws a
 * NullPointerException naming that id. When every child is found, it casts the root and passes all
 * 40 views to the constructor, which only stores them in final fields. After that, getRoot()
 * returns the root; the binding holds no other state and makes no further lookups.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.view.CircleProgressView;
import com.velnoza.enhancefox.view.ruler.ScrollRulerLayout;

/**
 * Holds the views of the dehaze customize panel, under the names the panel and its click listener
 * use. bind() finds them in an inflated panel_dehaze_customize.
 */
public final class PanelDehazeCustomizeBinding implements ViewBinding {
  /**
   * The view handed to bind(), cast to RelativeLayout. Lookups search the views under it, so an id
   * set on the root itself does not count as a found child.
   */
  @NonNull
  public final RelativeLayout rootView;

  /**
   * The first id bind() checks, so a panel that lacks several views reports panelCenter whenever
   * it is among them.
   */
  @NonNull
  public final RelativeLayout panelCenter;

  /**
   * dehazeLayout through clarityLayout are ids two to nine in bind(), so a missing one is reported
   * before any icon is looked at.
   */
  @NonNull
  public final RelativeLayout dehazeLayout;

  @NonNull
  public final RelativeLayout sharpenLayout;

  @NonNull
  public final RelativeLayout resetLayout;

  @NonNull
  public final RelativeLayout brightnessLayout;

  @NonNull
  public final RelativeLayout vignetteLayout;

  @NonNull
  public final RelativeLayout saturationLayout;

  @NonNull
  public final RelativeLayout contrastLayout;

  @NonNull
  public final RelativeLayout clarityLayout;

  /**
   * The first of ten ImageView fields, iconImage to dehazeIcon, which bind() looks up right after
   * the nine layouts.
   */
  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ImageView stateIcon;

  @NonNull
  public final ImageView resetIcon;

  @NonNull
  public final ImageView vignetteIcon;

  @NonNull
  public final ImageView brightnessIcon;

  @NonNull
  public final ImageView sharpenIcon;

  @NonNull
  public final ImageView saturationIcon;

  @NonNull
  public final ImageView contrastIcon;

  @NonNull
  public final ImageView clarityIcon;

  @NonNull
  public final ImageView dehazeIcon;

  /**
   * Six CircleProgressView fields, one for each of sharpen, brightness, dehaze, saturation,
   * contrast and clarity. vignetteLayout and resetLayout have no matching progress field.
   */
  @NonNull
  public final CircleProgressView sharpenProgress;

  @NonNull
  public final CircleProgressView brightnessProgress;

  @NonNull
  public final CircleProgressView dehazeProgress;

  @NonNull
  public final CircleProgressView saturationProgress;

  @NonNull
  public final CircleProgressView contrastProgress;

  @NonNull
  public final CircleProgressView clarityProgress;

  /**
   * labelOne to labelSeven are found by ids of the same names. The binding stores them as plain
   * TextViews and links none of them to a layout or a progress view.
   */
  @NonNull
  public final TextView labelOne;

  @NonNull
  public final TextView labelTwo;

  @NonNull
  public final TextView labelThree;

  @NonNull
  public final TextView labelFour;

  @NonNull
  public final TextView labelFive;

  @NonNull
  public final TextView labelSix;

  @NonNull
  public final TextView labelSeven;

  /**
   * panelLeft and panelRight are looked up after the seven labels, so a missing side panel is
   * reported only when every earlier id is present.
   */
  @NonNull
  public final RelativeLayout panelLeft;

  @NonNull
  public final RelativeLayout panelRight;

  /**
   * Typed as plain View, as is separator, so any view class under R.id.divider or R.id.separator
   * passes bind()'s check.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final View separator;

  /**
   * titleText and valueText are stored as found; this class sets no text on them.
   */
  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView valueText;

  /**
   * The last id bind() checks; reaching it means all 38 other children were found.
   */
  @NonNull
  public final ScrollRulerLayout scrollView;

  /**
   * Stores each argument in the field of the same name and checks nothing. bind() is what
   * guarantees that every argument is a found, non-null view.
   */
  public PanelDehazeCustomizeBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout panelCenter,
      @NonNull RelativeLayout dehazeLayout,
      @NonNull RelativeLayout sharpenLayout,
      @NonNull RelativeLayout resetLayout,
      @NonNull RelativeLayout brightnessLayout,
      @NonNull RelativeLayout vignetteLayout,
      @NonNull RelativeLayout saturationLayout,
      @NonNull RelativeLayout contrastLayout,
      @NonNull RelativeLayout clarityLayout,
      @NonNull ImageView iconImage,
      @NonNull ImageView stateIcon,
      @NonNull ImageView resetIcon,
      @NonNull ImageView vignetteIcon,
      @NonNull ImageView brightnessIcon,
      @NonNull ImageView sharpenIcon,
      @NonNull ImageView saturationIcon,
      @NonNull ImageView contrastIcon,
      @NonNull ImageView clarityIcon,
      @NonNull ImageView dehazeIcon,
      @NonNull CircleProgressView sharpenProgress,
      @NonNull CircleProgressView brightnessProgress,
      @NonNull CircleProgressView dehazeProgress,
      @NonNull CircleProgressView saturationProgress,
      @NonNull CircleProgressView contrastProgress,
      @NonNull CircleProgressView clarityProgress,
      @NonNull TextView labelOne,
      @NonNull TextView labelTwo,
      @NonNull TextView labelThree,
      @NonNull TextView labelFour,
      @NonNull TextView labelFive,
      @NonNull TextView labelSix,
      @NonNull TextView labelSeven,
      @NonNull RelativeLayout panelLeft,
      @NonNull RelativeLayout panelRight,
      @NonNull View divider,
      @NonNull View separator,
      @NonNull TextView titleText,
      @NonNull TextView valueText,
      @NonNull ScrollRulerLayout scrollView) {
    // Assignments follow parameter order. Adding a view means adding a field, a parameter, an
    // assignment, a lookup in bind() and an argument at the matching position in bind()'s
    // constructor call.
    this.rootView = rootView;
    this.panelCenter = panelCenter;
    this.dehazeLayout = dehazeLayout;
    this.sharpenLayout = sharpenLayout;
    this.resetLayout = resetLayout;
    this.brightnessLayout = brightnessLayout;
    this.vignetteLayout = vignetteLayout;
    this.saturationLayout = saturationLayout;
    this.contrastLayout = contrastLayout;
    this.clarityLayout = clarityLayout;
    this.iconImage = iconImage;
    this.stateIcon = stateIcon;
    this.resetIcon = resetIcon;
    this.vignetteIcon = vignetteIcon;
    this.brightnessIcon = brightnessIcon;
    this.sharpenIcon = sharpenIcon;
    this.saturationIcon = saturationIcon;
    this.contrastIcon = contrastIcon;
    this.clarityIcon = clarityIcon;
    this.dehazeIcon = dehazeIcon;
    this.sharpenProgress = sharpenProgress;
    this.brightnessProgress = brightnessProgress;
    this.dehazeProgress = dehazeProgress;
    this.saturationProgress = saturationProgress;
    this.contrastProgress = contrastProgress;
    this.clarityProgress = clarityProgress;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
    this.labelFive = labelFive;
    this.labelSix = labelSix;
    this.labelSeven = labelSeven;
    this.panelLeft = panelLeft;
    this.panelRight = panelRight;
    this.divider = divider;
    this.separator = separator;
    this.titleText = titleText;
    this.valueText = valueText;
    this.scrollView = scrollView;
  }

  /**
   * Returns the RelativeLayout passed to the constructor; for a binding made by bind(), that is
   * the view bind() received.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Returns a new binding on each call and caches nothing, so two calls on the same root give two
   * objects that share the same views. rootView is cast to RelativeLayout only after all 39
   * lookups succeed; a root of another class then throws ClassCastException instead of the
   * missing-view error.
   */
  @NonNull
  public static PanelDehazeCustomizeBinding bind(@NonNull View rootView) {
    // Set before every lookup so that, after a break, it holds the id of the lookup that failed.
    int id;
    // Each null check breaks out of this labeled block to the single error path below it; only a
    // complete set of 39 views reaches the return inside.
    missingId: {
      id = R.id.panelCenter;
      // findChildViewById is generic, so the cast to RelativeLayout happens at this assignment. A
      // view of another class under R.id.panelCenter throws ClassCastException here, and the same
      // holds for every typed lookup below.
      RelativeLayout panelCenter = ViewBindings.findChildViewById(rootView, id);
      if (panelCenter == null) {
        break missingId;
      }

      id = R.id.dehazeLayout;
      RelativeLayout dehazeLayout = ViewBindings.findChildViewById(rootView, id);
      if (dehazeLayout == null) {
        break missingId;
      }

      id = R.id.sharpenLayout;
      RelativeLayout sharpenLayout = ViewBindings.findChildViewById(rootView, id);
      if (sharpenLayout == null) {
        break missingId;
      }

      id = R.id.resetLayout;
      RelativeLayout resetLayout = ViewBindings.findChildViewById(rootView, id);
      if (resetLayout == null) {
        break missingId;
      }

      id = R.id.brightnessLayout;
      RelativeLayout brightnessLayout = ViewBindings.findChildViewById(rootView, id);
      if (brightnessLayout == null) {
        break missingId;
      }

      id = R.id.vignetteLayout;
      RelativeLayout vignetteLayout = ViewBindings.findChildViewById(rootView, id);
      if (vignetteLayout == null) {
        break missingId;
      }

      id = R.id.saturationLayout;
      RelativeLayout saturationLayout = ViewBindings.findChildViewById(rootView, id);
      if (saturationLayout == null) {
        break missingId;
      }

      id = R.id.contrastLayout;
      RelativeLayout contrastLayout = ViewBindings.findChildViewById(rootView, id);
      if (contrastLayout == null) {
        break missingId;
      }

      id = R.id.clarityLayout;
      RelativeLayout clarityLayout = ViewBindings.findChildViewById(rootView, id);
      if (clarityLayout == null) {
        break missingId;
      }

      id = R.id.iconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.stateIcon;
      ImageView stateIcon = ViewBindings.findChildViewById(rootView, id);
      if (stateIcon == null) {
        break missingId;
      }

      id = R.id.resetIcon;
      ImageView resetIcon = ViewBindings.findChildViewById(rootView, id);
      if (resetIcon == null) {
        break missingId;
      }

      id = R.id.vignetteIcon;
      ImageView vignetteIcon = ViewBindings.findChildViewById(rootView, id);
      if (vignetteIcon == null) {
        break missingId;
      }

      id = R.id.brightnessIcon;
      ImageView brightnessIcon = ViewBindings.findChildViewById(rootView, id);
      if (brightnessIcon == null) {
        break missingId;
      }

      id = R.id.sharpenIcon;
      ImageView sharpenIcon = ViewBindings.findChildViewById(rootView, id);
      if (sharpenIcon == null) {
        break missingId;
      }

      id = R.id.saturationIcon;
      ImageView saturationIcon = ViewBindings.findChildViewById(rootView, id);
      if (saturationIcon == null) {
        break missingId;
      }

      id = R.id.contrastIcon;
      ImageView contrastIcon = ViewBindings.findChildViewById(rootView, id);
      if (contrastIcon == null) {
        break missingId;
      }

      id = R.id.clarityIcon;
      ImageView clarityIcon = ViewBindings.findChildViewById(rootView, id);
      if (clarityIcon == null) {
        break missingId;
      }

      id = R.id.dehazeIcon;
      ImageView dehazeIcon = ViewBindings.findChildViewById(rootView, id);
      if (dehazeIcon == null) {
        break missingId;
      }

      id = R.id.sharpenProgress;
      CircleProgressView sharpenProgress = ViewBindings.findChildViewById(rootView, id);
      if (sharpenProgress == null) {
        break missingId;
      }

      id = R.id.brightnessProgress;
      CircleProgressView brightnessProgress = ViewBindings.findChildViewById(rootView, id);
      if (brightnessProgress == null) {
        break missingId;
      }

      id = R.id.dehazeProgress;
      CircleProgressView dehazeProgress = ViewBindings.findChildViewById(rootView, id);
      if (dehazeProgress == null) {
        break missingId;
      }

      id = R.id.saturationProgress;
      CircleProgressView saturationProgress = ViewBindings.findChildViewById(rootView, id);
      if (saturationProgress == null) {
        break missingId;
      }

      id = R.id.contrastProgress;
      CircleProgressView contrastProgress = ViewBindings.findChildViewById(rootView, id);
      if (contrastProgress == null) {
        break missingId;
      }

      id = R.id.clarityProgress;
      CircleProgressView clarityProgress = ViewBindings.findChildViewById(rootView, id);
      if (clarityProgress == null) {
        break missingId;
      }

      id = R.id.labelOne;
      TextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = R.id.labelTwo;
      TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = R.id.labelThree;
      TextView labelThree = ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      id = R.id.labelFour;
      TextView labelFour = ViewBindings.findChildViewById(rootView, id);
      if (labelFour == null) {
        break missingId;
      }

      id = R.id.labelFive;
      TextView labelFive = ViewBindings.findChildViewById(rootView, id);
      if (labelFive == null) {
        break missingId;
      }

      id = R.id.labelSix;
      TextView labelSix = ViewBindings.findChildViewById(rootView, id);
      if (labelSix == null) {
        break missingId;
      }

      id = R.id.labelSeven;
      TextView labelSeven = ViewBindings.findChildViewById(rootView, id);
      if (labelSeven == null) {
        break missingId;
      }

      id = R.id.panelLeft;
      RelativeLayout panelLeft = ViewBindings.findChildViewById(rootView, id);
      if (panelLeft == null) {
        break missingId;
      }

      id = R.id.panelRight;
      RelativeLayout panelRight = ViewBindings.findChildViewById(rootView, id);
      if (panelRight == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.valueText;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollRulerLayout scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The 40 arguments must stay in constructor order. Many share a type, so swapping two
      // RelativeLayouts or two TextViews would still compile and quietly bind the wrong views.
      return new PanelDehazeCustomizeBinding((RelativeLayout) rootView, panelCenter, dehazeLayout, sharpenLayout, resetLayout, brightnessLayout, vignetteLayout, saturationLayout, contrastLayout, clarityLayout, iconImage, stateIcon, resetIcon, vignetteIcon, brightnessIcon, sharpenIcon, saturationIcon, contrastIcon, clarityIcon, dehazeIcon, sharpenProgress, brightnessProgress, dehazeProgress, saturationProgress, contrastProgress, clarityProgress, labelOne, labelTwo, labelThree, labelFour, labelFive, labelSix, labelSeven, panelLeft, panelRight, divider, separator, titleText, valueText, scrollView);
    }
    // Reached only through a break. getResourceName returns a name of the form package:id/entry,
    // so if labelFour is the first absent view, the message ends in id/labelFour. The String
    // reuses the label's name, which Java allows because labels and variables live in separate
    // namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is produced; every view found before the failure is dropped with the
    // exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
