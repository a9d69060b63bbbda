/*
 * Fills the four layout fields of ScanNoticeVideoView (back button, skip button, skeleton image
 * and video container) from a source view, and nulls them again in unbind. Each typed lookup
 * throws if the id is missing or the view has another class, and the quoted field name is used in
 * that message.
 */
package com.velnoza.enhancefox.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weltetec.moledetect.R;

public class ScanNoticeVideoView_ViewBinding implements Unbinder {
    /**
     * Holds the view from construction until unbind, and that null marks the bindings as cleared.
     */
    public ScanNoticeVideoView target;

    @UiThread
    public ScanNoticeVideoView_ViewBinding(ScanNoticeVideoView target, View source) {
        this.target = target;

        target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
        target.btnSkip = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.cn.R.id.btn_skip, "field 'btnSkip'", TextView.class);
        target.ivSkeleton = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.cn.R.id.iv_skeleton, "field 'ivSkeleton'", ImageView.class);
        target.videoContainer = Utils.findRequiredViewAsType(source, com.velnoza.enhancefox.cn.R.id.video_container, "field 'videoContainer'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ScanNoticeVideoView target = this.target;
        // Only one unbind is allowed, and a second call throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnBack = null;
        target.btnSkip = null;
        target.ivSkeleton = null;
        target.videoContainer = null;
    }
}
