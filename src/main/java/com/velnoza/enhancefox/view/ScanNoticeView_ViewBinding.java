/*
 * Assigns the five layout fields of ScanNoticeView (skip, back, camera, tips and start) from a
 * source view using typed lookups. Each lookup throws, naming the field, if the id is missing or
 * the view's class differs. unbind sets all five back to null and may be called only once.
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

public class ScanNoticeView_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. Once it is null, the next unbind throws instead of
     * clearing fields again.
     */
    public ScanNoticeView target;

    @UiThread
    public ScanNoticeView_ViewBinding(ScanNoticeView target, View source) {
        this.target = target;

        target.btnSkip = Utils.findRequiredViewAsType(source, R.id.btn_skip, "field 'btnSkip'", TextView.class);
        target.btnBack = Utils.findRequiredViewAsType(source, com.weltetec.moledetect.R.id.btn_back, "field 'btnBack'", ImageView.class);
        target.ivCamera = Utils.findRequiredViewAsType(source, R.id.iv_camera, "field 'ivCamera'", ImageView.class);
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
        target.btnStart = Utils.findRequiredViewAsType(source, R.id.btn_start, "field 'btnStart'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ScanNoticeView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnSkip = null;
        target.btnBack = null;
        target.ivCamera = null;
        target.tvTips = null;
        target.btnStart = null;
    }
}
