/*
 * Assigns the seven bound views of a SplashView by looking each id up in source, and clears them
 * again on unbind. The constructor has to run on the UI thread before SplashView's constructor
 * uses btnSkip, and unbind can succeed only once.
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

import com.velnoza.enhancefox.cn.R;

public class SplashView_ViewBinding implements Unbinder {
    public SplashView target;

    @UiThread
    public SplashView_ViewBinding(SplashView target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not of the given class, naming
        // the quoted field. That makes a layout lacking any of these ids fail at bind time.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'imageView'", ImageView.class);
        target.ivBlur = Utils.findRequiredViewAsType(source, R.id.iv_blur, "field 'ivBlur'", ImageView.class);
        target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tvDetail'", TextView.class);
        target.btnBefore = Utils.findRequiredViewAsType(source, R.id.btn_before, "field 'btnBefore'", TextView.class);
        target.btnAfter = Utils.findRequiredViewAsType(source, R.id.btn_after, "field 'btnAfter'", TextView.class);
        target.btnSkip = Utils.findRequiredViewAsType(source, R.id.btn_skip, "field 'btnSkip'", TextView.class);
        target.videoContainer = Utils.findRequiredViewAsType(source, R.id.video_container, "field 'videoContainer'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SplashView target = this.target;
        // Clearing target first turns a repeated unbind into an IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.ivBlur = null;
        target.tvDetail = null;
        target.btnBefore = null;
        target.btnAfter = null;
        target.btnSkip = null;
        target.videoContainer = null;
    }
}
