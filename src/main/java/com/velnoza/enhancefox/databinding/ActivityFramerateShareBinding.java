package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.velnoza.enhancefox.view.OneMorePanel;
import com.velnoza.enhancefox.view.VideoView.SimpleVideoView;
import com.velnoza.enhancefox.view.dialogview.SavedDialogView;

/**
 * Keeps a final reference to each view of this share layout. Every field is set exactly once, in
 * the constructor.
 */
public final class ActivityFramerateShareBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final ImageView shareIcon;

  @NonNull
  public final OneMorePanel morePanel;

  @NonNull
  public final RelativeLayout contentPanel;

  @NonNull
  public final SimpleVideoView videoView;

  /**
   * closeIcon and shareIcon are adjacent ImageViews, and contentPanel, header and videoPanel are
   * adjacent RelativeLayouts. A swapped pair compiles silently, so the argument order must match.
   */
  public ActivityFramerateShareBinding(@NonNull RelativeLayout rootView, @NonNull View divider,
      @NonNull CardView cardView, @NonNull SavedDialogView savedDialogView,
      @NonNull ImageView closeIcon, @NonNull ImageView shareIcon, @NonNull OneMorePanel morePanel,
      @NonNull RelativeLayout contentPanel, @NonNull RelativeLayout header,
      @NonNull RelativeLayout videoPanel, @NonNull SimpleVideoView videoView) {
    this.rootView = rootView;
    this.divider = divider;
    this.closeIcon = closeIcon;
    this.shareIcon = shareIcon;
    this.morePanel = morePanel;
    this.contentPanel = contentPanel;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
