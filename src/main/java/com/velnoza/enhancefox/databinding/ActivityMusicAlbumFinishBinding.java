package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.velnoza.enhancefox.view.VideoView.TemplateVideoView;

/**
 * Keeps a final reference to each view of this finish layout, each set once in the constructor.
 */
public final class ActivityMusicAlbumFinishBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout middlePanel;

  /**
   * This morePanel is a plain RelativeLayout, unlike the OneMorePanel fields of the same name in
   * the share bindings.
   */
  @NonNull
  public final RelativeLayout morePanel;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final RelativeLayout topPanel;

  @NonNull
  public final TemplateVideoView videoView;

  /**
   * middlePanel and morePanel, and the closeIcon and homeIcon pair, share types. A swap compiles
   * silently, so keep the order matched.
   */
  public ActivityMusicAlbumFinishBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout middlePanel, @NonNull RelativeLayout morePanel,
      @NonNull ImageView closeIcon, @NonNull ImageView homeIcon, @NonNull CardView cardView,
      @NonNull ImageView coverImage, @NonNull RelativeLayout topPanel,
      @NonNull LinearLayout exportOptions, @NonNull RelativeLayout videoViewPanel,
      @NonNull RelativeLayout bottomPanel, @NonNull TemplateVideoView videoView) {
    this.rootView = rootView;
    this.middlePanel = middlePanel;
    this.morePanel = morePanel;
    this.cardView = cardView;
    this.coverImage = coverImage;
    this.topPanel = topPanel;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
