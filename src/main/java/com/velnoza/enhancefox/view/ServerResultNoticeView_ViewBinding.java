/*
 * Fills the four public view fields of a ServerResultNoticeView from source and later clears them.
 * The constructor must run on the UI thread before any of those fields are read, and unbind is the
 * single matching release.
 */
package com.velnoza.enhancefox.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnoza.enhancefox.cn.R;

public class ServerResultNoticeView_ViewBinding implements Unbinder {
    public ServerResultNoticeView target;

    @UiThread
    public ServerResultNoticeView_ViewBinding(ServerResultNoticeView target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing from source or if the view there is not the
        // requested class. The quoted field name is used in that error.
        target.rlPro = Utils.findRequiredViewAsType(source, R.id.rl_pro, "field 'rlPro'", RelativeLayout.class);
        target.btnSave = Utils.findRequiredView(source, R.id.iv_save, "field 'btnSave'");
        target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tvDetail'", TextView.class);
        target.tvDetail2 = Utils.findRequiredViewAsType(source, R.id.tv_detail2, "field 'tvDetail2'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ServerResultNoticeView target = this.target;
        // Nulling target before the fields makes a second unbind throw instead of repeating.
        // @CallSuper obliges overriding subclasses to call this method.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlPro = null;
        target.btnSave = null;
        target.tvDetail = null;
        target.tvDetail2 = null;
    }
}
