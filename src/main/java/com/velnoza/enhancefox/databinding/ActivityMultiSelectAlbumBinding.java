package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.velnoza.enhancefox.view.PreviewView;

/**
 * Keeps a final reference to each view of this album picker layout, each set once in the
 * constructor.
 */
public final class ActivityMultiSelectAlbumBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView confirmText;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final ImageView selectIcon;

  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final RelativeLayout previewPanel;

  @NonNull
  public final RecyclerView photoList;

  /**
   * photoList and albumList are adjacent RecyclerViews, so only argument order keeps the two lists
   * apart. A swap compiles and silently crosses them.
   */
  @NonNull
  public final RecyclerView albumList;

  @NonNull
  public final TextView titleText;

  /**
   * previewPanel, selectPanel, titlePanel and emptyPanel are four consecutive RelativeLayouts.
   * Keep the call site's order identical to this one.
   */
  public ActivityMultiSelectAlbumBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomPanel, @NonNull TextView confirmText, @NonNull View divider,
      @NonNull ImageView backIcon, @NonNull ImageView selectIcon,
      @NonNull LinearLayout albumTabs, @NonNull PreviewView previewView,
      @NonNull RelativeLayout previewPanel, @NonNull RelativeLayout selectPanel,
      @NonNull RelativeLayout titlePanel, @NonNull RelativeLayout emptyPanel,
      @NonNull RecyclerView photoList, @NonNull RecyclerView albumList,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.confirmText = confirmText;
    this.divider = divider;
    this.backIcon = backIcon;
    this.selectIcon = selectIcon;
    this.previewView = previewView;
    this.previewPanel = previewPanel;
    this.photoList = photoList;
    this.albumList = albumList;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
