/*
 * Looks up the three views of an AlbumNoticeView by resource id, stores them in its public fields,
 * and clears them again on unbind.
 */
package com.velnoza.enhancefox.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.cn.R;

public class AlbumNoticeView_ViewBinding implements Unbinder {
    public AlbumNoticeView target;

    @UiThread
    public AlbumNoticeView_ViewBinding(AlbumNoticeView target, View source) {
        this.target = target;

        // The required lookups throw if no view has that id, so a layout lacking any of the three
        // ids fails at bind time.
        target.ivHand = Utils.findRequiredViewAsType(source, R.id.iv_hand, "field 'ivHand'", ImageView.class);
        target.emptyItem = Utils.findRequiredView(source, R.id.empty_item, "field 'emptyItem'");
        target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tvDetail'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AlbumNoticeView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind hit the check above and throw.
        this.target = null;

        target.ivHand = null;
        target.emptyItem = null;
        target.tvDetail = null;
    }
}
