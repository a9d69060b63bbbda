/*
 * Binds the multi-select album screen's layout to typed fields. inflate creates
 * activity_multi_select_album and hands the root to bind. bind requires each listed view and
 * reports the first missing one by name; otherwise it constructs the binding. The constructor
 * stores most views directly and also fills alias fields that point at the same view objects.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.velnoza.enhancefox.view.PreviewView;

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

  /**
   * photoList and albumList are two distinct RecyclerViews under different ids and sit next to
   * each other in the constructor, so their order there matters.
   */
  @NonNull
  public final RecyclerView photoList;

  @NonNull
  public final RecyclerView albumList;

  @NonNull
  public final TextView titleText;

  /*
   * The screen and its listeners read some views under these names too: the import button
   * (confirmText), the folder title and its arrow that open the folder panel (titleText,
   * selectIcon, titlePanel) and that panel (selectPanel).
   */
  @NonNull
  public final TextView importButton;

  @NonNull
  public final TextView btnDone;

  @NonNull
  public final TextView albumNameText;

  @NonNull
  public final TextView doneButton;

  @NonNull
  public final ImageView doneIcon;

  @NonNull
  public final ImageView btnPanel;

  @NonNull
  public final RelativeLayout doneArea;

  @NonNull
  public final RelativeLayout panel;

  /**
   * bottomPanel, albumTabs and emptyPanel are accepted but kept in no field; titlePanel and
   * selectPanel are kept only through the alias fields doneArea and panel.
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
    // Aliases copy references, not views: importButton, btnDone and confirmText are one TextView.
    // Setting text through one changes what all three show. Setting a click listener through one
    // replaces any set through another, since a view holds one click listener.
    this.importButton = confirmText;
    this.btnDone = confirmText;
    // Likewise, albumNameText and doneButton are both titleText, and doneIcon and btnPanel are
    // both selectIcon.
    this.albumNameText = titleText;
    this.doneButton = titleText;
    this.doneIcon = selectIcon;
    this.btnPanel = selectIcon;
    // doneArea is the titlePanel view and panel is the selectPanel view; neither has a field under
    // its own name.
    this.doneArea = titlePanel;
    this.panel = selectPanel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMultiSelectAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent with attachToParent true throws NullPointerException at addView; otherwise the
   * parent only shapes the root's layout params.
   */
  @NonNull
  public static ActivityMultiSelectAlbumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_multi_select_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMultiSelectAlbumBinding bind(@NonNull View rootView) {
    // id is assigned before every lookup, so after a break it names the first missing view in
    // lookup order.
    int id;
    missingId: {
      id = R.id.bottomPanel;
      RelativeLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (bottomPanel == null) {
        break missingId;
      }

      id = R.id.confirmText;
      TextView confirmText = ViewBindings.findChildViewById(rootView, id);
      if (confirmText == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.backIcon;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.selectIcon;
      ImageView selectIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectIcon == null) {
        break missingId;
      }

      id = R.id.albumTabs;
      LinearLayout albumTabs = ViewBindings.findChildViewById(rootView, id);
      if (albumTabs == null) {
        break missingId;
      }

      // previewView must be the PreviewView class or a subclass; another class under this id
      // throws ClassCastException.
      id = R.id.previewView;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.previewPanel;
      RelativeLayout previewPanel = ViewBindings.findChildViewById(rootView, id);
      if (previewPanel == null) {
        break missingId;
      }

      id = R.id.selectPanel;
      RelativeLayout selectPanel = ViewBindings.findChildViewById(rootView, id);
      if (selectPanel == null) {
        break missingId;
      }

      id = R.id.titlePanel;
      RelativeLayout titlePanel = ViewBindings.findChildViewById(rootView, id);
      if (titlePanel == null) {
        break missingId;
      }

      // emptyPanel is required even though no field keeps it; taking it out of the layout makes
      // bind throw.
      id = R.id.emptyPanel;
      RelativeLayout emptyPanel = ViewBindings.findChildViewById(rootView, id);
      if (emptyPanel == null) {
        break missingId;
      }

      id = R.id.photoList;
      RecyclerView photoList = ViewBindings.findChildViewById(rootView, id);
      if (photoList == null) {
        break missingId;
      }

      id = R.id.albumList;
      RecyclerView albumList = ViewBindings.findChildViewById(rootView, id);
      if (albumList == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // All fourteen lookups succeeded. The aliases are created inside the constructor, so they
      // exist on every binding bind returns.
      return new ActivityMultiSelectAlbumBinding((RelativeLayout) rootView, bottomPanel, confirmText, divider, backIcon, selectIcon, albumTabs, previewView, previewPanel, selectPanel, titlePanel, emptyPanel, photoList, albumList, titleText);
    }
    // For example, a missing albumList yields a message ending in :id/albumList.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
