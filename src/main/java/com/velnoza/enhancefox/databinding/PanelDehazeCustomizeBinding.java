package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.velnoza.enhancefox.view.CircleProgressView;
import com.velnoza.enhancefox.view.ruler.ScrollRulerLayout;

/**
 * Holds the views of the dehaze customize panel. It is built only through the public constructor,
 * since no inflate or bind factory is declared here.
 */
public final class PanelDehazeCustomizeBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout panel;

  @NonNull
  public final RelativeLayout subPanel1;

  @NonNull
  public final RelativeLayout subPanel2;

  @NonNull
  public final RelativeLayout subPanel3;

  @NonNull
  public final RelativeLayout subPanel4;

  @NonNull
  public final RelativeLayout subPanel5;

  @NonNull
  public final RelativeLayout subPanel6;

  @NonNull
  public final RelativeLayout subPanel7;

  @NonNull
  public final ImageView imageCompare;

  @NonNull
  public final View line;

  @NonNull
  public final View line1;

  @NonNull
  public final TextView tvCompare;

  @NonNull
  public final TextView tvHeader;

  @NonNull
  public final ImageView icon1;

  @NonNull
  public final ImageView icon3;

  @NonNull
  public final ImageView icon5;

  @NonNull
  public final ImageView icon7;

  @NonNull
  public final ImageView icon10;

  @NonNull
  public final ImageView icon11;

  @NonNull
  public final ImageView icon13;

  @NonNull
  public final ImageView icon15;

  @NonNull
  public final CircleProgressView circleProgressView1;

  @NonNull
  public final CircleProgressView circleProgressView2;

  @NonNull
  public final CircleProgressView circleProgressView3;

  @NonNull
  public final CircleProgressView circleProgressView4;

  @NonNull
  public final CircleProgressView circleProgressView5;

  @NonNull
  public final CircleProgressView circleProgressView6;

  @NonNull
  public final ImageView ivHideUi;

  @NonNull
  public final RelativeLayout outLayout;

  @NonNull
  public final RelativeLayout outHeaderLayout;

  @NonNull
  public final RelativeLayout outHeaderLayout1;

  @NonNull
  public final ScrollRulerLayout rulerLayout;

  @NonNull
  public final TextView tv;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tv4;

  @NonNull
  public final TextView tv5;

  @NonNull
  public final TextView tv6;

  /**
   * Arguments are positional and many share a type. Swapping two RelativeLayout, ImageView,
   * TextView or CircleProgressView arguments still compiles but binds the wrong view to a field.
   * Every field is final, so a binding keeps the views it was built with for its whole life.
   */
  public PanelDehazeCustomizeBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout panel, @NonNull RelativeLayout subPanel1,
      @NonNull RelativeLayout subPanel2, @NonNull RelativeLayout subPanel3,
      @NonNull RelativeLayout subPanel4, @NonNull RelativeLayout subPanel5,
      @NonNull RelativeLayout subPanel6, @NonNull RelativeLayout subPanel7,
      @NonNull ImageView imageCompare, @NonNull View line, @NonNull View line1,
      @NonNull TextView tvCompare, @NonNull TextView tvHeader, @NonNull ImageView icon1,
      @NonNull ImageView icon2, @NonNull ImageView icon3, @NonNull ImageView icon4,
      @NonNull ImageView icon5, @NonNull ImageView icon6, @NonNull ImageView icon7,
      @NonNull ImageView icon8, @NonNull ImageView icon9, @NonNull ImageView icon10,
      @NonNull ImageView icon11, @NonNull ImageView icon12, @NonNull ImageView icon13,
      @NonNull ImageView icon14, @NonNull ImageView icon15,
      @NonNull CircleProgressView circleProgressView1,
      @NonNull CircleProgressView circleProgressView2,
      @NonNull CircleProgressView circleProgressView3,
      @NonNull CircleProgressView circleProgressView4,
      @NonNull CircleProgressView circleProgressView5,
      @NonNull CircleProgressView circleProgressView6, @NonNull ImageView ivHideUi,
      @NonNull RelativeLayout circlePanelLayout, @NonNull RelativeLayout outLayout,
      @NonNull RelativeLayout outHeaderLayout, @NonNull RelativeLayout outHeaderLayout1,
      @NonNull RelativeLayout progressLayout, @NonNull HorizontalScrollView horizontalScrollView,
      @NonNull ScrollRulerLayout rulerLayout,
      @NonNull TextView tv, @NonNull TextView tv1, @NonNull TextView tv2, @NonNull TextView tv3,
      @NonNull TextView tv4, @NonNull TextView tv5, @NonNull TextView tv6) {
    // getRoot hands back exactly this instance, so it must be the top of the panel's view
    // hierarchy.
    this.rootView = rootView;
    this.panel = panel;
    // subPanel1 to subPanel7 map one to one to the arguments with the same number. Keep the
    // numbering aligned when adding or removing a sub panel.
    this.subPanel1 = subPanel1;
    this.subPanel2 = subPanel2;
    this.subPanel3 = subPanel3;
    this.subPanel4 = subPanel4;
    this.subPanel5 = subPanel5;
    this.subPanel6 = subPanel6;
    this.subPanel7 = subPanel7;
    this.imageCompare = imageCompare;
    this.line = line;
    this.line1 = line1;
    this.tvCompare = tvCompare;
    this.tvHeader = tvHeader;
    // Icon fields follow the argument of the same number, for example icon10 is taken from the
    // tenth icon argument, not the eighth one stored.
    this.icon1 = icon1;
    this.icon3 = icon3;
    this.icon5 = icon5;
    this.icon7 = icon7;
    this.icon10 = icon10;
    this.icon11 = icon11;
    this.icon13 = icon13;
    this.icon15 = icon15;
    // circleProgressView1 to circleProgressView6 are assigned in argument order, so their numbers
    // match their positions.
    this.circleProgressView1 = circleProgressView1;
    this.circleProgressView2 = circleProgressView2;
    this.circleProgressView3 = circleProgressView3;
    this.circleProgressView4 = circleProgressView4;
    this.circleProgressView5 = circleProgressView5;
    this.circleProgressView6 = circleProgressView6;
    this.ivHideUi = ivHideUi;
    this.outLayout = outLayout;
    this.outHeaderLayout = outHeaderLayout;
    this.outHeaderLayout1 = outHeaderLayout1;
    this.rulerLayout = rulerLayout;
    // tv to tv6 come from the last seven arguments in order, with tv first.
    this.tv = tv;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv4 = tv4;
    this.tv5 = tv5;
    this.tv6 = tv6;
  }

  /**
   * Returns the RelativeLayout passed as rootView, typed as View to meet the ViewBinding contract.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
