/*
 * Wires AlbumGalleryActivity's view fields for ButterKnife. The constructor looks up each view by
 * id in source and assigns it to the matching activity field. unbind nulls those fields and drops
 * the target, so any later call throws IllegalStateException.
 */
package com.velnoza.enhancefox.activity.album;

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

public class AlbumGalleryActivity_ViewBinding implements Unbinder {
    public AlbumGalleryActivity target;

    @UiThread
    public AlbumGalleryActivity_ViewBinding(AlbumGalleryActivity target, View source) {
        this.target = target;

        // ButterKnife's required lookups throw when a view is missing or has the wrong type. The
        // field description passed in names the field in that error.
        target.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'", RelativeLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager2.class);
        target.tvHeadline = Utils.findRequiredViewAsType(source, R.id.tv_headline, "field 'tvHeadline'", TextView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, com.weltetec.moledetect.R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.btnSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'btnSave'", TextView.class);
        target.btSave = Utils.findRequiredView(source, R.id.bt_save, "field 'btSave'");
        target.ivPro = Utils.findRequiredViewAsType(source, R.id.iv_pro, "field 'ivPro'", ImageView.class);
        target.topLoading = Utils.findRequiredViewAsType(source, R.id.top_loading_view, "field 'topLoading'", RelativeLayout.class);
        target.tabPointsView = Utils.findRequiredViewAsType(source, R.id.tabPointsView, "field 'tabPointsView'", LinearLayout.class);
        target.bgView = Utils.findRequiredView(source,R.id.bg_view,"field 'bgView'");
    }

    @CallSuper
    @Override
    public void unbind() {
        AlbumGalleryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields are nulled, so a second unbind hits the null check
        // above and throws.
        this.target = null;

        target.rlMain = null;
        target.viewPager = null;
        target.tvHeadline = null;
        target.ivBack = null;
        target.btnSave = null;
        target.btSave = null;
        target.ivPro = null;
        target.topLoading = null;
        target.tabPointsView = null;
        target.bgView = null;

    }
}
