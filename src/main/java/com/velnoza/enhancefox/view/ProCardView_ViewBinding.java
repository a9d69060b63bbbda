/*
 * Looks up four child views of a ProCardView in the given source view and stores them in its
 * public fields, then clears them again in unbind. Each lookup throws if the id is missing or the
 * view has a different class, and the quoted field name goes into that error message.
 */
package com.velnoza.enhancefox.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltetec.moledetect.R;

public class ProCardView_ViewBinding implements Unbinder {
    public ProCardView target;

    @UiThread
    public ProCardView_ViewBinding(ProCardView target, View source) {
        this.target = target;

        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.cn.R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.edge = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.cn.R.id.edge_select, "field 'edge'", TextView.class);
        target.ivVipPro = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.cn.R.id.iv_vip_pro, "field 'ivVipPro'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProCardView target = this.target;
        // A second call finds target already null and throws, so each binding can be cleared only
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCount = null;
        target.tvPrice = null;
        target.edge = null;
        target.ivVipPro = null;
    }
}
