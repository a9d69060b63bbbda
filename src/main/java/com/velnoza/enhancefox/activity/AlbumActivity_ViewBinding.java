/*
 * Connects an AlbumActivity to the views of an inflated layout by looking up each required view in
 * the source view and storing it in a field of the activity. No click listeners are attached, so
 * unbind only has to clear the target reference and null the same fields again. Ids are taken from
 * two different R classes, and each lookup throws if its view is missing or of the wrong class.
 */
package com.velnoza.enhancefox.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.velnoza.enhancefox.view.PreviewView;
import com.weltetec.moledetect.R;

public class AlbumActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity between construction and unbind; null afterwards, which unbind uses to
   * reject a second call.
   */
  public AlbumActivity target;

  /**
   * Must run on the UI thread once the layout is inflated; every lookup searches the source
   * hierarchy at once, and any failed lookup aborts the constructor with an IllegalStateException
   * naming the quoted field.
   */
  @UiThread
  public AlbumActivity_ViewBinding(AlbumActivity target, View source) {
    this.target = target;

    // The back button's id is taken from the com.weltetec.moledetect R class, while the other
    // lookups below use the com.velnoza.enhancefox.cn R class apart from the top bar, so each id
    // must exist under the class it is read from.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'btnBack'", ImageView.class);
    target.tvFolder = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.cn.R.id.tv_folder, "field 'tvFolder'", TextView.class);
    target.rlFolder = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.cn.R.id.rl_folder, "field 'rlFolder'", RelativeLayout.class);
    target.llFolder = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.cn.R.id.ll_folder, "field 'llFolder'", LinearLayout.class);
    target.ivCamera = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.cn.R.id.iv_camera, "field 'ivCamera'", ImageView.class);
    target.rlAlbums = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.cn.R.id.rl_album_list, "field 'rlAlbums'", RelativeLayout.class);
    target.rvPhotoList = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.cn.R.id.rv_photo_list, "field 'rvPhotoList'", RecyclerView.class);
    target.rvAlbumList = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.cn.R.id.rv_album_list, "field 'rvAlbumList'", RecyclerView.class);
    target.iconFolder = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.cn.R.id.iv_folder, "field 'iconFolder'", ImageView.class);
    target.rlTopBar = Utils.findRequiredViewAsType(source, R.id.rl_top_bar, "field 'rlTopBar'", RelativeLayout.class);
    // Found as a plain View with no type check, so any view class with this id is accepted.
    target.emptyView = Utils.findRequiredView(source, com.velnoza.enhancefox.cn.R.id.empty_view, "field 'emptyView'");
    target.rlPhotoList = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.cn.R.id.rl_photo_list, "field 'rlPhotoList'", RelativeLayout.class);
    target.rlMain = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.cn.R.id.rl_main, "field 'rlMain'", RelativeLayout.class);
    target.ivQuery = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.cn.R.id.iv_query, "field 'ivQuery'", ImageView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.cn.R.id.loading_view, "field 'loadingView'", RelativeLayout.class);
    target.topLoading = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.cn.R.id.top_loading_view, "field 'topLoading'", RelativeLayout.class);
    target.rlFaceList = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.cn.R.id.rl_face_list, "field 'rlFaceList'", RelativeLayout.class);
    // The face list is looked up by the swipe_target id, the id SwipeToLoadLayout expects on its
    // scrolling content child, so this RecyclerView is the child that the swipe layout bound below
    // refreshes and loads.
    target.rvFaceList = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.cn.R.id.swipe_target, "field 'rvFaceList'", RecyclerView.class);
    target.btFace = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.cn.R.id.bt_face, "field 'btFace'", RelativeLayout.class);
    target.tvFace = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.cn.R.id.tv_face, "field 'tvFace'", TextView.class);
    target.tvScan = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.cn.R.id.tv_scan, "field 'tvScan'", TextView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.cn.R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.previewView = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.cn.R.id.preview, "field 'previewView'", PreviewView.class);
    target.dialogViewContainer = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.cn.R.id.dialog_view_container, "field 'dialogViewContainer'", FrameLayout.class);
  }

  /**
   * Reads the target, throws if it is already null, clears it so a repeated call fails, then nulls
   * each field set by the constructor.
   */
  @Override
  @CallSuper
  public void unbind() {
    AlbumActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the activity holds no references to the layout's views, so code that
    // touches these fields after unbind sees null.
    target.btnBack = null;
    target.tvFolder = null;
    target.rlFolder = null;
    target.llFolder = null;
    target.ivCamera = null;
    target.rlAlbums = null;
    target.rvPhotoList = null;
    target.rvAlbumList = null;
    target.iconFolder = null;
    target.rlTopBar = null;
    target.emptyView = null;
    target.rlPhotoList = null;
    target.rlMain = null;
    target.ivQuery = null;
    target.loadingView = null;
    target.topLoading = null;
    target.rlFaceList = null;
    target.rvFaceList = null;
    target.btFace = null;
    target.tvFace = null;
    target.tvScan = null;
    target.swipeToLoadLayout = null;
    target.previewView = null;
    target.dialogViewContainer = null;
  }
}
