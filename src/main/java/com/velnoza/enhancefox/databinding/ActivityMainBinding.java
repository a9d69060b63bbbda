package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.velnoza.enhancefox.view.NoScrollViewPager;
import com.velnoza.enhancefox.view.main.MainChannelView;

/**
 * Keeps final references to views of the main layout, each assigned once in the constructor.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView logoIcon;

  @NonNull
  public final MainChannelView channelView;

  @NonNull
  public final RelativeLayout contentPanel;

  /**
   * The arguments are positional, with long same-type runs. Six RelativeLayouts run from bottomBar
   * to vipButton, and six ImageViews run from discoverIcon to indicatorImage. A swapped pair
   * compiles but binds the wrong view, so the call site must match this order. vipButton is a
   * RelativeLayout, not a Button.
   */
  public ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout bottomBar,
      @NonNull RelativeLayout discoverPanel, @NonNull RelativeLayout libraryPanel,
      @NonNull RelativeLayout mePanel, @NonNull RelativeLayout homePanel,
      @NonNull RelativeLayout vipButton, @NonNull ImageView logoIcon,
      @NonNull RelativeLayout topBar, @NonNull RelativeLayout settingsPanel,
      @NonNull TextView proText, @NonNull ImageView discoverIcon, @NonNull ImageView homeIcon,
      @NonNull ImageView libraryIcon, @NonNull ImageView meIcon, @NonNull ImageView settingsIcon,
      @NonNull ImageView indicatorImage, @NonNull ProgressBar progressBar,
      @NonNull ImageView vipIcon, @NonNull ImageView closeIcon,
      @NonNull LinearLayout indicatorPanel, @NonNull MainChannelView channelView,
      @NonNull RelativeLayout loadingPanel, @NonNull RelativeLayout contentPanel,
      @NonNull FrameLayout pageContainer, @NonNull RelativeLayout tabPanel,
      @NonNull RelativeLayout guidePanel, @NonNull TextView discoverText,
      @NonNull ImageView avatarIcon, @NonNull RelativeLayout promotionPanel,
      @NonNull TextView homeText, @NonNull TextView meText, @NonNull NoScrollViewPager pager) {
    this.rootView = rootView;
    this.logoIcon = logoIcon;
    this.channelView = channelView;
    this.contentPanel = contentPanel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
