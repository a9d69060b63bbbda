/*
 * Binds the frame-rate share screen's layout to typed fields. inflate creates
 * activity_framerate_share and passes its root to bind. bind looks up each required view in order
 * and throws on the first one absent; otherwise it constructs the binding. The constructor keeps
 * only some of those views in final fields.
 */
package com.velnoza.enhancefox.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velnoza.enhancefox.cn.R;

import com.velnoza.enhancefox.view.OneMorePanel;
import com.velnoza.enhancefox.view.VideoView.SimpleVideoView;
import com.velnoza.enhancefox.view.dialogview.SavedDialogView;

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

  @NonNull
  public final ImageView ivHome;

  /**
   * cardView, savedDialogView, header and videoPanel are received but not stored, so after
   * construction they are reachable only through rootView; the other views go into final fields.
   */
  public ActivityFramerateShareBinding(@NonNull RelativeLayout rootView, @NonNull View divider,
      @NonNull CardView cardView, @NonNull SavedDialogView savedDialogView,
      @NonNull ImageView closeIcon, @NonNull ImageView shareIcon, @NonNull OneMorePanel morePanel,
      @NonNull RelativeLayout contentPanel, @NonNull RelativeLayout header,
      @NonNull RelativeLayout videoPanel, @NonNull SimpleVideoView videoView,
      @NonNull ImageView ivHome) {
    this.rootView = rootView;
    this.divider = divider;
    this.closeIcon = closeIcon;
    this.shareIcon = shareIcon;
    this.morePanel = morePanel;
    this.contentPanel = contentPanel;
    this.videoView = videoView;
    this.ivHome = ivHome;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFramerateShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, since addView is called on it directly. The
   * parent is still given to the inflater so the root's layout params come from it.
   */
  @NonNull
  public static ActivityFramerateShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_framerate_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFramerateShareBinding bind(@NonNull View rootView) {
    // Each lookup first records its id, so a break leaves id naming the missing view; only the
    // first absent view in this order is reported.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // cardView must exist and be a CardView even though no field keeps it; a view of another
      // class with this id throws ClassCastException here.
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.savedDialogView;
      SavedDialogView savedDialogView = ViewBindings.findChildViewById(rootView, id);
      if (savedDialogView == null) {
        break missingId;
      }

      id = R.id.closeIcon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.shareIcon;
      ImageView shareIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareIcon == null) {
        break missingId;
      }

      id = R.id.morePanel;
      OneMorePanel morePanel = ViewBindings.findChildViewById(rootView, id);
      if (morePanel == null) {
        break missingId;
      }

      id = R.id.contentPanel;
      RelativeLayout contentPanel = ViewBindings.findChildViewById(rootView, id);
      if (contentPanel == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.videoPanel;
      RelativeLayout videoPanel = ViewBindings.findChildViewById(rootView, id);
      if (videoPanel == null) {
        break missingId;
      }

      id = R.id.videoView;
      SimpleVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.ivHome;
      ImageView ivHome = ViewBindings.findChildViewById(rootView, id);
      if (ivHome == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded. The root itself is cast to RelativeLayout,
      // which throws ClassCastException if the layout's root has another type.
      return new ActivityFramerateShareBinding((RelativeLayout) rootView, divider, cardView, savedDialogView, closeIcon, shareIcon, morePanel, contentPanel, header, videoPanel, videoView, ivHome);
    }
    // Converts the recorded id to its package:type/entry name; for example, a missing ivHome gives
    // a message ending in :id/ivHome.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
