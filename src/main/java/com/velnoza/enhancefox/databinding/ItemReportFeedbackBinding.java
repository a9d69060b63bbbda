/*
 * Holds the root and the twenty-one views of a report feedback row in final fields set once by the
 * constructor. The class makes no lookups of its own, so the presence and type of each view rest
 * on whoever calls the constructor. getRoot returns the root typed as View.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of one report feedback row; the adapter finds them and passes them in.
 */
public final class ItemReportFeedbackBinding implements ViewBinding {
  /**
   * rootView and rlMain are separate RelativeLayout fields; getRoot returns rootView, not rlMain.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout clDetailMessage;

  @NonNull
  public final ConstraintLayout clStateDetail;

  @NonNull
  public final ConstraintLayout clTopMessage;

  @NonNull
  public final ImageView ivStateDetail;

  @NonNull
  public final RelativeLayout rlMain;

  /**
   * rlStateDetail1 is a RelativeLayout, while tvStateDetail, tvStateDetail2 and tvStateDetail3 are
   * TextViews, so the numbered names do not share one type.
   */
  @NonNull
  public final RelativeLayout rlStateDetail1;

  @NonNull
  public final TextView tvCheckDetail;

  @NonNull
  public final TextView tvDealResult;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final TextView tvLink;

  @NonNull
  public final TextView tvQuestionDescription;

  @NonNull
  public final TextView tvQuestions;

  @NonNull
  public final TextView tvReportId;

  @NonNull
  public final TextView tvReportTime;

  @NonNull
  public final TextView tvReportType;

  @NonNull
  public final TextView tvState;

  @NonNull
  public final TextView tvStateDetail;

  @NonNull
  public final TextView tvStateDetail2;

  @NonNull
  public final TextView tvStateDetail3;

  @NonNull
  public final TextView tvUnfold;

  /**
   * vPlaceWhite is typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View vPlaceWhite;

  public ItemReportFeedbackBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout clDetailMessage,
      @NonNull ConstraintLayout clStateDetail,
      @NonNull ConstraintLayout clTopMessage,
      @NonNull ImageView ivStateDetail,
      @NonNull RelativeLayout rlMain,
      @NonNull RelativeLayout rlStateDetail1,
      @NonNull TextView tvCheckDetail,
      @NonNull TextView tvDealResult,
      @NonNull TextView tvDetail,
      @NonNull TextView tvLink,
      @NonNull TextView tvQuestionDescription,
      @NonNull TextView tvQuestions,
      @NonNull TextView tvReportId,
      @NonNull TextView tvReportTime,
      @NonNull TextView tvReportType,
      @NonNull TextView tvState,
      @NonNull TextView tvStateDetail,
      @NonNull TextView tvStateDetail2,
      @NonNull TextView tvStateDetail3,
      @NonNull TextView tvUnfold,
      @NonNull View vPlaceWhite) {
    this.rootView = rootView;
    this.clDetailMessage = clDetailMessage;
    this.clStateDetail = clStateDetail;
    this.clTopMessage = clTopMessage;
    this.ivStateDetail = ivStateDetail;
    this.rlMain = rlMain;
    this.rlStateDetail1 = rlStateDetail1;
    this.tvCheckDetail = tvCheckDetail;
    this.tvDealResult = tvDealResult;
    this.tvDetail = tvDetail;
    this.tvLink = tvLink;
    this.tvQuestionDescription = tvQuestionDescription;
    this.tvQuestions = tvQuestions;
    this.tvReportId = tvReportId;
    this.tvReportTime = tvReportTime;
    this.tvReportType = tvReportType;
    this.tvState = tvState;
    this.tvStateDetail = tvStateDetail;
    this.tvStateDetail2 = tvStateDetail2;
    this.tvStateDetail3 = tvStateDetail3;
    this.tvUnfold = tvUnfold;
    this.vPlaceWhite = vPlaceWhite;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
