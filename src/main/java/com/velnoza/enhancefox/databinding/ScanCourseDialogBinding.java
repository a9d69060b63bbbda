/*
 * Holds final references to the views of one layout rooted at a RelativeLayout. Instances come
 * only from the constructor, because no bind method is declared here. Each field is set once from
 * the constructor argument of the same name. getRoot returns the first argument, so callers attach
 * or show the whole layout through that view.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.velnoza.enhancefox.view.AspectFrameLayout;
import com.velnoza.enhancefox.view.MyImageView;
import com.velnoza.enhancefox.view.ScanNoticeVideoView;
import com.velnoza.enhancefox.view.ScanNoticeView;
import com.velnoza.enhancefox.view.VerticalTextView;
import com.velnoza.enhancefox.view.album.PhotoRectView;
import com.velnoza.enhancefox.view.contrast.ContrastTextView;
import com.velnoza.enhancefox.view.contrast.ScanContrastView;

public final class ScanCourseDialogBinding implements ViewBinding {
  /**
   * Returned by getRoot; every other field is a view inside the layout that this view roots.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ScanContrastView scanContrastView;

  /**
   * originalImage, resultImage and maskImage share the MyImageView type, so only argument position
   * tells them apart in the constructor.
   */
  @NonNull
  public final MyImageView originalImage;

  @NonNull
  public final MyImageView resultImage;

  @NonNull
  public final View dividerView;

  @NonNull
  public final ImageView scanLineImage;

  @NonNull
  public final View bottomView;

  @NonNull
  public final PhotoRectView photoRectView;

  @NonNull
  public final MyImageView maskImage;

  @NonNull
  public final ImageView cornerImage;

  @NonNull
  public final AspectFrameLayout aspectFrameLayout;

  @NonNull
  public final LottieAnimationView lottieAnimationView;

  /**
   * topLayout, bottomLayout, leftLayout, rightLayout, centerLayout and tipsLayout are all
   * RelativeLayout, as is rootView, so a misplaced argument among them compiles without error.
   */
  @NonNull
  public final RelativeLayout topLayout;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final RelativeLayout leftLayout;

  @NonNull
  public final RelativeLayout rightLayout;

  @NonNull
  public final RelativeLayout centerLayout;

  /**
   * scanNoticeView and scanNoticeVideoView are distinct custom view types, so the compiler rejects
   * passing one where the other is expected.
   */
  @NonNull
  public final ScanNoticeView scanNoticeView;

  @NonNull
  public final ScanNoticeVideoView scanNoticeVideoView;

  @NonNull
  public final RelativeLayout tipsLayout;

  @NonNull
  public final ContrastTextView contrastTextView;

  @NonNull
  public final VerticalTextView verticalTextView;

  /**
   * Arguments are matched by position, not name, and many share a type (RelativeLayout,
   * MyImageView, ImageView, TextView, View). Swapping two of the same type compiles but points a
   * field at the wrong view. Keep the argument order aligned with the layout that builds this
   * object.
   */
  public ScanCourseDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout containerLayout, @NonNull ImageView coverImage,
      @NonNull TextView titleText, @NonNull ScanContrastView scanContrastView,
      @NonNull MyImageView originalImage, @NonNull MyImageView resultImage,
      @NonNull View dividerView, @NonNull ImageView scanLineImage, @NonNull View bottomView,
      @NonNull PhotoRectView photoRectView, @NonNull MyImageView maskImage,
      @NonNull ImageView cornerImage, @NonNull MyImageView secondMaskImage,
      @NonNull ImageView secondCornerImage, @NonNull AspectFrameLayout aspectFrameLayout,
      @NonNull LottieAnimationView lottieAnimationView, @NonNull RelativeLayout topLayout,
      @NonNull RelativeLayout middleLayout, @NonNull CardView cardView,
      @NonNull RelativeLayout bottomLayout, @NonNull RelativeLayout leftLayout,
      @NonNull RelativeLayout sideLayout, @NonNull RelativeLayout rightLayout,
      @NonNull RelativeLayout centerLayout, @NonNull RelativeLayout noticeLayout,
      @NonNull ScanNoticeView scanNoticeView, @NonNull ScanNoticeVideoView scanNoticeVideoView,
      @NonNull RelativeLayout tipsLayout, @NonNull ContrastTextView contrastTextView,
      @NonNull VerticalTextView verticalTextView, @NonNull TextView firstTipText,
      @NonNull TextView secondTipText) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.titleText = titleText;
    this.scanContrastView = scanContrastView;
    this.originalImage = originalImage;
    this.resultImage = resultImage;
    this.dividerView = dividerView;
    this.scanLineImage = scanLineImage;
    this.bottomView = bottomView;
    this.photoRectView = photoRectView;
    this.maskImage = maskImage;
    this.cornerImage = cornerImage;
    this.aspectFrameLayout = aspectFrameLayout;
    this.lottieAnimationView = lottieAnimationView;
    this.topLayout = topLayout;
    this.bottomLayout = bottomLayout;
    this.leftLayout = leftLayout;
    this.rightLayout = rightLayout;
    this.centerLayout = centerLayout;
    this.scanNoticeView = scanNoticeView;
    this.scanNoticeVideoView = scanNoticeVideoView;
    this.tipsLayout = tipsLayout;
    this.contrastTextView = contrastTextView;
    this.verticalTextView = verticalTextView;
  }

  /**
   * Always returns the rootView passed to the constructor, since the field is final and set only
   * there.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
