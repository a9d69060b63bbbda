/*
 * Holds typed references to the video enhance screen's views; every field is final and set once by
 * the constructor, and getRoot returns the root RelativeLayout. There is no inflate or bind method
 * here, so whoever builds the binding must find each view itself and pass them all in the
 * constructor's order. Nothing in this class checks that the views exist or match the layout.
 */
package com.velnoza.enhancefox.databinding;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.velnoza.enhancefox.view.VideoCropProgressView;
import com.velnoza.enhancefox.view.contrast.PreProcessContrastView;

public final class ActivityEditEnhanceVideoBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout controlBar;

  @NonNull
  public final ImageView fullscreenIcon;

  @NonNull
  public final View overlayView;

  @NonNull
  public final View dividerTop;

  @NonNull
  public final RelativeLayout backPanel;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ImageView cropIcon;

  @NonNull
  public final ImageView rotateIcon;

  @NonNull
  public final RelativeLayout bottomBar;

  @NonNull
  public final RelativeLayout cutPanel;

  @NonNull
  public final RelativeLayout effectPanel;

  @NonNull
  public final View dividerBottom;

  @NonNull
  public final ImageView zoomIcon;

  /**
   * beforeView and afterView have the same type and sit next to each other in the constructor, so
   * passing them in the wrong order compiles and swaps the two fields.
   */
  @NonNull
  public final PreProcessContrastView beforeView;

  @NonNull
  public final PreProcessContrastView afterView;

  @NonNull
  public final LinearLayout footerBar;

  @NonNull
  public final LinearLayout trimPanel;

  /**
   * currentTimeText, durationText, timeText and totalTimeText are four distinct TextViews, so
   * updating one does not change what the others show.
   */
  @NonNull
  public final TextView currentTimeText;

  @NonNull
  public final RelativeLayout exportPanel;

  @NonNull
  public final RelativeLayout filterPanel;

  @NonNull
  public final RelativeLayout previewPanel;

  @NonNull
  public final RelativeLayout rotatePanel;

  @NonNull
  public final RelativeLayout soundPanel;

  @NonNull
  public final RelativeLayout musicPanel;

  @NonNull
  public final RelativeLayout speedPanel;

  @NonNull
  public final RelativeLayout stickerPanel;

  @NonNull
  public final RelativeLayout timelinePanel;

  @NonNull
  public final RelativeLayout textPanel;

  /**
   * The SurfaceView's drawing surface is created and destroyed by the platform on its own
   * schedule, so holding this reference does not mean a surface is ready to render into.
   */
  @NonNull
  public final SurfaceView videoSurface;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView totalTimeText;

  @NonNull
  public final VideoCropProgressView cropProgressView;

  /**
   * Many positional parameters share a type, so swapping two ImageViews, TextViews or
   * RelativeLayouts compiles and binds the wrong view. closeIcon, pauseIcon, volumePanel, topBar,
   * adjustPanel, startTimeText, endTimeText, titleText and hintText are accepted but not kept, so
   * they are reachable only through rootView.
   */
  public ActivityEditEnhanceVideoBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout controlBar, @NonNull ImageView closeIcon,
      @NonNull ImageView fullscreenIcon, @NonNull View overlayView, @NonNull View dividerTop,
      @NonNull RelativeLayout backPanel, @NonNull ImageView playButton,
      @NonNull ImageView coverImage, @NonNull ImageView cropIcon, @NonNull ImageView rotateIcon,
      @NonNull RelativeLayout bottomBar, @NonNull RelativeLayout cutPanel,
      @NonNull RelativeLayout effectPanel, @NonNull View dividerBottom,
      @NonNull ImageView zoomIcon, @NonNull PreProcessContrastView beforeView,
      @NonNull PreProcessContrastView afterView, @NonNull ImageView pauseIcon,
      @NonNull RelativeLayout volumePanel, @NonNull LinearLayout footerBar,
      @NonNull LinearLayout trimPanel, @NonNull TextView currentTimeText,
      @NonNull RelativeLayout topBar, @NonNull RelativeLayout exportPanel,
      @NonNull RelativeLayout filterPanel, @NonNull RelativeLayout previewPanel,
      @NonNull RelativeLayout rotatePanel, @NonNull RelativeLayout soundPanel,
      @NonNull RelativeLayout musicPanel, @NonNull RelativeLayout speedPanel,
      @NonNull RelativeLayout stickerPanel, @NonNull RelativeLayout timelinePanel,
      @NonNull RelativeLayout textPanel, @NonNull RelativeLayout adjustPanel,
      @NonNull SurfaceView videoSurface, @NonNull TextView durationText,
      @NonNull TextView startTimeText, @NonNull TextView endTimeText, @NonNull TextView titleText,
      @NonNull TextView timeText, @NonNull TextView hintText, @NonNull TextView totalTimeText,
      @NonNull VideoCropProgressView cropProgressView) {
    // Only assignments happen here: no view is looked up or checked. A null passed despite the
    // @NonNull annotations is stored as is and surfaces later, wherever the field is used.
    this.rootView = rootView;
    this.controlBar = controlBar;
    this.fullscreenIcon = fullscreenIcon;
    this.overlayView = overlayView;
    this.dividerTop = dividerTop;
    this.backPanel = backPanel;
    this.playButton = playButton;
    this.coverImage = coverImage;
    this.cropIcon = cropIcon;
    this.rotateIcon = rotateIcon;
    this.bottomBar = bottomBar;
    this.cutPanel = cutPanel;
    this.effectPanel = effectPanel;
    this.dividerBottom = dividerBottom;
    this.zoomIcon = zoomIcon;
    this.beforeView = beforeView;
    this.afterView = afterView;
    this.footerBar = footerBar;
    this.trimPanel = trimPanel;
    this.currentTimeText = currentTimeText;
    this.exportPanel = exportPanel;
    this.filterPanel = filterPanel;
    this.previewPanel = previewPanel;
    this.rotatePanel = rotatePanel;
    this.soundPanel = soundPanel;
    this.musicPanel = musicPanel;
    this.speedPanel = speedPanel;
    this.stickerPanel = stickerPanel;
    this.timelinePanel = timelinePanel;
    this.textPanel = textPanel;
    this.videoSurface = videoSurface;
    this.durationText = durationText;
    this.timeText = timeText;
    this.totalTimeText = totalTimeText;
    this.cropProgressView = cropProgressView;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns exactly the rootView the constructor received; the binding never inflates or
    // replaces it.
    return rootView;
  }
}
