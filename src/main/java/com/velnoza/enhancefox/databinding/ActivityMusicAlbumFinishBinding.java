/*
 * Binds the music album finish screen's layout to typed fields. inflate creates
 * activity_music_album_finish and hands the root to bind. bind requires each listed view and
 * throws naming the first absent one; otherwise it builds the binding, whose constructor keeps
 * most of them in final fields.
 */
package com.velnoza.enhancefox.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.velnoza.enhancefox.cn.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.velnoza.enhancefox.view.VideoView.TemplateVideoView;

public final class ActivityMusicAlbumFinishBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout middlePanel;

  @NonNull
  public final RelativeLayout morePanel;

  /**
   * cardView is the androidx CardView, so the layout's view under this id must be that class or a
   * subclass.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final RelativeLayout topPanel;

  /**
   * videoView is a TemplateVideoView; bind looks it up last and casts it to this type.
   */
  @NonNull
  public final TemplateVideoView videoView;

  @NonNull
  public final RelativeLayout bottomPanel;

  @NonNull
  public final ImageView closeIcon;

  /**
   * homeIcon, exportOptions and videoViewPanel are accepted but not stored, so after construction
   * they are reachable only through rootView. closeIcon is the fourth parameter but is assigned
   * last.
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
    this.bottomPanel = bottomPanel;
    this.closeIcon = closeIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMusicAlbumFinishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, a null parent makes addView throw NullPointerException. The parent
   * is passed to the inflater only for the root's layout params.
   */
  @NonNull
  public static ActivityMusicAlbumFinishBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_music_album_finish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMusicAlbumFinishBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so on a miss it names the first absent view in this order.
    int id;
    missingId: {
      id = R.id.middlePanel;
      RelativeLayout middlePanel = ViewBindings.findChildViewById(rootView, id);
      if (middlePanel == null) {
        break missingId;
      }

      id = R.id.morePanel;
      RelativeLayout morePanel = ViewBindings.findChildViewById(rootView, id);
      if (morePanel == null) {
        break missingId;
      }

      id = R.id.closeIcon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      // homeIcon must be present even though no field keeps it; dropping it from the layout makes
      // bind throw.
      id = R.id.homeIcon;
      ImageView homeIcon = ViewBindings.findChildViewById(rootView, id);
      if (homeIcon == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.coverImage;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.topPanel;
      RelativeLayout topPanel = ViewBindings.findChildViewById(rootView, id);
      if (topPanel == null) {
        break missingId;
      }

      id = R.id.exportOptions;
      LinearLayout exportOptions = ViewBindings.findChildViewById(rootView, id);
      if (exportOptions == null) {
        break missingId;
      }

      // videoViewPanel and videoView are separate ids; both must exist, though only videoView is
      // kept.
      id = R.id.videoViewPanel;
      RelativeLayout videoViewPanel = ViewBindings.findChildViewById(rootView, id);
      if (videoViewPanel == null) {
        break missingId;
      }

      id = R.id.bottomPanel;
      RelativeLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (bottomPanel == null) {
        break missingId;
      }

      id = R.id.videoView;
      TemplateVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Reached once all eleven lookups succeeded; the root is cast to RelativeLayout, and the
      // arguments follow constructor order.
      return new ActivityMusicAlbumFinishBinding((RelativeLayout) rootView, middlePanel, morePanel, closeIcon, homeIcon, cardView, coverImage, topPanel, exportOptions, videoViewPanel, bottomPanel, videoView);
    }
    // For example, a missing exportOptions gives a message ending in :id/exportOptions.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
