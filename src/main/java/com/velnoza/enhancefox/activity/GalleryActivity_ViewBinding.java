/*
 * Finds ten of GalleryActivity's views by id in the given root and stores them in its fields,
 * throwing if any is missing or of the wrong type. unbind clears the same fields and may run only
 * once, and no click listeners are attached here.
 */
package com.velnoza.enhancefox.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.velnoza.enhancefox.cn.R;

/**
 * Binds GalleryActivity's annotated views into its fields. Every lookup is required.
 */
public class GalleryActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second unbind throws.
   */
  public GalleryActivity target;

  @UiThread
  public GalleryActivity_ViewBinding(GalleryActivity target) {
    // Uses the decor view as the root of the search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GalleryActivity_ViewBinding(GalleryActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, com.weltetec.moledetect.R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.topLoading = Utils.findRequiredViewAsType(source, R.id.top_loading_view, "field 'topLoading'", RelativeLayout.class);
    target.tabPointsView = Utils.findRequiredViewAsType(source, R.id.tabPointsView, "field 'tabPointsView'", LinearLayout.class);
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'", RelativeLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager2.class);
    target.tvHeadline = Utils.findRequiredViewAsType(source, R.id.tv_headline, "field 'tvHeadline'", TextView.class);
    // bgView and btSave are bound as plain View, so no cast check is made for them.
    target.bgView = Utils.findRequiredView(source, R.id.bg_view, "field 'bgView'");
    target.ivSave = Utils.findRequiredViewAsType(source, R.id.iv_save, "field 'ivSave'", ImageView.class);
    target.btSave = Utils.findRequiredView(source, R.id.bt_save, "field 'btSave'");
    target.ivPro = Utils.findRequiredViewAsType(source, R.id.iv_pro, "field 'ivPro'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated unbind fails at once.
    this.target = null;

    target.ivBack = null;
    target.topLoading = null;
    target.tabPointsView = null;
    target.rlMain = null;
    target.viewPager = null;
    target.tvHeadline = null;
    target.bgView = null;
    target.ivSave = null;
    target.btSave = null;
    target.ivPro = null;
  }
}
